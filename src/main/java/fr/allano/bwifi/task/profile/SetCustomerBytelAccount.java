/*
 * Sends a PUT to v1/profile/account with a login and password, session flag on and token flag off.
 */
package fr.allano.bwifi.task.profile;

import android.content.Context;
import android.net.Uri;

import fr.allano.bwifi.interfaces.OnResultListener;
import fr.allano.bwifi.task.RequestTask;

public class SetCustomerBytelAccount extends RequestTask {

    private static final String ACTION = "v1/profile/account";

    private static final String METHOD = "PUT";

    private static final Boolean IS_SESSION_REQUIRED = true;

    private static final Boolean IS_BBOX_TOKEN_REQUIRED = false;

    public SetCustomerBytelAccount(Context context, OnResultListener listener) {
        super(context, listener, ACTION, METHOD);
    }

    /**
     * Sent as "login=<login>&password=<password>" with both values URL-encoded.
     */
    public void sendRequest(String login, String password) {
        // Encoding keeps separators inside the values from splitting the string: a password a&b
        // becomes a%26b, so it is not read as a new pair.
        executeRequest(IS_SESSION_REQUIRED, IS_BBOX_TOKEN_REQUIRED, "login=" + Uri.encode(login) + "&password=" + Uri.encode(password));
    }

}
