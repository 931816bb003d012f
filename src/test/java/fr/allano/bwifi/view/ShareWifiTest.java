/*
 * Logs in with PASSWORD, opens ShareWifiNetworkActivity and waits for the key text. It then checks
 * the shown network name and that the SMS button sends a VIEW intent with the "sms" scheme that
 * carries the key.
 */
package fr.allano.bwifi.view;

import android.content.Intent;

import org.junit.Test;

import fr.allano.bwifi.AppCase;
import fr.allano.bwifi.R;

import static org.junit.Assert.assertEquals;

/**
 * Sharing the Wi-Fi: its name and key from the box, sent through an SMS app.
 */
public class ShareWifiTest extends AppCase {

    @Test
    public void theBoxNetworkNameAndKeyAreShownAndSentBySms() {
        login(PASSWORD);
        start(ShareWifiNetworkActivity.class);
        await(() -> text(R.id.wifi_pass).equals("cle-wifi-2024"));
        assertEquals(app.getString(R.string.share_wifi_name) + " Bbox-Maison", text(R.id.wifi_name));

        click(R.id.share_sms_button);
        Intent sms = host.externalIntents().get(0);
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms", sms.getData().getScheme());
        // The SMS body holds only the key, the same value the screen showed, and not the network
        // name.
        assertEquals("cle-wifi-2024", sms.getStringExtra("sms_body"));
    }
}
