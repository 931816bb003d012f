/*
 * Callback pair for the parental-control schedule: a ParentalControlScheduler arrives on success,
 * an ExceptionObj through the inherited onError on failure.
 */
package fr.allano.bwifi.interfaces.parentalcontrol;

import fr.allano.bwifi.interfaces.OnResponseListener;
import fr.allano.bwifi.model.parentalcontrol.ParentalControlScheduler;

public interface OnGetParentalControlScheduler extends OnResponseListener {
    void onResult(ParentalControlScheduler pParentalControlScheduler);
}
