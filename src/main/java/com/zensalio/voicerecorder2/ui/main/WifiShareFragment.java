/*
 * Shows a non-cancelable dialog with an http address on port 8800 and a random four-digit PIN.
 * While the dialog is started and the device has Wi-Fi or Ethernet, a WebShareServer runs with
 * that PIN. onViewCreated checks the network through refreshConnection and closes the dialog at
 * once if there is none; onStart starts a server when connected and onStop stops it. The button
 * either dismisses a connected dialog or retries the check and starts the server. Server callbacks
 * log analytics events, toast downloads and close the dialog on a remote disconnect.
 */
package com.zensalio.voicerecorder2.ui.main;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.utils.Utils;
import com.zensalio.voicerecorder2.utils.WebShareServer;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.security.SecureRandom;
import java.util.Locale;

/**
 * The drawer's Wi-Fi transfer: MainActivity's dialog with the address and PIN under which
 * WebShareServer gives a browser on the same network the recordings, while the dialog is open.
 */
public class WifiShareFragment extends DialogFragment implements WebShareServer.ShareServerListener {
    public View rootView;
    public Button connectionButton;
    public TextView urlText, pinText;
    public WebShareServer server;
    /**
     * Set only by refreshConnection: true when the active network is Wi-Fi or Ethernet. onStart
     * and the button read it to choose between starting the server and dismissing.
     */
    public boolean connected;
    public String pin;
    public WifiManager wifiManager;
    public FirebaseAnalytics analytics;
    public MainActivity activity;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (MainActivity) getActivity();

        rootView = inflater.inflate(R.layout.fragment_wifi_share, null);
        setCancelable(false);
        // A fresh PIN for each created view, zero-padded to four digits, so 42 becomes 0042; the
        // range is 0000 to 9999.
        pin = String.format("%04d", new SecureRandom().nextInt(10000));
        wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        analytics = FirebaseAnalytics.getInstance(getContext());

        urlText = rootView.findViewById(R.id.url_location);
        pinText = rootView.findViewById(R.id.pin);

        connectionButton = rootView.findViewById(R.id.connection_button);
        rootView.findViewById(R.id.connection_button).setOnClickListener(v -> onConnectionClick());

        Bundle bundle = new Bundle();
        // This runs before onViewCreated calls refreshConnection, so connected still holds its
        // earlier value, false on a new fragment.
        bundle.putString("group_id", connected ? "Connected" : "Not Connected");
        analytics.logEvent("site_start", bundle);

        return rootView;
    }

    /**
     * Updates connected, the button label (Cancel when connected, Start otherwise) and the address
     * text, and returns connected.
     */
    public final boolean refreshConnection() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        if (networkInfo != null && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI ||
                networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET)) {
            connected = true;
        } else {
            connected = false;
            Utils.getThemeResourceId(activity, R.attr.colorOnBackground);
        }
        connectionButton.setText(connected ? android.R.string.cancel : R.string.start);

        // formatIpAddress takes an IPv4 int from Wi-Fi connection info; on Ethernet the active
        // network's IPv4 address is used when available.
        String url = Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
        // networkInfo is non-null here because connected is only true after the null check above.
        if (connected && networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
            String ethernetUrl = Utils.activeIpv4Address(cm);
            if (ethernetUrl != null) url = ethernetUrl;
        }

        urlText.setText(String.format(Locale.ROOT, "http://%s:%d", url, 8800));

        return connected;
    }

    @Override
    public final void onResume() {
        super.onResume();
        Configuration configuration = getActivity().getResources().getConfiguration();
        // The dialog is widened only on screens of at least 600dp or in two-pane mode.
        if (!MainActivity.isTwoPane && configuration.screenWidthDp < 600) return;
        getDialog().getWindow().setLayout(Utils.dpToPx(Utils.getScaledSize(configuration.screenWidthDp)), ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // onViewCreated has already set connected before the first onStart, so a reachable network
        // starts the server as soon as the dialog shows. A later onStart after onStop starts a new
        // server with the same PIN.
        if (connected) {
            server = new WebShareServer(activity, this, pin);
            server.start();
            pinText.setText(pin);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Closes the listening socket, then any open client connection.
        if (server != null) {
            server.stop();
        }
    }

    @Override
    public final void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no usable network an alert is shown on the activity instead;
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws after state is
        // saved.
        if (!refreshConnection()) {
            AlertDialog.Builder alert = new AlertDialog.Builder(activity).setMessage(
                    "You are not currently connected to any networks. Make sure that your wifi is connected.");
            String okText = activity.getString(android.R.string.ok);
            alert.setPositiveButton(okText, null);
            alert.show();
            dismissAllowingStateLoss();
        }
    }

    /** The connection button. */
    public final void onConnectionClick() {
        WifiShareFragment wifiShare = this;
        // Dismissing leads to onStop, which stops the server; otherwise the network is checked
        // again and a server starts with the existing PIN.
        if (wifiShare.connected) {
            wifiShare.dismiss();
        } else if (wifiShare.refreshConnection()) {
            WebShareServer server = new WebShareServer(wifiShare.activity, wifiShare, wifiShare.pin);
            wifiShare.server = server;
            server.start();
            wifiShare.pinText.setText(wifiShare.pin);
            wifiShare.analytics.logEvent("site_start", (Bundle) null);
        }
    }

    @Override
    public void onPageLoaded() {
        analytics.logEvent("site_loaded", new Bundle());
    }

    @Override
    public void onFileDownloading(final String fileName) {
        analytics.logEvent("site_downloading", new Bundle());
        // The toast is posted to the UI thread, so it shows whatever thread the server calls from.
        activity.runOnUiThread(() -> Toast.makeText(activity, "File downloading: " + fileName, Toast.LENGTH_SHORT).show());
    }

    /** The browser's Disconnect: the dialog closes. */
    @Override
    public void onServerStopped() {
        activity.runOnUiThread(() -> {
            dismissAllowingStateLoss();
            Toast.makeText(activity, "Remotely disconnected", Toast.LENGTH_SHORT).show();
        });
    }
}
