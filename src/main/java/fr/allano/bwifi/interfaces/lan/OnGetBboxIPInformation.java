/*
 * Listener receiving BboxInformation on success; failures arrive as an ExceptionObj through the
 * inherited onError.
 */
package fr.allano.bwifi.interfaces.lan;

import fr.allano.bwifi.interfaces.OnResponseListener;
import fr.allano.bwifi.model.lan.BboxInformation;

public interface OnGetBboxIPInformation extends OnResponseListener {
    void onResult(BboxInformation bboxInformation);
}
