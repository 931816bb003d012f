/*
 * Gson model of the WPS status reply: state, timeout and enable flag on top of the fields
 * inherited from Response, with STATE_* constants naming four state strings.
 */
package fr.allano.bwifi.model.wifi;

import com.google.gson.annotations.SerializedName;

import fr.allano.bwifi.model.Response;

public class Wps extends Response {
    public static final String STATE_CANCELLED = "Cancelled";
    public static final String STATE_NONE = "None";
    public static final String STATE_PROGRESS = "Progress";
    public static final String STATE_SUCCESS = "Success";

    @SerializedName("state")
    public String state;

    @SerializedName("timeout")
    public int timeout;

    @SerializedName("enable")
    public int enable;

    public Wps() {
    }

    @Override
    public String toString() {
        return "[(Wps) state : " + state + ", enable : " + enable + ", timeout : " + timeout + "]";
    }

}
