package fr.allano.bwifi.view;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import fr.allano.bwifi.R;

/**
 * Le téléphone n'est connecté à aucun réseau Wi-Fi (Android 6 et plus) : l'utilisateur choisit son
 * réseau dans les réglages du système. Une fois connecté, BaseActivity reprend la main.
 */
public class WifiNoConnectionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_no_connection_activity);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.wifi_title);
        }

        Button settings = findViewById(R.id.wifi_settings_button);
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
    }
}
