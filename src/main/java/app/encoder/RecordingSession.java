package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.zensalio.voicerecorder2.services.RecordService;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

/**
 * Drives one recording: it picks the output file, mutes notification and system sounds, starts the
 * session and reports state to the service. Controller state 1 is recording, 0 is idle, and 5 lies
 * between prepare and start. Recorder state 3 is running and 4 is paused.
 */
public final class RecordingController {
    /**
     * Static, so the last created output file is shared by all controllers.
     */
    public static File outputFile;
    public final RecordingSession2 session;
    public String filePrefix;
    public ArrayList recordedFiles;
    public String outputPath;
    public String sessionId;
    public AudioManager audioManager;
    public boolean streamsMuted;
    public int state;
    public long elapsedMillis;
    public RecordService service;
    public boolean starting;

    public RecordingController(final Context context, final int format, final int sampleRate, final int bitRate, final int channels, final boolean flag, final RecordService recordService) {
        this.filePrefix = "recording";
        this.recordedFiles = new ArrayList();
        this.outputPath = null;
        this.sessionId = null;
        this.audioManager = null;
        this.state = 0;
        this.elapsedMillis = 0L;
        this.service = null;
        this.starting = false;
        // translate the requested format into the session's format code
        int sessionFormat = 0;
        mapFormat:
        {
            // Maps 7→4, 6→1, 5→2, 4→3 and 1→6; any other format falls through to 0.
            switch (format) {
                default:
                    break;
                case 7: {
                    sessionFormat = 4;
                    break mapFormat;
                }
                case 6: {
                    sessionFormat = 1;
                    break mapFormat;
                }
                case 5: {
                    sessionFormat = 2;
                    break mapFormat;
                }
                case 4: {
                    sessionFormat = 3;
                    break mapFormat;
                }
                case 1: {
                    sessionFormat = 6;
                    break mapFormat;
                }
            }
            sessionFormat = 0;
        }
        this.session = new RecordingSession2(context, sessionFormat, sampleRate, bitRate, channels, flag, recordService, this);
    }

    /**
     * Tries name-2 through name-19 with the original extension, stopping at the first free one.
     * Returns null when all of them exist.
     */
    public static File createNumberedFile(final String path) throws IOException {
        final File file = new File(path);
        final String baseName = FileNames.baseName(file.getName());
        final String extension = FileNames.extension(path);
        final String parent = file.getParent();
        File candidate = null;
        for (int i = 2; i < 20; ++i) {
            candidate = new File(parent + "/" + baseName + "-" + i + extension);
            if (!candidate.exists()) {
                break;
            }
        }
        if (!candidate.exists()) {
            candidate.createNewFile();
            return candidate;
        }
        return null;
    }

    public static File createAudioFile(final String prefix, final String extension, final String namingMode, final File directory) throws IOException {
        String path = null;
        if (namingMode.equals("count")) {
            final String[] list = directory.list();
            // A missing or unreadable directory counts as empty.
            final int length = list != null ? list.length : 0;
            int count = 0;
            for (int i = 0; i < length; ++i) {
                if (FileNames.isAudioExtension(FileNames.extension(FileNames.extension(list[i]).replace(".", "")))) {
                    count++;
                }
            }
            // try up to nine numbers following the current file count
            final long limit = count + 10;
            // With 3 audio files present, this tries #4 through #12. createNewFile returns false
            // if the name appeared meanwhile, and the next number is tried.
            while (++count < limit) {
                final String candidate = directory.getAbsolutePath() + "/" + prefix + " #" + count + extension;
                final File candidateFile = new File(candidate);
                if (!candidateFile.exists() && candidateFile.createNewFile()) {
                    path = candidate;
                    break;
                }
            }
        } else {
            // The time is taken once, so retries differ only by a -1 or -2 suffix, which goes
            // after the extension.
            final Date date = new Date(System.currentTimeMillis());
            final DateFormat dateFormat = new SimpleDateFormat("y-MM-dd HH-mm-ss");
            for (int attempt = 0; attempt < 3L; ++attempt) {
                String candidate = directory.getAbsolutePath() + "/" + prefix + dateFormat.format(date) + extension;
                if (attempt > 0) {
                    candidate = candidate.concat("-" + attempt);
                }
                final File candidateFile = new File(candidate);
                if (!candidateFile.exists() && candidateFile.createNewFile()) {
                    path = candidate;
                    break;
                }
            }
        }
        // Null when every candidate name was taken.
        if (path != null) {
            final File created = new File(path);
            created.createNewFile();
            return created;
        }
        Log2.error("Unable to create audio file");
        return null;
    }

    public final float readAmplitude() {
        // Returns amplitudes only while recording. Gives 0 when there is no recorder, and -1 when
        // idle or when the recorder is not running.
        if (this.state == 1) {
            final AudioRecorder recorder = this.session.recorder;
            if (recorder == null) {
                return 0.0f;
            }
            if (recorder.state == 3) {
                // Reads the next queued amplitude. At the last slot the index stops advancing, so
                // that value repeats.
                final float n = recorder.amplitudes[recorder.idleCount];
                if (recorder.idleCount < recorder.amplitudes.length - 1) {
                    ++recorder.idleCount;
                }
                return n;
            }
        }
        return -1.0f;
    }

    public final boolean isPaused() {
        final RecordingSession2 session = this.session;
        return session != null && session.recorder != null && session.recorder.state == 4;
    }

    /**
     * Only a running recorder is stopped. The pause time is noted, and the service stops updates
     * and is told of the change.
     */
    public final void pauseRecording() {
        final RecordingSession2 session;
        if ((session = this.session) != null) {
            final AudioRecorder recorder;
            if ((recorder = session.recorder) != null) {
                if (recorder.state == 3) {
                    recorder.audioRecord.stop();
                    recorder.sink.pause();
                    recorder.setState(4);
                }
                session.pauseTime = System.currentTimeMillis();
                final RecordService s = session.service;
                FirebaseCrashlytics.getInstance().log("Recording paused");
                s.stopUpdates();
                Coroutines.launch(CoroutineScopes.create(DefaultDispatcher.INSTANCE), null, null, new RecordServiceTask(s, null, 3), 3);

                s.notifyStateChanged(1);
            }
        }
    }

    public final int getElapsedTime() {
        if (this.state != 1) {
            return 0;
        }
        final RecordingSession2 session = this.session;
        final int previous = session.previousDuration;
        final AudioRecorder recorder = this.session.recorder;
        if (recorder != null && recorder.state == 4) {
            // While paused, the clock stops at pauseTime. Example: with 5000 ms previous, a start
            // at 0, a pause at 12000 and 2000 ms already paused, the result is 15000.
            return previous + (int) (session.pauseTime - session.startTime - session.pausedDuration);
        }
        return previous + (int) (System.currentTimeMillis() - session.startTime - session.pausedDuration);
    }

    public final void resumeRecording() {
        final RecordingSession2 session = this.session;
        final AudioRecorder recorder;
        if ((recorder = session.recorder) != null) {
            // Only a paused recorder restarts, each time on a new capture thread.
            if (recorder.state == 4) {
                recorder.setState(3);
                recorder.sink.resume();
                recorder.audioRecord.startRecording();
                (recorder.recordThread = new Thread(new AudioRecorderTask(recorder, 1), "AudioRecorder Thread")).start();
            }
            // Adds this pause to the total so elapsed time excludes it.
            session.pausedDuration += (int) (System.currentTimeMillis() - session.pauseTime);
            final RecordService service = session.service;
            FirebaseCrashlytics.getInstance().log("Recording resumed");
            service.startUpdates();
            Coroutines.launch(CoroutineScopes.create(DefaultDispatcher.INSTANCE), null, null, new RecordServiceTask(service, null, 4), 3);
            service.notifyStateChanged(1);
        }
    }

    /**
     * Does nothing without a service. Sets the state directly, bypassing setState's notifications,
     * then takes the service out of the foreground.
     */
    public final void notifyErrorAndStop(final int errorCode) {
        final RecordService service = this.service;
        if (service != null) {
            this.state = 0;
            if (RecordService.controller.state == 1) {
                final FirebaseAnalytics analytics = service.mFirebaseAnalytics;
                if (analytics == null) {
                    Checks.throwUninitialized("mFirebaseAnalytics");
                    throw null;
                }
                analytics.a(null, "recording_error");
                FirebaseCrashlytics.getInstance().log("Recording finished after issue");
                service.onRecordingFinished(false);
            }
            service.stopUpdates();
            final VideoRecordingCache notifications = service.notificationManager;
            if (notifications == null) {
                Checks.throwUninitialized("notificationManager");
                throw null;
            }
            notifications.secondary = null;
            notifications.target = null;
            service.stopForeground(true);
            final ServiceBinder binder = service.binder;
            synchronized (binder) {
                final RemoteCallbackList callbacks = binder.callbacks;
                // beginBroadcast must be paired with finishBroadcast. A failing remote callback is
                // skipped so the rest still receive the error.
                final int count = callbacks.beginBroadcast();
                for (int index = 0; index < count; index++) {
                    final RecorderCallback callback = (RecorderCallback) callbacks.getBroadcastItem(index);
                    try {
                        callback.onError(errorCode);
                    } catch (RemoteException ignored) {
                    }
                }
                callbacks.finishBroadcast();
            }
            // A bound service stays alive for its clients.
            if (!service.isBound) {
                service.stopSelf(service.startId);
            }
        }
    }

    public final void setState(final int n) {
        // Repeated states are ignored, so the service sees each transition once.
        if (n == this.state) {
            return;
        }
        final int state = this.state;
        this.state = n;
        final RecordService s;
        if ((s = this.service) != null) {
            // Entering recording starts updates unless paused. Returning to idle stops them and
            // hands the previous state to the finisher.
            if (n == 1) {
                if (!RecordService.controller.isPaused()) {
                    s.startUpdates();
                }
                Coroutines.launch(CoroutineScopes.create(IoDispatcher.INSTANCE), null, null, new RecordingFinisher(s, null, 2), 3);
            }
            else if (n == 0) {
                s.stopUpdates();
                Coroutines.launch(CoroutineScopes.create(DefaultDispatcher.INSTANCE), null, null, new RecordingFinisher(state, s, null), 3);
            }
            FirebaseCrashlytics.getInstance().log("Recording state changed from " + state + " to " + n);
            s.notifyStateChanged(n);
        }
    }

    /**
     * Returns false while recording or while another start is in progress. Every failure path
     * clears starting.
     */
    public final boolean startRecording(final String namingMode, final boolean useExternal, final String outputPath, final String label, final Context context) {
        if (this.state == 1) {
            return false;
        }
        if (this.starting) {
            return false;
        }
        this.starting = true;
        this.recordedFiles = new ArrayList();
        boolean dirReady = false;
        File recordsDir = null;
        try {
            recordsDir = ThemeFileUtils.getRecordingsDir(context, useExternal);
            if (recordsDir == null) {
                throw new IOException("root directory is null");
            }
            if (!recordsDir.exists()) {
                recordsDir.mkdir();
            }
            this.outputPath = outputPath;
            dirReady = true;
        } catch (IOException ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
            this.notifyErrorAndStop(1);
            this.starting = false;
        }
        // Directory errors were already reported with code 1.
        if (!dirReady) {
            return false;
        }
        final RecordingSession2 session = this.session;
        created: {
            try {
                // An explicit path gets a numbered sibling. If none is free, a generated name in
                // the recordings directory is used instead.
                if (outputPath != null) {
                    final File numbered = createNumberedFile(outputPath);
                    RecordingController.outputFile = numbered;
                    if (numbered != null) {
                        break created;
                    }
                }
                RecordingController.outputFile = createAudioFile(this.filePrefix, FileNames.extensionFor(session.format), namingMode, recordsDir);
            } catch (IOException ex2) {
                ex2.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(ex2);
                this.notifyErrorAndStop(1);
                this.starting = false;
                return false;
            }
        }
        try {
            // silence notification and system sounds while recording
            this.audioManager = (AudioManager)context.getSystemService("audio");
            if (!this.audioManager.isStreamMute(5) && !this.audioManager.isStreamMute(1)) {
                this.streamsMuted = true;
                this.audioManager.adjustStreamVolume(5, -100, 0);
                this.audioManager.adjustStreamVolume(1, -100, 0);
            }
        }
        catch (SecurityException ex3) {}
        try {
            // Each start gets a fresh session id.
            this.sessionId = UUID.randomUUID().toString();
            session.filePath = RecordingController.outputFile.getAbsolutePath();
            session.prepare(this.outputPath, label, this.sessionId);
            // State 5 covers the gap between prepare and start.
            this.setState(5);
            session.start();
            this.setState(1);
        }
        catch (Exception error) {
            FirebaseCrashlytics.getInstance().log("Start operation failed...");
            FirebaseCrashlytics.getInstance().recordException(error);
            this.setState(0);
            // Error codes: 5 for an MP4 failure, 4 for recorder init, 3 for anything else. The
            // partly written output file is deleted.
            if (error instanceof Mp4Exception) {
                this.notifyErrorAndStop(5);
            }
            else if (error instanceof RecorderInitException) {
                this.notifyErrorAndStop(4);
            }
            else {
                this.notifyErrorAndStop(3);
            }
            if (session.recorder != null) {
                session.recorder.release();
            }
            if (RecordingController.outputFile != null) {
                RecordingController.outputFile.delete();
            }
            this.starting = false;
            return false;
        }
        this.starting = false;
        return true;
    }

    public final void stopRecording(final boolean force) {
        final RecordingSession2 session = this.session;
        if (session != null || this.state != 0) {
            try {
                // Unmutes only what startRecording muted.
                if (this.audioManager != null && this.streamsMuted) {
                    this.streamsMuted = false;
                    try {
                        this.audioManager.adjustStreamVolume(5, 100, 0);
                        this.audioManager.adjustStreamVolume(1, 100, 0);
                    }
                    catch (SecurityException ex) {}
                }
                session.pausedDuration = 0;
                long elapsedMillis;
                // -1 marks that no recorder existed.
                if (session.recorder == null) {
                    elapsedMillis = -1L;
                }
                else {
                    elapsedMillis = session.recorder.stop(force) + session.previousDuration;
                    if (session.checkAudio) {
                        // Example: 100 loud samples out of 1,000,000 is exactly 0.01% and counts.
                        // With zero samples and zero loud ones, the ratio is NaN and counts as
                        // silent.
                        final LevelStats stats = session.recorder.encoder;
                        // the recording counts as audible when at least 0.01% of it is loud
                        session.hasAudio = (stats != null && (double) stats.loudSamples / stats.totalSamples * 100.0 >= 0.01);
                    }
                    else {
                        session.hasAudio = false;
                    }
                    session.recorder.release();
                    session.recorder = null;
                }
                this.elapsedMillis = elapsedMillis;
                // setState(0) stops updates and runs the finisher.
                this.setState(0);
            }
            catch (Exception t) {
                FirebaseCrashlytics.getInstance().recordException(t);
                t.printStackTrace();
                // Any failure while stopping is reported with code 2.
                this.notifyErrorAndStop(2);
            }
        }
    }

    /**
     * Controller without a session.
     */
    public RecordingController() {
        this.filePrefix = "recording";
        this.recordedFiles = new ArrayList();
        this.outputPath = null;
        this.sessionId = null;
        this.audioManager = null;
        this.state = 0;
        this.elapsedMillis = 0L;
        this.service = null;
        this.starting = false;
        this.session = null;
        this.setState(0);
    }
}
