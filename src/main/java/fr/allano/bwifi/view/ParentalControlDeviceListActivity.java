/*
 * Shows the box's connected devices, each with its own parental-control state, plus a toggle for
 * the default policy applied to new devices. Every resume fetches the device list and the
 * parental-control configuration. The toggle stays disabled until the configuration arrives. A tap
 * on a device row or its parental control flips that device's enable flag between 0 and 1. The new
 * value is sent with the device's MAC address, and it is written into the local Device and redrawn
 * only after the box accepts it. A toggle click sends POLICY_FORBIDDEN when checked and
 * POLICY_ACCEPT when unchecked.
 */
package fr.allano.bwifi.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Toast;

import fr.allano.bwifi.R;
import fr.allano.bwifi.adapter.listener.DeviceViewListener;
import fr.allano.bwifi.adapter.recycler.DeviceRecyclerAdapter;
import fr.allano.bwifi.interfaces.OnResultListener;
import fr.allano.bwifi.interfaces.lan.OnGetAllConnectedDevices;
import fr.allano.bwifi.interfaces.parentalcontrol.OnGetParentalControlConfiguration;
import fr.allano.bwifi.model.ExceptionObj;
import fr.allano.bwifi.model.Response;
import fr.allano.bwifi.model.lan.Device;
import fr.allano.bwifi.model.lan.DeviceList;
import fr.allano.bwifi.model.parentalcontrol.ParentalControlConfig;
import fr.allano.bwifi.task.lan.GetAllConnectedDevices;
import fr.allano.bwifi.task.parentalcontrol.AddDeviceParentalControl;
import fr.allano.bwifi.task.parentalcontrol.ConfigureParentalControl;
import fr.allano.bwifi.task.parentalcontrol.GetParentalControlConfiguration;

public class ParentalControlDeviceListActivity extends BaseActivity implements DeviceViewListener {

    /**
     * Checked means the box's default policy is POLICY_FORBIDDEN; unchecked covers every other
     * policy value.
     */
    private SwitchCompat deviceNewToggle;
    private DeviceRecyclerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parental_control_device_list_activity);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.device_list);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        deviceNewToggle = findViewById(R.id.parental_device_new_toggle);
        // The toggle stays unusable until getParentalControlConfiguration has set it from the box,
        // so no policy can be sent from an unknown state.
        deviceNewToggle.setEnabled(false);
        deviceNewToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs, isChecked already holds the state the user just moved
                // the toggle to.
                configureParentalControlPolicy(deviceNewToggle.isChecked());
            }
        });

        RecyclerView deviceListview = findViewById(R.id.device_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);

        deviceListview.setLayoutManager(layoutManager);
        deviceListview.setHasFixedSize(false);
        deviceListview.setNestedScrollingEnabled(false);

        // This activity is passed as the adapter's listener, so taps on rows come back through
        // onParental and onItemClick below.
        adapter = new DeviceRecyclerAdapter(getApplicationContext(), this);
        adapter.setEnabledParental(true);
        deviceListview.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests are repeated on every resume, so coming back to this screen shows fresh
        // data. Neither callback depends on the other finishing first.
        getAllConnectedDevices();
        getParentalControlConfiguration();
    }

    private void getAllConnectedDevices() {
        new GetAllConnectedDevices(this, new OnGetAllConnectedDevices() {
            // A failed device fetch is ignored: the list keeps whatever it showed before and no
            // error is displayed.
            @Override
            public void onError(ExceptionObj exceptionObj) {

            }

            @Override
            public void onResult(DeviceList result) {
                adapter.setParentalList(result.list);
            }
        }).sendRequest();
    }

    /**
     * enabled is 1 to turn parental control on for the device and 0 to turn it off, as chosen by
     * setEnableDeviceParentalControl.
     */
    private void addOrRemoveDeviceParentalControl(final Device data, final int enabled) {
        new AddDeviceParentalControl(this, new OnResultListener() {
            @Override
            public void onError(ExceptionObj exceptionObj) {
                Toast.makeText(getApplicationContext(), exceptionObj.toString(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResult(Response result) {
                // The local flag changes only after success, so the row keeps matching the box. On
                // error only the toast appears and the device keeps its old value.
                data.parentalcontrol.enable = enabled;
                adapter.notifyDataSetChanged();
            }
        }).sendRequest(data.macaddress, enabled);
    }

    public void getParentalControlConfiguration() {
        new GetParentalControlConfiguration(this, new OnGetParentalControlConfiguration() {
            @Override
            public void onError(ExceptionObj exceptionObj) {
                setError(exceptionObj);
            }

            @Override
            public void onResult(ParentalControlConfig result) {
                deviceNewToggle.setEnabled(true);
                // For example, a defaultpolicy equal to POLICY_FORBIDDEN checks the toggle, and
                // any other string leaves it unchecked.
                deviceNewToggle.setChecked(result.defaultpolicy.equals(ParentalControlConfig.POLICY_FORBIDDEN));
            }
        }).sendRequest();
    }

    private void configureParentalControlPolicy(final Boolean value) {
        // For example, value true gives POLICY_FORBIDDEN and false gives POLICY_ACCEPT, the
        // reverse of the mapping read back in getParentalControlConfiguration.
        String policy = value.booleanValue()?ParentalControlConfig.POLICY_FORBIDDEN:ParentalControlConfig.POLICY_ACCEPT;
        new ConfigureParentalControl(this, new OnResultListener() {
            @Override
            public void onError(ExceptionObj exceptionObj) {
                // The click already moved the toggle, so a failure turns it back to the box's policy.
                deviceNewToggle.setChecked(!value);
                setError(exceptionObj);
            }

            @Override
            public void onResult(Response result) {
            }
        }).sendRequest(1, policy);
    }

    @Override
    public void onParental(RecyclerView.ViewHolder viewHolder, int position) {
        // A tap on the parental control and a tap on the row have the same effect.
        Device data = adapter.getItem(position);
        setEnableDeviceParentalControl(data);
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
        Device data = adapter.getItem(position);
        setEnableDeviceParentalControl(data);
    }

    private void setEnableDeviceParentalControl(Device data) {
        // For example, enable 0 sends 1. Any other value, 1 included, sends 0.
        if (data.parentalcontrol.enable == 0){
            addOrRemoveDeviceParentalControl(data, 1);
        }
        else{
        addOrRemoveDeviceParentalControl(data, 0);
        }
    }
}
