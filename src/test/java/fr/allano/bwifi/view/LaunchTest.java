/*
 * Drives the app's start-up one scenario per test, through the shared `host` and `app`. Each test
 * sets the stored flags and the Wi-Fi state before `host.launch()`, then waits with awaitScreen
 * for the screen the launch should end on. The tutorial and terms flags are kept in AppSettings,
 * so a second launch in the same test shows whether a choice was remembered. Network changes reach
 * the app only through Host.setWifi followed by Host.broadcastNetworkState, after which the tests
 * expect the home screen.
 */
package fr.allano.bwifi.view;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

import fr.allano.bwifi.AppCase;
import fr.allano.bwifi.R;
import fr.allano.bwifi.data.User;
import fr.allano.bwifi.start.Host;
import fr.allano.bwifi.utils.AppSettings;
import fr.allano.bwifi.utils.WifiUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The launch as a user meets it: splash, tutorial, terms, then the Wi-Fi and box checks that end
 * on the home screen or on the Wi-Fi screens.
 */
public class LaunchTest extends AppCase {

    /**
     * Sets both stored flags, so a launch skips the tutorial and terms screens and goes straight
     * to the Wi-Fi and box checks.
     */
    private void pastTutorialAndTerms() {
        AppSettings.setTutoSeen(app);
        AppSettings.setCGUValidate(app);
    }

    @Test
    public void firstRunShowsSplashThenTutorial() {
        assertTrue(host.launch() instanceof SplashscreenActivity);
        awaitScreen(TutorialActivity.class);
        assertTrue(shows(R.string.tuto1));
    }

    @Test
    public void tutorialValidatedOnItsLastPageIsRemembered() {
        host.launch();
        awaitScreen(TutorialActivity.class);
        View validate = host.top().findViewById(R.id.validate_tuto);
        // The validate button stays hidden until the pager is on its last page, index 3 here; the
        // indicator's fourth child is then the selected one.
        assertFalse(validate.isShown());
        ((ViewPager) host.top().findViewById(R.id.viewPager)).setCurrentItem(3);
        // Lets the page change and its listener run before the button's visibility is read.
        host.step();
        assertTrue(validate.isShown());
        assertTrue(((ViewGroup) host.top().findViewById(R.id.indicator_content)).getChildAt(3).isSelected());
        click(R.id.validate_tuto);
        awaitScreen(CguActivity.class);

        // Relaunching lands on the terms screen rather than the tutorial, which proves the
        // tutorial flag was stored.
        host.launch();
        awaitScreen(CguActivity.class);
    }

    @Test
    public void termsAcceptedAreRememberedThenTheBoxIsChecked() {
        AppSettings.setTutoSeen(app);
        host.launch();
        awaitScreen(CguActivity.class);
        click(R.id.accept_cgu_button);
        awaitScreen(HomeActivity.class);
        assertTrue(User.isBboxApi());
        assertTrue(shows(R.string.parental_control));

        host.launch();
        host.runUntil(HomeActivity.class, TIMEOUT);
        assertTrue(host.top() instanceof HomeActivity);
    }

    @Test
    public void wifiOffShowsTheErrorScreenWhoseButtonTurnsWifiOn() {
        pastTutorialAndTerms();
        // Wi-Fi off, with no network name and a zero level, so the launch ends on the error
        // screen.
        Host.setWifi(false, null, 0);
        host.launch();
        awaitScreen(WifiErrorActivity.class);
        click(R.id.button_comp);
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        assertTrue(wm.isWifiEnabled());

        // The phone joins the box's network: the CONNECTED event runs the box check.
        Host.setWifi(true, "Bbox-Maison", -50);
        Host.broadcastNetworkState(NetworkInfo.State.CONNECTED);
        awaitScreen(HomeActivity.class);

        // Turns Wi-Fi back off through the app's own helper, and the WifiManager is expected to
        // reflect it.
        WifiUtils.setWifiEnabled(app, false);
        assertFalse(wm.isWifiEnabled());
    }

    @Test
    public void launchReachesHomeAndLogsInAgainWithTheStoredPassword() throws Exception {
        pastTutorialAndTerms();
        login(PASSWORD);
        // Kept so the check below can prove that the later login produced a different, non-empty
        // session.
        String session = User.getSession(app);

        // The box restarted: the stored session is gone, the stored password logs in again.
        box = Host.newBox();
        host.launch();
        awaitScreen(HomeActivity.class);
        await(() -> !User.getSession(app).equals("") && !User.getSession(app).equals(session));
    }

    @Test
    public void noWifiNetworkSendsTheUserToTheWifiSettings() {
        pastTutorialAndTerms();
        // Wi-Fi on but with no network name, so the launch ends on the screen for a missing
        // connection.
        Host.setWifi(true, null, 0);
        host.launch();
        awaitScreen(WifiNoConnectionActivity.class);
        click(R.id.wifi_settings_button);
        // The settings button opens an activity outside the app; host records such intents, and
        // the first one must carry the system Wi-Fi settings action.
        Intent settings = host.externalIntents().get(0);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, settings.getAction());

        Host.setWifi(true, "Bbox-Maison", -50);
        Host.broadcastNetworkState(NetworkInfo.State.CONNECTED);
        awaitScreen(HomeActivity.class);
    }
}
