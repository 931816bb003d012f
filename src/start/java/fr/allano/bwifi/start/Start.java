package fr.allano.bwifi.start;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a user does, on a phone that Robolectric plays (SDK 35), with its Wi-Fi on and
 * connected to the box's network, and the box and the speed-test server played by the stand-ins
 * (stubs/). Prints each screen it reaches; it stops once the app waits for its user.
 * Run: mvn -q test-compile exec:exec@start (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** Time without a new screen after which the app is taken to wait for its user. */
    private static final long QUIET = 3000;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Host.startStandIns();
        Host.setWifi(true, "Bbox-Maison", -50);
        Host.setScanResults("Bbox-Maison", "[WPA2-PSK-CCMP][ESS]", -50);
        Host host = new Host();
        host.launch();
        Object top = null;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < QUIET) {
            host.step();
            if (host.top() != top) {
                top = host.top();
                quietSince = System.currentTimeMillis();
            }
        }
    }
}
