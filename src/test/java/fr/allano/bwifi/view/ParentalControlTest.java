/*
 * Drives the parental control and Wi-Fi schedule screens after a login, and checks each change by
 * asking the box again through the app's own request tasks. Each box read sends a request with a
 * Reply and blocks on reply.await(host) until the answer comes, so a read can be polled inside
 * await. Switch states are read only after loadedSwitch has seen the switch enabled. A refused
 * change is shown by deleting the session first: the switch flips off, then comes back on.
 */
package fr.allano.bwifi.view;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import fr.allano.bwifi.AppCase;
import fr.allano.bwifi.R;
import fr.allano.bwifi.Reply;
import fr.allano.bwifi.model.lan.DeviceList;
import fr.allano.bwifi.model.parentalcontrol.ParentalControlConfig;
import fr.allano.bwifi.model.parentalcontrol.ParentalControlRule;
import fr.allano.bwifi.model.parentalcontrol.ParentalControlScheduler;
import fr.allano.bwifi.model.wifi.Wireless;
import fr.allano.bwifi.task.lan.GetAllConnectedDevices;
import fr.allano.bwifi.task.parentalcontrol.GetParentalControlConfiguration;
import fr.allano.bwifi.task.parentalcontrol.GetParentalControlScheduler;
import fr.allano.bwifi.task.user.DeleteSession;
import fr.allano.bwifi.task.wifi.GetWifiSchedulerConfiguration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Parental control and the Wi-Fi schedule, each change seen in the box stand-in's state.
 */
public class ParentalControlTest extends AppCase {

    /**
     * Reads the box's parental control configuration; the tests check its enable and defaultpolicy
     * fields against what the screens sent.
     */
    private ParentalControlConfig boxConfig() {
        Reply reply = new Reply();
        new GetParentalControlConfiguration(app, reply).sendRequest();
        return reply.await(host);
    }

    private List<ParentalControlRule> boxRules() {
        Reply reply = new Reply();
        new GetParentalControlScheduler(app, reply).sendRequest();
        // The type argument tells await which answer type to return, so that rules can be read
        // from it.
        return reply.<ParentalControlScheduler>await(host).rules;
    }

    private int computerControl() {
        Reply reply = new Reply();
        // Reads the connected devices and returns the parental control enable flag of the item in
        // the answer; the test below expects 1 under control and 0 out of it.
        new GetAllConnectedDevices(app, reply).sendRequest(3);
        return reply.<DeviceList>await(host).item.parentalcontrol.enable;
    }

    private int ruleCount() {
        return ((RecyclerView) host.top().findViewById(R.id.parental_control_rule_list)).getAdapter().getItemCount();
    }

    /**
     * Clicks a view inside the rule row at the given position, then steps so the row's new state
     * shows.
     */
    private void clickInRule(int position, int id) {
        row(R.id.parental_control_rule_list, position).findViewById(id).performClick();
        host.step();
    }

    /**
     * Waits until the switch is enabled, which the tests take as the box setting being loaded, so
     * its checked state can be read.
     */
    private SwitchCompat loadedSwitch(int id) {
        SwitchCompat toggle = host.top().findViewById(id);
        await(toggle::isEnabled);
        return toggle;
    }

    /** Without a session the box refuses the switch's change: the switch, turned off, comes back on. */
    private void flipRefusedWithoutSession(SwitchCompat toggle) {
        Reply logout = new Reply();
        new DeleteSession(app, logout).sendRequest();
        logout.await(host);
        toggle.performClick();
        // The switch turns off at once on the click, before the box answers.
        assertFalse(toggle.isChecked());
        await(toggle::isChecked);
    }

    @Test
    public void theSwitchShowsTheBoxSettingAndSendsItsChange() {
        login(PASSWORD);
        start(ParentalControlHomeActivity.class);
        click(R.id.network_customize_parental_contrrol);
        ParentalControlRulesActivity rules = awaitScreen(ParentalControlRulesActivity.class);
        SwitchCompat toggle = loadedSwitch(R.id.parental_activate_toggle);
        assertFalse(toggle.isChecked());
        // The devices under control: the one the box has under control.
        await(() -> ((RecyclerView) rules.findViewById(R.id.device_list)).getAdapter().getItemCount() == 1);
        host.step();
        assertEquals("tablette", ((TextView) row(R.id.device_list, 0).findViewById(R.id.device_name)).getText().toString());

        click(R.id.parental_activate_toggle);
        await(() -> app.getString(R.string.parental_control_validate_enabled).equals(ShadowToast.getTextOfLatestToast()));
        // After the toast, the box's configuration reads enable 1.
        assertEquals(1, boxConfig().enable);

        flipRefusedWithoutSession(toggle);
        // The refused change leaves the box at 1.
        assertEquals(1, boxConfig().enable);

        click(R.id.parental_control_desc_button);
        assertTrue(shows(R.string.parental_control_more_desc));
        clickText(R.string.ok);
    }

    @Test
    public void rulesAreAddedEditedCopiedCancelledAndDeleted() {
        login(PASSWORD);
        start(ParentalControlRulesActivity.class);
        loadedSwitch(R.id.parental_activate_toggle);
        click(R.id.parental_control_add_rule_button);
        // A new rule row shows its new-rule actions until it is validated.
        assertEquals(1, ruleCount());
        assertTrue(row(R.id.parental_control_rule_list, 0).findViewById(R.id.layout_new_action).isShown());
        // One rule at a time.
        click(R.id.parental_control_add_rule_button);
        assertTrue(shows(R.string.parental_control_rule_valid_desc));
        clickText(R.string.ok);
        assertEquals(1, ruleCount());

        clickInRule(0, R.id.parental_control_validate_button);
        await(() -> boxRules().size() == 1);
        await(() -> ruleCount() == 1 && row(R.id.parental_control_rule_list, 0).findViewById(R.id.layout_update_action).isShown());
        // A rule validated without changes reaches the box starting on Monday and ending at 01:00.
        assertEquals("Monday", boxRules().get(0).start.day);
        assertEquals("01:00", boxRules().get(0).end.getTime());

        // Edit: the old rule is removed on the box, the new one added.
        clickInRule(0, R.id.parental_control_update_button);
        // Sets the end time to 2:30 through the picker; only the row changes until it is
        // validated.
        clickInRule(0, R.id.parental_control_end_time_day);
        TimePickerDialog picker = (TimePickerDialog) dialog();
        picker.updateTime(2, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.step();
        clickInRule(0, R.id.parental_control_validate_button);
        // Polls until the box holds exactly one rule, ending at 02:30, which shows that the old
        // rule was replaced and not kept.
        await(() -> {
            List<ParentalControlRule> rules = boxRules();
            return rules.size() == 1 && rules.get(0).end.getTime().equals("02:30");
        });

        await(() -> ruleCount() == 1 && row(R.id.parental_control_rule_list, 0).findViewById(R.id.layout_update_action).isShown());
        // Copying adds a second, unsaved row at position 1, which is then validated on its own.
        clickInRule(0, R.id.parental_control_copy_button);
        assertEquals(2, ruleCount());
        clickInRule(1, R.id.parental_control_validate_button);
        await(() -> boxRules().size() == 2);

        await(() -> ruleCount() == 2);
        click(R.id.parental_control_add_rule_button);
        assertEquals(3, ruleCount());
        // Cancelling removes the unsaved third row from the list.
        clickInRule(2, R.id.parental_control_cancel_button);
        assertEquals(2, ruleCount());

        // Deleting asks for confirmation; the box and the list then hold one rule each.
        clickInRule(0, R.id.parental_control_delete_button);
        clickText(R.string.parental_control_delete_rule_valid);
        await(() -> boxRules().size() == 1);
        await(() -> ruleCount() == 1);
    }

    @Test
    public void devicesAreSwitchedInAndOutOfControlAndNewOnesByPolicy() {
        login(PASSWORD);
        ParentalControlDeviceListActivity devices = start(ParentalControlDeviceListActivity.class);
        SwitchCompat policy = loadedSwitch(R.id.parental_device_new_toggle);
        assertFalse(policy.isChecked());
        RecyclerView list = devices.findViewById(R.id.device_list);
        // Four devices are listed once loaded, and the first of them is under control.
        await(() -> list.getAdapter().getItemCount() == 4);
        host.step();
        // Under control first.
        assertTrue(((SwitchCompat) row(R.id.device_list, 0).findViewById(R.id.parental_device_toggle)).isChecked());
        // Finds the row named "ordinateur" by checking all four rows.
        View computer = null;
        for (int i = 0; i < 4; i++) {
            if (((TextView) row(R.id.device_list, i).findViewById(R.id.device_name)).getText().toString().equals("ordinateur")) {
                computer = row(R.id.device_list, i);
            }
        }
        SwitchCompat computerToggle = computer.findViewById(R.id.parental_device_toggle);
        // Each click checks or unchecks the switch at once, and the box's flag follows: 1, then 0.
        computerToggle.performClick();
        assertTrue(computerToggle.isChecked());
        await(() -> computerControl() == 1);
        computerToggle.performClick();
        assertFalse(computerToggle.isChecked());
        await(() -> computerControl() == 0);

        click(R.id.parental_device_new_toggle);
        // Turning on the new-device policy switch sets the box's default policy to Forbidden,
        // which the refused flip below leaves unchanged.
        await(() -> "Forbidden".equals(boxConfig().defaultpolicy));

        flipRefusedWithoutSession(policy);
        assertEquals("Forbidden", boxConfig().defaultpolicy);
    }

    @Test
    public void theWifiScheduleIsSwitchedAndGetsItsRules() {
        login(PASSWORD);
        start(ParentalControlWifiActivity.class);
        SwitchCompat toggle = loadedSwitch(R.id.parental_activate_toggle);
        assertFalse(toggle.isChecked());
        click(R.id.parental_activate_toggle);
        await(() -> app.getString(R.string.parental_control_wifi_enabled).equals(ShadowToast.getTextOfLatestToast()));

        click(R.id.parental_control_add_rule_button);
        // A new Wi-Fi rule shows the Wi-Fi access label in its access field.
        assertEquals(app.getString(R.string.parental_control_wifi_access),
                ((TextView) row(R.id.parental_control_rule_list, 0).findViewById(R.id.parental_control_access)).getText().toString());
        clickInRule(0, R.id.parental_control_validate_button);
        await(() -> ruleCount() == 1 && row(R.id.parental_control_rule_list, 0).findViewById(R.id.layout_update_action).isShown());
        Reply schedule = new Reply();
        new GetWifiSchedulerConfiguration(app, schedule).sendRequest();
        // The box's Wi-Fi schedule is enabled and holds the one validated rule.
        Wireless wifi = schedule.await(host);
        assertEquals(1, wifi.enable);
        assertEquals(1, wifi.rules.size());
    }
}
