/*
 * Starts a password recovery by sending a POST with no parameters to the recovery action. Building
 * the response and delivering the result are left entirely to the inherited request task.
 */
package fr.allano.bwifi.task.user;

import android.content.Context;

import fr.allano.bwifi.interfaces.OnResultListener;
import fr.allano.bwifi.task.RequestTask;

/**
 * StartsRecoveryPassword request task
 */
public class StartsRecoveryPassword extends RequestTask {

    private static final String ACTION = "v1/password-recovery";
    private static final String METHOD = "POST";

    private static final Boolean IS_SESSION_REQUIRED = false;
    private static final Boolean IS_BBOX_TOKEN_REQUIRED = false;

    /**
     * Constructor
     *
     * @param pContext
     * @param pListener
     */
    public StartsRecoveryPassword(final Context pContext, final OnResultListener pListener) {
        super(pContext, pListener, ACTION, METHOD);
    }

    /**
     * Send the request to start the password recovery
     */
    public void sendRequest() {
        // Neither a session nor a Bbox token is required, and the null argument sends no request
        // parameters.
        executeRequest(IS_SESSION_REQUIRED, IS_BBOX_TOKEN_REQUIRED, null);
    }
}
