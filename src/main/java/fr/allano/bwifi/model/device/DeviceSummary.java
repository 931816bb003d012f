/*
 * Flat Gson mapping of a device summary response, holding a timestamp string, an integer status, a
 * boot count, the model name and an integer user-configured flag, with toString printing every
 * field.
 */
package fr.allano.bwifi.model.device;

import com.google.gson.annotations.SerializedName;

import fr.allano.bwifi.model.Response;

public class DeviceSummary extends Response {

    @SerializedName("now")
    public String now;
    @SerializedName("status")
    public int status;
    @SerializedName("numberofboots")
    public int numberofboots;
    @SerializedName("modelname")
    public String modelname;
    @SerializedName("user_configured")
    public int user_configured;

    @Override
    public String toString()
    {
        return "[(DeviceSummary) now : " + now + ", status : " + status + ", numberofboots : " + numberofboots + ", modelname : " + modelname + ", user_configured : " + user_configured + "]";
    }
}
