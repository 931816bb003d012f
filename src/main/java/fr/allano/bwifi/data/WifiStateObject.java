/*
 * Carries one Wi-Fi state event: an action plus either network info or a supplicant error code,
 * depending on the constructor used.
 */
package fr.allano.bwifi.data;

import android.net.NetworkInfo;

public class WifiStateObject {
    public final String action;
    public NetworkInfo info;
    public int supplicantError;

    public WifiStateObject(String pAction, NetworkInfo pInfo) {
        action = pAction;
        info   = pInfo;
    }

    public WifiStateObject(String pAction, int pError) {
        action          = pAction;
        supplicantError = pError;
    }
}
