package fr.allano.bwifi.task.wifi;

import android.content.Context;

import fr.allano.bwifi.interfaces.OnResultListener;
import fr.allano.bwifi.task.RequestTask;

/**
 * Permet d'obtenir les informations sur les réseaux Wifi à portée.
 * <p/>
 * GET http://192.168.1.1/api/v1/wireless/scanner
 */

public class GetWifiScannerResult extends RequestTask {
    /**
     * This only reads scan results. RescanWifiNetwork is the request that asks for a new scan.
     */
    private static final String ACTION = "v1/wireless/scanner";
    private static final String METHOD = "GET";
    private static final Boolean IS_SESSION_REQUIRED = true;
    private static final Boolean IS_BBOX_TOKEN_REQUIRED = false;

    public GetWifiScannerResult(Context context, OnResultListener onResultWifiScannerResult) {
        super(context, onResultWifiScannerResult, ACTION, METHOD);
    }


    /**
     * Envoi la requête qui récupère les réseaux accessibles
     */
    public void sendRequest() {
        // This needs a session and sends no body. The reply is handled by RequestTask's default
        // getResponse.
        executeRequest(IS_SESSION_REQUIRED, IS_BBOX_TOKEN_REQUIRED, null);
    }
}
