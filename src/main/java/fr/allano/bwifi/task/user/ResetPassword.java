package fr.allano.bwifi.task.user;

import android.content.Context;
import android.net.Uri;

import com.calvatra.securestorage.SecureStorage;

import fr.allano.bwifi.data.User;
import fr.allano.bwifi.interfaces.OnResultListener;
import fr.allano.bwifi.model.Response;
import fr.allano.bwifi.task.RequestTask;
import fr.allano.bwifi.utils.LogApi;

import java.io.Reader;
import java.net.HttpURLConnection;

/**
 * Posts the new password during recovery, optionally with a cookie session given by the caller.
 */
public class ResetPassword extends RequestTask {

    private static final String ACTION = "v1/reset-password?btoken=";
    private static final String METHOD = "POST";


    private static final Boolean IS_SESSION_REQUIRED = true;
    private static final Boolean IS_BBOX_TOKEN_REQUIRED = true;

    private String mPassword;

    /**
     * Construction a "Reset password" request
     *
     * @param pContext  The context
     * @param pListener The listener to send the result
     */
    public ResetPassword(final Context pContext, final OnResultListener pListener) {
        super(pContext, pListener, ACTION, METHOD);
    }

    /**
     * Send the request to send the new password
     *
     * @param pPassword New password
     */
    public void sendRequest(final String pPassword) {
        // An empty cookie string means no explicit cookie is passed on.
        sendRequest(pPassword, "");
    }
    public void sendRequest(final String pPassword, final String pCookieSession) {
        // Only whether a cookie is present is logged, never its value or the password.
        LogApi.i("DEBUG", "sendRequest has cookieSession : "+!"".equals(pCookieSession));
        mPassword = pPassword;
        // The password is URL-encoded as one form field. Both a session and a Bbox token are
        // required.
        executeRequest(IS_SESSION_REQUIRED, IS_BBOX_TOKEN_REQUIRED, "password=" + Uri.encode(pPassword), pCookieSession);
    }

    /**
     * from {@link RequestTask#getResponse(java.io.Reader, java.net.HttpURLConnection)}.<br />
     * Set The cookie session
     */
    @Override
    public Response getResponse(final Reader stream, final HttpURLConnection urlConnection) {
        // Success is judged only by whether a session cookie was set. On success the password is
        // stored the same way as in ChangePassword.
        Boolean isSetCookie = setCookieSession(urlConnection);
        if (isSetCookie) {
            // Store the password in the secure storage
            final String[] entry = SecureStorage.CreateEntry(User.SECRET, User.OWNER, toString());
            // The password is stored only when an entry id came back. The id is saved on the user
            // before the item is written.
            if (entry != null && entry[1] != null) {
                User.setEntryPass(mContext, Long.parseLong(entry[1]));
                SecureStorage.SetItem(Long.parseLong(entry[1]), User.SECRET, 0, User.PASS, mPassword, 0);
            }
            return new Response();
        }
        // Unlike CreateSession, a missing cookie leaves the stored entry id as it was.
        return null;
    }

}
