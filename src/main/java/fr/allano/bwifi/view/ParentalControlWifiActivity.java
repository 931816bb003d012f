/*
 * Wi-Fi schedule screen: a toggle that turns the Wi-Fi scheduler on or off, and the list of its
 * rules. Each resume builds a new rule adapter in Wi-Fi mode. A single request then fills both the
 * toggle and the list. A toggle click sends 1 or 0 and flips the toggle back if the request fails.
 * Rule saves go through setSchedulerRule with the same two-step resend as the rules screen,
 * followed by a reload of the whole configuration.
 */
package fr.allano.bwifi.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import fr.allano.bwifi.R;
import fr.allano.bwifi.adapter.recycler.ParentalControlRuleRecyclerAdapter;
import fr.allano.bwifi.interfaces.OnResultListener;
import fr.allano.bwifi.interfaces.wifi.OnGetWireless;
import fr.allano.bwifi.model.ExceptionObj;
import fr.allano.bwifi.model.Response;
import fr.allano.bwifi.model.parentalcontrol.ParentalControlRule;
import fr.allano.bwifi.model.wifi.Wireless;
import fr.allano.bwifi.task.wifi.GetWifiSchedulerConfiguration;
import fr.allano.bwifi.task.wifi.SetConfigureWifiScheduler;
import fr.allano.bwifi.task.wifi.SetWifiSchedulerRule;
import fr.allano.bwifi.utils.XitiUtils;

public class ParentalControlWifiActivity extends ParentalControlAbstractActivity {

    /**
     * Checked when the scheduler configuration's enable is 1. It stays disabled until that
     * configuration has loaded.
     */
    private SwitchCompat activateToggle;
    private RecyclerView ruleListview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parental_control_wifi_activity);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.parental_control_wifi);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Reports this screen through XitiUtils once per creation.
        XitiUtils.sendPage(this,R.string.xiti_controle_wifi);

        activateToggle = findViewById(R.id.parental_activate_toggle);
        activateToggle.setEnabled(false);
        activateToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already holds the new state when onClick runs.
                setConfigureWifiScheduler(activateToggle.isChecked());
            }
        });

        ruleListview = findViewById(R.id.parental_control_rule_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        ruleListview.setHasFixedSize(true);
        ruleListview.setLayoutManager(layoutManager);
        // This later call decides the setting, so the list is not treated as fixed-size.
        ruleListview.setHasFixedSize(false);
        ruleListview.setNestedScrollingEnabled(false);

        Button addRuleButton = findViewById(R.id.parental_control_add_rule_button);
        addRuleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // addRule is inherited and ends in setSchedulerRule below.
                addRule();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recreated on every resume so old rows are dropped. getWifiSchedulerConfiguration then
        // fills it.
        ruleAdapter = new ParentalControlRuleRecyclerAdapter(this, this);
        ruleAdapter.isWifiControl(true);
        ruleListview.setAdapter(ruleAdapter);
        getWifiSchedulerConfiguration();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void setConfigureWifiScheduler(final Boolean value) {
        // Sends 1 for true and 0 for false.
        new SetConfigureWifiScheduler(this, new OnResultListener() {
            @Override
            public void onError(ExceptionObj exceptionObj) {
                // Undoes the click's visual change, for example checked back to unchecked after a
                // failed enable. No error is shown.
                activateToggle.setChecked(!activateToggle.isChecked());
            }

            @Override
            public void onResult(Response result) {
                // The toast follows the requested value, not anything read from the response.
                if (value) {
                    Toast.makeText(ParentalControlWifiActivity.this, R.string.parental_control_wifi_enabled, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ParentalControlWifiActivity.this, R.string.parental_control_wifi_disabled, Toast.LENGTH_SHORT).show();
                }
            }
        }).sendRequest(value ? 1 : 0);
    }


    private void getWifiSchedulerConfiguration() {
        new GetWifiSchedulerConfiguration(this, new OnGetWireless() {
            @Override
            public void onError(ExceptionObj exceptionObj) {
                setError(exceptionObj);
            }

            @Override
            public void onResult(Wireless result) {
                // One response drives both the toggle and the list. Because this also runs after
                // every rule save, a save refreshes the toggle too.
                activateToggle.setEnabled(true);
                activateToggle.setChecked(result.enable == 1);
                ruleAdapter.setList(result.rules);
            }
        }).sendRequest();

    }

    @Override
    protected void setSchedulerRule(int enable, final ParentalControlRule data, final String startFullDate, final String endFullDate) {
        new SetWifiSchedulerRule(this, new OnResultListener() {
            @Override
            public void onError(ExceptionObj exceptionObj) {
                // A failure stops the sequence and leaves data.isUpdated as it was.
                setError(exceptionObj);
            }

            @Override
            public void onResult(Response result) {
                // For an edited rule: the first success clears the flag and resends the rule with
                // enable 1 and its current dates. The second success sees false and reloads the
                // configuration, so there is exactly one extra request.
                if (data.isUpdated) {
                    data.isUpdated = false;
                    setSchedulerRule(1, data, data.start.getFullDate(), data.end.getFullDate());
                } else
                    getWifiSchedulerConfiguration();
            }
        }).sendRequest(enable, startFullDate, endFullDate, 0);
    }
}
