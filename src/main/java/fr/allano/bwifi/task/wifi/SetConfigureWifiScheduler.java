/*
 * Turns the Wi-Fi scheduler on or off with a session-flagged PUT on the same scheduler action that
 * GetWifiSchedulerConfiguration reads with GET. The reply goes to a plain OnResultListener.
 */
package fr.allano.bwifi.task.wifi;

import android.content.Context;

import fr.allano.bwifi.interfaces.OnResultListener;
import fr.allano.bwifi.task.RequestTask;

/**
 * Active/Desactive le programmateur
 * <p/>
 * PUT http://192.168.1.1/api/v1/wireless/scheduler
 */
public class SetConfigureWifiScheduler extends RequestTask {

    private static final String ACTION = "v1/wireless/scheduler";
    private static final String METHOD = "PUT";
    private static final Boolean IS_SESSION_REQUIRED = true;
    private static final Boolean IS_BBOX_TOKEN_REQUIRED = false;

    public SetConfigureWifiScheduler(Context context, OnResultListener onResultSchedulerCfg) {
        super(context, onResultSchedulerCfg, ACTION, METHOD);
    }

    /**
     * Envoi la requête qui active/désactive le programmateur
     *
     * @param enable 0 ou 1
     */
    public void sendRequest(int enable) {
        // The int goes into the form body unchecked: 1 gives enable=1, 0 gives enable=0, and any
        // other value is sent as is, so 2 gives enable=2.
        executeRequest(IS_SESSION_REQUIRED, IS_BBOX_TOKEN_REQUIRED, "enable=" + enable);
    }
}
