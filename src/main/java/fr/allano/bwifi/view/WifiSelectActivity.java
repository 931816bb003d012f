/*
 * Lists the named networks from the last Wi-Fi scan and reads them again on a repeating Runnable
 * while the screen runs. onResume asks for a new scan and restarts the loop. A tap opens the key
 * screen for a secure network, passing its SSID and capabilities, or joins an open one directly.
 */
package fr.allano.bwifi.view;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import fr.allano.bwifi.R;
import fr.allano.bwifi.adapter.listener.RecyclerViewListener;
import fr.allano.bwifi.adapter.recycler.WifiRecyclerAdapter;
import fr.allano.bwifi.model.wifi.WifiResult;
import fr.allano.bwifi.utils.WifiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Sélection d'un réseau Wi-Fi parmi ceux que le téléphone voit. Un réseau sécurisé demande sa clé
 * (WifiPassActivity), un réseau ouvert est rejoint directement.
 */
public class WifiSelectActivity extends BaseActivity implements RecyclerViewListener {

    private WifiRecyclerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_select_activity);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.wifi_title);
        }

        RecyclerView listview = findViewById(R.id.wifi_list);
        listview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new WifiRecyclerAdapter(this, this);
        listview.setAdapter(adapter);

        // The scan results are read again every TIME_TO_REFRESH while the screen is shown.
        refreshThread = new Runnable() {
            @Override
            public void run() {
                loadNetworks();
                // Each run posts the next one, so the list keeps following scan results that
                // arrive later.
                refreshhandler.postDelayed(refreshThread, TIME_TO_REFRESH);
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).startScan();
        // Removing the pending run before starting keeps one loop after each resume, since every
        // run posts another.
        refreshhandler.removeCallbacks(refreshThread);
        refreshThread.run();
    }

    private void loadNetworks() {
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<WifiResult> networks = new ArrayList<>();
        // The list is rebuilt whole on each pass and handed to the adapter, so networks no longer
        // seen drop out.
        for (ScanResult scanResult : wm.getScanResults()) {
            // Hidden networks have no name to show.
            if (scanResult.SSID != null && !scanResult.SSID.isEmpty()) {
                networks.add(new WifiResult(scanResult));
            }
        }
        adapter.setList(networks);
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        WifiResult network = adapter.getItem(position);
        // Whether a network is secure is decided by WifiResult; its capabilities go to
        // WifiPassActivity, which derives the security type from them.
        if (network.isSecure()) {
            Intent intent = new Intent(this, WifiPassActivity.class);
            intent.putExtra(WifiPassActivity.SSID, network.SSID);
            intent.putExtra(WifiPassActivity.CAPABILITIES, network.capabilities);
            startActivity(intent);
        } else {
            // An open network needs no key, so an empty one is passed.
            WifiUtils.setWifiConnection(this, network.SSID, "", network.capabilities);
        }
    }
}
