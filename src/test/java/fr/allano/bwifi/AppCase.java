package fr.allano.bwifi;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import fr.allano.bwifi.api.HistoryTestApi;
import fr.allano.bwifi.api.RoomApi;
import fr.allano.bwifi.data.User;
import fr.allano.bwifi.start.Host;
import fr.allano.bwifi.task.user.CreateSession;
import fr.allano.bwifi.utils.WifiUtils;
import fr.allano.bwifi.view.HomeActivity;
import standin.BoxStandIn;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A phone for each test: Wi-Fi on and connected to the box's network, a box stand-in fresh from
 * box.json, the speed-test stand-in working, and the app's static state as after a new start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

    protected static final long TIMEOUT = 15000;
    protected static final String PASSWORD = "Bbox-Admin1";

    protected Application app;
    protected Host host;
    protected BoxStandIn box;

    @Before
    public void setUpPhone() throws Exception {
        Host.startStandIns();
        box = Host.newBox();
        Host.speedTest().setFailing(false);
        app = RuntimeEnvironment.getApplication();
        User.setBboxApi(null);
        User.setProviderName("");
        WifiUtils.setBBoxPasswordInit(false);
        clearStatic(RoomApi.class, "inst");
        clearStatic(HistoryTestApi.class, "inst");
        clearStatic(HomeActivity.class, "mSelectedIntent");
        Host.setWifi(true, "Bbox-Maison", -50);
        Host.setScanResults("Bbox-Maison", "[WPA2-PSK-CCMP][ESS]", -50);
        // As after the launch: the box check ran for this network, a screen started alone stays.
        User.setCurrentSSid(WifiUtils.getCurrentSsid(app));
        host = new Host();
        host.setPrint(false);
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Logs in to the box through the app's own login task. */
    protected void login(String password) {
        Reply reply = new Reply();
        new CreateSession(app, reply).sendRequest(password, "1");
        reply.await(host);
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(new Intent(app, type));
    }

    protected <T extends Activity> T start(Intent intent) {
        Activity activity = host.start(intent);
        host.step();
        return (T) activity;
    }

    protected void await(Host.Condition condition) {
        assertTrue(host.runUntil(condition, TIMEOUT));
    }

    protected <T extends Activity> T awaitScreen(Class<T> type) {
        assertTrue("waiting for " + type.getSimpleName() + ", on " + host.top(), host.runUntil(type, TIMEOUT));
        return type.cast(host.top());
    }

    protected void click(int id) {
        View view = host.top().findViewById(id);
        assertNotNull(view);
        assertTrue(view.isShown());
        view.performClick();
        host.step();
    }

    /** Clicks the button inside the ButtonLoaderView with this id. */
    protected void clickLoader(int id) {
        View loader = host.top().findViewById(id);
        assertTrue(loader.isShown());
        loader.findViewById(R.id.button_comp).performClick();
        host.step();
    }

    protected void type(int id, String text) {
        ((TextView) host.top().findViewById(id)).setText(text);
    }

    /** The row at this position of the list with this id, laid out. */
    protected View row(int listId, int position) {
        RecyclerView list = host.top().findViewById(listId);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    protected String text(int id) {
        return ((TextView) host.top().findViewById(id)).getText().toString();
    }

    protected Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Clicks the view showing this text on the dialog shown, or else on the screen on top. */
    protected void clickText(String text) {
        Dialog dialog = dialog();
        View root = dialog != null ? dialog.getWindow().getDecorView() : host.top().getWindow().getDecorView();
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        view.performClick();
        host.step();
    }

    protected void clickText(int text) {
        clickText(app.getString(text));
    }

    /** The shown view, in the activity on top or its dialog, whose text is this one. */
    protected static View find(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected boolean shows(String text) {
        Dialog dialog = dialog();
        return find(host.top().getWindow().getDecorView(), text) != null
                || (dialog != null && find(dialog.getWindow().getDecorView(), text) != null);
    }

    protected boolean shows(int text) {
        return shows(app.getString(text));
    }
}
