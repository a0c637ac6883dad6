package unnamed;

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

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.ui.main.MainActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.Locale;

public class WifiShareFragment extends BaseDialogFragment {
    public View rootView;
    public Button connectionButton;
    public TextView urlText, pinText;
    public CloudSync server;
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
        // Four digits with leading zeros kept, from 0000 to 9999.
        pin = String.format("%04d", new SecureRandom().nextInt(10000));
        wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        analytics = FirebaseAnalytics.getInstance(getContext());

        urlText = rootView.findViewById(R.id.url_location);
        pinText = rootView.findViewById(R.id.pin);

        connectionButton = rootView.findViewById(R.id.connection_button);
        rootView.findViewById(R.id.connection_button).setOnClickListener(new ClickHandler(this, 19));

        Bundle bundle = new Bundle();
        // On a fresh instance this always logs "Not Connected", since connected is only set in
        // onViewCreated.
        bundle.putString("group_id", connected ? "Connected" : "Not Connected");
        analytics.a(bundle, "site_start");

        return rootView;
    }

    /**
     * Only Wi-Fi or Ethernet counts as connected. The method also updates the button label and the
     * URL text, and returns the new state.
     */
    public final boolean refreshConnection() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        if (networkInfo != null && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI ||
                networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET)) {
            connected = true;
        } else {
            connected = false;
            ThemeFileUtils.resolveAttrResourceId(R.attr.colorOnBackground, activity);
        }
        connectionButton.setText(connected ? android.R.string.cancel : R.string.start);

        // formatIpAddress takes an IPv4 int, and the address always comes from Wi-Fi connection
        // info.
        String url = Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());

        // Locale.ROOT keeps the digits ASCII in the URL. The port is always 8800.
        urlText.setText(String.format(Locale.ROOT, "http://%s:%d", url, 8800));

        return connected;
    }

    @Override
    public final void onResume() {
        super.onResume();
        Configuration configuration = getActivity().getResources().getConfiguration();
        // The dialog is widened only on screens of at least 600dp or when MainActivity.v is set.
        if (!MainActivity.v && configuration.screenWidthDp < 600) return;
        getDialog().getWindow().setLayout(ThemeFileUtils.dpToPx(ThemeFileUtils.clampSize(configuration.screenWidthDp)), ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // This relies on onViewCreated having already run refreshConnection. Without a network no
        // server starts and no pin is shown.
        if (connected) {
            server = new CloudSync(activity, this, pin);
            ServerThread serverThread = new ServerThread(server);
            // The thread is stored before start so onStop can always reach it.
            server.serverThread = serverThread;
            serverThread.start();
            pinText.setText(pin);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (server != null) {
            ServerThread serverThread = (ServerThread) server.serverThread;
            if (serverThread != null) {
                // Close the listening socket, then any open client connection.
                try {
                    // Closing the listening socket makes a blocked accept() throw, which ends the
                    // wait. Close errors are ignored.
                    ServerSocket serverSocket = (ServerSocket) ((CloudSync) serverThread.server).serverSocket;
                    if (serverSocket != null) {
                        serverSocket.close();
                    }
                } catch (IOException e) {
                }
                ServerThread connectionThread = (ServerThread) serverThread.connection;
                if (connectionThread != null) {
                    try {
                        ((Socket) connectionThread.connection).close();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    @Override
    public final void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no network, the fragment shows an alert and dismisses itself. The state-loss
        // variant avoids throwing if state was already saved.
        if (!refreshConnection()) {
            Builder alert = Builder.createDialogWithTitle(activity, null,
                    "You are not currently connected to any networks. Make sure that your wifi is connected.");
            String okText = ((Context) alert.context).getString(android.R.string.ok);
            ((AlertBuilder) alert.dialogBuilder).setPositiveButton(okText, new ButtonListener(1));
            alert.showDialog();
            dismissAllowingStateLoss();
        }
    }
}
