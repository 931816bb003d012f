package fr.allano.bwifi.task.lan;

import android.content.Context;

import fr.allano.bwifi.interfaces.OnResultListener;
import fr.allano.bwifi.task.RequestTask;

/**
 * Launch a scan network
 */

public class NetworkScan extends RequestTask {

    /**
     * The scan is asked of the hosts list; the path ends with an open btoken= parameter. Both a
     * session and a Bbox token are required.
     */
    private final static String ACTION = "v1/hosts?btoken=";
    private final static String METHOD = "POST";

    private final static Boolean IS_SESSION_REQUIRED = true;
    private final static Boolean IS_BBOX_TOKEN_REQUIRED = true;

    public NetworkScan(Context context, OnResultListener callback) {
        super(context, callback, ACTION, METHOD);
    }

    /**
     * Send request
     */
    public void sendRequest() {
        executeRequest(IS_SESSION_REQUIRED, IS_BBOX_TOKEN_REQUIRED, null);
    }

}
