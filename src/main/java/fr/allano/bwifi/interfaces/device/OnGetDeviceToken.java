/*
 * Listener receiving a DeviceToken on success; failures arrive as an ExceptionObj through the
 * inherited onError.
 */
package fr.allano.bwifi.interfaces.device;

import fr.allano.bwifi.interfaces.OnResponseListener;
import fr.allano.bwifi.model.device.DeviceToken;

public interface OnGetDeviceToken extends OnResponseListener {
    void onResult(DeviceToken deviceToken);
}
