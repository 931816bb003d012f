/*
 * Gson model for a password-recovery reply with its method and expiry; the one-argument
 * constructor presets the cookieSession field inherited from Response.
 */
package fr.allano.bwifi.model.user;

import com.google.gson.annotations.SerializedName;

import fr.allano.bwifi.model.Response;

public class PasswordRecovery extends Response {

    @SerializedName("method")
    public String method;

    @SerializedName("expires")
    public int expires;

    public PasswordRecovery() {
    }

    public PasswordRecovery(String cookieSession) {
        this.cookieSession = cookieSession;
    }
}
