/*
 * Reads the WPS session state. sendRequest issues a GET on the WPS action with the session flag
 * set and no body. getResponse parses the reply as a JSON array whose first element holds a "wps"
 * object. onResult casts the parsed value back to Wps and hands it to the OnGetWPSState listener.
 */
package fr.allano.bwifi.task.wifi;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import fr.allano.bwifi.interfaces.wifi.OnGetWPSState;
import fr.allano.bwifi.model.Response;
import fr.allano.bwifi.model.wifi.Wps;
import fr.allano.bwifi.task.RequestTask;

import java.io.Reader;
import java.net.HttpURLConnection;

/**
 * Obtient l'état de la session WPS
 * <p/>
 * GET http://192.168.1.1/api/v1/wireless/wps
 */
public class GetWPSState extends RequestTask {

    private static final String ACTION = "v1/wireless/wps";
    private static final String METHOD = "GET";
    private static final Boolean IS_SESSION_REQUIRED = true;
    private static final Boolean IS_BBOX_TOKEN_REQUIRED = false;
    private static final String ATTR_WPS = "wps";

    public GetWPSState(Context context, OnGetWPSState onGetWifiCfg) {
        super(context, onGetWifiCfg, ACTION, METHOD);
    }

    /**
     * Envoi la requête qui récupère l'état de la session WPS
     */
    public void sendRequest() {
        executeRequest(IS_SESSION_REQUIRED, IS_BBOX_TOKEN_REQUIRED, null);
    }

    @Override
    public Wps getResponse(Reader reader, HttpURLConnection urlCnx) {
        try {
            // Expects a reply shaped like [{"wps": {...}}]; malformed JSON makes Gson throw, which
            // ends in the catch.
            WpsResponse[] wirelessResponse = new Gson().fromJson(reader, WpsResponse[].class);
            // Only element 0 is used. A null result stops at the first check, but an empty array
            // throws on the index, and the catch returns null.
            if (wirelessResponse != null && wirelessResponse[0] != null && wirelessResponse[0].wps != null) {
                return wirelessResponse[0].wps;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onResult(Response response) {
        ((OnGetWPSState) mListener).onResult((Wps) response);
    }

    private class WpsResponse {
        @SerializedName(ATTR_WPS)
        public Wps wps;
    }

}
