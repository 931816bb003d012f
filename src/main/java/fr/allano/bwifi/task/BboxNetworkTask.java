package fr.allano.bwifi.task;

import android.os.AsyncTask;

import fr.allano.bwifi.data.User;
import fr.allano.bwifi.interfaces.IDefaultListener;
import fr.allano.bwifi.utils.Constants;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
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

        // Reachable if either the local host name resolves or the box's address answers. The
        // provider name is written only when the result is true.
        try {
            address = InetAddress.getByName(Constants.LAN_ADDRESS_BBOX);
        } catch (UnknownHostException e) {
        }

        try {
            addressip = InetAddress.getByName(new URL(Constants.LAN_IP_BBOX).getHost());
            // A literal address always parses: it counts only when the box answers there.
            if (!addressip.isReachable(2000)) {
                addressip = null;
            }
        } catch (IOException e) {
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
