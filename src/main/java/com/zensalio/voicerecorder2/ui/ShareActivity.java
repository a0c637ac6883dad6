/*
 * Runs a local web sharing server on port 8800 while the device's active network is wifi or
 * ethernet, and shows its URL and a PIN. The PIN is generated once per activity instance and
 * reused by every server started here. The running flag records whether the last connection check
 * passed, and the button toggles on it: when stopped it re-checks and starts a server, and when
 * running it closes the screen. The server is started in onStart and stopped in onStop, so it
 * lives only while the screen is visible. Server callbacks hop to the UI thread before touching
 * views.
 */
package com.zensalio.voicerecorder2.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.utils.Utils;
import com.zensalio.voicerecorder2.utils.WebShareServer;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

public class ShareActivity extends AppCompatActivity implements WebShareServer.ShareServerListener {

    private WebShareServer server;
    private WifiManager wifiManager;
    private FirebaseAnalytics analytics;

    private TextView urlText, pinText;
    private Button connectButton;

    private String pin;
    private boolean running;

    /**
     * Sets running from the network check, shows a notice dialog when it fails, then refreshes the
     * button label and URL to match, and returns the new state.
     */
    private boolean refreshConnectionState() {
        if (!isWifiConnected()) {
            running = false;
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage("You are not currently connected to any networks. Make sure that your wifi is connected.");
            dialog.setPositiveButton(android.R.string.ok, null);
            dialog.show();
        } else {
            running = true;
        }
        connectButton.setText(running ? android.R.string.cancel : R.string.start);
        showServerUrl();
        return running;
    }

    private boolean isWifiConnected() {
        ConnectivityManager cm =
                (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Ethernet counts as connected; the address shown below then comes from the active
        // network when WifiManager has none.
        return activeNetwork != null &&
                (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI
                        || activeNetwork.getType() == ConnectivityManager.TYPE_ETHERNET);
    }

    private void showServerUrl() {
        int addr = wifiManager.getConnectionInfo().getIpAddress();
        String ip = addr != 0 || !running ? Formatter.formatIpAddress(addr) : localIpv4Address();
        urlText.setText(String.format("http://%s:%d", ip, 8800));
    }

    private String localIpv4Address() {
        String address = Utils.activeIpv4Address((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
        return address != null ? address : "0.0.0.0";
    }

    @Override
    public void onFileDownloading(final String fileName) {
        analytics.logEvent("site_downloading", new Bundle());
        // Posted to the UI thread because the Snackbar touches views.
        runOnUiThread(new Runnable() {
            public void run() {
                Snackbar.make(findViewById(R.id.snackbar_layout),
                        "File donwloading: " + fileName, Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onServerStopped() {
        runOnUiThread(new Runnable() {
            public void run() {
                // The Handler is created inside the UI-thread runnable, so it binds to the main
                // looper; the screen closes 500 ms later and then shows the toast.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        Toast.makeText(ShareActivity.this, "Remotely disconnected", Toast.LENGTH_SHORT).show();
                    }
                }, 500);
            }
        });
    }

    @Override
    public void onPageLoaded() {
        analytics.logEvent("site_loaded", new Bundle());
    }

    public void onCancel(View v) {
        if (running) {
            this.finish();
        } else {
            // The server is created only if the connection re-check passes; otherwise the dialog
            // from refreshConnectionState is all the user sees.
            if (refreshConnectionState()) {
                server = new WebShareServer(this, this, pin);
                server.start();
                pinText.setText(pin);
                Bundle bundle = new Bundle();
                bundle.putString("group_id", "Connected");
                analytics.logEvent("site_start", bundle);
                Snackbar.make(findViewById(R.id.snackbar_layout),
                        "Service started successfully!", Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.applyDialogTheme(this, false);
        // Generated once here, so restarts in onStart and the start button all reuse the same PIN
        // until the activity is destroyed.
        pin = WebShareServer.generatePin();
        wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        analytics = FirebaseAnalytics.getInstance(this);
        setContentView(R.layout.activity_share);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.wifi_transfer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        urlText = (TextView) findViewById(R.id.url_location);
        pinText = (TextView) findViewById(R.id.pin);
        connectButton = (Button) findViewById(R.id.connection_button);
        // The first check runs here; onStart, which follows, starts the server if it passed.
        refreshConnectionState();
        Bundle bundle = new Bundle();
        bundle.putString("group_id", running ? "Connected" : "Not Connected");
        // The start event records whether the screen opened connected.
        analytics.logEvent("site_start", bundle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each return to the foreground builds a fresh server with the same PIN, replacing the
        // reference to the one stopped in onStop.
        if (running) {
            server = new WebShareServer(this, this, pin);
            server.start();
            pinText.setText(pin);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // server stays null if no server was ever started, as when the first connection check
        // failed.
        if (server != null) {
            server.stop();
        }
    }

}
