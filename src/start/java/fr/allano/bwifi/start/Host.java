package fr.allano.bwifi.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.BoxStandIn;
import standin.SpeedTestStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of running the app under Robolectric, as a phone would do it: the Wi-Fi radio
 * (ShadowWifiManager and its broadcasts), each started activity built from its intent and stacked,
 * finished ones destroyed, the main looper run in step with the clock, frames drawn. It prints each
 * screen it reaches: activity, title and visible texts. It also starts the stand-ins for the box
 * and the speed-test server and points the app's settings at them.
 */
public class Host {

    private static final long STEP = 20;
    private static final long SETTLE = 400;

    private static BoxStandIn sBox;
    private static SpeedTestStandIn sSpeedTest;

    private final Application mApp = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> mStack = new ArrayList<>();
    private final List<Intent> mExternalIntents = new ArrayList<>();
    private boolean mPrint = true;
    private long mPrintAt = -1;
    private Dialog mPrintedDialog;

    /**
     * Starts the stand-ins once and points the settings (read by Constants) at them; call before
     * the app's code first runs.
     */
    public static synchronized void startStandIns() throws IOException {
        if (sBox == null) {
            sBox = new BoxStandIn(0);
            sSpeedTest = new SpeedTestStandIn(0, 40000000L);
            System.setProperty("bwifi.box.url", sBox.getUrl());
            System.setProperty("bwifi.speedtest.url", sSpeedTest.getUrl());
            // Android's HttpURLConnection does not follow a 307 answer to a POST; the JDK's does.
            HttpURLConnection.setFollowRedirects(false);
        }
    }

    /** The box stand-in as the box leaves its factory setup: the state of box.json. */
    public static synchronized BoxStandIn newBox() throws IOException {
        int port = Integer.parseInt(sBox.getUrl().substring(sBox.getUrl().lastIndexOf(':') + 1));
        sBox.close();
        sBox = new BoxStandIn(port);
        return sBox;
    }

    public static SpeedTestStandIn speedTest() {
        return sSpeedTest;
    }

    /** The phone's Wi-Fi radio: on or off, connected to ssid (null: to none) with a signal level. */
    public static void setWifi(boolean enabled, String ssid, int rssi) {
        WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wm.setWifiEnabled(enabled);
        WifiInfo info = ShadowWifiInfo.newInstance();
        if (enabled && ssid != null) {
            shadowOf(info).setSSID(ssid);
            shadowOf(info).setBSSID("00:19:70:aa:bb:24");
            shadowOf(info).setMacAddress("aa:00:00:00:00:01");
            shadowOf(info).setRssi(rssi);
            shadowOf(info).setNetworkId(1);
        } else {
            shadowOf(info).setNetworkId(-1);
        }
        shadowOf(wm).setConnectionInfo(info);
    }

    /** The networks the radio sees: SSID, capabilities and level for each. */
    public static void setScanResults(Object... ssidCapabilitiesLevel) {
        List<ScanResult> results = new ArrayList<>();
        for (int i = 0; i < ssidCapabilitiesLevel.length; i += 3) {
            ScanResult result = new ScanResult();
            result.SSID = (String) ssidCapabilitiesLevel[i];
            result.BSSID = "10:20:30:40:50:" + (10 + i);
            result.capabilities = (String) ssidCapabilitiesLevel[i + 1];
            result.level = (Integer) ssidCapabilitiesLevel[i + 2];
            results.add(result);
        }
        WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wm).setScanResults(results);
    }

    /** The system's broadcast of a new Wi-Fi network state. */
    public static void broadcastNetworkState(NetworkInfo.State state) {
        NetworkInfo.DetailedState detailed = state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        NetworkInfo info = ShadowNetworkInfo.newInstance(detailed, ConnectivityManager.TYPE_WIFI, 0, true, state);
        Intent intent = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intent.putExtra(WifiManager.EXTRA_NETWORK_INFO, info);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }

    /** The system's broadcast of a supplicant error, e.g. WifiManager.ERROR_AUTHENTICATING. */
    public static void broadcastSupplicantError(int error) {
        Intent intent = new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        intent.putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, error);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }

    public void setPrint(boolean print) {
        mPrint = print;
    }

    /** Starts the app from its launcher entry, as the phone's launcher does. */
    public Activity launch() {
        return start(mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName()));
    }

    /** Builds the activity the intent names, puts it on top and runs it up to resumed. */
    public Activity start(Intent intent) {
        ActivityController<? extends Activity> previous = mStack.isEmpty() ? null : mStack.get(mStack.size() - 1);
        if (previous != null && !previous.get().isFinishing()) {
            previous.pause();
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        mStack.add(controller);
        if (previous != null) {
            previous.stop();
        }
        mPrintAt = System.currentTimeMillis() + SETTLE;
        return controller.get();
    }

    /** The activity on top, or null once every activity has finished. */
    public Activity top() {
        return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1).get();
    }

    /** The intents for other apps (settings, browser, SMS) that the app started, oldest first. */
    public List<Intent> externalIntents() {
        return Collections.unmodifiableList(mExternalIntents);
    }

    /** The back key on the activity on top. */
    public void back() {
        top().onBackPressed();
        step();
    }

    /** Runs the phone for a while. */
    public void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    /** Runs until the activity on top is of this type; false when it does not come in time. */
    public boolean runUntil(Class<? extends Activity> type, long timeoutMillis) {
        return runUntil(() -> type.isInstance(top()), timeoutMillis);
    }

    /** Runs until the condition holds; false when it does not in time. */
    public boolean runUntil(Condition condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            step();
            if (condition.holds()) {
                return true;
            }
        }
        return false;
    }

    public interface Condition {
        boolean holds();
    }

    /** One step of the phone: the clock and the main looper, frames, started and finished activities. */
    public void step() {
        try {
            Thread.sleep(STEP);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP));
        Activity top = top();
        if (top != null && !top.isFinishing()) {
            draw(top.getWindow().getDecorView());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            draw(dialog.getWindow().getDecorView());
        }
        Intent next;
        while ((next = shadowOf(mApp).getNextStartedActivity()) != null) {
            ComponentName component = next.getComponent();
            if (component != null && component.getPackageName().equals(mApp.getPackageName())) {
                start(next);
            } else {
                mExternalIntents.add(next);
                if (mPrint) {
                    System.out.println("-> another app: " + next);
                }
            }
        }
        for (int i = mStack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = mStack.get(i);
            if (controller.get().isFinishing()) {
                boolean wasTop = i == mStack.size() - 1;
                if (wasTop) {
                    controller.pause();
                }
                controller.stop().destroy();
                mStack.remove(i);
                if (wasTop && !mStack.isEmpty()) {
                    mStack.get(mStack.size() - 1).restart().resume();
                    mPrintAt = System.currentTimeMillis() + SETTLE;
                }
            }
        }
        if (mPrint && mPrintAt > 0 && System.currentTimeMillis() >= mPrintAt && top() != null) {
            mPrintAt = -1;
            System.out.println(describe(top()));
        }
        if (mPrint && dialog != null && dialog.isShowing() && dialog != mPrintedDialog) {
            mPrintedDialog = dialog;
            System.out.println("-- dialog:" + texts(dialog.getWindow().getDecorView()));
        }
    }

    private static void draw(View view) {
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
        }
    }

    /** The screen as a person sees it: activity, title and the texts shown. */
    public static String describe(Activity activity) {
        return "== " + activity.getClass().getSimpleName() + " | " + activity.getTitle() + texts(activity.getWindow().getDecorView());
    }

    private static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().toString();
            if (shown.isEmpty() && view instanceof EditText && text.getHint() != null) {
                shown = "(" + text.getHint() + ")";
            }
            if (!shown.trim().isEmpty()) {
                String line = shown.trim().replace('\n', ' ');
                if (view instanceof CompoundButton) {
                    line = (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") + line;
                } else if (view instanceof Button) {
                    line = "[" + line + "]";
                }
                out.append("\n   ").append(line);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
