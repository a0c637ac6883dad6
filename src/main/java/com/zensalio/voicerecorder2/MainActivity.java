/*
 * Hosts a three-page pager (recordings list, recorder, quality settings) that opens on the middle
 * page, binds to the recording service through RecordServiceHelper and turns the service's
 * broadcasts into fragment updates. A broadcast receiver handles the actions STATE_CHANGED,
 * ON_ERROR, SAVED and SYNCED and passes each one to the recorder fragment, the recordings list or
 * the sync status views. Picking a recording stores it in the static pendingRecording and starts
 * OpenActivity for a result. The returned choice either sends the file through the service or
 * deletes it. The binding is made on the first onStart and released in onDestroy, while the
 * receiver is registered in every onStart and unregistered in every onStop.
 */
package com.zensalio.voicerecorder2;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.p_2;
import androidx.viewpager.widget.ViewPager;

import contentcompat.PermissionChecks;
import corecompat.PermissionRequests;

import ui.MediaScanner;
import ui.RecorderFragment;
import ui.RecordingItem;
import ui.RecordingsFragment;

import recorder.QualitySettingsFragment;
import recorder.RecordServiceHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity {
    /**
     * Index of the page shown at launch. The pages are added in the order recordings, recorder,
     * settings, so 1 selects the recorder page.
     */
    private final int initialPage = 1;

    /**
     * Adapter backed by a plain list. Page positions follow the order of addFragment calls, and
     * that order must match the dot order used by updateIndicators.
     */
    class MainPagerAdapter extends p_2 {
        List<Fragment> fragments = null;

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments = new ArrayList<>();
        }

        /**
         * notifyDataSetChanged keeps an attached pager in step with the new count. In onCreate all
         * three fragments are added before setAdapter is called.
         */
        public void addFragment(Fragment fragment) {
            fragments.add(fragment);
            notifyDataSetChanged();
        }

        @Override
        public Fragment a(int index) {
            return fragments.get(index);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Remote interface to the recording service. It is null until onServiceConnected and again
     * after a disconnect or onDestroy. Callers check it before use, and the status receiver drops
     * every broadcast while it is null.
     */
    public RecordService2 service = null;
    private RecordingsFragment recordingsFragment;
    private RecorderFragment recorderFragment;
    private QualitySettingsFragment syncFragment;
    private MainPagerAdapter pagerAdapter;
    private ViewPager pager;
    private ImageView indicator0;
    private ImageView indicator1;
    private ImageView indicator2;
    private BroadcastReceiver statusReceiver;
    private RecordServiceHelper.BoundContext serviceBinding;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder serv) {
            // Wraps the binder first so the recorder fragment can query the service when notified.
            // A RemoteException from that notification is ignored and the service stays set.
            service = RecordService2.RecordServiceStub.asInterface(serv);
            try {
                recorderFragment.onServiceBound();
            } catch (RemoteException e) {}
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            service = null;
        }
    };
    /**
     * Name from the last SAVED broadcast that was acted on. Because it is static it outlives this
     * activity instance, so repeats are filtered across recreation too.
     */
    public static String lastSavedName;
    /**
     * Set by openRecordingOptions and read in onActivityResult after OpenActivity returns. It is
     * static, so it outlives this activity instance, and it is cleared after every RESULT_OK.
     */
    private static RecordingItem pendingRecording;

    /**
     * Asks only when the permission is not yet granted. The answer comes back in
     * onRequestPermissionsResult under request code 81.
     */
    private void requestAudioPermission() {
        if (PermissionChecks.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            PermissionRequests.requestPermissions(this,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    81);
        }
    }

    /**
     * Fills the dot for the selected page and empties the other two. A page outside 0..2 leaves
     * all dots unchanged.
     */
    private void updateIndicators(int page) {
        switch (page) {
            case 0:
                indicator0.setImageResource(R.drawable.full_circle);
                indicator1.setImageResource(R.drawable.empty_circle);
                indicator2.setImageResource(R.drawable.empty_circle);
                break;
            case 1:
                indicator0.setImageResource(R.drawable.empty_circle);
                indicator1.setImageResource(R.drawable.full_circle);
                indicator2.setImageResource(R.drawable.empty_circle);
                break;
            case 2:
                indicator0.setImageResource(R.drawable.empty_circle);
                indicator1.setImageResource(R.drawable.empty_circle);
                indicator2.setImageResource(R.drawable.full_circle);
                break;
        }
    }

    /**
     * Reveals the status button and message and writes the outcome. Tapping that button (see
     * onClick) hides them again and re-enables the controls.
     */
    private void showSyncResult(boolean success) {
        findViewById(R.id.status_button).setVisibility(View.VISIBLE);
        findViewById(R.id.sync_message).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.sync_status)).setText(success ? "Success" : "Failed to sync");
    }

    /**
     * Enters the syncing state: it hides the status button, shows the sync message and disables
     * both fragments' controls. They stay disabled until a SYNCED broadcast calls showSyncResult
     * and the user taps the status button.
     */
    private void dismissSyncStatus() {
        findViewById(R.id.status_button).setVisibility(View.GONE);
        findViewById(R.id.sync_message).setVisibility(View.VISIBLE);
        recordingsFragment.setControlsEnabled(false);
        recorderFragment.setControlsEnabled(false);
    }

    /**
     * Request code 1 ties the result back to the check in onActivityResult.
     */
    public void openRecordingOptions(RecordingItem recording) {
        pendingRecording = recording;
        Intent intent = new Intent(this, OpenActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // OpenActivity always puts its choice under the extra key "DELETE_ACTION", with the value
        // OPEN_ON_PHONE_ACTION or DELETE_ACTION. Leaving it with back returns RESULT_CANCELED,
        // which that activity sets in its onCreate, so nothing happens and pendingRecording is
        // kept.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                String action = data.getStringExtra("DELETE_ACTION");
                if (action.equals("OPEN_ON_PHONE_ACTION")) {
                    try {
                        // With no bound service nothing is sent, and the controls are not
                        // disabled.
                        if (service != null) {
                            dismissSyncStatus();
                            // In RecordService's stub this call passes the path to syncToWearable.
                            // Its outcome arrives later as a SYNCED broadcast, which the receiver
                            // in onStart turns into showSyncResult.
                            service.startRecording(pendingRecording.getPath(), true);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else if (action.equals("DELETE_ACTION")) {
                    // Only a successful delete shows the toast, rescans the path so the media
                    // index drops the file, and refreshes the list. A failed delete is silent.
                    if (new File(pendingRecording.getPath()).delete()) {
                        Toast.makeText(getApplicationContext(), pendingRecording.getName() + " has been deleted", Toast.LENGTH_SHORT).show();
                        new MediaScanner(getApplicationContext()).scanFile(pendingRecording.getPath());
                        recordingsFragment.refresh();
                    }
                }
                pendingRecording = null;
            }
        }
    }

    /**
     * Handles only the status button that showSyncResult reveals, undoing what dismissSyncStatus
     * disabled. Other view ids fall through the switch untouched.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.status_button:
                findViewById(R.id.status_button).setVisibility(View.GONE);
                findViewById(R.id.sync_message).setVisibility(View.GONE);
                recordingsFragment.setControlsEnabled(true);
                recorderFragment.setControlsEnabled(true);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The permission prompt is raised before the layout exists. The callback later refreshes
        // recordingsFragment, which is created further down in this method.
        requestAudioPermission();
        setContentView(R.layout.activity_main);
        pager = (ViewPager) findViewById(R.id.pager);
        ViewPager.OnPageChangeListener pageListener =
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        updateIndicators(i);
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                };
        indicator0 = (ImageView) findViewById(R.id.indicator_0);
        indicator1 = (ImageView) findViewById(R.id.indicator_1);
        indicator2 = (ImageView) findViewById(R.id.indicator_2);

        recordingsFragment = new RecordingsFragment();
        recorderFragment = new RecorderFragment();
        syncFragment = new QualitySettingsFragment();

        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(recordingsFragment);
        pagerAdapter.addFragment(recorderFragment);
        pagerAdapter.addFragment(syncFragment);

        pager.setOnPageChangeListener(pageListener);
        // The adapter is attached after all three fragments are added, and setCurrentItem follows
        // it because the pager has no pages before that.
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(initialPage);
    }

    @Override
    public void onDestroy() {
        // Releases the binding made in the first onStart, then clears service so nothing uses the
        // stale interface.
        RecordServiceHelper.unbindRecorder(serviceBinding);
        service = null;
        super.onDestroy();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // An empty result array, as for a cancelled request, returns before grantResults[0] is
        // read.
        if (grantResults.length == 0) {
            return;
        }
        switch (requestCode) {
            case 81: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Once microphone access is granted the recordings list is reloaded.
                    recordingsFragment.refresh();
                }
            }
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Binding happens on the first onStart and lasts until onDestroy; receiver registration
        // happens on every onStart and onStop unregisters the receiver, so the two stay paired.
        if (serviceBinding == null) {
            // bindRecorder returns null on failure. The null check is kept so later onStart calls
            // do not bind again.
            serviceBinding = RecordServiceHelper.bindRecorder(this, serviceConnection);
        }
        // On failure the activity shows a toast and finishes. The rest of onStart still runs and
        // registers the receiver, which onStop then unregisters.
        if (serviceBinding == null) {
            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
            this.finish();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zensalio.voicerecorder2.STATE_CHANGED");
        filter.addAction("com.zensalio.voicerecorder2.ON_ERROR");
        filter.addAction("com.zensalio.voicerecorder2.SAVED");
        filter.addAction("com.zensalio.voicerecorder2.SYNCED");
        // A new receiver is built on each onStart and kept in the field so onStop unregisters
        // exactly that instance.
        statusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts that arrive before binding completes or after unbinding are ignored.
                // For example, a SAVED that comes before onServiceConnected neither toasts nor
                // refreshes.
                if (service == null) {
                    return;
                }
                String action = intent.getAction();
                int errorCode;
                switch (action) {
                    case "com.zensalio.voicerecorder2.ON_ERROR":
                        // A missing extra is treated as error code 0.
                        errorCode = intent.getIntExtra("com.zensalio.voicerecorder2.ERROR_CODE", 0);
                        recorderFragment.showError(errorCode);
                        break;
                    case "com.zensalio.voicerecorder2.SAVED":
                        String name = intent.getStringExtra("com.zensalio.voicerecorder2.SAVED_NAME");
                        String path = intent.getStringExtra("com.zensalio.voicerecorder2.SAVED_DATA");
                        // The same recording may be reported more than once
                        if (name.equals(lastSavedName)) {
                            break;
                        }
                        lastSavedName = name;
                        Toast.makeText(getApplicationContext(), "Recording completed", Toast.LENGTH_SHORT).show();
                        recordingsFragment.refresh();
                        break;
                    case "com.zensalio.voicerecorder2.STATE_CHANGED":
                        // A missing extra is treated as state 0.
                        int state = intent.getIntExtra("com.zensalio.voicerecorder2.NEW_STATE", 0);
                        recorderFragment.updateState(state);
                        break;
                    case "com.zensalio.voicerecorder2.SYNCED":
                        // A missing extra counts as a failed sync.
                        boolean success = intent.getBooleanExtra("com.zensalio.voicerecorder2.SYNC_STATUS", false);
                        showSyncResult(success);
                        recordingsFragment.refresh();
                        break;
                }
            }
        };
        // From API 33 the receiver is registered as not exported, so only broadcasts sent within
        // the app reach it. Older versions use the two-argument form, and each call is given a
        // copy of the filter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(statusReceiver, new IntentFilter(filter), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(statusReceiver, new IntentFilter(filter));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onStart. Without this, each onStart would register one
        // more receiver.
        unregisterReceiver(statusReceiver);
    }
}
