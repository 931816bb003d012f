package fr.allano.bwifi.task.user;

import android.content.Context;
import android.net.Uri;

import fr.allano.bwifi.interfaces.OnResultListener;
import fr.allano.bwifi.model.Response;
import fr.allano.bwifi.task.RequestTask;

import java.io.Reader;
import java.net.HttpURLConnection;

/**
 * Check if the pincode is valid
 */
public class VerifyPincode extends RequestTask {
    private static final String ACTION = "v1/pincode/verify";
    private static final String METHOD = "POST";

    private static final Boolean IS_SESSION_REQUIRED = false;
    private static final Boolean IS_BBOX_TOKEN_REQUIRED = false;

    /**
     * Construction of a "Verify the pincode" request task
     *
     * @param pContext  The context
     * @param pListener The listener to send the result
     */
    public VerifyPincode(final Context pContext, final OnResultListener pListener) {
        super(pContext, pListener, ACTION, METHOD);
    }

    /**
     * Send the request to check the pincode
     *
     * @param pPincode The pincode
     */
    public void sendRequest(final String pPincode) {
        // The PIN is URL-encoded as a single form field. No session or token is needed before the
        // check.
        executeRequest(IS_SESSION_REQUIRED, IS_BBOX_TOKEN_REQUIRED, "pincode=" + Uri.encode(pPincode));
    }

    /**
     * from {@link RequestTask#getResponse(java.io.Reader, java.net.HttpURLConnection)} .<br />
     * Set the cookie session
     */
    @Override
    public Response getResponse(Reader stream, final HttpURLConnection urlConnection) {

        // A valid PIN is recognised only by the session cookie that the response sets. The body is
        // ignored, and null is returned when no cookie is set.
        Boolean isSetCookie = setCookieSession(urlConnection);
        return isSetCookie ? new Response() : null;

    }
}
