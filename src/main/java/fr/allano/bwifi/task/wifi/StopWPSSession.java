package fr.allano.bwifi.task.wifi;

import android.content.Context;

import fr.allano.bwifi.interfaces.OnResultListener;
import fr.allano.bwifi.task.RequestTask;

/**
 * Demande l'arrêt d'une session WPS
 * <p/>
 * DELETE http://192.168.1.1/api/v1/wireless/wps
 */
public class StopWPSSession extends RequestTask {

    /**
     * Stopping uses DELETE on the same path, without "btoken=" and with the token flag off, unlike
     * StartWPSSession.
     */
    private static final String ACTION = "v1/wireless/wps";
    private static final String METHOD = "DELETE";
    private static final Boolean IS_SESSION_REQUIRED = true;
    private static final Boolean IS_BBOX_TOKEN_REQUIRED = false;

    public StopWPSSession(Context context, OnResultListener onResultWps) {
        super(context, onResultWps, ACTION, METHOD);
    }

    /**
     * Envoi la requête qui arrête la session WPS
     */
    public void sendRequest() {
        executeRequest(IS_SESSION_REQUIRED, IS_BBOX_TOKEN_REQUIRED, null);
    }
}
