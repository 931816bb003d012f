package fr.allano.bwifi.task.wifi;

import android.content.Context;
import android.net.Uri;

import fr.allano.bwifi.interfaces.OnResultListener;
import fr.allano.bwifi.task.RequestTask;

/**
 * Configure le SSID et le mot de passe du wifi d'une bande.
 * <p/>
 * PUT http://192.168.1.1/api/v1/wireless/{band}
 */
public class ConfigureOneBandWifi extends RequestTask {

    private static final String ACTION = "v1/wireless/";
    private static final String METHOD = "PUT";
    private static final Boolean IS_SESSION_REQUIRED = true;
    private static final Boolean IS_BBOX_TOKEN_REQUIRED = false;

    private final int band;

    public ConfigureOneBandWifi(Context context, int band, OnResultListener onResultWifiOneband) {
        super(context, onResultWifiOneband, ACTION, METHOD);
        this.band = band;
    }

    /**
     * Envoi la requête qui configure le wifi de la bande
     *
     * @param ssid       // Le nom du réseau wifi ( SSID)
     * @param passPhrase // Le mot de passe
     */
    public void sendRequest(String ssid, String passPhrase) {
        // The band is appended on every call, so a band of 5 sends to "v1/wireless/5" and a band
        // of 24 to "v1/wireless/24".
        setAction(ACTION + band);

        // Le SSID de la bande 5GHz porte le suffixe "-5GHz", celui de la bande 24 ne le porte pas
        if (band == 5 && !ssid.contains("-5GHz")) {
            // For example, band 5 with "Home" sends "Home-5GHz", and "Home-5GHz" is left as is.
            ssid = ssid + "-5GHz";
        } else if (band == 24 && ssid.contains("-5GHz")) {
            // Band 24 with "Home-5GHz" sends "Home". Every occurrence is removed. Any other band
            // value leaves the SSID untouched.
            ssid = ssid.replace("-5GHz", "");
        }

        // Both values are URL-encoded into the body.
        executeRequest(IS_SESSION_REQUIRED, IS_BBOX_TOKEN_REQUIRED,
                "ssid=" + Uri.encode(ssid)
                        + "&passphrase=" + Uri.encode(passPhrase));
    }
}
