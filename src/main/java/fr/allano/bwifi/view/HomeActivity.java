package fr.allano.bwifi.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import fr.allano.bwifi.R;
import fr.allano.bwifi.data.User;
import fr.allano.bwifi.utils.WifiUtils;

/**
 * Menu de l'application : test du réseau, optimisation, et, quand l'API de la Bbox répond,
 * contrôle parental et partage du Wi-Fi. Ces deux dernières fonctions demandent une session :
 * sans elle, l'utilisateur passe d'abord par la connexion, puis getSelectedIntent() l'amène à la
 * fonction choisie.
 */
public class HomeActivity extends BaseActivity {

    /**
     * The feature chosen last, opened after login (ConnexionFormActivity, LostPasswordActivity).
     */
    private static Intent mSelectedIntent;

    public static Intent getSelectedIntent() {
        return mSelectedIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);

        Button testNetwork = findViewById(R.id.home_test_network_button);
        testNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, TestNetworkActivity.class));
            }
        });

        Button optimization = findViewById(R.id.home_optimization_button);
        optimization.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, OptimizationNetworkActivity.class));
            }
        });

        Button parentalControl = findViewById(R.id.home_parental_control_button);
        parentalControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSessionFeature(new Intent(HomeActivity.this, ParentalControlHomeActivity.class), R.string.parental_control);
            }
        });

        Button shareWifi = findViewById(R.id.home_share_wifi_button);
        shareWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSessionFeature(new Intent(HomeActivity.this, ShareWifiNetworkActivity.class), R.string.network_share);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((TextView) findViewById(R.id.home_network)).setText(getString(R.string.home_network, WifiUtils.getCurrentSsid(this)));
        // The box features need its API; isBboxApi() stays null until the check has run.
        int boxFeatures = Boolean.TRUE.equals(User.isBboxApi()) ? View.VISIBLE : View.GONE;
        findViewById(R.id.home_parental_control_button).setVisibility(boxFeatures);
        findViewById(R.id.home_share_wifi_button).setVisibility(boxFeatures);
    }

    /**
     * Opens the feature at once with a session; otherwise keeps it for after login and opens the
     * login form, or the help screen while the box has no password yet.
     */
    private void goSessionFeature(Intent feature, int title) {
        mSelectedIntent = feature;
        if (User.isConnected(this)) {
            startActivity(feature);
            return;
        }
        Intent intent;
        if (WifiUtils.isBBoxPasswordInit()) {
            intent = new Intent(this, ConnexionFormActivity.class);
            intent.putExtra(ConnexionFormActivity.TITLE, title);
        } else {
            intent = new Intent(this, ConnexionHelpActivity.class);
            intent.putExtra(ConnexionHelpActivity.TITLE, title);
        }
        startActivity(intent);
    }
}
