/*
 * Gson mapping of a device's parental-control block, with an integer enable flag, a status string
 * and its remaining count and end value.
 */
package fr.allano.bwifi.model.lan;

import com.google.gson.annotations.SerializedName;

public class ParentalControl {

    @SerializedName("enable")
    public int enable;
    /**
     * Keys are case-sensitive, so these capitalised names must match the JSON exactly.
     */
    @SerializedName("Status")
    public String Status;
    @SerializedName("StatusRemaining")
    public int StatusRemaining;
    @SerializedName("StatusUntil")
    public String StatusUntil;

    @Override
    public String toString()
    {
        return "[(ParentalControl) enable : " + enable + ", Status : " + Status + ", StatusRemaining : " + StatusRemaining + ", StatusUntil : " + StatusUntil + "]";
    }

}
