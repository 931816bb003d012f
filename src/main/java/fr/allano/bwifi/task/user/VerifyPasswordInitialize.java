/*
 * Runs a single POST to the Bbox LAN address off the main thread and turns the HTTP status into a
 * Boolean. onPostExecute then hands that Boolean to the listener on the UI thread. The caller
 * supplies no arguments, and doInBackground ignores any it gets.
 */
package fr.allano.bwifi.task.user;

import android.content.Context;
import android.os.AsyncTask;

import fr.allano.bwifi.interfaces.IDefaultListener;
import fr.allano.bwifi.utils.Constants;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * AsyncTask to check whether the Bbox answers without redirecting to its installation page
 */
public class VerifyPasswordInitialize extends AsyncTask<String, Integer, Boolean> {
    private static final String TAG = VerifyPasswordInitialize.class.getCanonicalName();

    /**
     * In milliseconds, and used for both the connect and the read timeout, so each phase can wait
     * up to five seconds.
     */
    private static final int TIMEOUT = 5000;
    private static final int TEMPORARY_REDIRECT = 307;

    protected final Context mContext;
    protected final IDefaultListener mListener;

    /**
     * Constructor
     *
     * @param pContext
     * @param pListener
     */
    public VerifyPasswordInitialize(final Context pContext, IDefaultListener pListener) {
        mContext = pContext;
        mListener = pListener;
    }

    @Override
    protected final Boolean doInBackground(final String... pParams) {
        Boolean response = true;

        try {
            URL url = new URL(Constants.LAN_IP_BBOX);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setReadTimeout(TIMEOUT);
            urlConnection.setConnectTimeout(TIMEOUT);
            urlConnection.setDoInput(true);
            urlConnection.setRequestMethod("POST");

            int status = urlConnection.getResponseCode();

            // Status 200 gives true. Status 307 gives true unless its Location header equals the
            // first-install URL. Any other status, or an IOException, gives false.
            if (status == HttpURLConnection.HTTP_OK) {
                response = true;
            } else if (status == TEMPORARY_REDIRECT) {
                response = !(urlConnection.getHeaderField("Location").equals(Constants.URL_REDIRECT_FIRST_INSTALL));
            } else {
                response = false;
            }
            urlConnection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
            response = false;
        }

        return response;
    }

    @Override
    protected void onProgressUpdate(final Integer... pValues) {
    }

    @Override
    protected void onPostExecute(final Boolean pResult) {

        mListener.onResult(pResult);
    }
}
