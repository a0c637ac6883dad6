/*
 * Runs one transcription of a recording as a WorkManager worker: enqueue packs the audio path,
 * recording uuid and model path into input data, the constructor reads them back and loads the
 * native library, and doWork loads the model, resamples the audio into a temporary 16 kHz WAV,
 * reads its samples and hands them to the native context. Progress goes out twice at each step, as
 * work progress data and as the foreground notification, climbing from 1 to 7 to 10 and then from
 * 10 to 100 during transcription. A single static flag is cleared when a worker is constructed and
 * set by cancel or onStopped, and the engine's listener polls it to stop early. Results are
 * cleaned, normalized and saved under the uuid, while errors end in an error notification and a
 * failed result.
 */
package com.zensalio.voicerecorder2.core.transcription;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.content.res.AssetManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ForegroundInfo;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Operation;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.ui.main.MainActivity;
import com.zensalio.voicerecorder2.utils.Utils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.sollatra.transclib.LibWhisper;
import com.sollatra.transclib.TranscriptionSegment;
import com.sollatra.transclib.WhisperContext;
import com.sollatra.transclib.WhisperListener;
import com.sollatra.voicerecorder.core.AudioUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.prefs.PreferencesRepository;
import app.prefs.TranscriptionStore;

import ai.AiUtils;
import transcription.AudioSamplesReader;

import ui.FileUtils;

public class TranscriptionOperation extends Worker {
    /**
     * The ids are separate, so the error notification from showErrorNotification and the
     * foreground progress notification do not replace each other.
     */
    public static int progressNotificationId = 2001;
    public static int errorNotificationId = 2002;
    /**
     * The flag is static, so every instance shares it with the static cancel and isCancelled. The
     * constructor clears it, so a cancel sent before a worker is constructed does not reach that
     * worker.
     */
    private static AtomicBoolean cancelFlag = new AtomicBoolean(false);
    /**
     * Target rate in Hz that prepareAudioFile hands to the resampler.
     */
    private final int sampleRate = 16000;
    private Context appContext;
    /**
     * Null until loadModel runs in doWork. The error paths call release inside their own try, so a
     * failure from release on a null context is absorbed there.
     */
    WhisperContext whisperContext;
    private NotificationManager notificationManager;
    AssetManager assets;
    final String audioPath;
    final String modelPath;
    final String audioUuid;
    String audioName;

    public TranscriptionOperation(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        FirebaseCrashlytics.getInstance().log("Worker initialized");

        try {
            // These keys match the ones enqueue writes. A missing key yields null, and
            // prepareAudioFile rejects a null audio path with an IOException.
            audioPath = workerParams.getInputData().getString("_AUDIO_PATH");
            audioUuid = workerParams.getInputData().getString("_AUDIO_UUID");
            modelPath = workerParams.getInputData().getString("_MODEL_PATH");
            appContext = context.getApplicationContext();
            assets = context.getAssets();

            FirebaseCrashlytics.getInstance().log("loading native transc lib");
            // Load the native library
            LibWhisper.Companion.initialize();

            FirebaseCrashlytics.getInstance().log("lib loaded");

            // Clearing the flag on every construction keeps a cancel from an earlier run from
            // stopping this one at its first listener callback.
            cancelFlag.set(false);

            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            setProgressAsync(new Data.Builder().putInt("_PROGRESS", 0).build());
            FirebaseCrashlytics.getInstance().log("Transcription operation initialized");
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            throw new RuntimeException("Failed to init transcription operation");
        }
    }

    /**
     * audioName is null until doWork sets it, so early progress data carries no name. The uuid
     * tells the app which recording the running work transcribes (its notification opens it).
     */
    private Data buildProgressData(int progress) {
        return new Data.Builder().putInt("_PROGRESS", progress).putString("_AUDIO_NAME", audioName).putString("_AUDIO_UUID", audioUuid).build();
    }

    private void createNotificationChannel() {
        String channelId = "Voice_Recorder_transcription";
        NotificationChannel channel;
        // With sound, vibration, lights and badge switched off, the many progress updates posted
        // on this channel stay silent.
        channel = new NotificationChannel(channelId,"Transcription", NotificationManager.IMPORTANCE_DEFAULT);
        channel.enableLights(false);
        channel.enableVibration(false);
        channel.setShowBadge(false);
        channel.setSound(null, null);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        notificationManager.createNotificationChannel(channel);
    }

    private ForegroundInfo buildForegroundInfo(int progress) {
        Context context = getApplicationContext();

        String channelId = "Voice_Recorder_transcription";
        // NotificationChannel exists only from API 26. On older versions NotificationCompat posts
        // without a channel and ignores the id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }

        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.setAction("_ACTION_OPEN_CURRENTLY_TRANSCRIBING");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every progress update reuse one
        // PendingIntent. FLAG_IMMUTABLE is required for PendingIntents on recent Android versions.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification notification = new NotificationCompat.Builder(context, channelId)
                        .setContentText(
                                String.format(
                                        context.getString(R.string.transcription_pending_transcription_progress),
                                        progress))
                        .setContentTitle(audioName)
                        .setContentIntent(pendingIntent)
                        .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                        .setSmallIcon(R.drawable.processing)
                        .setProgress(100, progress, false)
                        .setOngoing(true).build();
        // Because the id is the same on every call, each update replaces the previous notification
        // instead of adding one.
        return new ForegroundInfo(progressNotificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
    }

    public static boolean isCancelled() {
        // True from a call to cancel() or onStopped until the next worker is constructed.
        return cancelFlag.get();
    }

    @Override
    public ListenableWorker.Result doWork() {
        // Stays true unless the cancel flag is found set after transcription. The error paths
        // return on their own.
        boolean success = true;
        File tempAudioFile = null;

        try {
            FirebaseCrashlytics.getInstance().log("Starting transcription operation");
            String languageCode = PreferencesRepository.Companion.getInstance(appContext).getLanguageCode();
            if (modelPath.contains("_en")) {
                languageCode = "en"; // English-only model
            }
            // The check runs before any progress or notification, and the IllegalStateException
            // ends up under the generic internal error message.
            if (!new File(modelPath).exists())
                throw new IllegalStateException("Model Path is not exist??" + modelPath);

            audioName = FileUtils.getDisplayName(new File(audioPath).getName());
            setProgressAsync(buildProgressData(1));
            setForegroundAsync(buildForegroundInfo(1));

            FirebaseCrashlytics.getInstance().log("Init whisper...");
            // Sets whisperContext. From here on, the catch blocks have a context to release.
            loadModel(modelPath);
            setProgressAsync(buildProgressData(7));
            setForegroundAsync(buildForegroundInfo(7));
            FirebaseCrashlytics.getInstance().log("Transcription module loaded");

            tempAudioFile = prepareAudioFile();
            final long endTimeMs;
            List<TranscriptionSegment> segments;

            // Samples come from the resampled temp file, not the original recording. Null or empty
            // samples become an IOException, which is reported as a file-open failure.
            float audioData[] = new AudioSamplesReader(tempAudioFile).readSamples();
            setProgressAsync(buildProgressData(10));
            setForegroundAsync(buildForegroundInfo(10));
            if (audioData == null || audioData.length == 0) {
                throw new IOException("Failed to load audio samples");
            }

            // The start and end times bracket only transcribeData, so the saved duration excludes
            // model loading, resampling and sample reading.
            long startTimeMs = System.currentTimeMillis();
            FirebaseCrashlytics.getInstance().log("Transcription preparation completed");
            // The call blocks the worker thread. While native code runs, the listener carries
            // progress out and the cancel flag in.
            segments = whisperContext.transcribeData(audioData, languageCode, new WhisperListener() {
                @Override
                public boolean shouldInterrupt(int progress) {
                    // Engine progress p becomes 10 + 0.9·p, truncated. For example p = 50 gives
                    // 55, and the min caps the value at 100.
                    int transcriptionProgress = (int) (progress * 0.9f + 10.0f);
                    transcriptionProgress = Math.min(100, transcriptionProgress);
                    setProgressAsync(buildProgressData(transcriptionProgress));
                    setForegroundAsync(buildForegroundInfo(transcriptionProgress));
                    // The flag is read on every progress callback, and returning true asks the
                    // engine to stop.
                    return cancelFlag.get();
                }

                @Override
                public boolean shouldInterrupt() {
                    return cancelFlag.get();
                }
            });
            endTimeMs = System.currentTimeMillis();
            // On a cancel, success stays false: segments are dropped, nothing is saved, and the
            // worker returns failure without an error notification.
            if (cancelFlag.get()) {
                success = false;
            } else {
                AiUtils.cleanSegments(segments);
                AiUtils.normalizeSegments(segments);
            }

            if (success) {
                // Saved under the input uuid, together with the language the context detected and
                // the transcription time in milliseconds.
                TranscriptionStore.getInstance(appContext.getApplicationContext())
                        .saveTranscription(audioUuid, segments, whisperContext.getDetectedLanguage(), true, endTimeMs - startTimeMs);
                FirebaseCrashlytics.getInstance().log("Transcription successful");
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(appContext);
                firebaseAnalytics.logEvent("transcription_success", null);
            }
            // The native context is released here on both the success path and the cancel path.
            whisperContext.release();
        } catch (OutOfMemoryError e) {
            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch. release
            // throws if the context was never created, and the empty catch swallows that.
            try {
                whisperContext.release();
            } catch (Exception e2) {
            }
            showErrorNotification("Not enough memory");
            FirebaseCrashlytics.getInstance().recordException(e);
            return ListenableWorker.Result.failure();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            // IOException comes, for example, from prepareAudioFile and from the empty-sample
            // check. Every other exception, such as the missing-model check, shows the generic
            // message.
            if (e instanceof IOException) {
                showErrorNotification("Failed to open file");
            } else {
                showErrorNotification("Internal error");
            }
            try {
                whisperContext.release();
            } catch (Exception e2) {
            }
            return ListenableWorker.Result.failure();
        } finally {
            // The temp file goes on every path, once it was made.
            if (tempAudioFile != null) tempAudioFile.delete();
        }

        // Only the success and cancel paths reach this point, because both catch blocks return.
        Runtime.getRuntime().gc();
        FirebaseCrashlytics.getInstance().log("Transcription operation completed");
        // The success output carries the uuid so observers can tell which recording finished. A
        // cancel yields failure with no output data.
        return success ? ListenableWorker.Result.success(new Data.Builder().putString("_AUDIO_UUID", audioUuid).build()) : ListenableWorker.Result.failure();

    }

    /**
     * Posts on the transcription channel, creating it on API 26+ as buildForegroundInfo does. A
     * fixed id means a newer error replaces an older one.
     */
    private void showErrorNotification(String message) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
        // audioName is still null when the failure came before doWork set it, which leaves the
        // title empty.
        Notification notification = new NotificationCompat.Builder(appContext, "Voice_Recorder_transcription")
                            .setContentTitle(audioName)
                            .setContentText("Failed to transcribe recording: " + message)
                            .setColor(ContextCompat.getColor(appContext, R.color.colorPrimary))
                            .setSmallIcon(R.drawable.ic_error).build();
        notificationManager.notify(errorNotificationId, notification);
    }

    public static Operation enqueue(Context context, String audioPath, String audioUuid, String modelPath) {
        // These keys must match the ones the constructor reads.
        Data input = new Data.Builder().putString("_AUDIO_PATH", audioPath).putString("_AUDIO_UUID", audioUuid).putString("_MODEL_PATH", modelPath).build();
        OneTimeWorkRequest req = new OneTimeWorkRequest.Builder(TranscriptionOperation.class)
                .setInitialDelay(0L, TimeUnit.SECONDS)
                .setInputData(input)
                .addTag("transcribe").build();
        // The unique name with KEEP means that while one transcription is queued or running, a
        // further enqueue is ignored instead of waiting behind it, even for another recording.
        return WorkManager.getInstance(context).enqueueUniqueWork("transcribe-work", ExistingWorkPolicy.KEEP, req);
    }

    public static void cancel() {
        // Only sets the flag, and WorkManager itself is not told. The running engine stops at its
        // next listener callback, and doWork then returns failure.
        cancelFlag.set(true);
    }

    public void loadModel(String modelPath) {
        // Creates a fresh native context from the model file. doWork releases it at the end of
        // each path.
        whisperContext = new LibWhisper().createContextFromFile(modelPath);
    }

    public File prepareAudioFile() throws IOException {
        if (audioPath == null)
            throw new IOException("Source audio is null");

        File inputFile = new File(audioPath);

        // A missing file or a non-positive duration counts as corrupted. Both become an
        // IOException, which is shown as a file-open failure.
        if (!inputFile.exists() || Utils.getDuration(inputFile) <= 0)
            throw new IOException("Input audio is corrupted");

        // The file is created in the app cache directory. The caller owns it, and doWork deletes
        // it in finally.
        File tempAudioFile = File.createTempFile("recording_temp", ".wav", appContext.getCacheDir());
        String tempFilePath = tempAudioFile.getAbsolutePath();

        // Writes the input, resampled to sampleRate, into the temp file, which AudioSamplesReader
        // reads next.
        AudioUtils.getInstance().resampleAudio(audioPath, tempFilePath, sampleRate);
        return tempAudioFile;
    }

    @Override
    public void onStopped() {
        // A stop by WorkManager, such as a cancel made through it, raises the same flag cancel()
        // does, so the native loop ends at its next callback.
        cancelFlag.set(true);
        super.onStopped();
    }
}
