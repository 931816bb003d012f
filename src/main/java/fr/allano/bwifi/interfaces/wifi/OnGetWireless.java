/*
 * Listener receiving Wireless settings on success, or an ExceptionObj through the inherited
 * onError.
 */
package fr.allano.bwifi.interfaces.wifi;

import fr.allano.bwifi.interfaces.OnResponseListener;
import fr.allano.bwifi.model.wifi.Wireless;

public interface OnGetWireless extends OnResponseListener {
    void onResult(Wireless accessPoint);
}
