/*
 * Sends a PUT to v1/parentalcontrol/hosts for one device, with the session flag on and the token
 * flag off, through RequestTask.executeRequest.
 */
package fr.allano.bwifi.task.parentalcontrol;

import android.content.Context;

import fr.allano.bwifi.interfaces.OnResultListener;
import fr.allano.bwifi.task.RequestTask;

public class AddDeviceParentalControl extends RequestTask {

    private static final String ACTION = "v1/parentalcontrol/hosts";

    private static final String METHOD = "PUT";

    private static final Boolean IS_SESSION_REQUIRED = true;

    private static final Boolean IS_BBOX_TOKEN_REQUIRED = false;

    public AddDeviceParentalControl(Context context, OnResultListener listener) {
        super(context, listener, ACTION, METHOD);
    }

    public void sendRequest(String macaddress, Number enable) {
        // Values are concatenated as given; enable uses Number.toString, so 1 gives enable=1 while
        // 1.0 gives enable=1.0.
        executeRequest(IS_SESSION_REQUIRED, IS_BBOX_TOKEN_REQUIRED, "macaddress=" + macaddress + "&enable=" + enable);
    }

}
