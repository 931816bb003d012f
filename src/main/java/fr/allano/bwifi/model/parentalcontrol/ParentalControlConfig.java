/*
 * Gson model for the parental-control settings reply. It adds the current time, an enable flag and
 * a default policy to the fields inherited from Response, and POLICY_ACCEPT and POLICY_FORBIDDEN
 * name the two policy strings.
 */
package fr.allano.bwifi.model.parentalcontrol;

import com.google.gson.annotations.SerializedName;

import fr.allano.bwifi.model.Response;

public class ParentalControlConfig extends Response {

    public static final String POLICY_ACCEPT = "Accept";
    public static final String POLICY_FORBIDDEN = "Forbidden";

    @SerializedName("now")
    public String now;

    @SerializedName("enable")
    public int enable;

    @SerializedName("defaultpolicy")
    public String defaultpolicy;

    @Override
    public String toString() {
        return "[(ParentalControlConfig) now : " + now + ", enable : " + enable + ", defaultpolicy : " + defaultpolicy + "]";
    }

}
