/*
 * Menu screen with two entries and no state of its own. The parental-control entry opens
 * ParentalControlRulesActivity, and from there the device list can be reached. The Wi-Fi entry
 * opens ParentalControlWifiActivity, the Wi-Fi schedule screen.
 */
package fr.allano.bwifi.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import fr.allano.bwifi.R;

public class ParentalControlHomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parental_control_home_activity);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.parental_control);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        LinearLayout parentalControl = findViewById(R.id.network_customize_parental_contrrol);
        parentalControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goParentalControlDevice();
            }
        });

        LinearLayout wifi = findViewById(R.id.network_customize_wifi);
        wifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goParentalControlWifi();
            }
        });
    }

    /**
     * Despite its name, this opens the rules screen, not the device list directly.
     */
    private void goParentalControlDevice() {
        Intent intent = new Intent(this, ParentalControlRulesActivity.class);
        startActivity(intent);
    }

    private void goParentalControlWifi() {
        Intent intent = new Intent(this, ParentalControlWifiActivity.class);
        startActivity(intent);
    }
}
