/*
 * Screen for when Wi-Fi is off. The button turns Wi-Fi on and schedules a fallback that runs
 * selectWifiNetWork and closes the screen after a wait. Meanwhile, update watches network-state
 * notifications and calls isBBoxNetwork as soon as the connection reports CONNECTED. Pausing
 * cancels the fallback, and resuming re-enables the button.
 */
package fr.allano.bwifi.view;

import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import fr.allano.bwifi.R;
import fr.allano.bwifi.data.WifiStateObject;
import fr.allano.bwifi.utils.WifiUtils;
import fr.allano.bwifi.widget.ButtonLoaderView;

import java.util.Observable;

public class WifiErrorActivity extends BaseActivity {

	/**
	 * Fallback wait in milliseconds after Wi-Fi is turned on.
	 */
	private static final long WAITING_CONNECTED_TIME = 12000;
	private ButtonLoaderView activateWifi;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifi_error_activity);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(R.string.wifi_title);
		}

        activateWifi = findViewById(R.id.activate_wifi_button);
		activateWifi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabling the button prevents repeated taps from queuing several fallbacks. The
				// fallback is posted before Wi-Fi is switched on.
				activateWifi.setEnabled(false);
				mHandler.postDelayed(mThread, WAITING_CONNECTED_TIME);
				WifiUtils.setWifiEnabled(WifiErrorActivity.this, true);
			}
		});
	}
	
	private final Handler mHandler = new Handler();
	private final Runnable mThread = new Runnable() {
		@Override
		public void run() {
			selectWifiNetWork();
            finish();
		}
	};

    @Override
    protected void onResume() {
        super.onResume();
        // A pause removed any pending fallback, so the button must be usable again to restart it.
        activateWifi.setEnabled(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling here stops the screen from finishing itself while it is in the background.
        mHandler.removeCallbacks(mThread);
    }

    @Override
	public void update(Observable observable, Object data) {
        // data must be a WifiStateObject. Only a network-state change that reaches CONNECTED leads
        // on; every other notification is ignored.
        WifiStateObject wifiStateObject = (WifiStateObject)data;
        if (wifiStateObject.action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION) && wifiStateObject.info.getState().equals(NetworkInfo.State.CONNECTED)){
            isBBoxNetwork();
        }
	}
}
