/*
 * One object that any task in the app's task layer can take as its listener, because it implements
 * each of their callback interfaces. Every result callback hands its argument to set, and onError
 * keeps the error; both then mark the reply done. await and awaitError step the phone through
 * Host.runUntil until done turns true or AppCase.TIMEOUT passes. They then return the value or the
 * error, and the test fails if the other kind of answer came. A Reply is meant for one call,
 * because nothing ever clears done.
 */
package fr.allano.bwifi;

import fr.allano.bwifi.interfaces.IDefaultListener;
import fr.allano.bwifi.interfaces.OnResultListener;
import fr.allano.bwifi.interfaces.bbox.OnGetBboxSummary;
import fr.allano.bwifi.interfaces.device.OnGetDeviceSummary;
import fr.allano.bwifi.interfaces.lan.OnGetAllConnectedDevices;
import fr.allano.bwifi.interfaces.lan.OnGetBboxIPInformation;
import fr.allano.bwifi.interfaces.parentalcontrol.OnGetParentalControlConfiguration;
import fr.allano.bwifi.interfaces.parentalcontrol.OnGetParentalControlScheduler;
import fr.allano.bwifi.interfaces.test.OnFileTransfertListener;
import fr.allano.bwifi.interfaces.user.OnGetPasswordRecovery;
import fr.allano.bwifi.interfaces.wifi.OnGetWPSState;
import fr.allano.bwifi.interfaces.wifi.OnGetWireless;
import fr.allano.bwifi.model.ExceptionObj;
import fr.allano.bwifi.model.Response;
import fr.allano.bwifi.model.bbox.BboxSummary;
import fr.allano.bwifi.model.device.DeviceSummary;
import fr.allano.bwifi.model.lan.BboxInformation;
import fr.allano.bwifi.model.lan.DeviceList;
import fr.allano.bwifi.model.parentalcontrol.ParentalControlConfig;
import fr.allano.bwifi.model.parentalcontrol.ParentalControlScheduler;
import fr.allano.bwifi.model.user.PasswordRecovery;
import fr.allano.bwifi.model.wifi.Wireless;
import fr.allano.bwifi.model.wifi.Wps;
import fr.allano.bwifi.start.Host;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The answer of one call of the app's task layer, whichever listener type the task takes.
 */
public class Reply implements OnResultListener, OnGetBboxSummary, OnGetDeviceSummary, OnGetAllConnectedDevices,
        OnGetBboxIPInformation, OnGetParentalControlConfiguration, OnGetParentalControlScheduler, OnGetPasswordRecovery,
        OnGetWPSState, OnGetWireless, IDefaultListener, OnFileTransfertListener {

    /**
     * Volatile because the callback may write it on a thread other than the one polling the host's
     * condition. Once it is true it stays true, so a reused Reply would return at once with the
     * first answer.
     */
    public volatile boolean done;
    public Object value;
    public ExceptionObj error;

    /**
     * The value is written before the volatile done flag. A thread that reads done as true
     * therefore also sees value, even though value is not volatile. onError keeps the same order
     * for error.
     */
    private void set(Object result) {
        value = result;
        done = true;
    }

    /** Runs the phone until the answer came; returns its value, failing on an error. */
    public <T> T await(Host host) {
        // The cast to T is unchecked. Asking for the wrong type fails with a ClassCastException
        // where the caller uses the result, not here.
        waitFor(host);
        // The failure message is the error's text, and it is null only when the assertion passes
        // anyway.
        assertNull(error == null ? null : error.toString(), error);
        return (T) value;
    }

    /** Runs the phone until the answer came; returns the error, failing on a result. */
    public ExceptionObj awaitError(Host host) {
        waitFor(host);
        // If a result came instead of an error, the message shows that result.
        assertTrue("expected an error, got " + value, error != null);
        return error;
    }

    private void waitFor(Host host) {
        // runUntil gives false when 15000 ms pass without an answer, which turns a silent task
        // into a "no answer" failure.
        assertTrue("no answer", host.runUntil(new Host.Condition() {
            @Override
            public boolean holds() {
                return done;
            }
        }, AppCase.TIMEOUT));
    }

    @Override
    public void onError(ExceptionObj exceptionObj) {
        error = exceptionObj;
        done = true;
    }

    @Override public void onResult(Response response) { set(response); }
    @Override public void onResult(BboxSummary bboxSummary) { set(bboxSummary); }
    @Override public void onResult(DeviceSummary deviceSummary) { set(deviceSummary); }
    @Override public void onResult(DeviceList deviceList) { set(deviceList); }
    @Override public void onResult(BboxInformation bboxInformation) { set(bboxInformation); }
    @Override public void onResult(ParentalControlConfig config) { set(config); }
    @Override public void onResult(ParentalControlScheduler scheduler) { set(scheduler); }
    @Override public void onResult(PasswordRecovery recovery) { set(recovery); }
    @Override public void onResult(Wps wps) { set(wps); }
    @Override public void onResult(Wireless wireless) { set(wireless); }
    /**
     * This parameter shadows the field of the same name, so set receives the callback's Boolean,
     * not the stored value.
     */
    @Override public void onResult(Boolean value) { set(value); }

    /**
     * onStart and onProgress are ignored, so only onComplete ends the wait. Its speed is boxed
     * into a Float, which is the type the speed-test checks read back.
     */
    @Override public void onStart(int totalTime) { }
    @Override public void onProgress(float speed) { }
    @Override public void onComplete(float speed) { set(speed); }
}
