/*
 * Sets up the Wi-Fi state through Host and the app settings, opens the network list or the key
 * screen, then checks what reaches WifiManager's configured networks. A secure network goes
 * through WifiPassActivity. There a short key is refused on the screen, a refused key comes back
 * as a supplicant error broadcast, and a connection broadcast for the chosen SSID leads to
 * HomeActivity. An open network is configured straight from the list, and a WEP key is read back
 * from the saved configuration.
 */
package fr.allano.bwifi.view;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import fr.allano.bwifi.AppCase;
import fr.allano.bwifi.R;
import fr.allano.bwifi.data.User;
import fr.allano.bwifi.start.Host;
import fr.allano.bwifi.utils.AppSettings;
import fr.allano.bwifi.utils.WifiUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Choosing a Wi-Fi network, giving its key and joining it.
 */
public class WifiConnectionTest extends AppCase {

    /**
     * Marks the tutorial and terms as seen, turns Wi-Fi on with no current network, and scans
     * three networks given as name, capabilities and level triples. The list must hold 2 rows, so
     * the scan result with the empty name is left out. The tests use row 0 as Bbox-Maison and row
     * 1 as Cafe-Libre.
     */
    private WifiSelectActivity networks() {
        AppSettings.setTutoSeen(app);
        AppSettings.setCGUValidate(app);
        Host.setWifi(true, null, 0);
        Host.setScanResults("Bbox-Maison", "[WPA2-PSK-CCMP][ESS]", -50, "Cafe-Libre", "[ESS]", -80, "", "[WPA2-PSK-CCMP][ESS]", -70);
        // As when BaseActivity opened this screen: the box check already ran for this (lack of) network.
        User.setCurrentSSid(WifiUtils.getCurrentSsid(app));
        WifiSelectActivity select = start(WifiSelectActivity.class);
        // Runs the host before the rows are counted.
        host.run(100);
        assertEquals(2, ((RecyclerView) select.findViewById(R.id.wifi_list)).getAdapter().getItemCount());
        return select;
    }

    /**
     * WifiConfiguration keeps a text SSID inside double quotes, so the name is compared in that
     * form. Gives null when no saved network has that name.
     */
    private WifiConfiguration configured(String ssid) {
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        for (WifiConfiguration configuration : wm.getConfiguredNetworks()) {
            if (configuration.SSID.equals("\"" + ssid + "\"")) {
                return configuration;
            }
        }
        return null;
    }

    @Test
    public void aSecureNetworkTakesItsKeyThenConnects() {
        networks();
        row(R.id.wifi_list, 0).performClick();
        WifiPassActivity pass = awaitScreen(WifiPassActivity.class);
        assertEquals("Bbox-Maison", pass.getSupportActionBar().getTitle());

        // A five-character key is refused on the screen with the WPA error message.
        type(R.id.wifi_pass_input, "court");
        clickLoader(R.id.wifi_pass_valid_button);
        assertEquals(app.getString(R.string.wifi_pass_wpa_error_message), text(R.id.wifi_pass_error));

        type(R.id.wifi_pass_input, "cle-fausse-1");
        clickLoader(R.id.wifi_pass_valid_button);
        // A key of valid length saves a configuration for the network and hides the error, even
        // though the key is wrong.
        assertNotNull(configured("Bbox-Maison"));
        assertFalse(pass.findViewById(R.id.wifi_pass_error).isShown());
        // The network refuses the key.
        Host.broadcastSupplicantError(WifiManager.ERROR_AUTHENTICATING);
        host.step();
        // The wrong-key message shows only once the authentication error has been broadcast and a
        // step has run.
        assertEquals(app.getString(R.string.wifi_pass_wrong_key), text(R.id.wifi_pass_error));

        type(R.id.wifi_pass_input, "cle-wifi-2024");
        clickLoader(R.id.wifi_pass_valid_button);
        // The current network must be set to the chosen SSID before the CONNECTED broadcast, for
        // the app to go on to HomeActivity.
        Host.setWifi(true, "Bbox-Maison", -50);
        Host.broadcastNetworkState(NetworkInfo.State.CONNECTED);
        awaitScreen(HomeActivity.class);
    }

    @Test
    public void anOpenNetworkIsJoinedAtOnce() {
        networks();
        // The open network has no key to ask for, so one click saves its configuration and the
        // list stays on top.
        row(R.id.wifi_list, 1).performClick();
        host.step();
        assertNotNull(configured("Cafe-Libre"));
        assertTrue(host.top() instanceof WifiSelectActivity);
    }

    @Test
    public void aWepNetworkTakesItsHexKeyAsIs() {
        // Opens the key screen directly with the SSID and capabilities extras, without any scan
        // list.
        Intent intent = new Intent(app, WifiPassActivity.class);
        intent.putExtra(WifiPassActivity.SSID, "Voisin");
        intent.putExtra(WifiPassActivity.CAPABILITIES, "[WEP][ESS]");
        start(intent);
        type(R.id.wifi_pass_input, "0123456789");
        clickLoader(R.id.wifi_pass_valid_button);
        // The ten hex digits are stored unchanged, with no quotes, as the first WEP key.
        assertEquals("0123456789", configured("Voisin").wepKeys[0]);
    }
}
