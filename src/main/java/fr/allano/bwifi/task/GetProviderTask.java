package fr.allano.bwifi.task;

import android.os.AsyncTask;

import fr.allano.bwifi.data.User;
import fr.allano.bwifi.interfaces.OnProviderListener;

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

        // Host names are tried in order, each only if the previous one fails to resolve. The first
        // that resolves sets the provider in User.
        try {
            InetAddress addressbbox = InetAddress.getByName("gestionbbox.lan");
            User.setProviderName("Bouygues Telecom");
            result = "Bouygues Telecom";
        } catch (UnknownHostException e) {
            try {
                InetAddress addressorange = InetAddress.getByName("livebox");
                User.setProviderName("Orange");
                result = "Orange";
            } catch (UnknownHostException e1) {
                try {
                    InetAddress addressfree = InetAddress.getByName("mafreebox.freebox.fr");
                    User.setProviderName("Free");
                    result = "Free";
                } catch (UnknownHostException e2) {
                    // An empty string means no known provider. User's provider name is left as it
                    // was.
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
