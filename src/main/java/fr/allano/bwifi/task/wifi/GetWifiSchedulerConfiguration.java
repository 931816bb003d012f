/*
 * Reads the Wi-Fi scheduler settings with a GET that sends no body and, unlike the other wireless
 * reads here, passes false for the session flag. getResponse digs the scheduler object out of a
 * reply nested as [{"wireless": {"scheduler": {...}}}] and returns it typed as Wireless. onResult
 * casts it back and gives it to the OnGetWireless listener.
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
 * Récupère la configuration du programmateur Wifi. Il n'y a pas besoin d'être authentifié.
 * <p/>
 * GET http://192.168.1.1/api/v1/wireless/scheduler
 */
public class GetWifiSchedulerConfiguration extends RequestTask {

    private static final String ACTION = "v1/wireless/scheduler";
    private static final String METHOD = "GET";
    /**
     * Passed as false to executeRequest, while the PUT on the same action in
     * SetConfigureWifiScheduler passes true.
     */
    private static final Boolean IS_SESSION_REQUIRED = false;
    private static final Boolean IS_BBOX_TOKEN_REQUIRED = false;

    public GetWifiSchedulerConfiguration(Context context, OnGetWireless onGetWireless) {
        super(context, onGetWireless, ACTION, METHOD);
    }

    /**
     * Envoi la requête qui récupère la configuration du programmateur Wifi
     */
    public void sendRequest() {
        executeRequest(IS_SESSION_REQUIRED, IS_BBOX_TOKEN_REQUIRED, null);
    }

    @Override
    public Wireless getResponse(Reader reader, HttpURLConnection urlCnx) {
        try {
            WirelessResponse[] wirelessResponse = new Gson().fromJson(reader, WirelessResponse[].class);
            // The array itself is not null-checked here, so a null result or an empty array throws
            // on the index and the catch returns null. A missing "wireless" key returns null
            // through the guard, and a missing "scheduler" key returns null through the field.
            if (wirelessResponse[0] != null && wirelessResponse[0].wireless != null) {
                return wirelessResponse[0].wireless.scheduler;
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
        public SchedulerResponse wireless;
    }

    private class SchedulerResponse {
        @SerializedName("scheduler")
        public Wireless scheduler;
    }

}
