/*
 * Listener receiving a PasswordRecovery status on success; failures arrive as an ExceptionObj
 * through onError.
 */
package fr.allano.bwifi.interfaces.user;

import fr.allano.bwifi.interfaces.OnResponseListener;
import fr.allano.bwifi.model.user.PasswordRecovery;

public interface OnGetPasswordRecovery extends OnResponseListener {
    void onResult(PasswordRecovery statusRecovery);
}
