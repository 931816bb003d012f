package fr.allano.bwifi.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import fr.allano.bwifi.data.WifiStateObject;

import java.util.Observable;

/**
 * Follows the Wi-Fi broadcasts of the system and hands each one to the observers as a
 * WifiStateObject: the network state with its NetworkInfo, the supplicant state with its error.
 */
public class WifiState extends Observable {

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            WifiStateObject state;
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                state = new WifiStateObject(action, info);
            } else {
                state = new WifiStateObject(action, intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0));
            }
            LogApi.i("DEBUG", "WifiState :: " + action);
            setChanged();
            notifyObservers(state);
        }
    };

    public WifiState(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        context.registerReceiver(mReceiver, filter);
    }
}
