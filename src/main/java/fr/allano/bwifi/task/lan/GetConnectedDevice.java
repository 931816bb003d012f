package fr.allano.bwifi.task.lan;

import android.content.Context;

import fr.allano.bwifi.interfaces.lan.OnGetAllConnectedDevices;

/**
 * Device to which we are connected when requesting the Bbox
 */

public class GetConnectedDevice extends GetAllConnectedDevices {

    public GetConnectedDevice(Context context, OnGetAllConnectedDevices callback) {
        super(context, callback);
    }

    /**
     * Behaves like the parent's sendRequest(true): the action is switched to "v1/hosts/me" and
     * left there.
     */
    @Override
    public void sendRequest() {
        setAction("v1/hosts/me");
        super.sendRequest();
    }
}
