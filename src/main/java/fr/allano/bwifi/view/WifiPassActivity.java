/*
 * Checks a typed Wi-Fi key against the security type read from the scan capabilities, then asks
 * WifiUtils to join the network. The button stays disabled until an answer comes: an
 * authentication error from the supplicant broadcast shows the wrong-key message, and every
 * network-state broadcast goes on to BaseActivity.
 */
package fr.allano.bwifi.view;

import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import fr.allano.bwifi.R;
import fr.allano.bwifi.data.WifiStateObject;
import fr.allano.bwifi.utils.AppUtils;
import fr.allano.bwifi.utils.WifiUtils;
import fr.allano.bwifi.widget.ButtonLoaderView;
import fr.allano.bwifi.widget.ClearableEditText;

import java.util.Observable;

/**
 * Saisie de la clé d'un réseau Wi-Fi sécurisé, puis connexion. Une clé refusée par le réseau
 * revient comme une erreur d'authentification du supplicant.
 */
public class WifiPassActivity extends BaseActivity {

    /**
     * Intent extra keys; both values are read once in onCreate and kept for the whole screen.
     */
    public static final String SSID = "ssid";
    public static final String CAPABILITIES = "capabilities";

    private String mSsid;
    private String mCapabilities;
    private ClearableEditText passInput;
    private TextView passError;
    private ButtonLoaderView valid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_pass_activity);
        // Started by WifiSelectActivity with both extras.
        mSsid = getIntent().getStringExtra(SSID);
        mCapabilities = getIntent().getStringExtra(CAPABILITIES);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(mSsid);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        ((TextView) findViewById(R.id.wifi_pass_desc)).setText(getString(R.string.wifi_pass_desc, mSsid));
        passInput = findViewById(R.id.wifi_pass_input);
        passError = findViewById(R.id.wifi_pass_error);
        valid = findViewById(R.id.wifi_pass_valid_button);
        valid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connect();
            }
        });
    }

    /**
     * checkPassphrase returns an empty string when the key suits the security type, and a message
     * to show otherwise.
     */
    private void connect() {
        String key = passInput.getText().toString();
        String error = AppUtils.checkPassphrase(this, key, getSecurityType());
        if (!error.equals("")) {
            showError(error);
            return;
        }
        passError.setVisibility(View.GONE);
        // Disabled until the network answers: connected (BaseActivity) or a wrong key (update).
        valid.setEnabled(false);
        // When the request cannot even be made, showError shows the generic message and enables
        // the button again.
        if (!WifiUtils.setWifiConnection(this, mSsid, key, mCapabilities)) {
            showError(getString(R.string.error_msg));
        }
    }

    /**
     * The security type as AppUtils.checkPassphrase names it, from the scan capabilities.
     */
    private String getSecurityType() {
        // WEP is tested first, and WPA2 before WPA because "WPA" is also found inside "WPA2". For
        // example, "[WPA2-PSK-CCMP][ESS]" gives "WPA2", "[WPA-PSK-TKIP]" gives "WPA", and "[ESS]"
        // or a missing extra gives "none".
        if (mCapabilities == null) {
            return "none";
        } else if (mCapabilities.contains("WEP")) {
            return "WEP";
        } else if (mCapabilities.contains("WPA2")) {
            return "WPA2";
        } else if (mCapabilities.contains("WPA")) {
            return "WPA";
        }
        return "none";
    }

    /**
     * Every error path ends here, and this is what enables the valid button again.
     */
    private void showError(String message) {
        passError.setText(message);
        passError.setVisibility(View.VISIBLE);
        valid.setEnabled(true);
    }

    @Override
    public void update(Observable observable, Object data) {
        WifiStateObject wifiStateObject = (WifiStateObject) data;
        // Supplicant events stop here: only ERROR_AUTHENTICATING counts as a wrong key, and other
        // supplicant errors leave the screen unchanged.
        if (wifiStateObject.action.equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
            if (wifiStateObject.supplicantError == WifiManager.ERROR_AUTHENTICATING) {
                showError(getString(R.string.wifi_pass_wrong_key));
            }
        } else {
            super.update(observable, data);
        }
    }
}
