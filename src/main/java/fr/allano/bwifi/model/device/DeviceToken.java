/*
 * Gson mapping of a token response holding the token string along with its issue and expiry times,
 * which are both kept as raw unparsed strings.
 */
package fr.allano.bwifi.model.device;

import com.google.gson.annotations.SerializedName;

import fr.allano.bwifi.model.Response;

public class DeviceToken extends Response {

    @SerializedName("now")
    public String now;
    @SerializedName("expires")
    public String expires;
    @SerializedName("token")
    public String token;

    @Override
    public String toString()
    {
        return "[(DeviceToken) now : " + now + ", token : " + token + ", expires : " + expires + "]";
    }
}
