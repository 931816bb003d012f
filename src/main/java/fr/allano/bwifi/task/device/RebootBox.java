/*
 * Asks the Bbox to reboot with a POST on v1/device/reboot. Both a session and a Bbox token are
 * required. No response parsing is overridden here, so the result reaches the plain
 * OnResultListener through RequestTask.
 */
package fr.allano.bwifi.task.device;

import android.content.Context;

import fr.allano.bwifi.interfaces.OnResultListener;
import fr.allano.bwifi.task.RequestTask;

/**
 * Command to reboot the Bbox
 *
 */

public class RebootBox extends RequestTask {

    /**
     * The path ends with an open btoken= query parameter, left without a value here.
     */
    private final static String ACTION                  = "v1/device/reboot?btoken=";
    private final static String METHOD                  = "POST";

    private final static Boolean IS_SESSION_REQUIRED    = true;
    private final static Boolean IS_BBOX_TOKEN_REQUIRED = true;

    public RebootBox(Context context, OnResultListener callback) {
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
