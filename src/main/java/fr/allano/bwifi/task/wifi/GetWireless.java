/*
 * Reads the whole wireless configuration. sendRequest issues a session-flagged GET on v1/wireless
 * with no body. getResponse unwraps the first element of the JSON array reply, and onResult passes
 * the resulting Wireless to the OnGetWireless listener. It shares that model and listener type
 * with GetWifiSchedulerConfiguration, which reads one level deeper in the same kind of reply.
 */
package fr.allano.bwifi.task.wifi;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import fr.allano.bwifi.interfaces.wifi.OnGetWireless;
import fr.allano.bwifi.model.Response;
import fr.allano.bwifi.model.wifi.Wireless;
import fr.allano.bwifi.task.RequestTask;

import java.io.Reader;
import java.net.HttpURLConnection;

/**
 * Obtient la configuration des réseaux wifi.
 * <p/>
 * GET http://192.168.1.1/api/v1/wireless
 */
public class GetWireless extends RequestTask {

    private static final String ACTION = "v1/wireless";
    private static final String METHOD = "GET";
    private static final Boolean IS_SESSION_REQUIRED = true;
    private static final Boolean IS_BBOX_TOKEN_REQUIRED = false;

    public GetWireless(Context context, OnGetWireless onGetWireless) {
        super(context, onGetWireless, ACTION, METHOD);
    }

    /**
     * Envoi la requête qui récupère la configuration des réseaux wifi
     */
    public void sendRequest() {
        executeRequest(IS_SESSION_REQUIRED, IS_BBOX_TOKEN_REQUIRED, null);
    }

    @Override
    public Wireless getResponse(Reader reader, HttpURLConnection urlCnx) {

        try {
            WirelessResponse[] wirelessResponse = new Gson().fromJson(reader, WirelessResponse[].class);
            // Only element 0 is read. A null or empty array throws on the index, and the catch
            // returns null. A first element without "wireless" returns null through the field.
            if (wirelessResponse[0] != null) {
                return wirelessResponse[0].wireless;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onResult(Response response) {
        ((OnGetWireless) mListener).onResult((Wireless) response);
    }

    private class WirelessResponse {
        @SerializedName("wireless")
        public Wireless wireless;
    }

}
