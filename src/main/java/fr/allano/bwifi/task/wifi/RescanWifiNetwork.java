/*
 * Asks for a new scan of neighbouring networks with a session-flagged PUT on the 2.4 GHz
 * neighborhood action, sending no body. It overrides neither getResponse nor onResult, so the
 * reply is handled by RequestTask and reaches the OnResultListener given to the constructor.
 */
package fr.allano.bwifi.task.wifi;

import android.content.Context;

import fr.allano.bwifi.interfaces.OnResultListener;
import fr.allano.bwifi.task.RequestTask;

/**
 *
 *Scan les réseaux accessibles
 *
 * PUT http://192.168.1.1/api/v1/wireless/24/neighborhood
 *
 */

public class RescanWifiNetwork extends RequestTask {
    /**
     * The band segment of the path is fixed to 24.
     */
    private static final String ACTION = "v1/wireless/24/neighborhood";
    private static final String METHOD = "PUT";
    private static final Boolean IS_SESSION_REQUIRED = true;
    private static final Boolean IS_BBOX_TOKEN_REQUIRED = false;

    public RescanWifiNetwork(Context context, OnResultListener onResultScanWifiNetwork) {
        super(context, onResultScanWifiNetwork, ACTION, METHOD);
    }


    /**
     * Envoi la requête qui scan les réseaux accessibles
     */
    public void sendRequest() {
        executeRequest(IS_SESSION_REQUIRED, IS_BBOX_TOKEN_REQUIRED, null);
    }
}
