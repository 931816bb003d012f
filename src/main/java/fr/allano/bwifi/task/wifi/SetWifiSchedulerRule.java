package fr.allano.bwifi.task.wifi;

import android.content.Context;

import fr.allano.bwifi.interfaces.OnResultListener;
import fr.allano.bwifi.task.RequestTask;

/**
 * Ajout/Mise à jour d'une règle dans le programmateur
 * <p/>
 * POST http://192.168.1.1/api/v1/wireless/scheduler?btoken=&lt;btoken&gt;
 */
public class SetWifiSchedulerRule extends RequestTask {

    /**
     * Only the POST requests here set the token flag, and both end their path with "btoken=".
     */
    private static final String ACTION = "v1/wireless/scheduler?btoken=";
    private static final String METHOD = "POST";
    private static final Boolean IS_SESSION_REQUIRED = true;
    private static final Boolean IS_BBOX_TOKEN_REQUIRED = true;

    public SetWifiSchedulerRule(Context context, OnResultListener onResultSchedulerRuleCfg) {
        super(context, onResultSchedulerRuleCfg, ACTION, METHOD);
    }

    /**
     * Envoi la requête sans paramètres de règle
     */
    public void sendRequest() {
        // This variant sends no body at all.
        executeRequest(IS_SESSION_REQUIRED, IS_BBOX_TOKEN_REQUIRED, null);
    }

    /**
     * @param enable    1 pour activer la règle sinon 0
     * @param start     l'heure de démarrage
     * @param end       l'heure de fin
     * @param occurency l'occurrence de la règle
     */
    public void sendRequest(int enable, String start, String end, int occurency) {
        // start and end are inserted as given, and enable and occurency are not range-checked.
        executeRequest(IS_SESSION_REQUIRED, IS_BBOX_TOKEN_REQUIRED,
                "enable=" + enable + "&start=" + start + "&end=" + end + "&occurency=" + occurency);
    }
}
