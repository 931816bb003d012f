/*
 * Base for box API calls: a subclass sets the action path and HTTP method, then calls
 * executeRequest. That may first renew the session through ExtendSession, then may fetch a device
 * token and append it to the action, and finally starts a RestApiTask with this object as its
 * IRequest callback. Each step runs asynchronously and starts the next one only from its own
 * success callback, while any error goes straight to the listener. The cookie helpers read the
 * session cookie from the first Set-Cookie header of a response.
 */
package fr.allano.bwifi.task;

import android.content.Context;
import android.os.AsyncTask;

import fr.allano.bwifi.data.User;
import fr.allano.bwifi.interfaces.IRequest;
import fr.allano.bwifi.interfaces.OnResponseListener;
import fr.allano.bwifi.interfaces.OnResultListener;
import fr.allano.bwifi.interfaces.device.OnGetDeviceToken;
import fr.allano.bwifi.model.ExceptionObj;
import fr.allano.bwifi.model.Response;
import fr.allano.bwifi.model.device.DeviceToken;
import fr.allano.bwifi.task.device.GetDeviceToken;
import fr.allano.bwifi.task.user.ExtendSession;
import fr.allano.bwifi.utils.LogApi;
import fr.allano.bwifi.utils.RestApiTask;

import java.io.Reader;
import java.net.HttpURLConnection;
import java.util.List;

public abstract class RequestTask implements IRequest {

    private static final String COOKIES_HEADER = "Set-Cookie";

    protected String action = "";
    protected String method = "";

    protected final Context mContext;
    protected final OnResponseListener mListener;

    /**
     * Kept in a field because the ExtendSession callback reads it later, after executeRequest has
     * returned.
     */
    private Boolean isDeviceTokenRequired = false;

    protected ExceptionObj exceptionObj;

    public RequestTask(Context context, OnResponseListener listener, String action, String method) {
        this.mContext = context;
        this.mListener = listener;
        this.action = action;
        this.method = method;
    }

    protected void executeRequest(Boolean isSessionRequired, Boolean isDeviceTokenRequired, String params) {
        executeRequest(isSessionRequired, isDeviceTokenRequired, params, "");
    }

    /**
     * The given cookieSession goes straight to the request when no session is required; otherwise
     * the cookie returned by ExtendSession replaces it for the later steps.
     */
    protected void executeRequest(Boolean isSessionRequired, Boolean isDeviceTokenRequired, String params, String cookieSession) {
        LogApi.i("DEBUG", "executeRequest - isSessionRequired : " + isSessionRequired);

        this.isDeviceTokenRequired = isDeviceTokenRequired;

        if (isSessionRequired) {
            extendSession(params, cookieSession);
        } else {
            execute(params, cookieSession);
        }
    }

    /**
     * Takes the first Set-Cookie value and keeps the part before the first semicolon, so "id=abc;
     * Path=/" stores "id=abc" through User.setSession. A value of just ";" splits into an empty
     * array and returns false without storing anything.
     */
    protected Boolean setCookieSession(HttpURLConnection connection) {
        List<String> cookiesHeader = connection.getHeaderFields().get(COOKIES_HEADER);
        if (cookiesHeader != null && cookiesHeader.size() > 0) {
            String cookie = cookiesHeader.get(0);
            if (cookie != null && cookie.length() > 0) {
                String[] cookieArray = cookie.split(";");
                if (cookieArray.length > 0) {
                    User.setSession(mContext, cookieArray[0]);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same checks as setCookieSession but stores nothing; true exactly when setCookieSession would
     * store a cookie.
     */
    protected Boolean isCookieSession(HttpURLConnection connection) {
        List<String> cookiesHeader = connection.getHeaderFields().get(COOKIES_HEADER);
        if (cookiesHeader != null && cookiesHeader.size() > 0) {
            String cookie = cookiesHeader.get(0);
            if (cookie != null && cookie.length() > 0) {
                String[] cookieArray = cookie.split(";");
                if (cookieArray.length > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the cookie part that setCookieSession would store, or an empty string when there is
     * none.
     */
    protected String getCookieSession(HttpURLConnection connection) {
        List<String> cookiesHeader = connection.getHeaderFields().get(COOKIES_HEADER);
        if (cookiesHeader != null && cookiesHeader.size() > 0) {
            String cookie = cookiesHeader.get(0);
            if (cookie != null && cookie.length() > 0) {
                String[] cookieArray = cookie.split(";");
                if (cookieArray.length > 0) {
                    return cookieArray[0];
                }
            }
        }
        return "";
    }

    public void setAction(String action) {
        this.action = action;
    }

    private void execute(String params) {
        execute(params, "");
    }

    private void execute(String params, String cookieSession) {
        LogApi.i("DEBUG", "execute");
        if (params != null) {
            // THREAD_POOL_EXECUTOR lets this request run alongside other AsyncTasks instead of
            // waiting in the default serial queue; null params start the task with no arguments.
            new RestApiTask(mContext, this, action, method, cookieSession).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            new RestApiTask(mContext, this, action, method, cookieSession).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void getDeviceToken(final String params, final String cookieSession) {
        LogApi.i("DEBUG", "getDeviceToken");
        GetDeviceToken getDeviceTokenTask = new GetDeviceToken(mContext, new OnGetDeviceToken() {
            @Override
            public void onResult(DeviceToken result) {
                LogApi.i("DEBUG", "getDeviceToken :: onResult");
                // The token is appended directly to the current action, so the request path
                // becomes the action followed by the token, and the changed action stays on this
                // object.
                setAction(action + result.token);
                execute(params, cookieSession);
            }

            @Override
            public void onError(ExceptionObj exceptionObj) {
                LogApi.i("DEBUG", "getDeviceToken :: onError");
                mListener.onError(exceptionObj);
            }
        });
        getDeviceTokenTask.sendRequest(cookieSession);
    }

    private void extendSession(final String params, final String cookieSession) {
        ExtendSession extendSessionTask = new ExtendSession(mContext, new OnResultListener() {
            @Override
            public void onResult(Response response) {
                LogApi.i("DEBUG", "ExtendSession :: onResult :: isDeviceTokenRequired : " + isDeviceTokenRequired);
                // This local shadows the parameter: the session cookie from the renewal response
                // is the one passed to the device-token request or to the main request.
                String cookieSession = response.cookieSession;
                if (isDeviceTokenRequired) {
                    getDeviceToken(params, cookieSession);
                } else {
                    execute(params, cookieSession);
                }
            }

            @Override
            public void onError(ExceptionObj exceptionObj) {
                mListener.onError(exceptionObj);
            }
        });
        extendSessionTask.sendRequest(cookieSession);
    }

    public Response getResponse(Reader reader, HttpURLConnection connection) {
        // The default builds an empty Response and ignores reader and connection; subclasses can
        // override it to parse the reply body.
        return new Response();
    }

    /**
     * Requires the listener to be an OnResultListener; any other OnResponseListener makes the cast
     * throw ClassCastException when a result arrives.
     */
    @Override
    public void onResult(Response result) {
        ((OnResultListener) mListener).onResult(result);
    }

    @Override
    public void onError(ExceptionObj exceptionObj) {
        mListener.onError(exceptionObj);
    }

}
