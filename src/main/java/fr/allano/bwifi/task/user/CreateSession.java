package fr.allano.bwifi.task.user;

import android.content.Context;
import android.net.Uri;

import com.calvatra.securestorage.SecureStorage;

import fr.allano.bwifi.data.User;
import fr.allano.bwifi.interfaces.OnResultListener;
import fr.allano.bwifi.model.ExceptionObj;
import fr.allano.bwifi.model.Response;
import fr.allano.bwifi.task.RequestTask;

import java.io.Reader;
import java.net.HttpURLConnection;

/**
 * Create session for a user
 */
public class CreateSession extends RequestTask {

    /**
     * ExtendSession reuses this class with the same action and another method through the
     * four-argument constructor.
     */
    private static final String ACTION = "v1/login";
    private static final String METHOD = "POST";

    private static final Boolean IS_SESSION_REQUIRED = false;
    private static final Boolean IS_BBOX_TOKEN_REQUIRED = false;

    private String mPassword;

    /**
     * Constructor
     *
     * @param pContext
     * @param pListener
     */
    public CreateSession(final Context pContext, final OnResultListener pListener) {
        super(pContext, pListener, ACTION, METHOD);
    }

    /**
     * Constructor with custom action & method
     *
     * @param pContext
     * @param pListener
     * @param pAction
     * @param pMethod
     */
    public CreateSession(final Context pContext, final OnResultListener pListener, String pAction, String pMethod) {
        super(pContext, pListener, pAction, pMethod);
    }

    /**
     *
     * Send the request to login
     *
     * @param pPassword
     * @param pRemember
     */
    public void sendRequest(final String pPassword, final String pRemember) {
        mPassword = pPassword;
        // A null remember flag defaults to "1". An empty string is sent as it is.
        String remember = pRemember == null ? "1" : pRemember;
        // Both values are URL-encoded into one form body, for example password "a&b" becomes
        // "password=a%26b&remember=1".
        executeRequest(IS_SESSION_REQUIRED, IS_BBOX_TOKEN_REQUIRED, "password=" + Uri.encode(pPassword) + "&remember=" + Uri.encode(remember));
    }

    /**
     * from {@link RequestTask#getResponse(java.io.Reader, java.net.HttpURLConnection)} .<br />
     * Set the cookie session
     */
    @Override
    public Response getResponse(final Reader stream, final HttpURLConnection urlConnection) {
        Boolean isSetCookie = setCookieSession(urlConnection);
        if (isSetCookie) {
            // Store the password in the secure storage
            final String[] entry = SecureStorage.CreateEntry(User.SECRET, User.OWNER, toString());
            // entry[1] must parse as a long. It is stored on the user first and then used as the
            // key for the password item.
            if (entry != null && entry[1] != null) {
                User.setEntryPass(mContext, Long.parseLong(entry[1]));
                SecureStorage.SetItem(Long.parseLong(entry[1]), User.SECRET, 0, User.PASS, mPassword, 0);
            }
            return new Response();
        } else {
            // With no session cookie the stored entry id is reset to 0, the same as on a server
            // error below.
            User.setEntryPass(mContext, 0L);
        }

        return null;
    }

    /**
     * Error server response.
     *
     * @param pExceptionObj ExceptionObj
     */
    @Override
    public void onError(final ExceptionObj pExceptionObj) {
        // The entry id is cleared before the base error handling runs.
        User.setEntryPass(mContext, 0L);
        super.onError(pExceptionObj);
    }
}
