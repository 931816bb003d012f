/*
 * Sends a POST to the scheduler endpoint with both the session and token flags on, the only task
 * among these that sets the token flag.
 */
package fr.allano.bwifi.task.parentalcontrol;

import android.content.Context;

import fr.allano.bwifi.interfaces.OnResultListener;
import fr.allano.bwifi.task.RequestTask;

public class SetParentalControlSchedulerRule extends RequestTask {

    /**
     * The action ends with the btoken query key and no value after it.
     */
    private static final String ACTION = "v1/parentalcontrol/scheduler?btoken=";

    private static final String METHOD = "POST";

    private static final Boolean IS_SESSION_REQUIRED = true;

    private static final Boolean IS_BBOX_TOKEN_REQUIRED = true;

    public SetParentalControlSchedulerRule(Context context, OnResultListener listener) {
        super(context, listener, ACTION, METHOD);
    }

    public void sendRequest(int enable, String start, String end) {
        // Start and end are concatenated as given, so sendRequest(1, s, e) yields
        // enable=1&start=s&end=e.
        executeRequest(IS_SESSION_REQUIRED, IS_BBOX_TOKEN_REQUIRED, "enable=" + enable +
                                                                    "&start=" + start +
                                                                    "&end=" + end);
    }

}
