/*
 * Listener receiving a BboxSummary on success, or an ExceptionObj through the inherited onError.
 */
package fr.allano.bwifi.interfaces.bbox;

import fr.allano.bwifi.interfaces.OnResponseListener;
import fr.allano.bwifi.model.bbox.BboxSummary;

public interface OnGetBboxSummary extends OnResponseListener {
    void onResult(BboxSummary bboxSummary);
}
