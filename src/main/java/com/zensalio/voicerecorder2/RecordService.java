/*
 * Runs a VoiceRecorder in a service, exposes it to bound clients through ServiceStub and reports
 * recorder events as app broadcasts (STATE_CHANGED, ON_ERROR, SAVED, SYNCED) that MainActivity's
 * receiver consumes. While the recorder is in a non-zero state the service runs in the foreground
 * with a Stop action, which comes back through StopRecordingReceiver, and holds a partial wake
 * lock. wakeLockHandler releases that lock when the state returns to 0. The service can also push
 * a file to connected wearable nodes over ChannelClient. Its lifetime rests on isBound, isSyncing
 * and lastStartId: onUnbind, the stop receiver and sync completion each call stopSelf only when
 * those flags allow.
 */
package com.zensalio.voicerecorder2;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wearable.ChannelClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import ui.MediaScanner;

import recorder.RecordServiceHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import corecompat.Notifications;
import corecompat.Notifier;

public class RecordService extends Service implements VoiceRecorder.RecordingListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * The single binder returned from every onBind. It reaches the service through a
     * WeakReference.
     */
    private final IBinder binder = new ServiceStub(this);
    /**
     * Set in onBind and cleared in onUnbind. It suppresses the "Recording finished" toast and
     * blocks stopSelf while a client is attached.
     */
    private boolean isBound = false;
    private boolean isStarted = false;
    /**
     * True from the start of a wearable transfer until a result is reported. While it is set,
     * onUnbind and the stop receiver do not stop the service.
     */
    private boolean isSyncing = false;
    /**
     * Latest startId from onStartCommand, or -1 before any start. stopSelf(int) stops the service
     * only when this matches the most recent start request.
     */
    private int lastStartId = -1;
    private VoiceRecorder recorder = new VoiceRecorder(this);
    Notifications.Builder notificationBuilder;
    private PowerManager.WakeLock wakeLock;
    private Notifier feedback;
    private StopRecordingReceiver stopReceiver;

    // Number of wearable nodes whose channel could not be opened
    int failedChannelCount = 0;

    /**
     * Every method here resolves the service through serviceRef.get() and forwards to it or its
     * recorder.
     */
    static class ServiceStub extends RecordService2.RecordServiceStub {
        WeakReference<RecordService> serviceRef;

        ServiceStub(RecordService srv) {
            this.serviceRef = new WeakReference<>(srv);
        }

        @Override
        public String getFilePath() {
            // Returns only the file name, not the full path. It returns null before any output
            // file exists.
            if (serviceRef.get().recorder.getOutputFile() != null) {
                return serviceRef.get().recorder.getOutputFile().getName();
            } else {
                return null;
            }
        }

        @Override
        public void startRecording(String name, boolean notify) {
            // The argument is treated as a file path and handed to syncToWearable, which does the
            // transfer from a worker thread.
            File file = new File(name);
            serviceRef.get().syncToWearable(file);
        }

        @Override
        public void setFileInfo(int dummy, String name) {
            // Quality preferences are reapplied before every start, so a start uses the latest
            // saved quality level.
            serviceRef.get().applyQualitySettings(serviceRef.get().getBaseContext());
            serviceRef.get().recorder.start3(dummy, name, serviceRef.get().getBaseContext());
        }

        @Override
        public int getState() {
            return serviceRef.get().getRecorderState();
        }

        @Override
        public int getDuration() {
            return serviceRef.get().getState();
        }

        @Override
        public void setMode(int mode) {
            serviceRef.get().recorder.setAudioSource(mode);
        }

        @Override
        public void start2() {
            serviceRef.get().recorder.resume();
        }

        @Override
        public void setOutputPath(String outputName) {
            serviceRef.get().finishRecording(outputName);
        }

        @Override
        public String getRecordingName() {
            return serviceRef.get().getCurrentFilePath();
        }

        @Override
        public boolean isRecording() {
            try {
                return serviceRef.get().recorder.isPaused();
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public void setBitRate(int rate) {
            serviceRef.get().setSampleRate(rate);
        }

        @Override
        public String buildFileName(String inputName, String extension) {
            return serviceRef.get().renameRecording(inputName, extension);
        }

        @Override
        public void resume() {
            serviceRef.get().recorder.pause();
        }

        @Override
        public int getElapsed() {
            return serviceRef.get().getRecordingLength();
        }

        @Override
        public void pause() {
            serviceRef.get().deleteCurrentRecording();
        }

        @Override
        public boolean isPaused() {
            return serviceRef.get().isRecordingActive();
        }

        @Override
        public void stop() {
            serviceRef.get().stopRecording();
        }
    }

    public int getRecorderState() {
        return recorder.getDuration();
    }

    public int getRecordingLength() {
        return recorder.getElapsedSeconds();
    }

    public void stopRecording() {
        recorder.stop();
    }

    public void setSampleRate(int rate) {
        recorder.setSampleRate(rate);
    }

    public int getState() {
        return recorder.getRecordingState();
    }

    /**
     * State 0 leaves the foreground and queues the wake-lock release. Only the transition 1→0 also
     * toasts, when no client is bound, and runs playFeedback. Any non-zero state reposts the
     * notification and acquires the lock. Every change is broadcast at the end.
     */
    @Override
    public void onStateChanged(int state, int oldState) {
        if (state == 0) {
            if (oldState == 1) {
                if (!isBound) {
                    Toast.makeText(getApplicationContext(), "Recording finished", Toast.LENGTH_SHORT).show();
                }
                playFeedback();
            }
            stopForeground(true);
            // The release goes through wakeLockHandler message 1, which checks isHeld first.
            wakeLockHandler.sendEmptyMessage(1);
        } else {
            startRecordingNotification();
            // The lock is not reference counted (see onCreate), so repeated acquires on successive
            // non-zero states are undone by one release.
            wakeLock.acquire();
        }
        broadcastEvent("com.zensalio.voicerecorder2.STATE_CHANGED", state);
    }

    @Override
    public void onError(int error) {
        broadcastEvent("com.zensalio.voicerecorder2.ON_ERROR", error);
    }

    public void applyQualitySettings(Context context) {
        // Level 2 is used when nothing is stored.
        int qualityLevel = context.getSharedPreferences("com.zensalio.voicerecorder2._VOICE_RECORDER_WEAR_PREFERENCES", Context.MODE_PRIVATE).getInt("com.zensalio.voicerecorder2.KEY_QUALITY", 2);
        int sampleRate;
        // Level 1 maps to 8000 Hz and level 3 to 44100 Hz. Level 2 and any other value, such as 0
        // or 5, give 22050 Hz.
        switch (qualityLevel) {
            case 1:
                sampleRate = 8000;
                break;
            case 2:
                sampleRate = 22050;
                break;
            case 3:
                sampleRate = 44100;
                break;
            default:
                sampleRate = 22050;
                break;
        }
        recorder.setSampleRate(sampleRate);
        // Audio source 0, mono and saving are forced on each call, replacing values set earlier
        // through setMode.
        recorder.setAudioSource(0);
        recorder.setStereo(false);
        recorder.setSaveEnabled(true);
    }

    /**
     * Moves the current output file to the name plus the current file's extension in the same
     * directory. For example, output /dir/rec1.3gp with name "memo" becomes /dir/memo.3gp. It
     * returns null with no output file, when the target already exists, or when renameTo fails,
     * and the recorder keeps the old file then.
     */
    public String renameRecording(String name, String newName) {
        if (recorder.getOutputFile() == null) {
            return null;
        }
        String ext = RecordServiceHelper.getExtension(recorder.getOutputFile().getName());
        String targetPath = recorder.getOutputFile().getParent() + "/" + name + ext;
        File outputFile = new File(targetPath);
        // Renaming to the same name gives a path that equals the current one, so the file is
        // neither checked for existence nor moved, only reassigned.
        if (!outputFile.getAbsolutePath().equals(recorder.getOutputFile().getAbsolutePath())) {
            if (outputFile.exists()) {
                return null;
            }
            if (!recorder.getOutputFile().renameTo(outputFile)) {
                return null;
            }
        }
        recorder.setOutputFile(outputFile);
        return outputFile.getAbsolutePath();
    }

    public void deleteCurrentRecording() {
        if (recorder.getOutputFile() != null) {
            recorder.getOutputFile().delete();
        }
    }

    public String getCurrentFilePath() {
        // Reads the recorder field directly and returns the absolute path, unlike getFilePath,
        // which returns the bare name.
        if (recorder.outputFile != null) {
            return recorder.outputFile.getAbsolutePath();
        }
        return null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        isBound = true;
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        recorder.setListener(this);
        // A partial wake lock keeps the CPU running with the screen off. The class name serves as
        // the lock tag.
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        wakeLock.setReferenceCounted(false);

        feedback = Notifier.from(this);
    }

    @Override
    public void onDestroy() {
        try {
            // stopReceiver exists only after the first notification. Unregistering one that was
            // never registered throws, which is caught and logged here.
            unregisterReceiver(stopReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        wakeLock.release();
        super.onDestroy();
    }

    /**
     * This runs on every state change other than 0 and posts the notification in the foreground,
     * but the stop receiver and the builder are each created only while still null.
     */
    private void startRecordingNotification() {
        recorder.getRecordingState();
        // The builder, the stop receiver and the PendingIntent are built once and reused. Later
        // calls only post the existing builder again.
        if (notificationBuilder == null) {
            if (stopReceiver == null) {
                stopReceiver = new StopRecordingReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.zensalio.voicerecorder2.STOP_RECORDING");
                // Registration errors are swallowed, so the notification is still built without a
                // working stop receiver.
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        registerReceiver(stopReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
                    } else {
                        registerReceiver(stopReceiver, filter);
                    }
                } catch (Exception e) {
                }
            }
            PendingIntent pStopIntent;
            // FLAG_IMMUTABLE is passed only from API 23. Older versions pass no flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pStopIntent = PendingIntent.getBroadcast(this, 0, new Intent("com.zensalio.voicerecorder2.STOP_RECORDING"), PendingIntent.FLAG_IMMUTABLE);
            } else {
                pStopIntent = PendingIntent.getBroadcast(this, 0, new Intent("com.zensalio.voicerecorder2.STOP_RECORDING"), 0);
            }
            notificationBuilder = new Notifications.Builder(this)
                    .setSmallIcon(R.drawable.icon)
                    .setContentTitle("Voice Recorder")
                    .setContentText("Recording")
                    .setOngoing(true)
                    .addAction(R.drawable.stop_notification, "Stop Recording", pStopIntent);
        }
        // Uses notification id 1, the same id playFeedback passes to feedback.cancel.
        startForeground(1, notificationBuilder.build());
    }

    public class StopRecordingReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Stopping and saving happen only in state 1. The notification is removed in every
            // case, and the service stops itself only when no client is bound and no transfer is
            // running.
            if (intent.getAction().equals("com.zensalio.voicerecorder2.STOP_RECORDING")) {
                if (recorder.getRecordingState() == 1) {
                    recorder.stop();
                    // The album-name string is passed to finishRecording as its argument.
                    finishRecording(getApplicationContext().getString(R.string.audio_db_album_name));
                }
                stopForeground(true);
                if (!isBound && !isSyncing) {
                    stopSelf(lastStartId);
                }
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // The latest start id is kept for the later stopSelf calls. START_STICKY asks the system
        // to recreate the service if it is killed.
        this.lastStartId = startId;
        isStarted = true;
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        isBound = false;
        // During state 1 the service keeps running after the last client leaves, so the recording
        // continues. Otherwise it stops unless a transfer is in progress.
        if (recorder.getRecordingState() == 1) {
            return true;
        }
        if (!isSyncing)
            stopSelf(lastStartId);
        // Returning true requests onRebind for later clients.
        return true;
    }

    /**
     * Requires an output file. MainActivity uses SAVED_NAME to drop repeated reports.
     */
    public void broadcastSaved() {
        Intent intent = new Intent("com.zensalio.voicerecorder2.SAVED");
        intent.putExtra("com.zensalio.voicerecorder2.SAVED_NAME", recorder.getOutputFile().getName());
        intent.putExtra("com.zensalio.voicerecorder2.SAVED_DATA", recorder.getOutputFile().getAbsolutePath());
        sendBroadcast(intent);
    }

    private void finishRecording(String artistName) {
        // A recording with 0 elapsed seconds shows an error toast and is neither broadcast nor
        // renamed.
        if (recorder.getElapsedSeconds() == 0) {
            Toast.makeText(getApplicationContext(), "ERROR", Toast.LENGTH_SHORT).show();
            return;
        }
        // The broadcast is sent before the rename, so it carries the name and path the file had at
        // that moment.
        broadcastSaved();
        renameRecording(
                RecordServiceHelper.stripExtension(recorder.getOutputFile().getName()), artistName);
    }

    public void syncToWearable(final File file) {
        // The worker thread only launches the node query. Task listeners added without an executor
        // run on the main thread, which is why the Toast calls inside them work.
        new Thread(new Runnable() {
            @Override
            public void run() {
                isSyncing = true;
                Wearable.getNodeClient(RecordService.this).getConnectedNodes().addOnCompleteListener(new OnCompleteListener<List<Node>>() {
                    @Override
                    public void onComplete(Task<List<Node>> task) {
                        // A failed query or zero connected nodes reports failure at once and
                        // clears isSyncing.
                        if (task.isSuccessful() && task.getResult().size() != 0) {
                            // The channel path is built from the file name; for rec1.3gp it is
                            // "/recording_transfer_rec1.3gp".
                            final String channelName = "/recording_transfer_" + file.getName();
                            failedChannelCount = 0;
                            final int nodeCount = task.getResult().size();
                            for (Node node : task.getResult()) {
                                final String nodeId = node.getId();
                                Wearable.getChannelClient(RecordService.this).openChannel(nodeId, channelName).addOnCompleteListener(new OnCompleteListener<ChannelClient.Channel>() {
                                    @Override
                                    public void onComplete(Task<ChannelClient.Channel> task) {
                                        if (task.isSuccessful()) {
                                            final ChannelClient.Channel channel = task.getResult();

                                            // Each node gets its own channel and transfer. Each
                                            // finished transfer broadcasts its own SYNCED and
                                            // clears isSyncing, so two reachable nodes produce two
                                            // results.
                                            Wearable.getChannelClient(RecordService.this).sendFile(channel, Uri.fromFile(file)).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                @Override
                                                public void onComplete(Task<Void> task) {
                                                    if (task.isSuccessful()) {
                                                        new MediaScanner(getApplicationContext()).scanFile(file.getAbsolutePath());
                                                    } else {
                                                        Toast.makeText(getApplicationContext(), "Failed to sync", Toast.LENGTH_LONG).show();
                                                    }
                                                    broadcastSyncStatus(task.isSuccessful());
                                                    Wearable.getChannelClient(RecordService.this).close(channel);
                                                    isSyncing = false;
                                                    // The service stops itself after a transfer only
                                                    // when no client is bound.
                                                    if (!isBound) {
                                                        RecordService.this.stopSelf(lastStartId);
                                                    }
                                                }
                                            });
                                        } else {
                                            // Report failure only once every node has failed
                                            if (++failedChannelCount == nodeCount) {
                                                isSyncing = false;
                                                broadcastSyncStatus(false);
                                            }
                                        }
                                    }
                                });
                            }
                        } else {
                            broadcastSyncStatus(false);
                            isSyncing = false;
                        }
                    }
                });
            }
        }).start();
    }

    private void broadcastSyncStatus(boolean success) {
        Intent intent = new Intent("com.zensalio.voicerecorder2.SYNCED");
        intent.putExtra("com.zensalio.voicerecorder2.SYNC_STATUS", success);
        sendBroadcast(intent);
    }

    public boolean isRecordingActive() {
        return recorder.useCustomRecorder;
    }

    private void broadcastEvent(String name, int value) {
        Intent intent = new Intent(name);
        if (name.equals("com.zensalio.voicerecorder2.STATE_CHANGED")) {
            intent.putExtra("com.zensalio.voicerecorder2.NEW_STATE", value);
        } else if (name.equals("com.zensalio.voicerecorder2.ON_ERROR")) {
            intent.putExtra("com.zensalio.voicerecorder2.ERROR_CODE", value);
        }
        sendBroadcast(intent);
    }

    /**
     * Handler created while the service is constructed, which places it on the main thread's
     * looper. Only message 1 releases the lock, and only if the lock is held.
     */
    private Handler wakeLockHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    };

    private void playFeedback() {
        feedback.cancel(1);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnected(Bundle bundle) {

    }
}
