/*
 * Callback pair for parental-control configuration: a ParentalControlConfig arrives on success, an
 * ExceptionObj through the inherited onError on failure.
 */
package fr.allano.bwifi.interfaces.parentalcontrol;

import fr.allano.bwifi.interfaces.OnResponseListener;
import fr.allano.bwifi.model.parentalcontrol.ParentalControlConfig;

public interface OnGetParentalControlConfiguration extends OnResponseListener {
    void onResult(ParentalControlConfig pParentalControlConfig);
}
