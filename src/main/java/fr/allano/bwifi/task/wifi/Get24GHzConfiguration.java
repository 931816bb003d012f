package fr.allano.bwifi.task.wifi;

import android.content.Context;

import fr.allano.bwifi.interfaces.OnResultListener;
import fr.allano.bwifi.task.RequestTask;

/**
 * Récupère la configuration du réseau wifi 24GHz
 * <p/>
 * GET http://192.168.1.1/api/v1/wireless/24
 */
public class Get24GHzConfiguration extends RequestTask {

    /**
     * The band is fixed in the path, unlike ConfigureOneBandWifi, which takes it as a parameter.
     */
    private static final String ACTION = "v1/wireless/24";
    private static final String METHOD = "GET";
    private static final Boolean IS_SESSION_REQUIRED = true;
    private static final Boolean IS_BBOX_TOKEN_REQUIRED = false;

    public Get24GHzConfiguration(Context context, OnResultListener onResultWifiCfg) {
        super(context, onResultWifiCfg, ACTION, METHOD);
    }

    /**
     * Envoi la requête qui récupère la configuration du réseau wifi 24GHz
     */
    public void sendRequest() {
        // This needs a session and sends no body. Parsing is left to RequestTask, since
        // getResponse is not overridden here.
        executeRequest(IS_SESSION_REQUIRED, IS_BBOX_TOKEN_REQUIRED, null);
    }
}
