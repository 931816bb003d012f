/*
 * Background task that picks the internet provider by resolving three local host names in turn. It
 * records the first match in User and passes its name, or an empty string, to the listener on the
 * UI thread.
 */
package fr.allano.bwifi.task;

import android.os.AsyncTask;

import fr.allano.bwifi.data.User;
import fr.allano.bwifi.interfaces.OnProviderListener;
import fr.allano.bwifi.utils.Constants;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Task to check the ProviderName
 */
public class GetProviderTask extends AsyncTask<Void, Boolean, String> {

    private final OnProviderListener mListener;

    public GetProviderTask(OnProviderListener listener) {
        this.mListener = listener;
    }

    @Override
    protected String doInBackground(Void... v) {
        String result = "";

        // Order matters: the Bbox name is tried first, then the Orange one, then the Free one, and
        // the first name that resolves stops the search; when none resolves, User is left
        // unchanged.
        try {
            InetAddress.getByName(Constants.LAN_ADDRESS_BBOX);
            User.setProviderName(User.BBOX);
            result = User.BBOX;
        } catch (UnknownHostException e) {
            try {
                InetAddress.getByName(Constants.LAN_ADDRESS_ORANGE);
                User.setProviderName(User.LIVEBOX);
                result = User.LIVEBOX;
            } catch (UnknownHostException e1) {
                try {
                    InetAddress.getByName(Constants.LAN_ADDRESS_FREE);
                    User.setProviderName(User.FREEBOX);
                    result = User.FREEBOX;
                } catch (UnknownHostException e2) {
                    result = "";
                }
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(String providerName) {
        this.mListener.onResult(providerName);
    }

}
