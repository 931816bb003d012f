/*
 * Background probe that sends a GET to the box API address and treats only HTTP 200 as success. It
 * stores the outcome in User before passing it to the listener on the UI thread.
 */
package fr.allano.bwifi.task;

import android.os.AsyncTask;

import fr.allano.bwifi.data.User;
import fr.allano.bwifi.interfaces.IDefaultListener;
import fr.allano.bwifi.utils.Constants;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Task to check the Bbox API network
 */
public class BboxNetworkApiTask extends AsyncTask<Void, Boolean, Boolean> {
    private final IDefaultListener mListener;

    public BboxNetworkApiTask(IDefaultListener listener) {
        this.mListener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Boolean result = false;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(Constants.LAN_ADDRESS_BBOX_API);
            connection = (HttpURLConnection) url.openConnection();
            // Two-second connect and read limits keep the probe short; a timeout or any other
            // exception leaves the result false.
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(2000);
            connection.setRequestMethod("GET");
            int responseCode = connection.getResponseCode();
            result = (responseCode == HttpURLConnection.HTTP_OK);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) connection.disconnect();
        }

        // Written on failure too, so an earlier true is replaced by false.
        User.setBboxApi(result);
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        mListener.onResult(result);
    }

}
