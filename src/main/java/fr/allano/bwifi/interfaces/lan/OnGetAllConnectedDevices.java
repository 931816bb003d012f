/*
 * Listener receiving the DeviceList of connected devices on success, or an ExceptionObj through
 * onError.
 */
package fr.allano.bwifi.interfaces.lan;

import fr.allano.bwifi.interfaces.OnResponseListener;
import fr.allano.bwifi.model.lan.DeviceList;

public interface OnGetAllConnectedDevices extends OnResponseListener {
    void onResult(DeviceList deviceList);
}
