/*
 * Runs audio recording as an Android service built around an AudioRecorder. onStartCommand
 * triggers startRecording, which loads the preferences into the recorder and starts it in the
 * chosen format. The recorder reports back through onStateChanged and the pause and resume
 * callbacks. These drive the foreground notification, the wake lock, the sticky state broadcasts
 * and the three widget controllers. When a recording ends, a completion notification is posted and
 * stopHandler is signalled; saving goes through saveAndBroadcast, which broadcasts, registers the
 * file with MediaSaver again and may upload it. State 1 is shown as recording, state 2 as playing,
 * and states 0 and 4 end foreground mode.
 */
package com.zensalio.voicerecorder2.Recorder;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import com.zensalio.voicerecorder2.MainActivity;
import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.WidgetControler;
import com.zensalio.voicerecorder2.WidgetHomeControler;
import com.zensalio.voicerecorder2.WidgetSmallControler;
import com.zensalio.voicerecorder2.FileNameUtils;
import com.zensalio.voicerecorder2.MediaSaver;
import com.zensalio.voicerecorder2.CloudAPI.DriveUploader;
import com.zensalio.voicerecorder2.CloudAPI.DropboxUploader;
import com.zensalio.voicerecorder2.utils.DateFormatter;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.File;

public class RecordService extends Service implements RecorderCallback, RecorderListener {

    /**
     * Id for the next completion notification. It starts at 2 because id 1 is the foreground
     * notification. It is static, so ids keep rising across service instances within the same
     * process.
     */
    private static int notificationId = 2;
    /**
     * Set by loadPreferences and read when starting, registering and uploading. It is static, so
     * an unknown format value keeps whichever type was set last.
     */
    private static String mimeType = "audio/wav";
    Notification notification;
    /**
     * Null means the notification must be rebuilt from scratch on the next updateNotification
     * call. The state and pause callbacks set it to null so the actions and icons match the new
     * state.
     */
    NotificationCompat.Builder notificationBuilder;
    String directory;
    PowerManager.WakeLock wakeLock;
    WidgetControler widgetControler;
    AudioRecorder recorder;
    /**
     * Latest start id, passed to stopSelf so the service stops only if no newer start request has
     * arrived.
     */
    int startId;
    boolean bound;
    RemoteViews remoteViews;
    Bitmap icon;
    GoogleApiClient apiClient;
    Runnable timerRunnable;
    final Handler handler;
    private NotificationManager notificationManager;
    private LinearLayout overlayView;
    private int bitRate;
    private boolean dropboxEnabled;
    private boolean driveEnabled;
    private boolean notificationDisabled;
    private final IBinder binder;
    private WidgetHomeControler widgetHomeControler;
    private WidgetSmallControler widgetSmallControler;
    private RecordSizeEstimator storageHelper;
    private boolean stereo;
    private LinearLayout smallView;
    private NotificationActionReceiver stopReceiver;
    private final Handler stopHandler;
    private final Handler errorHandler;
    private BroadcastReceiver commandReceiver;
    private MediaRecorder.OnInfoListener infoListener;
    private WindowManager windowManager;
    /**
     * Set after the first start command, so a repeated start request doesn't begin a second
     * recording.
     */
    private boolean started;
    private boolean pcm16Bit;

    /**
     * Handlers created here bind to the Looper of the constructing thread. The helper objects
     * receive this service so they can call back into it.
     */
    public RecordService() {
        widgetControler = WidgetControler.getInstance();
        directory = "";
        dropboxEnabled = false;
        driveEnabled = false;
        notificationDisabled = false;
        startId = -1;
        remoteViews = null;
        icon = null;
        apiClient = null;
        handler = new Handler();
        timerRunnable = new NotificationUpdater(this);
        overlayView = null;
        pcm16Bit = true;
        bound = false;
        started = false;
        stereo = false;
        stopHandler = new StopHandler(this);
        errorHandler = new ErrorHandler(this);
        commandReceiver = new CommandReceiver(this);
        infoListener = new RecordInfoListener(this);
        recorder = new AudioRecorder();
        storageHelper = new RecordSizeEstimator();
        binder = new RecordBinder(this);
        widgetHomeControler = WidgetHomeControler.getInstance();
        widgetSmallControler = WidgetSmallControler.getInstance();
    }

    /**
     * Sticky broadcasts let receivers that register later still get the last state or error. The
     * value goes under NEW_STATE for STATE_CHANGED and under ERROR_CODE for ON_ERROR; other
     * actions carry no extra. Each widget controller is then told which action occurred.
     */
    private void broadcastState(String action, int value) {
        Intent intent = new Intent(action);
        if (action.equals("com.zensalio.voicerecorder2.STATE_CHANGED")) {
            intent.putExtra("com.zensalio.voicerecorder2.NEW_STATE", value);
        } else if (action.equals("com.zensalio.voicerecorder2.ON_ERROR")) {
            intent.putExtra("com.zensalio.voicerecorder2.ERROR_CODE", value);
        }
        sendStickyBroadcast(intent);
        widgetControler.onServiceUpdate(this, action);
        widgetHomeControler.onServiceUpdate(this, action);
        widgetSmallControler.onServiceUpdate(this, action);
    }

    // Lets the package's handlers and receivers reach the private save routine.
    static void saveRecording(RecordService service, boolean ask, String desc) {
        service.saveAndBroadcast(ask, desc);
    }

    /**
     * Does nothing for a recording with zero total seconds. The SAVED broadcast is sent before
     * renaming, so it carries the current name and path. The name passed on is the current file
     * name with its extension removed, and renameRecording appends the extension again. Upload
     * happens only when ask is false.
     */
    private void saveAndBroadcast(boolean ask, String desc) {
        if (recorder.getTotalSeconds() != 0) {
            broadcastSaved(ask);
            renameRecording(FileNameUtils.removeExtension(recorder.getFile().getName()), desc);
            if (!ask) {
                uploadToCloud(recorder.getFile().getAbsolutePath());
            }
        }
    }

    /**
     * The builder branch runs only after a reset. It registers the stop and pause receiver once,
     * while recording or playing, and picks the icon. While recording or paused it adds a Stop
     * action, plus Pause or Resume if the recorder supports pausing. It then enters foreground
     * mode with id 1. Every call refreshes the text and the small icon.
     */
    final void updateNotification() {
        boolean active;
        long duration;
        String status;
        int state = recorder.getState();
        // Active means state 1 or 2; only then is the notification re-posted and the timer
        // scheduled.
        if (state == 1 || state == 2) {
            active = true;
        } else {
            active = false;
        }
        if (notificationBuilder == null) {
            notificationBuilder = new NotificationCompat.Builder(this);
            if ((state == 1 | state == 2) && stopReceiver == null) {
                stopReceiver = new NotificationActionReceiver(this);
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.zensalio.voicerecorder2.STOP_RECORDING");
                filter.addAction("com.zensalio.voicerecorder2.PAUSE_RECORDING");
                try {
                    registerReceiver(stopReceiver, filter);
                } catch (Exception e) {
                }
            }
            if (getState() == 2) {
                icon = BitmapFactory.decodeResource(getResources(), R.drawable.play);
            } else if (recorder.isPaused()) {
                icon = BitmapFactory.decodeResource(getResources(), R.drawable.rec_pause);
            } else {
                icon = BitmapFactory.decodeResource(getResources(), R.drawable.rec_active);
            }
            if (state == 1 || recorder.isPaused()) {
                notificationBuilder.setContentTitle(getString(R.string.app_name));
                PendingIntent stopPendingIntent = PendingIntent.getBroadcast(this, 0, new Intent("com.zensalio.voicerecorder2.STOP_RECORDING"), 0);
                notificationBuilder.addAction(R.drawable.stop, "Stop", stopPendingIntent);
                if (recorder.pauseSupported) {
                    PendingIntent pausePendingIntent = PendingIntent.getBroadcast(this, 0, new Intent("com.zensalio.voicerecorder2.PAUSE_RECORDING"), 0);
                    if (recorder.isPaused()) {
                        notificationBuilder.addAction(R.drawable.play, "Resume", pausePendingIntent);
                    } else {
                        notificationBuilder.addAction(R.drawable.pause, "Pause", pausePendingIntent);
                    }
                }
            } else {
                notificationBuilder.setContentTitle(recorder.getTitle());
            }
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("com.zensalio.voicerecorder2.CLICK", true);
            PendingIntent clickIntent = PendingIntent.getActivity(this, 0, intent, 71303168);
            if (state != 2) {
                notificationBuilder.setContentIntent(clickIntent);
            }
            notification = notificationBuilder.build();
            startForeground(1, notification);
        }
        // Seconds come from elapsed time while active and from the total otherwise. In state 2
        // they come from the playback position in milliseconds divided by 1000, or from the
        // playback length.
        if (active) {
            duration = recorder.getElapsedSeconds();
        } else {
            duration = recorder.getTotalSeconds();
        }
        if (state == 2) {
            if (active) {
                duration = recorder.getPositionMillis() / 1000;
            } else {
                duration = recorder.getPlaybackLength();
            }
        }
        // Formats whole seconds as minutes and seconds, so 125 gives "02:05". Minutes are not
        // capped, so 3725 gives "62:05".
        String len = String.format("%02d:%02d", new Object[]{Long.valueOf(duration / 60), Long.valueOf(duration % 60)});
        if (state == 2) {
            status = String.format("playing: %s", new Object[]{len});
        } else if (recorder.isPaused()) {
            status = String.format("recording paused: %s", new Object[]{len});
        } else {
            status = String.format("recording: %s", new Object[]{len});
        }
        notificationBuilder.setContentText(status);
        Intent intent2 = new Intent(this, MainActivity.class);
        intent2.putExtra("com.zensalio.voicerecorder2.CLICK", true);
        intent2.addFlags(32768);
        notificationBuilder.setContentIntent(PendingIntent.getActivity(this, 0, intent2, 134217728));
        notificationBuilder.setOngoing(true);
        if (state == 2) {
            notificationBuilder.setSmallIcon(R.drawable.play);
        } else if (recorder.isPaused()) {
            notificationBuilder.setSmallIcon(R.drawable.rec_pause);
        } else {
            notificationBuilder.setSmallIcon(R.drawable.rec_active);
        }
        notification = notificationBuilder.build();
        widgetControler.onServiceUpdate(this, "");
        widgetHomeControler.onServiceUpdate(this, "");
        widgetSmallControler.onServiceUpdate(this, "");
        // While active, the notification is pushed and timerRunnable is scheduled one second
        // later. In other states the built notification is only stored.
        if (active) {
            notificationManager.notify(1, notification);
            handler.postDelayed(timerRunnable, 1000);
        }
    }

    /**
     * Cancels notificationId - 1, which is the completion notification posted most recently,
     * because showCompletedNotification increments the id after posting. With ids starting at 2,
     * after one completed recording this cancels id 2.
     */
    public void deleteRecording() {
        if (recorder.getFile() != null) {
            recorder.getFile().delete();
        }
        notificationManager.cancel(notificationId - 1);
        notification = null;
    }

    public String getRecordingPath() {
        if (recorder.outputFile != null) {
            return recorder.outputFile.getAbsolutePath();
        }
        return null;
    }

    public boolean isRecording() {
        return recorder.getState() == 1 && !recorder.isPaused();
    }

    /**
     * Preference values are stored as strings, so the numeric ones are parsed here; a non-numeric
     * value makes Integer.valueOf throw NumberFormatException. Format codes 1 to 5 select the mime
     * type. An empty prefix keeps the recorder's current prefixes. The audio source set here is
     * replaced in startRecording.
     */
    public void loadPreferences(Context context) {
        SharedPreferences sp = context.getSharedPreferences("VOICE_RECORDER_PREFERENCE", 0);
        int format = Integer.valueOf(sp.getString("FORMAT_PREFERENCE", "5"));
        int sampleRate = Integer.valueOf(sp.getString("BIT_RATE_PREFERENCE", "8000"));
        String namePrefix = sp.getString("PREFIX_PREFERENCE", "recording");
        directory = sp.getString("DIRECTION_PREFERENCE",AudioRecorder.getDefaultDirectory().getAbsolutePath() + "/VoiceRecorder");
        dropboxEnabled = sp.getBoolean("DROPBOX_PREFERENCE", false);
        driveEnabled = sp.getBoolean("DRIVE_PREFERENCE", false);
        notificationDisabled = sp.getBoolean("DISABLE_NOTIFICATION_PREFERENCE", false);
        stereo = sp.getBoolean("STEREO_RECORDING_ENABLE_PREFERENCE", false);
        pcm16Bit = sp.getBoolean("PCM_16BIT_ENABLE_PREFERENCE", true);
        if (!namePrefix.equals("")) {
            recorder.prefix = namePrefix;
            recorder.callPrefix = "call-" + namePrefix;
        }
        if (format == 1) {
            mimeType = "audio/3gpp";
        } else if (format == 2) {
            mimeType = "audio/AMR";
        } else if (format == 3) {
            mimeType = "audio/amr-wb";
        } else if (format == 4) {
            mimeType = "audio/aac";
        } else if (format == 5) {
            mimeType = "audio/wav";
        }
        bitRate = sampleRate;
        recorder.setBitRate(bitRate);
        recorder.setAudioSource(1);
        recorder.setStereo(stereo);
        recorder.setPcm16Bit(pcm16Bit);
    }

    /**
     * Posts a one-off notification only if the recorded file exists and notifications are not
     * disabled. Tapping it opens MainActivity with the file path and its formatted modification
     * date. Using notificationId as both the notification id and the PendingIntent request code
     * keeps earlier completion notifications and their intents from being replaced.
     */
    public void showCompletedNotification() {
        File file = recorder.getFile();
        if (file != null && file.exists() && !notificationDisabled) {
            RemoteViews views = new RemoteViews(getPackageName(), R.layout.statusbar);
            views.setTextViewText(R.id.tittle, file.getName());
            views.setTextViewText(R.id.contentTittle, getString(R.string.record_completed));
            Notification completedNotification = new Notification();
            views.setImageViewResource(R.id.icon, R.drawable.notify_completed);
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("com.zensalio.voicerecorder2.PLAY_PATH", file.getAbsolutePath());
            intent.putExtra("com.zensalio.voicerecorder2.DESCRIPTION", DateFormatter.formatDate(file.lastModified()));
            PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, 335544320);
            completedNotification.icon = R.drawable.notify_completed;
            completedNotification.contentView = views;
            completedNotification.flags = 16;
            completedNotification.contentIntent = contentIntent;
            // The priority field exists only from API level 16.
            if (Build.VERSION.SDK_INT >= 16) {
                completedNotification.priority = -1;
            }
            notificationManager.notify(notificationId, completedNotification);
            notificationId++;
        }
    }

    /**
     * Does nothing when external storage isn't mounted or the size estimator reports too little
     * space. Preferences are reloaded on each start, so changes apply to the next recording. The
     * mime type chooses the format code and extension passed to recorder.start. When start returns
     * true, the estimator is pointed at the new output file.
     */
    private void startRecording(boolean incomingCall, String incomingNumber) {
        boolean error = false;
        this.storageHelper.update();
        if (Environment.getExternalStorageState().equals("mounted") && this.storageHelper.hasEnoughSpace()) {
            loadPreferences(this);
            if (incomingCall) {
                recorder.setAudioSource(MediaRecorder.AudioSource.VOICE_CALL);
                recorder.setPhoneNumber(incomingNumber);
            } else {
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            }
            recorder.setOnInfoListener(infoListener);
            if ("audio/AMR".equals(mimeType)) {
                if (Build.VERSION.SDK_INT >= 16) {
                    error = recorder.start(3,".amr", directory, getBaseContext());
                } else {
                    error = recorder.start(3,".amr",directory, getBaseContext());
                }
            } else if ("audio/3gpp".equals(mimeType)) {
                error = recorder.start(1,".3gpp",directory,getBaseContext());
            } else if ("audio/amr-wb".equals(mimeType)) {
                error = recorder.start(4,".amr",directory,getBaseContext());
            } else if ("audio/aac".equals(mimeType)) {
                error = recorder.start(2,".aac",directory,getBaseContext());
            } else if ("audio/wav".equals(mimeType)) {
                error = recorder.start(0,".wav",directory,getBaseContext());
            }
            if (error) {
                this.storageHelper.setFilePath(recorder.outputFile.getAbsolutePath());
            }
        }
    }

    /**
     * Binding hides any overlay and returns the shared binder.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        bound = true;
        removeOverlay();
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        recorder.setRecorderListener((RecorderListener)this);
        recorder.setRecorderCallback((RecorderCallback)this);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zensalio.voicerecorder2.CLICK");
        intentFilter.addAction("com.zensalio.voicerecorder2.UPDATE_WIDGET");
        registerReceiver(commandReceiver, intentFilter);

        // The wake lock is not reference counted, so one release undoes any number of acquires.
        // onStateChanged acquires it on every active state change and releases it once on stop.
        wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(1, getClass().getName());
        wakeLock.setReferenceCounted(false);
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        removeOverlay();
        try {
            // commandReceiver is unregistered first, so it is removed even if unregistering
            // stopReceiver throws, for example when that receiver was never registered.
            unregisterReceiver(commandReceiver);
            unregisterReceiver(stopReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        wakeLock.release();
        super.onDestroy();
    }

    @Override
    public void onError(int errorCode) {
        broadcastState("com.zensalio.voicerecorder2.ON_ERROR", errorCode);
    }

    @Override
    public void onRecorderPaused() {
        notificationBuilder = null;
        updateNotification();
    }

    @Override
    public void onRecorderResumed() {
        notificationBuilder = null;
        updateNotification();
    }

    /**
     * If the intent does not have the CALL_RECORDING action, its extras must include START_SERVICE
     * set to EXTRA_START, and such requests are ignored after the first command. A null intent, as
     * on a sticky restart, only marks the service as started. START_STICKY asks the system to
     * restart the service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        this.startId = startId;
        if (!(intent == null || intent.getExtras() == null)) {
            if ("com.zensalio.voicerecorder2.CALL_RECORDING".equals(intent.getAction())) {
                startRecording(true, intent.getExtras().getString("com.zensalio.voicerecorder2.INCOMING_NUMBER"));
            } else if (intent.getExtras().getString("com.zensalio.voicerecorder2.START_SERVICE").equals("com.zensalio.voicerecorder2.EXTRA_START") && !started) {
                startRecording(false, null);
            }
        }
        started = true;
        return START_STICKY;
    }

    /**
     * State 0 ends foreground mode, releases the wake lock and sends message 1 to stopHandler. It
     * shows a completion notice only when coming from state 1. State 4 does the same teardown
     * without the notice or the message. Any other state resets the builder, holds the wake lock
     * and rebuilds the notification. Every change is broadcast afterwards.
     */
    @Override
    public void onStateChanged(int newState, int previousState) {
        if (newState == 0) {
            notification = null;
            removeOverlay();
            stopForeground(true);
            if (previousState == 1) {
                showCompletedNotification();
            }
            wakeLock.release();
            stopHandler.sendEmptyMessage(1);
        } else if (newState == 4) {
            notification = null;
            removeOverlay();
            stopForeground(true);
            wakeLock.release();
        } else {
            if (newState == 1) {
                onRecordingPaused();
            } else {
                removeOverlay();
            }
            notificationBuilder = null;
            wakeLock.acquire();
            updateNotification();
        }
        broadcastState("com.zensalio.voicerecorder2.STATE_CHANGED", newState);
    }

    /**
     * Keeps running while the state is 1 or 2, and otherwise asks to stop. Returning true requests
     * onRebind for later binds.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        bound = false;
        if (recorder.getState() != 1 && recorder.getState() != 2) {
            stopSelf(this.startId);
        } else if (recorder.getState() == 1) {
            onRecordingPaused();
        }
        return true;
    }

    /**
     * Clears the reference even when no view was shown, so repeated calls do nothing further.
     */
    public void removeOverlay() {
        if (overlayView != null) {
            windowManager.removeView(overlayView);
        }
        overlayView = null;
    }

    public void removeSmallView() {
        if (smallView != null) {
            windowManager.removeView(smallView);
            smallView = null;
        }
    }

    public void onRecordingStopped() {
    }

    public void onRecordingPaused() {
    }

    public int getElapsedSeconds() {
        return recorder.getElapsedSeconds();
    }

    public boolean isStereo() {
        return stereo;
    }

    public int getTotalSeconds() {
        return recorder.getTotalSeconds();
    }

    /**
     * Each enabled service is handed the file on its own; for Drive, a DriveUploader is
     * constructed with this service, the current mimeType and the file.
     */
    public void uploadToCloud(String path) {
        File file = new File(path);
        if (dropboxEnabled) {
            new DropboxUploader(getApplicationContext()).upload(file);
        }
        if (driveEnabled) {
            new DriveUploader(this, mimeType, file);
        }
    }

    /**
     * Uses the current file's extension, so newName is taken as a bare name; if getExtension
     * yields ".wav", the name "talk" in folder /x gives /x/talk.wav. Returns the new absolute path
     * on success and null otherwise. A MediaSaver UnsupportedOperationException is printed, and
     * the path is still returned.
     */
    public String renameRecording(String newName, String description) {
        String extension = FileNameUtils.getExtension(recorder.getFile().getName());
        String path = null;
        if (recorder.getFile() != null) {
            File newPath = new File(recorder.getFile().getParent() + "/" + newName + extension);
            // The equality check is true when the new path equals the current one, so the file is
            // re-registered without moving. An existing target is never overwritten. In that case
            // the method returns null.
            if (newPath.getAbsolutePath().equals(recorder.getFile().getAbsolutePath()) || (!newPath.exists() && recorder.getFile().renameTo(newPath))) {
                notification = null;
                recorder.setFile(newPath);
                MediaSaver manager = new MediaSaver(this);
                try {
                    manager.addRecording(recorder.getFile(), recorder.getTotalSeconds(), mimeType, newName, description);
                } catch (UnsupportedOperationException e) {
                    e.printStackTrace();
                }
                path = newPath.getAbsolutePath();
            }
        }
        return path;
    }

    /**
     * Sticky, so a screen that registers later still gets the last saved name, path and ask flag.
     */
    public void broadcastSaved(boolean ask) {
        Intent intent = new Intent("com.zensalio.voicerecorder2.SAVED");
        intent.putExtra("com.zensalio.voicerecorder2.SAVED_NAME", recorder.getFile().getName());
        intent.putExtra("com.zensalio.voicerecorder2.SAVED_DATA", recorder.getFile().getAbsolutePath());
        intent.putExtra("com.zensalio.voicerecorder2.SAVED_ASK", ask);
        sendStickyBroadcast(intent);
    }

    /**
     * This only forwards the value to recorder.setBitRate.
     */
    public void setRecordingState(int newState) {
        recorder.setBitRate(newState);
    }

    public int getState() {
        return recorder.getState();
    }

    public void resetRecorder() {
        recorder.reset();
    }

}
