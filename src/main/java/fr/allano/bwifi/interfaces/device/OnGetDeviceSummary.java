/*
 * Listener receiving a DeviceSummary on success; failures arrive as an ExceptionObj through the
 * inherited onError.
 */
package fr.allano.bwifi.interfaces.device;

import fr.allano.bwifi.interfaces.OnResponseListener;
import fr.allano.bwifi.model.device.DeviceSummary;

public interface OnGetDeviceSummary extends OnResponseListener {
    void onResult(DeviceSummary deviceSummary);
}
