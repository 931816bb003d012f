/*
 * Shows the Wi-Fi network name and passphrase read from the box and lets the user send the
 * passphrase by SMS. The data is fetched once in onCreate, not on resume. The values are kept in
 * fields so that sendSms can use them later. A response missing the expected entries shows an
 * error instead of crashing.
 */
package fr.allano.bwifi.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import fr.allano.bwifi.R;
import fr.allano.bwifi.interfaces.wifi.OnGetWireless;
import fr.allano.bwifi.model.ExceptionObj;
import fr.allano.bwifi.model.wifi.Wireless;
import fr.allano.bwifi.task.wifi.GetWireless;
import fr.allano.bwifi.utils.XitiUtils;

public class ShareWifiNetworkActivity extends BaseActivity {

    private TextView pass;
    private TextView ssid;
    /**
     * Both come from the f24 entry of the wireless response and stay null until a fetch succeeds.
     */
    private String mSsid;
    private String mPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_wifi_network_activity);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.network_share);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        XitiUtils.sendPage(this,R.string.xiti_partager_wifi);

        ssid = findViewById(R.id.wifi_name);
        pass = findViewById(R.id.wifi_pass);

        Button shareSms = findViewById(R.id.share_sms_button);
        shareSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSms();
            }
        });

        // Only called here, so coming back to the screen does not fetch again.
        getWireless();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void getWireless() {
        new GetWireless(this, new OnGetWireless() {
            @Override
            public void onError(ExceptionObj exceptionObj) {
                setError(exceptionObj);
            }

            @Override
            public void onResult(Wireless result) {
                // A null anywhere along result.ssid.f24.security is caught here. Fields are
                // assigned in order, so mSsid can be set while mPass and the views stay unset.
                try {
                    mSsid = result.ssid.f24.id;
                    mPass = result.ssid.f24.security.passphrase;
                    // append keeps whatever text the layout put in the view and adds a space and
                    // the network name after it.
                    ssid.append(" " + mSsid);
                    pass.setText(mPass);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Passes null rather than an exception object, since the failure is in the
                    // response contents, not in the request.
                    setError(null);
                }
            }
        }).sendRequest();
    }

    private void sendSms() {
        // "sms" with an empty number gives an sms: URI with no recipient, so the user chooses one
        // in the messaging app.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", "", null));
        // Before a successful fetch mPass is null, and the body is left empty.
        intent.putExtra("sms_body", mPass != null ? mPass : "");
        startActivity(intent);

    }
}
