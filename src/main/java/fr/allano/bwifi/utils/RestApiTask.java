/*
 * Sends one HTTP request to the box API on a background thread and reports the outcome to an
 * IRequest listener on the UI thread. doInBackground builds the URL from the action, attaches a
 * session cookie and writes the first parameter as the body. It then either lets the listener
 * parse a 200 reply or turns the error body into exceptionObj. onPostExecute calls onResult with a
 * parsed Response, or onError with that exception or a default one, so the field carries the error
 * between the two threads.
 */
package fr.allano.bwifi.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import fr.allano.bwifi.data.User;
import fr.allano.bwifi.interfaces.IRequest;
import fr.allano.bwifi.model.ExceptionObj;
import fr.allano.bwifi.model.Response;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

public class RestApiTask extends AsyncTask<String, Integer, Response> {

    protected final Context mContext;
    protected final IRequest mListener;
    protected String action = "";
    protected String method = "";
    /**
     * Written only in doInBackground's error branch and read in onPostExecute; stays null when the
     * request fails with an IOException.
     */
    protected ExceptionObj exceptionObj;
    /**
     * Fallback cookie, used only when the stored user session is empty.
     */
    private String cookieSession = "";

    private static final String TAG                     = RestApiTask.class.getCanonicalName();

    /**
     * Milliseconds, applied separately to connecting and to reading.
     */
    private static final int        TIMEOUT             = 10000;

    public RestApiTask(final Context context, final IRequest listener, final String action, final String method) {
        mContext = context;
        mListener = listener;
        this.action = action;
        this.method = method;
    }

    public RestApiTask(final Context context, final IRequest listener, final String action, final String method, final String cookieSession) {
        LogApi.i("DEBUG", "RestApiTask :: cookieSession received");
        mContext = context;
        mListener = listener;
        this.action = action;
        this.method = method;
        this.cookieSession = cookieSession;

    }

    @Override
    protected final Response doInBackground(final String... params) {

        HttpURLConnection connection = null;

        try {
            URL url = new URL(Constants.URL_IAD_API + action);
            connection = (HttpURLConnection) url.openConnection();
            connection.setReadTimeout(TIMEOUT);
            connection.setConnectTimeout(TIMEOUT);
            connection.setRequestMethod(method);
            connection.setDoInput(true);
            if (!method.equals("GET")) {
                connection.setDoOutput(true);
            }
            // The stored session wins over the constructor cookie; with both empty no Cookie
            // header is sent.
            if(!User.getSession(mContext).equals("")) {
                connection.setRequestProperty("Cookie", User.getSession(mContext));
            } else if(!cookieSession.equals("")){
                LogApi.i("DEBUG", "RestApiTask :: doInBackground :: using cookieSession");
                connection.setRequestProperty("Cookie", cookieSession);
            }

            // Only params[0] is sent, UTF-8 encoded; any further parameters are ignored.
            if (params != null && params.length > 0) {
                OutputStream os = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(params[0]);
                writer.flush();
                writer.close();
                os.close();
            }


            // Only 200 counts as success; any other status, including other 2xx codes, takes the
            // error branch.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = connection.getInputStream();
                Reader reader = new InputStreamReader(is);
                // The finally block disconnects right after this returns, so getResponse must
                // consume the reply itself.
                return mListener.getResponse(reader, connection);

            } else {
                try {
                    InputStream error = connection.getErrorStream();
                    Reader reader = new InputStreamReader(error);
                    // The error body is expected to be JSON with an "exception" object; the
                    // response headers are then attached to it.
                    exceptionObj = (new Gson().fromJson(reader, ExceptionResponse.class)).exception;
                    exceptionObj.headers = connection.getHeaderFields();
                } catch(Exception e) {
                    // Reached when there is no error stream, the body is not that JSON, or the
                    // field is absent and the null dereference throws; the HTTP status line then
                    // fills the error instead.
                    exceptionObj = new ExceptionObj(connection.getResponseMessage(), connection.getResponseCode(), connection.getHeaderFields());
                }

            }

        } catch (IOException e) {
            // Network failures leave both the result and exceptionObj null, which onPostExecute
            // reports as code 999.
            e.printStackTrace();
        } finally {
            // The answer has been read by then; this releases the connection and its streams.
            if (connection != null) {
                connection.disconnect();
            }
        }

        return null;
    }

    @Override
    protected void onProgressUpdate(final Integer... result) {
    }

    @Override
    protected void onPostExecute(final Response result) {

        if(result != null) {
            mListener.onResult(result);
        } else if(exceptionObj != null){
            mListener.onError(exceptionObj);
        } else {
            mListener.onError(new ExceptionObj("Default", 999, null));
        }
    }

    /**
     * Matches the top-level JSON object whose "exception" field holds the error.
     */
    protected class ExceptionResponse {
        @SerializedName("exception")
        public ExceptionObj exception;
    }

}
