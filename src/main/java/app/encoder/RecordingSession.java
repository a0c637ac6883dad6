package app.encoder;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.util.Log;

import com.zensalio.voicerecorder2.model.Bookmark;
import com.zensalio.voicerecorder2.model.Record;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import app.prefs.RecordingDatabase;
import audio.RealtimeTranscriber;
import recorder.RecorderEngine;
import tools.FileUtils;

/**
 * Drives one recording: it picks the output file, mutes notification and system sounds, runs the
 * AudioRecorder capture thread and reports state to the service. Session state 1 is recording,
 * 0 is idle, and 5 lies between prepare and start. Recorder state 3 is running and 4 is paused.
 */
public final class RecordingSession {
    /** Told of pause, resume and errors (the record service). */
    public interface RecordingListener {
        void onResumed();

        void onPaused();

        void onError(int error);
    }

    /** The name a recording was started with (a continued recording keeps its record's name). */
    public static final class RecordingInfo {
        public final String name;

        RecordingInfo(String name) {
            this.name = name;
        }
    }

    public final String filePrefix = "recording";
    private final Context context;
    private final int format;
    private final int sampleRate;
    private final int channels;
    private final int bitRate;
    private final boolean addLocation;
    private final RecordingListener listener;
    private RecorderEngine.StateCallback stateCallback;
    public AudioRecorder recorder;
    public File outputFile;
    public AudioManager audioManager;
    public boolean streamsMuted;
    public int state;
    public boolean starting;
    private String uuid;
    private String originUuid;
    private RecordingInfo recordingInfo;
    private final ArrayList<Bookmark> bookmarks = new ArrayList<>();
    private int gain;
    private boolean noiseSuppression;
    private boolean echoCancellation;
    private boolean autoGainControl;
    private int microphone = MediaRecorder.AudioSource.MIC;
    private boolean skipSilence;
    /** Duration of the audio already in the file when continuing, in ms. */
    public int previousDuration;
    public long startTime;
    public long pauseTime;
    public int pausedDuration;
    /** Length of the finished recording in ms; 0 until stopped or when nothing was recorded. */
    public long elapsedMillis;
    private int sampleCount;
    /** The live transcript of this recording, when it is on (the record service sets it before start). */
    public RealtimeTranscriber.Session transcriber;

    public RecordingSession(final Context context, final int format, final int sampleRate, final int channels, final int bitRate, final boolean addLocation, final RecordingListener listener) {
        this.context = context;
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.bitRate = bitRate;
        this.addLocation = addLocation;
        this.listener = listener;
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
        this.format = sessionFormat;
    }

    /**
     * Session without a recording: idle until the service prepares a real one.
     */
    public RecordingSession() {
        this(null, 0, 0, 1, 0, false, null);
    }

    /**
     * Tries name-2 through name-19 with the original extension, stopping at the first free one.
     * Returns null when all of them exist.
     */
    public static File createNumberedFile(final String path) throws IOException {
        final File file = new File(path);
        final String baseName = FileUtils.replaceExtension(file.getName());
        final String extension = FileUtils.getExtensionByName(path);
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
                if (FileUtils.isAudioExtension(FileUtils.getExtensionByName(list[i]).replace(".", ""))) {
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
            // The time is taken once, so retries differ only by a -1 or -2 suffix before the
            // extension.
            final Date date = new Date(System.currentTimeMillis());
            final DateFormat dateFormat = new SimpleDateFormat("y-MM-dd HH-mm-ss");
            for (int attempt = 0; attempt < 3L; ++attempt) {
                String candidate = directory.getAbsolutePath() + "/" + prefix + dateFormat.format(date)
                        + (attempt > 0 ? "-" + attempt : "") + extension;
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
        Log.e("RecordingSession", "Unable to create audio file");
        return null;
    }

    public void setStateCallback(RecorderEngine.StateCallback callback) {
        this.stateCallback = callback;
    }

    public void setAudioEffects(int gain, boolean noiseSuppression, boolean echoCancellation, boolean autoGainControl, int microphone) {
        this.gain = gain;
        this.noiseSuppression = noiseSuppression;
        this.echoCancellation = echoCancellation;
        this.autoGainControl = autoGainControl;
        this.microphone = microphone;
    }

    public void setSkipSilence(boolean skipSilence) {
        this.skipSilence = skipSilence;
    }

    public final float getAmplitude() {
        // Returns amplitudes only while recording. Gives 0 when there is no recorder, and -1 when
        // idle or when the recorder is not running.
        if (this.state == 1) {
            final AudioRecorder recorder = this.recorder;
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

    /** The latest count levels of the waveform (oldest first), padded with zeros in front. */
    public float[] getCachedAmplitudes(int count) {
        float[] out = new float[count];
        AudioRecorder r = this.recorder;
        if (r == null) return out;
        float[] waveform = r.waveform;
        int n = Math.min(count, waveform.length);
        System.arraycopy(waveform, waveform.length - n, out, count - n, n);
        return out;
    }

    /** Number of level windows read so far in this session. */
    public int getSampleCount() {
        return sampleCount;
    }

    public final boolean isPaused() {
        return recorder != null && recorder.state == 4;
    }

    /**
     * Only a running recorder is stopped. The pause time is noted, and the listener is told.
     */
    public final void pause() {
        final AudioRecorder recorder;
        if ((recorder = this.recorder) != null) {
            if (recorder.state == 3) {
                recorder.audioRecord.stop();
                recorder.sink.pause();
                recorder.setState(4);
            }
            pauseTime = System.currentTimeMillis();
            if (listener != null) listener.onPaused();
        }
    }

    public final int getElapsedTime() {
        if (this.state != 1) {
            return 0;
        }
        final AudioRecorder recorder = this.recorder;
        if (recorder != null && recorder.state == 4) {
            // While paused, the clock stops at pauseTime. Example: with 5000 ms previous, a start
            // at 0, a pause at 12000 and 2000 ms already paused, the result is 15000.
            return previousDuration + (int) (pauseTime - startTime - pausedDuration);
        }
        return previousDuration + (int) (System.currentTimeMillis() - startTime - pausedDuration);
    }

    public final void resume() {
        final AudioRecorder recorder;
        if ((recorder = this.recorder) != null) {
            // Only a paused recorder restarts, each time on a new capture thread.
            if (recorder.state == 4) {
                recorder.setState(3);
                recorder.sink.resume();
                recorder.audioRecord.startRecording();
                startCaptureThread(recorder);
                // Adds this pause to the total so elapsed time excludes it.
                pausedDuration += (int) (System.currentTimeMillis() - pauseTime);
            }
            if (listener != null) listener.onResumed();
        }
    }

    private void startCaptureThread(final AudioRecorder recorder) {
        recorder.recordThread = new Thread(() -> {
            AudioRecorder.runRecordingLoop(recorder);
        }, "AudioRecorder Thread");
        recorder.recordThread.start();
    }

    /**
     * Sets the state to 0 without the state callback's transition, and tells the listener.
     * Called by the recorder when capture fails.
     */
    public final void notifyError(final int errorCode) {
        this.state = 0;
        if (listener != null) listener.onError(errorCode);
    }

    public final void setState(final int n) {
        // Repeated states are ignored, so the service sees each transition once.
        if (n == this.state) {
            return;
        }
        final int previous = this.state;
        this.state = n;
        FirebaseCrashlytics.getInstance().log("Recording state changed from " + previous + " to " + n);
        if (stateCallback != null) stateCallback.onStateChanged(n, previous);
    }

    public int getState() {
        return state;
    }

    /**
     * Returns false while recording or while another start is in progress. A continued recording
     * (originUuid of a saved record) appends to that record's file; otherwise a new file is made
     * in directory, numbered when countNaming is set, else stamped with the date.
     */
    public final boolean start(final String directory, final boolean countNaming, final String name, final String originUuid, final Context context) {
        if (this.state == 1) {
            return false;
        }
        if (this.starting) {
            return false;
        }
        this.starting = true;
        bookmarks.clear();
        elapsedMillis = 0;
        previousDuration = 0;
        pausedDuration = 0;
        sampleCount = 0;
        this.originUuid = null;
        this.recordingInfo = name != null ? new RecordingInfo(name) : null;
        String resumePath = null;
        try {
            if (originUuid != null) {
                final Record origin = RecordingDatabase.getInstance(context).getRecord(originUuid);
                if (origin == null || !new File(origin.getData()).exists()) {
                    throw new IOException("origin recording not found");
                }
                this.originUuid = originUuid;
                resumePath = origin.getData();
                outputFile = new File(resumePath);
                previousDuration = (int) origin.getDurationMs();
            } else {
                final File recordsDir = new File(directory);
                if (!recordsDir.exists()) {
                    recordsDir.mkdirs();
                }
                outputFile = createAudioFile(this.filePrefix, FileUtils.extensionFor(format), countNaming ? "count" : "date", recordsDir);
                if (outputFile == null) throw new IOException("no free file name");
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
            this.notifyError(1);
            this.starting = false;
            return false;
        }
        try {
            // silence notification and system sounds while recording
            this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (!this.audioManager.isStreamMute(5) && !this.audioManager.isStreamMute(1)) {
                this.streamsMuted = true;
                this.audioManager.adjustStreamVolume(5, -100, 0);
                this.audioManager.adjustStreamVolume(1, -100, 0);
            }
        } catch (SecurityException ex3) {
        }
        try {
            // Each new recording gets a fresh id; a continued one keeps its record's id.
            this.uuid = originUuid != null ? originUuid : UUID.randomUUID().toString();
            recorder = new AudioRecorder(context, format, microphone, sampleRate, bitRate, channels == 2, skipSilence,
                    autoGainControl ? 1 : 0, noiseSuppression ? 1 : 0, echoCancellation ? 1 : 0, gain, resumePath);
            recorder.callback = this;
            if (transcriber != null) transcriber.start(recorder.sampleRate, recorder.channelCount, previousDuration);
            if (resumePath == null) {
                recorder.sink.open(outputFile.getAbsolutePath());
            }
            recorder.shortBuffer = new short[recorder.bufferSize];
            recorder.byteBuffer = new byte[recorder.bufferSize];
            // State 5 covers the gap between prepare and start.
            this.setState(5);
            recorder.audioRecord.startRecording();
            recorder.setState(3);
            startTime = System.currentTimeMillis();
            startCaptureThread(recorder);
            this.setState(1);
        } catch (Exception error) {
            FirebaseCrashlytics.getInstance().log("Start operation failed...");
            FirebaseCrashlytics.getInstance().recordException(error);
            unmuteStreams();
            this.setState(0);
            // Error codes: 5 for an MP4 failure, 4 for recorder init, 3 for anything else. The
            // partly written output file is deleted.
            if (error instanceof Mp4Exception) {
                this.notifyError(5);
            } else if (error instanceof RecorderInitException) {
                this.notifyError(4);
            } else {
                this.notifyError(3);
            }
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            if (transcriber != null) {
                transcriber.end(context, null);
                transcriber = null;
            }
            if (resumePath == null && outputFile != null) {
                outputFile.delete();
            }
            this.starting = false;
            return false;
        }
        this.starting = false;
        return true;
    }

    /** Unmutes only what start muted. */
    private void unmuteStreams() {
        if (this.audioManager != null && this.streamsMuted) {
            this.streamsMuted = false;
            try {
                this.audioManager.adjustStreamVolume(5, 100, 0);
                this.audioManager.adjustStreamVolume(1, 100, 0);
            } catch (SecurityException ex) {
            }
        }
    }

    /** Stops and finishes the file; discard only tells the sink the audio will be thrown away. */
    public final void stop(final boolean discard) {
        if (this.state == 0 && recorder == null) {
            return;
        }
        try {
            unmuteStreams();
            pausedDuration = 0;
            long elapsed;
            // -1 marks that no recorder existed.
            if (recorder == null) {
                elapsed = -1L;
            } else {
                long recorded;
                try {
                    recorded = recorder.stop(discard);
                } catch (Exception stopError) {
                    if (transcriber != null) transcriber.end(context, null);
                    throw stopError;
                } finally {
                    recorder.release();
                    recorder = null;
                }
                elapsed = recorded < 0 ? recorded : recorded + previousDuration;
            }
            // The rest of the live transcript is transcribed; a new recording kept keeps it.
            if (transcriber != null) transcriber.end(context, discard || originUuid != null ? null : uuid);
            this.elapsedMillis = Math.max(elapsed, 0);
            this.setState(0);
        } catch (Exception t) {
            FirebaseCrashlytics.getInstance().recordException(t);
            t.printStackTrace();
            // Any failure while stopping is reported with code 2.
            this.notifyError(2);
        }
    }

    public File getFile() {
        return outputFile;
    }

    public void setFile(File file) {
        this.outputFile = file;
    }

    public String getUuid() {
        return uuid;
    }

    public String getOriginUuid() {
        return originUuid;
    }

    /** Length of the stopped recording in ms, including continued audio. */
    public long getDuration() {
        return elapsedMillis;
    }

    /** Length of the stopped recording in seconds. */
    public int getRecordingDuration() {
        return (int) (elapsedMillis / 1000);
    }

    /** Where the audio of this session starts in the file, in ms (non-zero when continuing). */
    public int getStartOffset() {
        return previousDuration;
    }

    public ArrayList<Bookmark> getBookmarks() {
        return bookmarks;
    }

    public void addBookmark(Bookmark bookmark) {
        bookmarks.add(bookmark);
    }

    public String getFormatName() {
        return FileUtils.getFormatName(format);
    }

    /** Whether the session waits for work that follows the recording: its live transcript. */
    public boolean isWaiting() {
        return transcriber != null;
    }

    public boolean hasRecordingInfo() {
        return recordingInfo != null;
    }

    public RecordingInfo getRecordingInfo() {
        return recordingInfo;
    }

    public boolean isAddLocation() {
        return addLocation;
    }

    void onLevelsRead(int windows) {
        sampleCount += windows;
    }

    /** The capture thread wrote these samples to the file (16-bit, as shorts or little-endian bytes). */
    void onSamplesWritten(short[] samples, byte[] bytes, int count) {
        RealtimeTranscriber.Session session = transcriber;
        if (session == null) return;
        if (samples != null) session.write(samples, count);
        else session.write(bytes, count);
    }
}
