package fr.allano.bwifi.task.user;

import android.content.Context;
import android.net.Uri;

import fr.allano.bwifi.interfaces.OnResultListener;
import fr.allano.bwifi.task.RequestTask;

/**
 * Posts the recovery PIN to the same path that GetPasswordRecovery reads with GET. The response is
 * handled by RequestTask.
 */
public class VerifyPasswordRecoveryPincode extends RequestTask {

    private static final String ACTION = "v1/password-recovery/verify";
    private static final String METHOD = "POST";

    private static final Boolean IS_SESSION_REQUIRED = false;
    private static final Boolean IS_BBOX_TOKEN_REQUIRED = false;

    /**
     * Construction of a "Verify the PIN code" task
     *
     * @param pContext  The context
     * @param pListener The listener to send the result
     */
    public VerifyPasswordRecoveryPincode(final Context pContext, final OnResultListener pListener) {
        super(pContext, pListener, ACTION, METHOD);
    }

    /**
     * Send the request to check a pincode
     *
     * @param pPincode Pincode
     */
    public void sendRequest(final String pPincode) {
        // The PIN is URL-encoded as a single form field. No session or token is needed.
        executeRequest(IS_SESSION_REQUIRED, IS_BBOX_TOKEN_REQUIRED, "pincode=" + Uri.encode(pPincode));
    }

}
