/*
 * Logs the user out by sending a POST with no parameters to the logout action. Before the response
 * is handed to the inherited handling, it clears the locally stored session.
 */
package fr.allano.bwifi.task.user;

import android.content.Context;

import fr.allano.bwifi.data.User;
import fr.allano.bwifi.interfaces.OnResultListener;
import fr.allano.bwifi.model.Response;
import fr.allano.bwifi.task.RequestTask;

import java.io.Reader;
import java.net.HttpURLConnection;

/**
 * Delete session for a user
 */
public class DeleteSession extends RequestTask {

	private static final String ACTION = "v1/logout";
	private static final String METHOD = "POST";

	private static final Boolean IS_SESSION_REQUIRED = false;
	private static final Boolean IS_BBOX_TOKEN_REQUIRED = false;

	/**
	 * Constructor
	 * 
	 * @param pContext
	 * @param pListener
	 */
	public DeleteSession(final Context pContext,
			final OnResultListener pListener) {
		super(pContext, pListener, ACTION, METHOD);
	}

	/**
	 * Send the request to logout
	 */
	public void sendRequest() {
		executeRequest(IS_SESSION_REQUIRED, IS_BBOX_TOKEN_REQUIRED, null);
	}

	@Override
	public Response getResponse(Reader stream,
			final HttpURLConnection urlConnection) {
		// The stored session is emptied before the base class reads the response, so it is reset
		// whatever that parsing then returns.
		User.setSession(mContext, "");
		return super.getResponse(stream, urlConnection);
	}
}
