/*
 * Asks the Bbox for a factory reset with a POST on v1/device/factory. Both a session and a Bbox
 * token are required. No response parsing is overridden here, so the plain OnResultListener gets
 * whatever RequestTask delivers.
 */
package fr.allano.bwifi.task.device;

import android.content.Context;

import fr.allano.bwifi.interfaces.OnResultListener;
import fr.allano.bwifi.task.RequestTask;

/**
 * Command to reset factory, the Bbox.
 *
 */

public class ResetFactory extends RequestTask {

    /**
     * The path ends with an open btoken= parameter, as in the other token-protected commands.
     */
    private final static String ACTION = "v1/device/factory?btoken=";
    private final static String METHOD = "POST";

    private final static Boolean IS_SESSION_REQUIRED = true;
    private final static Boolean IS_BBOX_TOKEN_REQUIRED = true;

    public ResetFactory(Context context, OnResultListener callback) {
        super(context, callback, ACTION, METHOD);
    }

    /**
     * Run Request
     */
    public void sendRequest() {
        // Both flags are true, so this request is sent with a session and a Bbox token.
        executeRequest(IS_SESSION_REQUIRED, IS_BBOX_TOKEN_REQUIRED, null);
    }

}
