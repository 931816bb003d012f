package fr.allano.bwifi.task.wifi;

import android.content.Context;

import fr.allano.bwifi.interfaces.OnResultListener;
import fr.allano.bwifi.task.RequestTask;

/**
 * Demande le démarrage d'une session WPS
 * <p/>
 * POST http://192.168.1.1/api/v1/wireless/wps?btoken=&lt;btoken&gt;
 */
public class StartWPSSession extends RequestTask {

    /**
     * As in SetWifiSchedulerRule, the path ends with "btoken=" and the token flag is set.
     */
    private static final String ACTION = "v1/wireless/wps?btoken=";
    private static final String METHOD = "POST";
    private static final Boolean IS_SESSION_REQUIRED = true;
    private static final Boolean IS_BBOX_TOKEN_REQUIRED = true;

    public StartWPSSession(Context context, OnResultListener onResultWps) {
        super(context, onResultWps, ACTION, METHOD);
    }

    /**
     * Envoi la requête qui active un session WPS
     */
    public void sendRequest() {
        executeRequest(IS_SESSION_REQUIRED, IS_BBOX_TOKEN_REQUIRED, null);
    }
}
