package fr.allano.bwifi.task.wifi;

import android.content.Context;

import fr.allano.bwifi.interfaces.OnResultListener;
import fr.allano.bwifi.task.RequestTask;

/**
 * Récupère la configuration du réseau wifi 5GHz
 * <p/>
 * GET http://192.168.1.1/api/v1/wireless/5
 */
public class Get5GHzConfiguration extends RequestTask {

    /**
     * The band is fixed in the path. Use Get24GHzConfiguration or ConfigureOneBandWifi for the
     * other band.
     */
    private static final String ACTION = "v1/wireless/5";
    private static final String METHOD = "GET";
    private static final Boolean IS_SESSION_REQUIRED = true;
    private static final Boolean IS_BBOX_TOKEN_REQUIRED = false;

    public Get5GHzConfiguration(Context context, OnResultListener onResultWifiCfg) {
        super(context, onResultWifiCfg, ACTION, METHOD);
    }

    /**
     * Envoi la requête qui récupère la configuration du réseau wifi 5GHz
     */
    public void sendRequest() {
        // This needs a session and sends no body. The reply goes through RequestTask's default
        // getResponse.
        executeRequest(IS_SESSION_REQUIRED, IS_BBOX_TOKEN_REQUIRED, null);
    }
}
