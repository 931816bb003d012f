package fr.allano.bwifi.task.wifi;

import android.content.Context;

import fr.allano.bwifi.interfaces.OnResultListener;
import fr.allano.bwifi.task.RequestTask;

/**
 * Active / désactive la fonctionnalité WPS.
 * <p/>
 * PUT http://192.168.1.1/api/v1/wireless
 */
public class SetWPS extends RequestTask {

    /**
     * This is the same path GetWireless reads.
     */
    private static final String ACTION = "v1/wireless";
    private static final String METHOD = "PUT";
    private static final Boolean IS_SESSION_REQUIRED = true;
    private static final Boolean IS_BBOX_TOKEN_REQUIRED = false;

    public SetWPS(Context context, OnResultListener onResultWps) {
        super(context, onResultWps, ACTION, METHOD);
    }

    /**
     * Envoi la requête qui active/désactive la fonctionnalité WPS
     *
     * @param enable 0 ou 1
     */
    public void sendRequest(int enable) {
        // The dotted key targets the enable field inside wps. The value is not range-checked.
        executeRequest(IS_SESSION_REQUIRED, IS_BBOX_TOKEN_REQUIRED, "wps.enable=" + enable);
    }
}
