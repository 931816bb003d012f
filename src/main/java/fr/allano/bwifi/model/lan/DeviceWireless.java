/*
 * Gson mapping of a device's wireless link: band, three integer RSSI readings, and MCS, rate and
 * idle as strings.
 */
package fr.allano.bwifi.model.lan;

import com.google.gson.annotations.SerializedName;

public class DeviceWireless {

    @SerializedName("band")
    public String band;
    /**
     * Device.getAverageLevel reads only this first reading.
     */
    @SerializedName("rssi0")
    public int rssi0;
    @SerializedName("rssi1")
    public int rssi1;
    @SerializedName("rssi2")
    public int rssi2;
    @SerializedName("mcs")
    public String mcs;
    @SerializedName("rate")
    public String rate;
    @SerializedName("idle")
    public String idle;

    @Override
    public String toString()
    {
        return "[(DeviceWireless) band : " + band + ", rssi0 : " + rssi0 + ", rssi1 : " + rssi1 + ", rssi2 : " + rssi2 + ", mcs : " + mcs + ", rate : " + rate + ", idle : " + idle + "]";
    }
}
