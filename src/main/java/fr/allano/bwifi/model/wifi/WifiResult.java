/*
 * Wraps one Wi-Fi scan entry, copied either from an Android ScanResult or from explicit values,
 * with the SSID stripped of surrounding quotes. isSecure judges security from the capabilities
 * text, and the two level methods hand the raw RSSI to WifiUtils for grading.
 */
package fr.allano.bwifi.model.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;

import fr.allano.bwifi.utils.WifiUtils;

public class WifiResult {

    public String SSID;
    public String BSSID;
    public String capabilities;
    public int level;
    public String macadress;

    /**
     * A null scan result leaves every field at its default, null strings and level 0; only the
     * other constructor sets macadress.
     */
    public WifiResult(ScanResult scanResult) {
        if (scanResult != null) {
            this.SSID = unquoteSSID(scanResult.SSID);
            this.BSSID = scanResult.BSSID;
            this.capabilities = scanResult.capabilities;
            this.level = scanResult.level;
        }
    }

    public WifiResult(String SSID, String BSSID, String capabilities, int level, String macadress) {
        this.SSID = unquoteSSID(SSID);
        this.BSSID = BSSID;
        this.capabilities = capabilities;
        this.level = level;
        this.macadress = macadress;
    }

    private String unquoteSSID(String SSID) {
        // Removes at most one leading and one trailing double quote, so "\"Home\"" becomes Home;
        // null becomes an empty string.
        return (SSID != null) ? SSID.replaceAll("^\"|\"$", "") : "";
    }

    /**
     * Uses a substring match, so any capabilities text containing WPA, WEP, PSK or EAP counts as
     * secure; null counts as open.
     */
    public Boolean isSecure() {
        return (capabilities != null &&
                (capabilities.contains("WPA") ||
                        capabilities.contains("WEP") ||
                        capabilities.contains("PSK") ||
                        capabilities.contains("EAP")));
    }

    public int getAverageLevel() {
        return WifiUtils.getAverageRssiLevel(level);
    }

    public String getAverageStringLevel(Context context) {
        return WifiUtils.getAverageRssiStringLevel(context, level);
    }

    public String toString() {
        return "[(WifiResult) SSID : " + SSID + ", BSSID : " + BSSID + ", capabilities : " + capabilities + ", level : " + level + "]";
    }

}
