/*
 * Listener receiving the Wps state on success, or an ExceptionObj through the inherited onError.
 */
package fr.allano.bwifi.interfaces.wifi;

import fr.allano.bwifi.interfaces.OnResponseListener;
import fr.allano.bwifi.model.wifi.Wps;

public interface OnGetWPSState extends OnResponseListener {
    void onResult(Wps accessPoint);
}
