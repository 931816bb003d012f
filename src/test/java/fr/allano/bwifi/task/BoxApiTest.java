/*
 * Calls the box's API through the app's own task classes, each given a fresh Reply and awaited
 * through the host, against the box AppCase builds anew for every test. Most tests log in first,
 * because later calls rely on the session that login leaves. Writes are checked by reading the
 * same data back afterwards, so the order of calls inside each test matters. Failures are checked
 * by the code in the returned ExceptionObj: 401, 403, BLOCKED, or 999 for a login answer without a
 * cookie.
 */
package fr.allano.bwifi.task;

import android.os.AsyncTask;

import com.calvatra.securestorage.SecureStorage;

import org.junit.Test;

import fr.allano.bwifi.AppCase;
import fr.allano.bwifi.Reply;
import fr.allano.bwifi.data.User;
import fr.allano.bwifi.model.ExceptionObj;
import fr.allano.bwifi.model.bbox.BboxSummary;
import fr.allano.bwifi.model.device.DeviceSummary;
import fr.allano.bwifi.model.lan.BboxInformation;
import fr.allano.bwifi.model.lan.DeviceList;
import fr.allano.bwifi.model.parentalcontrol.ParentalControlConfig;
import fr.allano.bwifi.model.parentalcontrol.ParentalControlScheduler;
import fr.allano.bwifi.model.wifi.Wireless;
import fr.allano.bwifi.model.wifi.Wps;
import fr.allano.bwifi.task.bbox.GetBboxSummary;
import fr.allano.bwifi.task.device.GetDeviceSummary;
import fr.allano.bwifi.task.device.RebootBox;
import fr.allano.bwifi.task.device.ResetFactory;
import fr.allano.bwifi.task.lan.GetAllConnectedDevices;
import fr.allano.bwifi.task.lan.GetBboxIPInformation;
import fr.allano.bwifi.task.lan.GetConnectedDevice;
import fr.allano.bwifi.task.lan.NetworkScan;
import fr.allano.bwifi.task.parentalcontrol.AddDeviceParentalControl;
import fr.allano.bwifi.task.parentalcontrol.ConfigureParentalControl;
import fr.allano.bwifi.task.parentalcontrol.GetParentalControlConfiguration;
import fr.allano.bwifi.task.parentalcontrol.GetParentalControlScheduler;
import fr.allano.bwifi.task.parentalcontrol.SetParentalControlSchedulerRule;
import fr.allano.bwifi.task.profile.SetCustomerBytelAccount;
import fr.allano.bwifi.task.test.Download;
import fr.allano.bwifi.task.test.Upload;
import fr.allano.bwifi.task.user.ChangePassword;
import fr.allano.bwifi.task.user.CreateSession;
import fr.allano.bwifi.task.user.DeleteSession;
import fr.allano.bwifi.task.user.VerifyPasswordInitialize;
import fr.allano.bwifi.task.user.VerifyPincode;
import fr.allano.bwifi.task.wifi.ConfigureOneBandWifi;
import fr.allano.bwifi.task.wifi.Get24GHzConfiguration;
import fr.allano.bwifi.task.wifi.Get5GHzConfiguration;
import fr.allano.bwifi.task.wifi.GetWPSState;
import fr.allano.bwifi.task.wifi.GetWifiScannerResult;
import fr.allano.bwifi.task.wifi.GetWifiSchedulerConfiguration;
import fr.allano.bwifi.task.wifi.GetWireless;
import fr.allano.bwifi.task.wifi.RescanWifiNetwork;
import fr.allano.bwifi.task.wifi.SetConfigureWifiScheduler;
import fr.allano.bwifi.task.wifi.SetWPS;
import fr.allano.bwifi.task.wifi.SetWifiSchedulerRule;
import fr.allano.bwifi.task.wifi.StartWPSSession;
import fr.allano.bwifi.task.wifi.StopWPSSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The box's API as the app's task layer calls it (RequestTask, RestApiTask, session and token),
 * against the box stand-in.
 */
public class BoxApiTest extends AppCase {

    /**
     * Reads the password kept in SecureStorage under the key from User.getEntryPass and
     * User.SECRET. It returns the second element of the stored item, or null when nothing is
     * stored.
     */
    private String storedPassword() {
        String[] item = SecureStorage.GetItem(User.getEntryPass(app), User.SECRET, "password");
        return item == null ? null : item[1];
    }

    @Test
    public void loginKeepsTheSessionCookieAndStoresThePassword() {
        login(PASSWORD);
        // The session kept after login is the cookie text, and it starts with "BBOX_ID=".
        assertTrue(User.getSession(app).startsWith("BBOX_ID="));
        assertEquals(PASSWORD, storedPassword());
    }

    @Test
    public void rebootNeedsSessionAndTokenAndRaisesTheBootCount() {
        // This first read is made before any login and must still succeed, since await fails on an
        // error. It gives the boot count to compare against later, for example 7 before the reboot
        // and 8 after.
        Reply before = new Reply();
        new GetDeviceSummary(app, before).sendRequest();
        long boots = before.<DeviceSummary>await(host).numberofboots;

        login(PASSWORD);
        Reply reboot = new Reply();
        new RebootBox(app, reboot).sendRequest();
        reboot.await(host);

        Reply after = new Reply();
        new GetDeviceSummary(app, after).sendRequest();
        assertEquals(boots + 1, after.<DeviceSummary>await(host).numberofboots);
    }

    /**
     * Every expected value here comes from the box's starting data, so changing box.json means
     * changing these numbers.
     */
    @Test
    public void readCallsParseTheBoxAnswers() {
        login(PASSWORD);
        Reply summary = new Reply();
        new GetBboxSummary(app, summary).sendRequest();
        BboxSummary bboxSummary = summary.await(host);
        assertEquals(2, bboxSummary.internet.state);
        assertEquals(35, bboxSummary.wan.ip.stats.rx.occupation);

        Reply device = new Reply();
        new GetDeviceSummary(app, device).sendRequest();
        DeviceSummary deviceSummary = device.await(host);
        assertEquals("Bbox stand-in", deviceSummary.modelname);
        assertEquals(1, deviceSummary.user_configured);

        Reply lan = new Reply();
        new GetBboxIPInformation(app, lan).sendRequest();
        assertEquals("192.168.1.254", lan.<BboxInformation>await(host).ipaddress);

        Reply hosts = new Reply();
        new GetAllConnectedDevices(app, hosts).sendRequest();
        DeviceList list = hosts.await(host);
        // The list holds five hosts, and index 1, the second one, is the host on the 2.4 GHz link.
        assertEquals(5, list.list.size());
        assertEquals("Wifi 2.4", list.list.get(1).link);
        assertEquals(-70, list.list.get(1).wireless.rssi0);

        Reply one = new Reply();
        // The int overload asks for one host, and its answer arrives in item, not in list.
        new GetAllConnectedDevices(app, one).sendRequest(3);
        assertEquals("ordinateur", one.<DeviceList>await(host).item.hostname);

        Reply me = new Reply();
        // The boolean overload also fills item; here it is the host named telephone.
        new GetAllConnectedDevices(app, me).sendRequest(true);
        assertEquals("telephone", me.<DeviceList>await(host).item.hostname);

        Reply connected = new Reply();
        new GetConnectedDevice(app, connected).sendRequest();
        assertEquals("aa:00:00:00:00:01", connected.<DeviceList>await(host).item.macaddress);

        Reply parental = new Reply();
        new GetParentalControlConfiguration(app, parental).sendRequest();
        ParentalControlConfig config = parental.await(host);
        assertEquals(0, config.enable);
        assertEquals("Accept", config.defaultpolicy);

        Reply scheduler = new Reply();
        new GetParentalControlScheduler(app, scheduler).sendRequest();
        assertTrue(scheduler.<ParentalControlScheduler>await(host).rules.isEmpty());

        Reply wireless = new Reply();
        new GetWireless(app, wireless).sendRequest();
        Wireless wifi = wireless.await(host);
        assertEquals("Bbox-Maison", wifi.ssid.f24.id);
        assertEquals("cle-wifi-2024", wifi.ssid.f5.security.passphrase);
        assertTrue(wifi.has5Ghz());

        Reply wps = new Reply();
        new GetWPSState(app, wps).sendRequest();
        // A fresh box has no WPS session running.
        assertEquals(Wps.STATE_NONE, wps.<Wps>await(host).state);

        Reply wifiScheduler = new Reply();
        new GetWifiSchedulerConfiguration(app, wifiScheduler).sendRequest();
        Wireless wifiSchedule = wifiScheduler.await(host);
        assertEquals(0, wifiSchedule.enable);
        assertTrue(wifiSchedule.rules.isEmpty());
    }

    @Test
    public void parentalControlWritesChangeWhatIsRead() {
        login(PASSWORD);
        Reply policy = new Reply();
        // Turns parental control on with the Forbidden default policy, which the read below must
        // then show.
        new ConfigureParentalControl(app, policy).sendRequest(1, "Forbidden");
        policy.await(host);
        Reply config = new Reply();
        new GetParentalControlConfiguration(app, config).sendRequest();
        ParentalControlConfig parental = config.await(host);
        assertEquals(1, parental.enable);
        assertEquals("Forbidden", parental.defaultpolicy);

        Reply device = new Reply();
        // The check after this relies on host 3 being the one with MAC aa:00:00:00:00:03. Adding
        // that MAC with 1 sets parentalcontrol.enable on host 3.
        new AddDeviceParentalControl(app, device).sendRequest("aa:00:00:00:00:03", 1);
        device.await(host);
        Reply host3 = new Reply();
        new GetAllConnectedDevices(app, host3).sendRequest(3);
        assertEquals(1, host3.<DeviceList>await(host).item.parentalcontrol.enable);

        Reply add = new Reply();
        // Called with 1, this adds a rule. The day and times are sent as one "Day HH:MM" text
        // each, and the read splits them into a day and a time.
        new SetParentalControlSchedulerRule(app, add).sendRequest(1, "Monday 08:00", "Monday 09:30");
        add.await(host);
        Reply rules = new Reply();
        new GetParentalControlScheduler(app, rules).sendRequest();
        ParentalControlScheduler scheduler = rules.await(host);
        assertEquals(1, scheduler.rules.size());
        assertEquals("Monday", scheduler.rules.get(0).start.day);
        assertEquals("09:30", scheduler.rules.get(0).end.getTime());

        Reply remove = new Reply();
        // Called with 0 and the same times, it removes the rule, leaving the list empty again.
        new SetParentalControlSchedulerRule(app, remove).sendRequest(0, "Monday 08:00", "Monday 09:30");
        remove.await(host);
        Reply none = new Reply();
        new GetParentalControlScheduler(app, none).sendRequest();
        assertTrue(none.<ParentalControlScheduler>await(host).rules.isEmpty());
    }

    @Test
    public void wifiWritesChangeWhatIsRead() {
        login(PASSWORD);
        Reply band = new Reply();
        // The band is 5 GHz. The name and key contain &, + and %, so the read checks that they
        // come back unchanged. On the box the name gains a "-5GHz" suffix, while the 2.4 GHz name
        // stays as it was.
        new ConfigureOneBandWifi(app, 5, band).sendRequest("Maison & Co", "cle+neuve&100%");
        band.await(host);
        Reply wireless = new Reply();
        new GetWireless(app, wireless).sendRequest();
        Wireless wifi = wireless.await(host);
        assertEquals("Maison & Co-5GHz", wifi.ssid.f5.id);
        assertEquals("cle+neuve&100%", wifi.ssid.f5.security.passphrase);
        assertEquals("Bbox-Maison", wifi.ssid.f24.id);

        Reply schedulerOn = new Reply();
        // The scheduler is switched on first, then one rule is added; the read must show both.
        new SetConfigureWifiScheduler(app, schedulerOn).sendRequest(1);
        schedulerOn.await(host);
        Reply rule = new Reply();
        new SetWifiSchedulerRule(app, rule).sendRequest(1, "Sunday 22:00", "Sunday 23:00", 0);
        rule.await(host);
        Reply schedule = new Reply();
        new GetWifiSchedulerConfiguration(app, schedule).sendRequest();
        Wireless scheduler = schedule.await(host);
        assertEquals(1, scheduler.enable);
        assertEquals("22:00", scheduler.rules.get(0).start.getTime());

        Reply wpsOff = new Reply();
        // With WPS turned off, starting a session is refused with 403. Turning it back on lets the
        // same call succeed.
        new SetWPS(app, wpsOff).sendRequest(0);
        wpsOff.await(host);
        Reply refused = new Reply();
        new StartWPSSession(app, refused).sendRequest();
        assertEquals(403, refused.awaitError(host).code);

        Reply wpsOn = new Reply();
        new SetWPS(app, wpsOn).sendRequest(1);
        wpsOn.await(host);
        Reply start = new Reply();
        // A started session reads as in progress, and stopping it reads as cancelled, so the three
        // calls must run in this order.
        new StartWPSSession(app, start).sendRequest();
        start.await(host);
        Reply progress = new Reply();
        new GetWPSState(app, progress).sendRequest();
        assertEquals(Wps.STATE_PROGRESS, progress.<Wps>await(host).state);
        Reply stop = new Reply();
        new StopWPSSession(app, stop).sendRequest();
        stop.await(host);
        Reply cancelled = new Reply();
        new GetWPSState(app, cancelled).sendRequest();
        assertEquals(Wps.STATE_CANCELLED, cancelled.<Wps>await(host).state);
    }

    @Test
    public void otherBoxCallsWorkAgainstTheBox() {
        login(PASSWORD);
        Reply account = new Reply();
        new SetCustomerBytelAccount(app, account).sendRequest("client+bwifi@example.org", "secret");
        account.await(host);
        // The box records the account login the app sent, which lets the test check it directly.
        assertEquals("client+bwifi@example.org", box.getAccountLogin());

        Reply rescan = new Reply();
        // These calls are checked only to end without an error, because await fails on any error.
        new RescanWifiNetwork(app, rescan).sendRequest();
        rescan.await(host);
        Reply scanner = new Reply();
        new GetWifiScannerResult(app, scanner).sendRequest();
        scanner.await(host);
        Reply band24 = new Reply();
        new Get24GHzConfiguration(app, band24).sendRequest();
        band24.await(host);
        Reply band5 = new Reply();
        new Get5GHzConfiguration(app, band5).sendRequest();
        band5.await(host);
        Reply scan = new Reply();
        new NetworkScan(app, scan).sendRequest();
        scan.await(host);

        Reply wrongPin = new Reply();
        // This relies on 0000 not being the box's pincode. The box's real pincode, sent next, is
        // accepted.
        new VerifyPincode(app, wrongPin).sendRequest("0000");
        assertEquals(401, wrongPin.awaitError(host).code);
        Reply pin = new Reply();
        new VerifyPincode(app, pin).sendRequest(box.getPincode());
        pin.await(host);
    }

    @Test
    public void passwordChangeThenLogoutThenFactoryReset() {
        login(PASSWORD);
        Reply change = new Reply();
        // Changing the password also replaces the one in SecureStorage.
        new ChangePassword(app, change).sendRequest("Nouveau-1");
        change.await(host);
        assertEquals("Nouveau-1", storedPassword());

        Reply logout = new Reply();
        // Logout empties the stored session. A call that needs a session then gets 401, and so
        // does a login with the old password.
        new DeleteSession(app, logout).sendRequest();
        logout.await(host);
        assertEquals("", User.getSession(app));
        Reply noSession = new Reply();
        new GetWireless(app, noSession).sendRequest();
        assertEquals(401, noSession.awaitError(host).code);

        Reply oldPassword = new Reply();
        new CreateSession(app, oldPassword).sendRequest(PASSWORD, "1");
        assertEquals(401, oldPassword.awaitError(host).code);
        login("Nouveau-1");

        Reply passwordSet = new Reply();
        // This task runs through execute rather than sendRequest. Its Boolean is true while the
        // box has a password set, and false after the factory reset.
        new VerifyPasswordInitialize(app, passwordSet).execute();
        assertTrue(passwordSet.<Boolean>await(host));
        Reply reset = new Reply();
        new ResetFactory(app, reset).sendRequest();
        reset.await(host);
        Reply noPassword = new Reply();
        new VerifyPasswordInitialize(app, noPassword).execute();
        assertFalse(noPassword.<Boolean>await(host));
    }

    @Test
    public void wrongPasswordsAreRefusedThenBlockedWithRetryAfter() {
        // Each wrong login answers 401 with the login path as its domain, and leaves getEntryPass
        // at 0.
        Reply first = new Reply();
        new CreateSession(app, first).sendRequest("faux", "1");
        ExceptionObj unauthorized = first.awaitError(host);
        assertEquals(401, unauthorized.code);
        assertEquals("v1/login", unauthorized.domain);
        assertEquals(0, User.getEntryPass(app));

        Reply second = new Reply();
        new CreateSession(app, second).sendRequest("faux", "1");
        assertEquals(401, second.awaitError(host).code);
        Reply third = new Reply();
        new CreateSession(app, third).sendRequest("faux", "1");
        // Here the third wrong attempt is the one answered BLOCKED.
        assertEquals(ExceptionObj.BLOCKED, third.awaitError(host).code);
        Reply blocked = new Reply();
        // While blocked, even the right password is refused. The Retry header must be present and
        // parse to a non-zero number, or parseInt or get fails the test.
        new CreateSession(app, blocked).sendRequest(PASSWORD, "1");
        ExceptionObj tooMany = blocked.awaitError(host);
        assertEquals(ExceptionObj.BLOCKED, tooMany.code);
        assertNotEquals(0, Integer.parseInt(tooMany.headers.get(ExceptionObj.HEADER_RETRY).get(0)));
    }

    @Test
    public void anAnswerWithoutSessionCookieEndsInError() {
        login(PASSWORD);
        // v1/logout answers 200 with no cookie: a login read from it finds no session.
        Reply reply = new Reply();
        // This constructor takes the path and the method to send the login to, in place of the
        // login endpoint.
        new CreateSession(app, reply, "v1/logout", "POST").sendRequest(PASSWORD, "1");
        assertEquals(999, reply.awaitError(host).code);
        // The entry stays 0 even though a login succeeded earlier in the same test.
        assertEquals(0, User.getEntryPass(app));
    }

    @Test
    public void downloadAndUploadMeasureTheSpeedTestServer() {
        Reply download = new Reply();
        // Both transfers start on the thread pool before either is awaited, so they run side by
        // side against the speed-test server, which setUp left working.
        new Download(app, download).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        Reply upload = new Reply();
        new Upload(app, upload).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Each await returns the speed given to onComplete, unboxed from Float, and a working
        // server must yield more than zero.
        assertTrue(download.<Float>await(host) > 0);
        assertTrue(upload.<Float>await(host) > 0);
    }
}
