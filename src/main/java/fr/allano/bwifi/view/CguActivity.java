/*
 * Shows the terms screen. Accepting disables the button, records acceptance in AppSettings and
 * runs startApplication to route the user. Wi-Fi updates are ignored here, and
 * BaseActivity.checkConnection also skips this screen, so it stays visible until the user accepts.
 */
package fr.allano.bwifi.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import fr.allano.bwifi.R;
import fr.allano.bwifi.utils.AppSettings;

import java.util.Observable;

/**
 * Activité d'acceptation des CGU
 */
public class CguActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cgu_activity);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.cgu_title);
        }

        final Button acceptCgu = findViewById(R.id.accept_cgu_button);
        acceptCgu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled first so that repeated taps cannot record acceptance and start routing
                // more than once.
                acceptCgu.setEnabled(false);
                AppSettings.setCGUValidate(CguActivity.this);
                startApplication(CguActivity.this);
            }
        });
    }

    @Override
    public void update(Observable observable, Object data) {
        // no-op
        // On empêche l'application de mettre à jour cette page
    }

}
