/*
 * Application object that builds the app-wide state at startup. onCreate copies the build's debug
 * flag into the logging helper, creates the shared WifiState, and initialises the tracking helper
 * and then the native secure storage. from() recovers this object from any Context so screens can
 * reach getWifiState().
 */
package fr.allano.bwifi;

import android.content.Context;

import com.atinternet.tracker.ATInternet;
import com.calvatra.securestorage.SecureStorage;

import fr.allano.bwifi.utils.LogApi;
import fr.allano.bwifi.utils.WifiState;
import fr.allano.bwifi.utils.XitiUtils;

public class BWifiApplication extends ATInternet {

    private WifiState wifiState;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so that logging done by the helpers initialised below already follows the
        // build type.
        LogApi.DEBUG_MODE = BuildConfig.DEBUG;
        wifiState = new WifiState(getApplicationContext());
        XitiUtils.init(getApplicationContext());
	// InitializeEnv gets the context before Init runs; Init is called with a timeout of 0.
	SecureStorage.InitializeEnv(getApplicationContext());
	SecureStorage.Init(0);
    }

    /**
     * The cast succeeds only when the running application object is this class; any other
     * application class makes it throw ClassCastException.
     */
    public static BWifiApplication from(Context context) {
        return (BWifiApplication) context.getApplicationContext();
    }

    public WifiState getWifiState() {
        return wifiState;
    }
}
