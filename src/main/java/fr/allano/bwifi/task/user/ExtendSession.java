package fr.allano.bwifi.task.user;

import android.content.Context;

import fr.allano.bwifi.interfaces.OnResultListener;
import fr.allano.bwifi.model.ExceptionObj;
import fr.allano.bwifi.model.Response;
import fr.allano.bwifi.utils.LogApi;

import java.io.Reader;
import java.net.HttpURLConnection;

/**
 * Extend session for a user
 */
public class ExtendSession extends CreateSession  {

	/**
	 * This is the same action as CreateSession, sent with PUT instead of POST.
	 */
	private static final String ACTION = "v1/login";
	private static final String METHOD = "PUT";

	private static final Boolean IS_SESSION_REQUIRED = false;
	private static final Boolean IS_BBOX_TOKEN_REQUIRED = false;

	private Boolean isLocalSession = false;

	/**
	 * Constructor
	 *
	 * @param pContext
	 * @param pListener
	 */
	public ExtendSession(final Context pContext,
			final OnResultListener pListener) {
		super(pContext, pListener, ACTION, METHOD);
	}
	
	public void sendRequest() {
		// An empty cookie string selects the path that sets the session from the response.
		sendRequest("");
	}

	/**
	 * Send the request to extend session
	 */
	public void sendRequest(String cookieSession) {
		LogApi.i("DEBUG", "ExtendSession :: sendRequest :: has cookieSession : "+!"".equals(cookieSession));
		// A non-empty cookie marks a local session. The response cookie is then only checked with
		// isCookieSession instead of being set.
		isLocalSession = !cookieSession.equals("");

		executeRequest(IS_SESSION_REQUIRED, IS_BBOX_TOKEN_REQUIRED, null, cookieSession);
	}

	/**
	 * from {@link fr.allano.bwifi.task.user.CreateSession#getResponse(java.io.Reader, java.net.HttpURLConnection)} .<br />
	 * Check the cookie session
	 */
	@Override
	public Response getResponse(Reader stream, final HttpURLConnection urlConnection) {
		Boolean isSetCookie;
		if(isLocalSession) {
			isSetCookie = isCookieSession(urlConnection);
		} else {
			isSetCookie = setCookieSession(urlConnection);
		}
		LogApi.i("DEBUG", "ExtendSession :: getResponse :: isCookieSession : "+isSetCookie + " - isLocalSession : "+isLocalSession);
		// A local session gets the response cookie back inside the Response. Otherwise an empty
		// Response is returned, and null when no cookie was found.
		return isSetCookie ?  (isLocalSession ? new Response(getCookieSession(urlConnection)) : new Response()) : null;
	}

	/**
	 * A session that cannot be extended says nothing of the stored password: unlike a failed
	 * login, its entry is kept, so that BaseActivity can log in again with it.
	 */
	@Override
	public void onError(final ExceptionObj pExceptionObj) {
		mListener.onError(pExceptionObj);
	}

}
