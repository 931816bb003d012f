package fr.allano.bwifi.task.user;

import android.content.Context;
import android.net.Uri;

import com.calvatra.securestorage.SecureStorage;

import fr.allano.bwifi.data.User;
import fr.allano.bwifi.interfaces.OnResultListener;
import fr.allano.bwifi.model.Response;
import fr.allano.bwifi.task.RequestTask;

import java.io.Reader;
import java.net.HttpURLConnection;

/**
 * Posts a new password and, when the response sets a session cookie, keeps that password in secure
 * storage.
 */
public class ChangePassword extends RequestTask {
    private static final String ACTION = "v1/change-password?btoken=";
    private static final String METHOD = "POST";

    private static final Boolean IS_SESSION_REQUIRED = true;
    private static final Boolean IS_BBOX_TOKEN_REQUIRED = true;

    private String mPassword;

    /**
     * Construction of a "Change password" request
     *
     * @param pContext  The context
     * @param pListener The listener to send the result back
     */
    public ChangePassword(final Context pContext, final OnResultListener pListener) {
        super(pContext, pListener, ACTION, METHOD);
    }

    /**
     * Send the request to change the password
     *
     * @param pPassword The new password
     */
    public void sendRequest(final String pPassword) {
        mPassword = pPassword;
        // The password is URL-encoded so characters such as & or = stay inside the one form field.
        // Both a session and a Bbox token are required.
        executeRequest(IS_SESSION_REQUIRED, IS_BBOX_TOKEN_REQUIRED, "password=" + Uri.encode(pPassword));
    }

    /**
     * from {@link RequestTask#getResponse(java.io.Reader, java.net.HttpURLConnection)} .<br />
     * Set the cookie session
     */
    @Override
    public Response getResponse(final Reader stream, final HttpURLConnection urlConnection) {
        // Success is judged only by whether a session cookie was set. The reader is never read.
        final Boolean isSetCookie = setCookieSession(urlConnection);

        if (isSetCookie) {
            // Store the password in the secure storage
            final String[] entry = SecureStorage.CreateEntry(User.SECRET, User.OWNER, toString());
            // The password is stored only when an entry id came back. The id is saved on the user
            // before the item is written under it.
            if (entry != null && entry[1] != null) {
                User.setEntryPass(mContext, Long.parseLong(entry[1]));
                SecureStorage.SetItem(Long.parseLong(entry[1]), User.SECRET, 0, User.PASS, mPassword, 0);
            }
        }
        // Returns null when no session cookie was set.
        return isSetCookie ? new Response() : null;
    }
}
