/*
 * Base class for screens that routes the user according to the Wi-Fi state and the Bbox session.
 * While a screen is resumed it observes the application's Wi-Fi state object and checks the
 * connection; onPause removes the observer and stops any posted refresh runnable. Each navigation
 * starts the target screen and finishes the current one. Guards on mCurrentActivity keep a screen
 * from relaunching itself and block navigation until the first onResume. On a new network, a chain
 * of asynchronous tasks ends either on the home screen or on network selection.
 */
package fr.allano.bwifi.view;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.Toast;

import com.calvatra.securestorage.SecureStorage;

import fr.allano.bwifi.BWifiApplication;
import fr.allano.bwifi.R;
import fr.allano.bwifi.data.User;
import fr.allano.bwifi.data.WifiStateObject;
import fr.allano.bwifi.interfaces.IDefaultListener;
import fr.allano.bwifi.interfaces.OnProviderListener;
import fr.allano.bwifi.interfaces.OnResultListener;
import fr.allano.bwifi.model.ExceptionObj;
import fr.allano.bwifi.model.Response;
import fr.allano.bwifi.task.GetProviderTask;
import fr.allano.bwifi.task.user.CreateSession;
import fr.allano.bwifi.task.user.ExtendSession;
import fr.allano.bwifi.task.user.VerifyPasswordInitialize;
import fr.allano.bwifi.utils.LogApi;
import fr.allano.bwifi.utils.WifiUtils;

import java.util.Observable;
import java.util.Observer;

/**
 * Classe de base des activités qui contrôle le comportement à adopter en fonction de l'état du WiFi
 */
public class BaseActivity extends AppCompatActivity implements Observer {

    /**
     * interval of time (in ms) to refresh data
     */
    protected static final long TIME_TO_REFRESH = 3000;

    /**
     * handler used to refresh data
     */
    protected final Handler refreshhandler = new Handler();

    /**
     * runnable used to refresh data
     */
    protected Runnable refreshThread;

    /**
     * application object
     */
    private BWifiApplication mApplication;

    // Current activity
    private Activity mCurrentActivity = null;

    /**
     * The action bar up arrow behaves like the back button; any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onResume and onPause dereference mApplication, so subclasses must call super.onCreate
        // before the activity resumes.
        mApplication = BWifiApplication.from(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set here because every navigation guard skips when mCurrentActivity is null, so no
        // redirect can happen before the first resume.
        mCurrentActivity = this;
        // Registered on resume and removed on pause, so only the visible screen reacts to Wi-Fi
        // broadcasts through update.
        mApplication.getWifiState().addObserver(this);
        checkConnection();
    }

    /**
     * Wi-Fi off leads to the error screen. Enabled but not connected leads to network selection.
     * Otherwise the detection chain runs only when the SSID differs from the one stored in User.
     */
    private void checkConnection() {
        // These three screens handle their own flow; skipping them keeps the Wi-Fi error screen
        // from redirecting to itself.
        if ((this instanceof SplashscreenActivity)
                || (this instanceof CguActivity)
                || (this instanceof WifiErrorActivity)) {
            return;
        }

        if (!WifiUtils.isWifiEnabled(this)) {
            // Le Wifi n'est pas activé
            if (mCurrentActivity != null && !(mCurrentActivity instanceof WifiErrorActivity)) {
                startActivity(new Intent(this, WifiErrorActivity.class));
                finish();
            }
        }else {
            // The selection and password screens are excluded so that a user who is choosing a
            // network is not sent away from it.
            if(!WifiUtils.isWifiConnected(this) && !(this instanceof WifiSelectActivity) && !(this instanceof WifiPassActivity)){
                // Pas connecté à un réseau Wifi
                selectWifiNetWork();
            }else{
                if(!WifiUtils.getCurrentSsid(this).equals(User.getCurrentSSid())){
                    // Nouveau Wifi
                    isBBoxNetwork();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Without this, a paused screen would keep receiving update calls and could start
        // activities in the background.
        mApplication.getWifiState().deleteObserver(this);
        // refreshThread is null unless a subclass sets it; removing its callbacks stops the
        // periodic refresh while paused.
        if (refreshThread != null) {
            refreshhandler.removeCallbacks(refreshThread);
        }
    }

    /**
     * Unlike checkConnection, there is no SSID comparison, so a connected device always runs the
     * detection chain. The activity passed in is the one finished when Wi-Fi is off.
     */
    protected void startApplication(Activity activity) {
        LogApi.i("DEBUG", "startApplication");
        if (!WifiUtils.isWifiEnabled(activity)) {
            // Le Wifi n'est pas activé
            if (mCurrentActivity != null && !(mCurrentActivity instanceof WifiErrorActivity)) {
                startActivity(new Intent(this, WifiErrorActivity.class));
                activity.finish();
            }
        }else {
            // Wifi activé
            if(WifiUtils.isWifiConnected(this)){
                isBBoxNetwork();
            }else {
                selectWifiNetWork();
            }
        }
    }

    /**
     * The SSID is recorded before the asynchronous chain starts, so a resume on the same network
     * does not start it twice. Chain: isBBoxNetwork, then isBBoxNetworkApi, then either
     * verifyPasswordInitialize with a session step and home, or GetProvider and network selection.
     */
    protected void isBBoxNetwork() {
        LogApi.i("DEBUG", "isBBoxNetwork");
        User.setCurrentSSid(WifiUtils.getCurrentSsid(this));
        WifiUtils.isBBoxNetwork(this, new IDefaultListener() {
            @Override
            public void onResult(final Boolean value) {
                LogApi.i("DEBUG", "isBBoxNetwork onResult : " + value);
                isBBoxNetworkApi(value);
            }
        });
    }

    /**
     * The branch depends on the flag from the first check, captured as final for use inside the
     * callback.
     */
    private void isBBoxNetworkApi(final Boolean isBboxNetwork) {
        LogApi.i("DEBUG", "isBBoxNetworkApi :: isBboxNetwork : " + isBboxNetwork);
        WifiUtils.isBBoxNetworkApi(this, new IDefaultListener() {
            @Override
            public void onResult(final Boolean value) {
                LogApi.i("DEBUG", "isBBoxNetworkApi onResult : " + value);
                if (isBboxNetwork) {
                    verifyPasswordInitialize();
                }else {
                    GetProvider();
                }
            }
        });
    }

    /**
     * Stores the initialisation result through WifiUtils, then extends the session if the user
     * counts as connected. Otherwise it clears the stored session and creates a new one.
     */
    private void verifyPasswordInitialize() {
        LogApi.i("DEBUG", "verifyPasswordInitialize");
        new VerifyPasswordInitialize(BaseActivity.this, new IDefaultListener() {
            @Override
            public void onResult(final Boolean result) {
                LogApi.i("DEBUG", "verifyPasswordInitialize result : "+result);
                WifiUtils.setBBoxPasswordInit(result);
                LogApi.i("DEBUG", "verifyPasswordInitialize User.isConnected(BaseActivity.this) : "+User.isConnected(BaseActivity.this));
                if(User.isConnected(BaseActivity.this)){
                    extendSession();
                }else{
                    User.setSession(BaseActivity.this, "");
                    createSession();
                }
            }
        }).execute();
    }

    /**
     * Success goes home. On error the session is cleared; a nonzero entry pass then triggers a new
     * session, and zero goes straight home.
     */
    private void extendSession(){
        LogApi.i("DEBUG", "extendSession");
        new ExtendSession(BaseActivity.this, new OnResultListener() {
            @Override
            public void onError(final ExceptionObj e) {
                LogApi.i("DEBUG", "extendSession onError : "+e.toString());
                LogApi.i("DEBUG", "extendSession User.getEntryPass(BaseActivity.this) : "+User.getEntryPass(BaseActivity.this));
                User.setSession(BaseActivity.this, "");
                if(User.getEntryPass(BaseActivity.this) != 0){
                    createSession();
                }else{
                    goHome();
                }
            }

            @Override
            public void onResult(Response result) {
                LogApi.i("DEBUG", "extendSession onResult : "+result.toString());
                goHome();
            }
        }).sendRequest();
    }

    private void createSession(){
        LogApi.i("DEBUG", "createSession");
        LogApi.i("DEBUG", "createSession User.getEntryPass(BaseActivity.this) : "+User.getEntryPass(BaseActivity.this));
        LogApi.i("DEBUG", "createSession User.PASS : password");

        // Index 1 of the returned array is used as the password.
        String[] pass = SecureStorage.GetItem(User.getEntryPass(this), User.SECRET, User.PASS);
        // A missing, null or empty password skips the request. Both request outcomes also go home,
        // so every path of this method ends at goHome.
        if(pass == null || pass[1] == null || pass[1].equals("")) {
            goHome();
        } else {
            new CreateSession(BaseActivity.this, new OnResultListener() {
                @Override
                public void onError(final ExceptionObj e) {
                    LogApi.i("DEBUG", "createSession CreateSession onError : "+e);
                    goHome();
                }

                @Override
                public void onResult(final Response result) {
                    LogApi.i("DEBUG", "createSession CreateSession onResult : "+result);
                    goHome();
                }
            }).sendRequest(pass[1], "1");
        }
    }

    /**
     * When the provider task answers, network selection opens.
     */
    private void GetProvider() {
        LogApi.i("DEBUG", "GetProvider");
        new GetProviderTask(new OnProviderListener() {
            @Override
            public void onResult(final String result) {
                selectWifiNetWork();
            }
        }).execute();
    }

    /**
     * Skips when not yet resumed or already on the home screen, so the home screen never restarts
     * itself.
     */
    private void goHome() {
        if (mCurrentActivity != null && !(mCurrentActivity instanceof HomeActivity)) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
    }

    /**
     * Sélection d'un réseau Wifi
     */
    protected void selectWifiNetWork() {
        LogApi.i("DEBUG", "selectWifiNetWork");

        // Also skips on either selection screen so it is not relaunched over itself.
        if (mCurrentActivity != null && !(mCurrentActivity instanceof WifiSelectActivity) && !(mCurrentActivity instanceof WifiNoConnectionActivity)) {
            // API 23 (M) and later get WifiNoConnectionActivity; older versions get
            // WifiSelectActivity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                startActivity(new Intent(this, WifiNoConnectionActivity.class));
                finish();
            } else {
                startActivity(new Intent(this, WifiSelectActivity.class));
                finish();
            }
        }
    }

    /**
     * Shows the generic error message as a short toast; an exception while showing it is printed
     * rather than thrown.
     */
    protected void setError(ExceptionObj obj) {
        try {
            Toast.makeText(this, R.string.error_msg, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // The cast assumes the observed object always passes a WifiStateObject; actions other than
        // a network state change are ignored.
        WifiStateObject wifiStateObject = (WifiStateObject) data;
        if (wifiStateObject.action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            // Network state changed
            if (wifiStateObject.info.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                if (WifiUtils.isWifiEnabled(this)) {
                     if (mCurrentActivity != null && !(mCurrentActivity instanceof HomeActivity)) {
                         startActivity(new Intent(this, HomeActivity.class));
                         finish();
                     }
                 } else {
                     if (mCurrentActivity != null && !(mCurrentActivity instanceof WifiErrorActivity)) {
                         startActivity(new Intent(this, WifiErrorActivity.class));
                         finish();
                     }
                 }
            }else if (wifiStateObject.info.getState().equals(NetworkInfo.State.CONNECTED)) {
                // A CONNECTED event re-runs the chain without comparing SSIDs, unlike
                // checkConnection. If WifiUtils does not report a connection, network selection
                // opens.
                if(WifiUtils.isWifiConnected(this)){
                    // Nouveau Wifi
                    isBBoxNetwork();
                }else{
                    // Déco
                    selectWifiNetWork();
                }
            }
        }
    }
}
