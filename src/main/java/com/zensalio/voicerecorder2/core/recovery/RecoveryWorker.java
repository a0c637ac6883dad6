/*
 * Runs in the background through WorkManager to repair one damaged recording, choosing a recoverer
 * by file extension. It records the outcome in RecordingDatabase, logs an analytics event and,
 * after a repair, posts a notification that opens MainActivity. enqueue passes the path under the
 * same input key the constructor reads. It names the work after the path with KEEP, so a request
 * for a path already queued or running is dropped. doWork returns success even when recovery
 * fails, so WorkManager does not retry it.
 */
package com.zensalio.voicerecorder2.core.recovery;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.work.Data;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.BackoffPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.ui.main.MainActivity;
import com.zensalio.voicerecorder2.utils.Utils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import ui.FileUtils;

import recovery.WavRecoverer;
import recovery.M4aRecoverer;

import app.prefs.RecordingDatabase;

public class RecoveryWorker extends Worker {
    private Context context;
    /**
     * Kept as fields so the catch block in doWork can reach the M4A recoverer for cleanup.
     */
    private WavRecoverer wavRecoverer;
    private M4aRecoverer m4aRecoverer;
    private String damagedFilePath;


    public RecoveryWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
        this.context = appContext;
        damagedFilePath = workerParams.getInputData().getString("_DAMAGED_FILE_PATH");
    }

    /**
     * Sends one "recording_recovered" event with the outcome and the detected format, or "N/A"
     * when neither extension matched.
     */
    private void logRecoveryEvent(boolean success, String format){
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putBoolean("success", success);
        bundle.putString("format", format);
        firebaseAnalytics.logEvent("recording_recovered", bundle);
    }

    public static void enqueue(Context context, String filePath) {
        Data inputData = new Data.Builder()
                .putString("_DAMAGED_FILE_PATH", filePath)
                .build();
        // For example, "/rec/a.wav" becomes "recovery-/rec/a.wav", so each file gets its own
        // unique work name.
        String uniqueJobName = String.format("recovery-%s", filePath);
        OneTimeWorkRequest task = new OneTimeWorkRequest.Builder(RecoveryWorker.class)
                .setInitialDelay(0, TimeUnit.SECONDS)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1, TimeUnit.MINUTES)
                .setInputData(inputData)
                .build();
        WorkManager workManager = WorkManager.getInstance(context);
        // getResult only returns the operation's future; nothing here waits on it.
        workManager
                .enqueueUniqueWork(uniqueJobName, ExistingWorkPolicy.KEEP, task)
                .getResult();
    }

    /**
     * Uses fixed notification id 1003, so a newer recovery notification replaces an older one.
     * Request code 2 with FLAG_CANCEL_CURRENT likewise replaces any earlier pending intent.
     */
    private void showRecoveredNotification(String title) {
        NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder notifBuilder = new NotificationCompat.Builder(context, "Voice_Recorder_finished_channel");
        notifBuilder.setContentTitle(context.getString(R.string.app_name));
        String msg = String.format(context.getString(R.string.notification_file_recovered), title);
        notifBuilder.setContentText(msg);
        notifBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(msg));
        notifBuilder.setColor(Color.rgb(0x1, 0x85, 0x77));
        notifBuilder.setSmallIcon(R.drawable.ic_file_restored);
        notifBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        notifBuilder.setAutoCancel(true);

        Intent intent = new Intent(context, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 2, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notifBuilder.setContentIntent(pendingIntent);
        notifyManager.notify(1003, notifBuilder.build());
    }

    @Override
    public Result doWork() {
        File damaged = new File(damagedFilePath);
        File restored = null;
        RecordingDatabase recordingDatabase = RecordingDatabase.getInstance(context.getApplicationContext());
        Log.v("RecoveryWorker", "starting recovery of " + damagedFilePath);
        String format = "N/A";
        boolean success = false;
        try {
            // The extension test is case-sensitive, and only these two endings select a recoverer.
            if (damagedFilePath.endsWith(".wav")) {
                format = "WAV";
                wavRecoverer = new WavRecoverer(damaged);
                restored = wavRecoverer.recover();
                int duration = Utils.getDuration(restored);
                // A zero or negative duration counts as a failed repair. The thrown IOException
                // sends control to the catch block, skipping the notification.
                if (duration <= 0) throw new IOException("Recovery failed - duration must be greater than 0");
                // The duration is stored under the damaged file's path.
                recordingDatabase.setDuration(damagedFilePath, duration);
            } else if (damagedFilePath.endsWith(".m4a")) {
                format = "M4A";
                m4aRecoverer = new M4aRecoverer(damaged, context);
                restored = m4aRecoverer.recover();
                recordingDatabase.markNotRecoverable(restored.getAbsolutePath());
            }
            Log.v("RecoveryWorker", "Successfully recovered: " + restored.getAbsolutePath());
            success = true;
            // The notification names the damaged file, not the restored one.
            showRecoveredNotification(FileUtils.getDisplayName(damaged.getName()));
        } catch (IOException ex) {
            // non-recoverable file
            ex.printStackTrace();
            // Only the M4A recoverer is cleaned up; the WAV branch has no cleanup step.
            if (m4aRecoverer != null) {
                m4aRecoverer.cleanup();
            }
        }
        // Runs after both success and failure, so the damaged path is marked not recoverable
        // either way.
        recordingDatabase.markNotRecoverable(damagedFilePath);
        logRecoveryEvent(success, format);
        // Returning success unconditionally means the exponential backoff set in enqueue is not
        // triggered by this result.
        return Result.success();
    }
}
