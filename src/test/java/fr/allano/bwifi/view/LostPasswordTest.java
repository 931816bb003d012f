/*
 * Follows the recovery of the box password. recovery() goes from home through the password form to
 * the recovery screen and starts the recovery, then waits until the verify layout is shown and the
 * method text is filled. Each test then proves the recovery, either by pressing the box's button
 * or by typing its pincode, or lets it expire. The visibility of the layouts tells which stage the
 * screen is in. The password set at the end is checked by logging out and logging in again with
 * it.
 */
package fr.allano.bwifi.view;

import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import fr.allano.bwifi.AppCase;
import fr.allano.bwifi.R;
import fr.allano.bwifi.Reply;
import fr.allano.bwifi.data.User;
import fr.allano.bwifi.task.user.DeleteSession;
import fr.allano.bwifi.utils.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new box password: the recovery proven by the box's button or by its pincode, then the new
 * password, in force on the box.
 */
public class LostPasswordTest extends AppCase {

    private LostPasswordActivity recovery() {
        AppSettings.setTutoSeen(app);
        AppSettings.setCGUValidate(app);
        host.launch();
        awaitScreen(HomeActivity.class);
        click(R.id.home_parental_control_button);
        awaitScreen(ConnexionFormActivity.class);
        click(R.id.forgotten_password_button);
        LostPasswordActivity lost = awaitScreen(LostPasswordActivity.class);
        click(R.id.lost_password_start_button);
        // Both conditions are awaited, so the method text can be read as soon as this returns.
        await(() -> lost.findViewById(R.id.lost_password_verify_layout).isShown()
                && text(R.id.lost_password_method).length() > 0);
        return lost;
    }

    @Test
    public void theBoxButtonProvesTheRecoveryThenTheNewPasswordIsInForce() {
        LostPasswordActivity lost = recovery();
        assertEquals(app.getString(R.string.lost_password_method_button), text(R.id.lost_password_method));
        // pressBoxButton reports whether the press was taken; the screen then moves to the
        // new-password stage without any click.
        assertTrue(box.pressBoxButton());
        await(() -> lost.findViewById(R.id.lost_password_new_layout).isShown());

        type(R.id.lost_password_new_input, "abc");
        // The strength text follows each typed value: three lowercase letters rate low, while ten
        // characters mixing cases, digits and a symbol rate high.
        assertEquals(app.getString(R.string.wifi_pass_security_low), text(R.id.security_text));
        type(R.id.lost_password_new_input, "Abcdef12!x");
        assertEquals(app.getString(R.string.wifi_pass_security_high), text(R.id.security_text));
        clickLoader(R.id.lost_password_new_button);
        // Logged in: on to the feature chosen before.
        awaitScreen(ParentalControlHomeActivity.class);
        assertTrue(User.isConnected(app));

        // Deletes the session, so the login with the new password has to go to the box.
        Reply logout = new Reply();
        new DeleteSession(app, logout).sendRequest();
        logout.await(host);
        login("Abcdef12!x");
    }

    @Test
    public void aWrongPincodeIsRefusedAndTheRightOneProvesTheRecovery() {
        LostPasswordActivity lost = recovery();
        type(R.id.lost_password_pincode_input, "0000");
        click(R.id.lost_password_pincode_button);
        // A wrong pincode is refused with the generic error toast, and the screen stays on the
        // verify stage.
        await(() -> app.getString(R.string.error_msg).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(lost.findViewById(R.id.lost_password_verify_layout).isShown());

        type(R.id.lost_password_pincode_input, box.getPincode());
        click(R.id.lost_password_pincode_button);
        await(() -> lost.findViewById(R.id.lost_password_new_layout).isShown());
    }

    @Test
    public void aCountdownRunOutLetsTheUserStartAgain() {
        LostPasswordActivity lost = recovery();
        // The phone's clock runs past the recovery's time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        // Runs the countdown's expiry, so the start layout shows with the expired text.
        host.step();
        assertTrue(lost.findViewById(R.id.lost_password_start_layout).isShown());
        assertEquals(app.getString(R.string.lost_password_expired), text(R.id.lost_password_start_text));

        // Starting again after the expiry brings back the verify stage.
        click(R.id.lost_password_start_button);
        await(() -> lost.findViewById(R.id.lost_password_verify_layout).isShown());
    }
}
