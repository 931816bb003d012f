package fr.allano.bwifi.task.user;

import android.content.Context;

import com.google.gson.Gson;

import fr.allano.bwifi.interfaces.user.OnGetPasswordRecovery;
import fr.allano.bwifi.model.Response;
import fr.allano.bwifi.model.user.PasswordRecovery;
import fr.allano.bwifi.task.RequestTask;

import java.io.Reader;
import java.net.HttpURLConnection;

/**
 * Get password recovery request
 */
public class GetPasswordRecovery extends RequestTask {
    private static final String ACTION = "v1/password-recovery/verify";
    private static final String METHOD = "GET";

    private static final Boolean IS_SESSION_REQUIRED = false;
    private static final Boolean IS_BBOX_TOKEN_REQUIRED = false;

    /**
     * Construction of a "Get password recovery" task
     *
     * @param pContext  The context
     * @param pListener The listener to send the result
     */
    public GetPasswordRecovery(final Context pContext, final OnGetPasswordRecovery pListener) {
        // The listener must be an OnGetPasswordRecovery, because onResult casts mListener to that
        // type.
        super(pContext, pListener, ACTION, METHOD);
    }

    /**
     * Send the request to get the password recovery state.
     */
    public void sendRequest() {
        executeRequest(IS_SESSION_REQUIRED, IS_BBOX_TOKEN_REQUIRED, null);
    }

    /**
     * from {@link fr.allano.bwifi.task.RequestTask#getResponse(java.io.Reader, java.net.HttpURLConnection)}.
     * Build the password recovery from the cookie session, or else from the server response
     */
    @Override
    public PasswordRecovery getResponse(Reader stream, final HttpURLConnection urlConnection) {
        // This stays null when neither the cookie nor the body gives data, and on any exception.
        PasswordRecovery data = null;
        try {
            String cookieSession = getCookieSession(urlConnection);
            // A cookie on the response takes precedence. The body is parsed only when no cookie
            // came back.
            if (!cookieSession.equals("")) {
                data = new PasswordRecovery(cookieSession);
            } else {
                // The body is read as a JSON array, and only its first element is used.
                PasswordRecovery[] serverResponse = new Gson().fromJson(stream, PasswordRecovery[].class);
                if (serverResponse[0] != null) {
                    data = serverResponse[0];
                }
            }
        } catch (Exception e) {
            // Any read or parse error is printed and makes the method return null instead of
            // throwing.
            e.printStackTrace();
        }
        return data;
    }

    /**
     * from {@link fr.allano.bwifi.task.RequestTask#onResult(fr.allano.bwifi.model.Response)}.
     * Send the password recovery to the listener
     *
     * @param response PasswordRecovery
     */
    @Override
    public void onResult(Response response) {
        ((OnGetPasswordRecovery) mListener).onResult((PasswordRecovery) response);
    }

}
