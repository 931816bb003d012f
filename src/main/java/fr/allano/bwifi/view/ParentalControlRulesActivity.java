/*
 * Main parental-control screen with three parts: a toggle that turns parental control on or off
 * for the whole box, a list of connected devices, and the list of scheduler rules. Each resume
 * rebuilds both adapters and starts three independent fetches: devices, configuration and
 * scheduler. Rule editing runs through the inherited addRule and ruleAdapter, which end in
 * setSchedulerRule here. After a successful save, that method either sends the edited rule once
 * more with enable 1 or reloads the rule list. The buttons open the device list screen or show a
 * description dialog.
 */
package fr.allano.bwifi.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import fr.allano.bwifi.R;
import fr.allano.bwifi.adapter.recycler.DeviceRecyclerAdapter;
import fr.allano.bwifi.adapter.recycler.ParentalControlRuleRecyclerAdapter;
import fr.allano.bwifi.interfaces.OnResultListener;
import fr.allano.bwifi.interfaces.lan.OnGetAllConnectedDevices;
import fr.allano.bwifi.interfaces.parentalcontrol.OnGetParentalControlConfiguration;
import fr.allano.bwifi.interfaces.parentalcontrol.OnGetParentalControlScheduler;
import fr.allano.bwifi.model.ExceptionObj;
import fr.allano.bwifi.model.Response;
import fr.allano.bwifi.model.lan.DeviceList;
import fr.allano.bwifi.model.parentalcontrol.ParentalControlConfig;
import fr.allano.bwifi.model.parentalcontrol.ParentalControlRule;
import fr.allano.bwifi.model.parentalcontrol.ParentalControlScheduler;
import fr.allano.bwifi.task.lan.GetAllConnectedDevices;
import fr.allano.bwifi.task.parentalcontrol.ConfigureParentalControl;
import fr.allano.bwifi.task.parentalcontrol.GetParentalControlConfiguration;
import fr.allano.bwifi.task.parentalcontrol.GetParentalControlScheduler;
import fr.allano.bwifi.task.parentalcontrol.SetParentalControlSchedulerRule;
import fr.allano.bwifi.utils.XitiUtils;

public class ParentalControlRulesActivity extends ParentalControlAbstractActivity {

    /**
     * Mirrors the configuration's enable value, where checked means 1. It stays disabled until
     * that value has been loaded.
     */
    private SwitchCompat activateToggle;
    private DeviceRecyclerAdapter deviceAdapter;
    private RecyclerView deviceListview;
    private RecyclerView ruleListview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parental_control_rules_activity);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.parental_control);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Reports this screen through XitiUtils each time the activity is created, not on every
        // resume.
        XitiUtils.sendPage(this,R.string.xiti_controle_parental);

        activateToggle = findViewById(R.id.parental_activate_toggle);
        activateToggle.setEnabled(false);
        activateToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked is already the new state, so it is exactly the value being asked for.
                configureParentalControl(activateToggle.isChecked());
            }
        });

        deviceListview = findViewById(R.id.device_list);

        LinearLayoutManager layoutManagerDevice = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManagerDevice.setAutoMeasureEnabled(true);

        deviceListview.setLayoutManager(layoutManagerDevice);
        deviceListview.setHasFixedSize(false);
        deviceListview.setNestedScrollingEnabled(false);

        ruleListview = findViewById(R.id.parental_control_rule_list);

        LinearLayoutManager layoutManagerRule = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManagerRule.setAutoMeasureEnabled(true);

        ruleListview.setLayoutManager(layoutManagerRule);
        ruleListview.setHasFixedSize(false);
        ruleListview.setNestedScrollingEnabled(false);

        Button addRuleButton = findViewById(R.id.parental_control_add_rule_button);
        addRuleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // addRule is not declared in this class; it comes from the parent activity, which
                // leads back to setSchedulerRule.
                addRule();
            }
        });
        Button devicesListButton = findViewById(R.id.parental_control_devices_button);
        devicesListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goDevicesList();
            }
        });
        Button moreDescButton = findViewById(R.id.parental_control_desc_button);
        moreDescButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreDesc();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh adapter on every resume drops rows from an earlier visit before new data
        // arrives. It gets no listener, unlike the one on the device list screen.
        deviceAdapter = new DeviceRecyclerAdapter(getApplicationContext(), null);
        deviceListview.setAdapter(deviceAdapter);
        getAllConnectedDevices();

        // ruleAdapter is an inherited field. It is replaced here so that
        // getParentalControlScheduler fills the new adapter.
        ruleAdapter = new ParentalControlRuleRecyclerAdapter(this, this);
        ruleListview.setAdapter(ruleAdapter);
        getParentalControlConfiguration();
        getParentalControlScheduler();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void getParentalControlConfiguration() {
        new GetParentalControlConfiguration(this, new OnGetParentalControlConfiguration() {
            @Override
            public void onError(ExceptionObj exceptionObj) {
                setError(exceptionObj);
            }

            @Override
            public void onResult(ParentalControlConfig result) {
                activateToggle.setEnabled(true);
                // Checked only when enable is exactly 1. Any other value shows it as off.
                activateToggle.setChecked(result.enable == 1);
            }
        }).sendRequest();
    }

    private void configureParentalControl(final Boolean value) {
        // Sends 1 when value is true and 0 otherwise.
        new ConfigureParentalControl(this, new OnResultListener() {
            @Override
            public void onError(ExceptionObj exceptionObj) {
                // The click already moved the toggle, so flipping it again restores the previous
                // state. For example, a failed attempt to enable turns it from checked back to
                // unchecked. No error message is shown here.
                activateToggle.setChecked(!activateToggle.isChecked());
            }

            @Override
            public void onResult(Response result) {
                // The toast reflects the requested value. The box's answer is not read.
                if (value) {
                    Toast.makeText(ParentalControlRulesActivity.this, R.string.parental_control_validate_enabled, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ParentalControlRulesActivity.this, R.string.parental_control_validate_disabled, Toast.LENGTH_SHORT).show();
                }
            }
        }).sendRequest(value ? 1 : 0);
    }

    private void getAllConnectedDevices() {
        new GetAllConnectedDevices(this, new OnGetAllConnectedDevices() {
            @Override
            public void onError(ExceptionObj exceptionObj) {
            }

            @Override
            public void onResult(DeviceList result) {
                deviceAdapter.setEnabledParentalList(result.list);
            }
        }).sendRequest();
    }

    private void getParentalControlScheduler() {
        new GetParentalControlScheduler(this, new OnGetParentalControlScheduler() {
            @Override
            public void onError(ExceptionObj exceptionObj) {
                setError(exceptionObj);
            }

            @Override
            public void onResult(ParentalControlScheduler result) {
                // Replaces the whole rule list with the box's current rules.
                ruleAdapter.setList(result.rules);
            }
        }).sendRequest();
    }

    @Override
    protected void setSchedulerRule(int enable, final ParentalControlRule data, final String startFullDate, final String endFullDate) {
        new SetParentalControlSchedulerRule(this, new OnResultListener() {
            @Override
            public void onError(ExceptionObj exceptionObj) {
                // A failure ends the sequence. If it happens on the first request, data.isUpdated
                // stays true.
                setError(exceptionObj);
            }

            @Override
            public void onResult(Response result) {
                // An edited rule takes two requests. The first uses the caller's enable and dates.
                // On success the flag is cleared, and the rule is sent again with enable 1 and its
                // current start and end. That second success finds the flag false and reloads the
                // scheduler. Clearing the flag before the second call is what stops the repetition
                // after one extra request.
                if (data.isUpdated) {
                    data.isUpdated = false;
                    setSchedulerRule(1, data, data.start.getFullDate(), data.end.getFullDate());
                } else
                    getParentalControlScheduler();
            }
        }).sendRequest(enable, startFullDate, endFullDate);
    }

    private void goDevicesList() {
        // The device list screen loads its own data, and this screen reloads on resume when the
        // user comes back.
        Intent intent = new Intent(this, ParentalControlDeviceListActivity.class);
        startActivity(intent);
    }

    private void moreDesc() {
        // Informational dialog only; OK simply dismisses it.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.parental_control);
        alertDialogBuilder.setMessage(R.string.parental_control_more_desc);
        alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
