/*
 * Sends a PUT to v1/parentalcontrol with the session flag on and the token flag off; two overloads
 * build the parameter string handed to RequestTask.executeRequest.
 */
package fr.allano.bwifi.task.parentalcontrol;

import android.content.Context;

import fr.allano.bwifi.interfaces.OnResultListener;
import fr.allano.bwifi.task.RequestTask;

public class ConfigureParentalControl extends RequestTask {

    private static final String ACTION = "v1/parentalcontrol";

    private static final String METHOD = "PUT";

    private static final Boolean IS_SESSION_REQUIRED = true;

    private static final Boolean IS_BBOX_TOKEN_REQUIRED = false;

    public ConfigureParentalControl(Context context, OnResultListener listener) {
        super(context, listener, ACTION, METHOD);
    }

    public void sendRequest(int enable) {
        // For example sendRequest(1) passes the single pair enable=1.
        executeRequest(IS_SESSION_REQUIRED, IS_BBOX_TOKEN_REQUIRED, "enable=" + enable);
    }

    public void sendRequest(int enable, String defaultpolicy) {
        // Same as the one-argument form plus a second pair; defaultpolicy is appended as given,
        // without encoding.
        executeRequest(IS_SESSION_REQUIRED, IS_BBOX_TOKEN_REQUIRED, "enable=" + enable +
                                                                    "&defaultpolicy=" + defaultpolicy);
    }

}
