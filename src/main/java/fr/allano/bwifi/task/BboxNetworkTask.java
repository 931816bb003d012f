package fr.allano.bwifi.task;

import android.os.AsyncTask;

import fr.allano.bwifi.data.User;
import fr.allano.bwifi.interfaces.IDefaultListener;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Task to check whether the Bbox network is reachable
 */
public class BboxNetworkTask extends AsyncTask<Void, Boolean, Boolean> {

    public static final String BBOX = "Bouygues Telecom";

    private final IDefaultListener mListener;

    public BboxNetworkTask(IDefaultListener listener) {
        this.mListener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Boolean result = false;
        InetAddress address = null;
        InetAddress addressip = null;

        // Reachable if either the local host name or the fixed address resolves. The provider name
        // is written only when the result is true.
        try {
            address = InetAddress.getByName("gestionbbox.lan");
        } catch (UnknownHostException e) {
        }

        try {
            addressip = InetAddress.getByName("192.168.1.254");
        } catch (UnknownHostException e) {
        }


        if (address != null || addressip != null) {
            result = true;
            User.setProviderName(BBOX);
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        mListener.onResult(result);
    }

}
