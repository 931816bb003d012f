/*
 * Each test starts TestNetworkActivity through the AppCase helpers and checks the screen, the
 * dialogs, the device list or the tracker hits. A run begins with a click on the start button, and
 * host.runUntil lets it go on, within RUN, until a condition holds. The speed test's failure
 * switch is set either before the start, so the download fails, or once the download is shown, so
 * only the upload fails. The signal drawer is read through reflection on its private "value"
 * field. Tracker hits are read back from the Android log under Tracker.TAG, in the "type name
 * (site X)" form that Tracker.send writes.
 */
package fr.allano.bwifi.view;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.atinternet.tracker.Tracker;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import fr.allano.bwifi.AppCase;
import fr.allano.bwifi.R;
import fr.allano.bwifi.adapter.recycler.DeviceRecyclerAdapter;
import fr.allano.bwifi.start.Host;
import fr.allano.bwifi.widget.SignalStrengthDrawerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The network test: signal, download and upload from the speed-test stand-in, its failures, the
 * connected devices from the box, more tips.
 */
public class TestNetworkActivityTest extends AppCase {

    /**
     * Limit given to each host.runUntil below; a run that has not reached its condition by then
     * makes the assertTrue around it fail.
     */
    private static final long RUN = 40000;

    /**
     * Finds the info block by id in the top activity, then its wifi_info_res child. The same child
     * id is read in the level, download and upload blocks.
     */
    private String value(int infoId) {
        return ((TextView) host.top().findViewById(infoId).findViewById(R.id.wifi_info_res)).getText().toString();
    }

    /**
     * The start button shows again when a run ends, both after a full run and after a download
     * error.
     */
    private boolean startShown() {
        return host.top().findViewById(R.id.test_network_start_button).isShown();
    }

    @Test
    public void aTestRunShowsTheSignalThenTheDownloadAndUploadSpeeds() {
        start(TestNetworkActivity.class);
        click(R.id.test_network_start_button);
        // Checked straight after the click, before any time is run, so the selection view appears
        // as soon as the test starts.
        assertTrue(host.top().findViewById(R.id.wifi_info_select).isShown());
        assertTrue(host.runUntil(this::startShown, RUN));
        assertEquals(app.getString(R.string.rssi_level_high), value(R.id.wifi_info_level));
        // Needs a comma decimal with exactly two decimals and no leading zero: "12,34Mb/s"
        // matches, "0,50Mb/s" and "12.34Mb/s" do not. The value is also the assertion message, so
        // a failure shows it.
        assertTrue(value(R.id.wifi_info_downflow), value(R.id.wifi_info_downflow).matches("[1-9]\\d*,\\d\\dMb/s"));
        assertTrue(value(R.id.wifi_info_flow_amount), value(R.id.wifi_info_flow_amount).matches("[1-9]\\d*,\\d\\dMb/s"));
        assertEquals(app.getString(R.string.test_network_desc_high_100), text(R.id.test_network_desc));
        // A run that succeeds leaves no dialog open.
        assertEquals(null, dialog());
    }

    @Test
    public void aDownloadFailingAtOnceShowsTheErrorDialog() {
        // Failing is switched on before the start, so the first transfer, the download, fails.
        Host.speedTest().setFailing(true);
        start(TestNetworkActivity.class);
        click(R.id.test_network_start_button);
        assertTrue(host.runUntil(() -> dialog() != null, RUN));
        assertTrue(shows(R.string.download_error_desc));
        assertTrue(startShown());
    }

    @Test
    public void theSignalDrawerStopsOnTheLevelAskedEachTime() throws Exception {
        // The drawer is built on the started activity as its context and is never added to the
        // layout.
        SignalStrengthDrawerView drawer = new SignalStrengthDrawerView(start(TestNetworkActivity.class));
        // A one-element array, so the listener lambda can count how many times a draw finished.
        int[] finished = {0};
        drawer.setOnSignalStrengthListener(() -> finished[0]++);
        // The private "value" field holds the level where the drawer stopped.
        Field shown = SignalStrengthDrawerView.class.getDeclaredField("value");
        shown.setAccessible(true);
        // Asking 100 must stop on 7, and a second start must count as a second finish and go back
        // down to 0. So the listener fires once per start, and a later start can end lower than an
        // earlier one.
        drawer.start(100);
        await(() -> finished[0] == 1);
        assertEquals(7, shown.getInt(drawer));
        drawer.start(0);
        await(() -> finished[0] == 2);
        assertEquals(0, shown.getInt(drawer));
    }

    @Test
    public void anUploadFailingOffersToOptimise() {
        start(TestNetworkActivity.class);
        click(R.id.test_network_start_button);
        // An enabled download block marks the end of the download. Failing is turned on only then,
        // so only the upload fails.
        assertTrue(host.runUntil(() -> host.top().findViewById(R.id.wifi_info_downflow).isEnabled(), RUN));
        Host.speedTest().setFailing(true);
        assertTrue(host.runUntil(() -> dialog() != null, RUN));
        assertTrue(shows(R.string.test_network_optim));
        // Accepting the offer opens OptimizationNetworkActivity.
        clickText(R.string.test_network_optim_valid);
        awaitScreen(OptimizationNetworkActivity.class);
    }

    @Test
    public void theConnectedDevicesComeFromTheBoxAndAreRefreshed() {
        TestNetworkActivity test = start(TestNetworkActivity.class);
        RecyclerView list = test.findViewById(R.id.connected_device_list);
        // The active Wi-Fi devices, by band.
        await(() -> list.getAdapter().getItemCount() == 3);
        host.step();
        View first = row(R.id.connected_device_list, 0);
        assertEquals("tablette", ((TextView) first.findViewById(R.id.device_name)).getText().toString());
        // The first row carries the band title with "2.4", while the third row's title is not
        // shown.
        assertEquals(app.getString(R.string.device_connected_title, "2.4"), ((TextView) first.findViewById(R.id.device_title)).getText().toString());
        assertTrue(!row(R.id.connected_device_list, 2).findViewById(R.id.device_title).isShown());

        ((DeviceRecyclerAdapter) list.getAdapter()).setBandList(new ArrayList<>());
        host.step();
        assertEquals(0, list.getAdapter().getItemCount());
        await(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void moreTipsOpensTheStorePageAndBothHitsReachTheTracker() {
        start(TestNetworkActivity.class);
        click(R.id.more_tips_button);
        // The more-tips button must be the first external intent of this test, since only index 0
        // is read.
        Intent store = host.externalIntents().get(0);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains("id=fr.allano.ecm.android"));

        List<String> hits = new ArrayList<>();
        // Tracker.send logs each hit as "type name (site X)", where X is the "site" entry of the
        // tracker's configuration. Both the screen view and the button touch must be there.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Tracker.TAG)) {
            hits.add(item.msg);
        }
        assertTrue(hits.toString(), hits.contains("screen test_debit (site YOUR_SITE_ID)"));
        assertTrue(hits.toString(), hits.contains("touch test_debit::plus_de_conseils (site YOUR_SITE_ID)"));
    }
}
