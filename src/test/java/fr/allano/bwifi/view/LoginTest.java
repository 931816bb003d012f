/*
 * Checks how home features that need a box session pass through the login screens. Each test
 * reaches home by setting the tutorial and terms flags and launching, then taps a feature button
 * and follows the screens that appear. The password form's title names the chosen feature, and
 * after a successful login that feature's screen opens. Failed logins raise an error dialog tagged
 * "error_dialog", found through the form's fragment manager. Repeated failures end on a retry
 * message built from the box's Retry-After value.
 */
package fr.allano.bwifi.view;

import android.support.v4.app.Fragment;

import org.junit.Test;

import fr.allano.bwifi.AppCase;
import fr.allano.bwifi.R;
import fr.allano.bwifi.Reply;
import fr.allano.bwifi.data.User;
import fr.allano.bwifi.task.device.ResetFactory;
import fr.allano.bwifi.task.user.DeleteSession;
import fr.allano.bwifi.utils.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Home and the box's login: a feature that needs a session goes through the login screens, then
 * opens.
 */
public class LoginTest extends AppCase {

    /**
     * Returns the home activity once awaitScreen has seen it, so callers can go on from the home
     * screen.
     */
    private HomeActivity home() {
        AppSettings.setTutoSeen(app);
        AppSettings.setCGUValidate(app);
        host.launch();
        return awaitScreen(HomeActivity.class);
    }

    /**
     * With no session yet, the parental control button opens the password form.
     */
    private ConnexionFormActivity form() {
        home();
        click(R.id.home_parental_control_button);
        return awaitScreen(ConnexionFormActivity.class);
    }

    @Test
    public void aBoxFeatureOpensAfterLogin() {
        ConnexionFormActivity form = form();
        assertEquals(app.getString(R.string.parental_control), form.getSupportActionBar().getTitle());
        type(R.id.bbox_pass_input, PASSWORD);
        clickLoader(R.id.connexion_valid_button);
        awaitScreen(ParentalControlHomeActivity.class);
        assertTrue(User.isConnected(app));

        // With a session, the next feature opens at once.
        host.back();
        awaitScreen(HomeActivity.class);
        click(R.id.home_share_wifi_button);
        awaitScreen(ShareWifiNetworkActivity.class);
    }

    @Test
    public void loginRefusesAnEmptyFieldThenWrongPasswordsThenTooManyOfThem() {
        ConnexionFormActivity form = form();
        clickLoader(R.id.connexion_valid_button);
        // An empty field is rejected on the form itself: the error text is set and no request or
        // dialog is involved.
        assertEquals(app.getString(R.string.password_required), text(R.id.wifi_pass_error));

        type(R.id.bbox_pass_input, "faux");
        clickLoader(R.id.connexion_valid_button);
        await(() -> form.getSupportFragmentManager().findFragmentByTag("error_dialog") != null);
        // Lets the dialog finish showing before its buttons are clicked by their text.
        host.step();
        // The dialog's second way: the password assistance.
        clickText(R.string.connexion_error_cancel);
        awaitScreen(LostPasswordActivity.class);
        host.back();
        awaitScreen(ConnexionFormActivity.class);

        // The dialog is still attached after the trip to the assistance screen and back, so it
        // must be dismissed with its OK button.
        Fragment dialog = form.getSupportFragmentManager().findFragmentByTag("error_dialog");
        assertNotNull(dialog);
        clickText(R.string.connexion_error_ok);
        assertFalse(dialog.isAdded());

        // The second wrong password brings the dialog again; the third attempt gets the box's
        // too-many-requests answer, shown in the error text.
        clickLoader(R.id.connexion_valid_button);
        await(() -> form.getSupportFragmentManager().findFragmentByTag("error_dialog") != null);
        clickText(R.string.connexion_error_ok);
        clickLoader(R.id.connexion_valid_button);
        // Retry-After 600 s: 600 / 120 + 2 minutes.
        String retry = app.getString(R.string.api_too_many_request_error, "7", "600");
        await(() -> text(R.id.wifi_pass_error).equals(retry));
        assertFalse(User.isConnected(app));
    }

    @Test
    public void withoutBoxPasswordTheHelpScreenLeadsToCreationOrToLogin() {
        // Logs in, resets the box to factory settings, then deletes the session, awaiting each
        // reply, so the later home screen starts from a reset box with no session.
        login(PASSWORD);
        Reply reset = new Reply();
        new ResetFactory(app, reset).sendRequest();
        reset.await(host);
        Reply logout = new Reply();
        new DeleteSession(app, logout).sendRequest();
        logout.await(host);

        home();
        click(R.id.home_share_wifi_button);
        ConnexionHelpActivity help = awaitScreen(ConnexionHelpActivity.class);
        assertEquals(app.getString(R.string.network_share), help.getSupportActionBar().getTitle());
        // Both ways out of the help screen are checked: creating a password opens the recovery
        // screen, and logging in opens the form titled with the same feature.
        click(R.id.create_bbox_pass_button);
        awaitScreen(LostPasswordActivity.class);
        host.back();
        awaitScreen(ConnexionHelpActivity.class);
        click(R.id.login_bbox_pass_button);
        ConnexionFormActivity form = awaitScreen(ConnexionFormActivity.class);
        assertEquals(app.getString(R.string.network_share), form.getSupportActionBar().getTitle());
    }
}
