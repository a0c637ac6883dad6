/*
 * Coroutine body that runs one of five short UI actions for a RecordService, chosen by a step
 * fixed at construction. create copies the task with the same step and service for a new
 * continuation. invoke builds that copy and runs invokeSuspend on it directly with Unit. Steps 0
 * and 1 show toasts about missing permission and missing disk space. Step 2 posts a notification
 * when the system reports background restriction. Steps 3 and 4 switch the notification's paused
 * marker and pause icon, and step 4 also calls the service's handleResume.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.services.RecordService;
import com.zensalio.voicerecorder2.ui.main.MainActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class RecordServiceTask extends SuspendLambda implements Function2 {
    public final int step;
    public final RecordService service;

    /**
     * step selects the action in invokeSuspend; any value outside 0 to 3 behaves as step 4.
     */
    public RecordServiceTask(RecordService service, Continuation2 continuation2, int i) {
        super(2, continuation2);
        this.step = i;
        this.service = service;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        int i = this.step;
        RecordService recordService = this.service;
        switch (i) {
            case 0: {
                return new RecordServiceTask(recordService, continuation2, 0);
            }
            case 1: {
                return new RecordServiceTask(recordService, continuation2, 1);
            }
            case 2: {
                return new RecordServiceTask(recordService, continuation2, 2);
            }
            case 3: {
                return new RecordServiceTask(recordService, continuation2, 3);
            }
            default: {
                return new RecordServiceTask(recordService, continuation2, 4);
            }
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.step;
        Unit unit = Unit.INSTANCE;
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation2 continuation2 = (Continuation2) obj2;
        switch (i) {
            case 0: {
                RecordServiceTask recordServiceTaskB = (RecordServiceTask) create(coroutineScope, continuation2);
                unit = Unit.INSTANCE;
                recordServiceTaskB.invokeSuspend(unit);
                return unit;
            }
            case 1: {
                RecordServiceTask recordServiceTaskB2 = (RecordServiceTask) create(coroutineScope, continuation2);
                Unit unit2 = Unit.INSTANCE;
                recordServiceTaskB2.invokeSuspend(unit2);
                return unit2;
            }
        }
        RecordServiceTask recordServiceTaskB3 = (RecordServiceTask) create(coroutineScope, continuation2);
        Unit unit3 = Unit.INSTANCE;
        recordServiceTaskB3.invokeSuspend(unit3);
        return unit3;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = this.step;
        Unit unit = Unit.INSTANCE;
        RecordService recordService = this.service;
        switch (i) {
            case 0: {
                // Every step first passes the incoming result to ResultUtils.checkResult before
                // acting.
                ResultUtils.checkResult(obj);
                // Duration 1 is Toast.LENGTH_LONG, used for this longer message; step 1 uses 0,
                // Toast.LENGTH_SHORT.
                Toast.makeText(recordService.getApplicationContext(), "No permission to start recording. Open app and allow to access storage and record audio.", 1).show();
                return unit;
            }
            case 1: {
                ResultUtils.checkResult(obj);
                Toast.makeText(recordService.getApplicationContext(), "No disk space available", 0).show();
                return unit;
            }
            case 2: {
                ResultUtils.checkResult(obj);
                RecordingController recordingController = RecordService.recordingController;
                // ActivityManager.isBackgroundRestricted exists only from API 28, so older devices
                // skip this notification entirely.
                if (Build.VERSION.SDK_INT >= 28) {
                    Object systemService = recordService.getSystemService("activity");
                    if (((ActivityManager) systemService).isBackgroundRestricted()) {
                        FirebaseCrashlytics.getInstance().log("Background restricted");
                        VideoRecordingCache videoRecordingCache = recordService.notificationManager;
                        // A null notificationManager is reported as an uninitialized property
                        // through Checks.throwUninitializedProperty instead of a
                        // NullPointerException; steps 3 and 4 repeat this check before each use.
                        if (videoRecordingCache == null) {
                            Checks.throwUninitializedProperty("notificationManager");
                            throw null;
                        }
                        // The holder's source field gives the service, which serves as the Context
                        // for the strings, the channel and the intent.
                        Context context = (RecordService) videoRecordingCache.source;
                        NotificationBuilder notificationBuilder = new NotificationBuilder(context, "Voice_Recorder_monit_channel");
                        notificationBuilder.setTitle(context.getString(R.string.notification_background_restriction_description));
                        notificationBuilder.setText(context.getString(R.string.notification_background_restriction_description));
                        NotificationContent4 notificationContent4 = new NotificationContent4();
                        notificationContent4.text = NotificationBuilder.trimText(context.getString(R.string.notification_background_restriction_description_guide));
                        notificationBuilder.setStyle(notificationContent4);
                        notificationBuilder.color = Color.rgb(1, 133, 119);
                        notificationBuilder.notification.icon = R.drawable.ic_error;
                        notificationBuilder.priority = 2;
                        // Auto-cancel removes the notification when the user taps it.
                        notificationBuilder.setAutoCancel(true);
                        Intent intent = new Intent(context, MainActivity.class);
                        // Flag 32768 is Intent.FLAG_ACTIVITY_CLEAR_TASK, so MainActivity opens
                        // with its existing task cleared.
                        intent.addFlags(32768);
                        // 335544320 combines PendingIntent.FLAG_CANCEL_CURRENT and FLAG_IMMUTABLE
                        // under request code 2, so each post replaces the earlier pending intent
                        // with an immutable one.
                        notificationBuilder.contentIntent = PendingIntent.getActivity(context, 2, intent, 335544320);
                        // The holder's items field is used as the NotificationManager, and posting
                        // under the fixed id 1007 replaces an earlier restriction notice instead
                        // of adding another.
                        Notification notification = notificationBuilder.build();
                        ((NotificationManager) videoRecordingCache.items).notify(1007, notification);
                    }
                }
                return unit;
            }
            case 3: {
                ResultUtils.checkResult(obj);
                VideoRecordingCache videoRecordingCache2 = recordService.notificationManager;
                if (videoRecordingCache2 == null) {
                    Checks.throwUninitializedProperty("notificationManager");
                    throw null;
                }
                // secondary holds the custom RemoteViews; when it is null, only the progress
                // refresh below runs.
                RemoteViews remoteViews = (RemoteViews) videoRecordingCache2.secondary;
                if (remoteViews != null) {
                    // Visibility 0 is View.VISIBLE, which shows the paused marker; step 4 reverses
                    // this with 8, View.GONE, and swaps the pause icon back.
                    remoteViews.setViewVisibility(R.id.state_paused, 0);
                    remoteViews.setImageViewResource(R.id.pause, 2131231282);
                }
                VideoRecordingCache videoRecordingCache3 = recordService.notificationManager;
                if (videoRecordingCache3 == null) {
                    Checks.throwUninitializedProperty("notificationManager");
                    throw null;
                }
                RecordingController recordingController2 = RecordService.recordingController;
                // After the views change, the controller's elapsed time is passed to
                // updateProgressNotification.
                videoRecordingCache3.updateProgressNotification(recordingController2.getElapsedTime());
                return unit;
            }
        }
        // Default branch, reached for step 4 and any other value.
        ResultUtils.checkResult(obj);
        VideoRecordingCache videoRecordingCache4 = recordService.notificationManager;
        if (videoRecordingCache4 == null) {
            Checks.throwUninitializedProperty("notificationManager");
            throw null;
        }
        RemoteViews remoteViews2 = (RemoteViews) videoRecordingCache4.secondary;
        if (remoteViews2 != null) {
            remoteViews2.setViewVisibility(R.id.state_paused, 8);
            remoteViews2.setImageViewResource(R.id.pause, 2131231262);
        }
        // Unlike step 3, no progress refresh is made here before handleResume runs.
        recordService.handleResume();
        return unit;
    }
}
