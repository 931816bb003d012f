/*
 * Static helpers around the platform WifiManager: they read the current connection, map signal
 * strength to buckets and localized labels, build and join a network configuration, and start the
 * asynchronous network-detection tasks. getCurrentWifi feeds the level and SSID helpers, which
 * fall back to 0 or an empty string when no connection info exists. A process-wide flag records
 * whether the box password has been set; it lives only in memory and is read and written without
 * synchronization.
 */
package fr.allano.bwifi.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import fr.allano.bwifi.R;
import fr.allano.bwifi.interfaces.IDefaultListener;
import fr.allano.bwifi.model.wifi.WifiResult;
import fr.allano.bwifi.task.BboxNetworkApiTask;
import fr.allano.bwifi.task.BboxNetworkTask;

import java.util.List;

public class WifiUtils {
    /**
     * Bucket values returned by getAverageRssiLevel for the high, medium and low signal ranges.
     */
    public static final int RSSI_AVERAGE_HIGH = 100;
    public static final int RSSI_AVERAGE_MEDIUM = 75;
    public static int RSSI_AVERAGE_LOW = 50;
    public static Boolean mIsBBoxPasswordInit = false;

    private static final String PROVIDER_NAME = "Bouygues Telecom";


    public static boolean isWifiEnabled(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wm.isWifiEnabled();
    }

    public static void setWifiEnabled(Context context, Boolean enable) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wm.setWifiEnabled(enable);
    }

    /**
     * The SSID is passed as the platform reports it, which can include surrounding double quotes,
     * and capabilities are left null because connection info does not carry them.
     */
    public static WifiResult getCurrentWifi(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wm.getConnectionInfo();
        if (wifiInfo != null) {
            return new WifiResult(wifiInfo.getSSID(), wifiInfo.getBSSID(), null, wifiInfo.getRssi(), wifiInfo.getMacAddress());
        }
        return null;
    }

    public static int getCurrentWifiId(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wm.getConnectionInfo();
        if (wifiInfo != null) {
            // The platform reports -1 here when not associated, as isWifiConnected relies on; 0
            // comes back only when no connection info exists.
            return wifiInfo.getNetworkId();
        }
        return 0;
    }

    public static String getCurrentWifiCapability(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wm.getConnectionInfo();
        if (wifiInfo != null) {
            // Connection info has no capabilities, so they are taken from the last scan results by
            // matching the SSID; the first network with that name wins, and an SSID absent from
            // the scan yields an empty string.
            List<ScanResult> networkList = wm.getScanResults();
            if (networkList != null) {
                for (ScanResult network : networkList) {
                    // Scan results hold the bare name, so a reported SSID of "Home" with its
                    // quotes becomes Home before comparing.
                    String currentSSID = wifiInfo.getSSID().replaceAll("^\"|\"$", "");
                    if (currentSSID.equals(network.SSID)) {
                        return network.capabilities;
                    }
                }
            }
        }
        return "";
    }

    public static int getCurrentWifiLevel(Context context) {
        WifiResult ssid = getCurrentWifi(context);
        return (ssid != null) ? ssid.getAverageLevel() : 0;
    }

    public static String getCurrentStringWifiLevel(Context context) {
        String level = "";

        WifiResult ssid = getCurrentWifi(context);
        if (ssid != null) {
            level = ssid.getAverageStringLevel(context);
        }
        return level;
    }

    public static String getCurrentSsid(Context context) {
        String currentSsid = "";
        WifiResult ssid = getCurrentWifi(context);
        if (ssid != null) {
            currentSsid = ssid.SSID;
        }
        return currentSsid;
    }

    public static void isBBoxNetwork(Context context, IDefaultListener l) {
        // With a null listener nothing starts; otherwise the answer arrives later through the
        // listener, not as a return value.
        if (l != null) {
            new BboxNetworkTask(l).execute();
        }
    }

    public static void isBBoxNetworkApi(Context context, IDefaultListener l) {
        if (l != null) {
            new BboxNetworkApiTask(l).execute();
        }
    }


    public static Boolean isBBoxPasswordInit() {
        return mIsBBoxPasswordInit;
    }

    public static void setBBoxPasswordInit(Boolean isInit) {
        mIsBBoxPasswordInit = isInit;
    }

    public static Boolean isWifiConnected(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wm.getConnectionInfo();
        // A network id of -1 means the device is not associated with any network.
        return (wifiInfo != null && wifiInfo.getNetworkId() != -1);
    }

    /**
     * Returns true only when adding, enabling and reconnecting all succeed, which starts the
     * connection but does not confirm it completed.
     */
    public static Boolean setWifiConnection(Context context, String newSsid, String newKey, String capabilities) {

        boolean success = false;

        WifiConfiguration wfc = new WifiConfiguration();
        // The platform expects a plain-text SSID in double quotes, so MyNet is stored as "MyNet".
        wfc.SSID = String.format("\"%s\"", newSsid);
        wfc.status = WifiConfiguration.Status.ENABLED;
        wfc.priority = 40;

        try {
            // WPA is tested first, so a string such as [WPA2-PSK-CCMP][ESS] takes this branch even
            // if it also mentions WEP; anything with neither substring is set up as open.
            if (capabilities.contains("WPA")) {
                //WPA1/WPA2
                wfc.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                wfc.allowedProtocols.set(WifiConfiguration.Protocol.RSN);

                wfc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);

                wfc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                wfc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);

                wfc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                wfc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                wfc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                wfc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);

                // Quoting marks the key as an ASCII passphrase rather than a raw hexadecimal PSK.
                wfc.preSharedKey = String.format("\"%s\"", newKey);

            } else if (capabilities.contains("WEP")) {
                //WEP

                wfc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);

                wfc.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                wfc.allowedProtocols.set(WifiConfiguration.Protocol.RSN);

                wfc.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                wfc.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                wfc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                wfc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);

                wfc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                wfc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);

                // A hexadecimal key (10 or 26 digits) is given as is; only an ASCII key is quoted.
                wfc.wepKeys[0] = newKey.matches("[0-9A-Fa-f]{10}|[0-9A-Fa-f]{26}") ? newKey : "\"".concat(newKey).concat("\"");
                // Slot 0 holds the key and is the one used for transmitting.
                wfc.wepTxKeyIndex = 0;

            } else {
                //OPEN
                wfc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                wfc.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                wfc.allowedProtocols.set(WifiConfiguration.Protocol.RSN);

                // Clearing the bit set leaves no authentication algorithm selected for the open
                // network.
                wfc.allowedAuthAlgorithms.clear();
                wfc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                wfc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);

                wfc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                wfc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                wfc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                wfc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);

            }

            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // addNetwork returns -1 on failure; the current network is dropped either way, so a
            // failed add leaves the device disconnected.
            int netId = wm.addNetwork(wfc);
            wm.disconnect();

            if (netId != -1) {
                // Passing true disables the other configured networks so the device tries only
                // this one.
                Boolean enable = wm.enableNetwork(netId, true);
                Boolean reconnect = wm.reconnect();

                // return true if connection process is initiated without error.
                success = enable && reconnect;
            }

        } catch (Exception e) {
            // Any exception, such as a null capabilities string, makes the method return false.
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Negates the dBm value and rounds to the nearest multiple of 25: -67 gives 2.68, rounded to
     * 3, so 75; -60 gives 2.4, rounded to 2, so 50.
     */
    public static int getAverageLevel(int level) {
        return Math.round((-level) / 25.0F) * 25;
    }

    //.  |RSSI_LEVEL
    //.  |               High                       Medium                   Low
    //.  |-------------------(-60)-------------------------------(-75)---------------
    //.  |       LEVEL 4        LEVEL 3                    LEVEL 2          LEVEL 1
    //.

    public static int getAverageRssiLevel(int level) {
        // Each range excludes its upper bound: -59 is high, -60 is medium, and -75 and below are
        // low.
        if (level > -60) {
            return RSSI_AVERAGE_HIGH;
        } else if (level > -75 && level <= -60) {
            return RSSI_AVERAGE_MEDIUM;
        } else {
            return RSSI_AVERAGE_LOW;
        }
    }

    public static String getAverageRssiStringLevel(Context context, int level) {
        String rssiLevel = "";
        // Same thresholds as getAverageRssiLevel, returning the localized label instead of a
        // bucket value.
        if (level > -60) {
            rssiLevel = context.getResources().getText(R.string.rssi_level_high).toString();
        } else if (level > -75 && level <= -60) {
            rssiLevel = context.getResources().getText(R.string.rssi_level_medium).toString();
        } else {
            rssiLevel = context.getResources().getText(R.string.rssi_level_low).toString();
        }
        return rssiLevel;
    }

    public static boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // The lookup itself is the test: a NameNotFoundException means the package is absent.
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

}
