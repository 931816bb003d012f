/*
 * Validates user-entered Wi-Fi passphrases and network names. Each check returns a localized error
 * message when a rule is broken and an empty string when the input is acceptable, so callers test
 * the result for emptiness rather than a boolean.
 */
package fr.allano.bwifi.utils;

import android.content.Context;

import fr.allano.bwifi.R;

import java.util.ArrayList;
import java.util.Arrays;

public class AppUtils {

    /**
     * Security types outside the WEP and WPA family accept any passphrase; a null securityType
     * throws NullPointerException in the switch.
     */
    public static String checkPassphrase(Context context, String passphrase, String securityType) {

        switch (securityType) {
            case "WEP":
                if ((passphrase.length() != 10 && passphrase.length() != 26) || !checkWEP(passphrase)) {
                    return context.getResources().getString(R.string.wifi_pass_wep_error_message);
                }
                break;
            case "WPA":
            case "WPA+WPA2":
            case "WPA2":
                if ((passphrase.length() < 8) || (passphrase.length() > 63)) {
                    return context.getResources().getString(R.string.wifi_pass_wpa_error_message);
                }
                // Only letters, digits, underscore and hyphen pass, so "my pass1" fails on the
                // space even though its length of 8 is accepted.
                String pattern = "^[a-zA-Z0-9_-]*$";
                if(!passphrase.matches(pattern)) {
                    return context.getResources().getString(R.string.password_without_accent);
                }
                break;
            case "none":   // NO SECURITY
            case "Empty":
            default:
                break;
        }
        return "";
    }

    public static String checkSsid(Context context, String ssid) {
        // The pattern allows zero characters, so an empty SSID passes.
        String pattern = "^[a-zA-Z0-9_-]*$";
        if(!ssid.matches(pattern)) {
            return context.getResources().getString(R.string.wifi_ssid_error_message);
        }
        return "";
    }

    // WEP keys must only contain hexadecimal characters
    private static Boolean checkWEP(String passphrase) {
        char c;
        int length = passphrase.length();
        ArrayList<String> charAllow = new ArrayList<>(Arrays.asList("0","1","2","3","4","5","6","7","8","9","A","B","C","D","E","F"));
        // Each character is upper-cased and looked up as a one-character string, so "1a2b3c4d5e"
        // passes while "1a2b3c4d5g" stops at the g.
        for (int i = 0; i < length; i++) {
            c = passphrase.charAt(i);
            if (!charAllow.contains(Character.toUpperCase(c) + "")) {
                return false;
            }
        }

        return true;
    }

}
