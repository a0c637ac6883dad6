/*
 * Runs native audio analysis on a single background thread, one file at a time, and hands the
 * amplitude envelope to a listener. One shared instance, set up by getInstance, replaces its
 * listener on each call. process stores the requested path; if a job for another path is running,
 * it sets the abort flag, which shouldInterrupt reports to the visualizer, and run restarts with
 * the newest path once that job returns. Results are thinned to roughly 8 samples per second using
 * the duration given to setDuration, cached, and replayed by notifyListener for the same path;
 * failures report 8, 5 and an empty array.
 */
package com.zensalio.voicerecorder2.ui.views.waveform;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.sollatra.voicerecorder.core.AudioVisualizer;
import com.sollatra.voicerecorder.core.AudioVisualizerListener;
import com.sollatra.voicerecorder.core.AudioVisualizerResult;

import arrays.AmplitudeArrays;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.ui.TextFormatter;

/**
 * WaveformProcessor
 * <p>
 * This class is responsible for processing audio files and generating the necessary data for
 * displaying the audio waveform.
 */
public class WaveformProcessor extends AudioVisualizerListener implements Runnable {
    private static WaveformProcessor instance;
    public final int maxLength = 300;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final AudioVisualizer visualizer;
    private ProcessingListener listener;
    /**
     * filePath is the latest request and processingPath is the file the current job started with;
     * when they differ, run starts over.
     */
    private volatile String filePath = null;
    private volatile String processingPath = "";
    private volatile boolean isProcessing = false;
    private volatile boolean aborted = false;
    private float duration = 0;
    private float samplesPerSecond = 0f;
    private double maxAmplitude = 5f;
    /**
     * Cached result for filePath, replayed by notifyListener.
     */
    private float[] amplitudes = new float[0];

    public static synchronized WaveformProcessor getInstance(ProcessingListener listener) {
        if (instance == null)
            instance = new WaveformProcessor();
        instance.setListener(listener);
        return instance;
    }

    private WaveformProcessor() {
        visualizer = new AudioVisualizer();
    }

    /**
     * Called from run under the monitor to begin a job for the latest requested path.
     */
    private void startProcessing() {
        if (filePath != null) {
            processingPath = filePath;
            isProcessing = true;
            executor.execute(this);
        }
    }

    public void abort() {
        if (!isProcessing) return;
        FirebaseCrashlytics.getInstance().log("Aborting native processing");
        // When this flag is set, run reports nothing for the current job.
        aborted = true;
    }

    public void notifyListener(String path) {
        // Replays only when no job is running, for the same path, and when the cache is non-empty;
        // a running job reports through run instead.
        if (!isProcessing && filePath != null && filePath.equals(path) && amplitudes != null && amplitudes.length > 0)
            listener.onProcessed(samplesPerSecond, maxAmplitude, amplitudes);
    }

    public boolean isNewFile(String filePath) {
        return !filePath.equals(this.filePath);
    }

    public void release() {
        abort();
        listener = null;
        processingPath = "";
    }

    /**
     * Also forgets the path, so isIdle can become true once any running job ends.
     */
    public void clear() {
        release();
        filePath = null;
    }

    public float[] downSample(float[] rawData, float newRate) {
        return visualizer.downSampleAudio(rawData, newRate);
    }

    public boolean isIdle() {
        return filePath == null && (processingPath == null || processingPath.isEmpty()) && !isProcessing;
    }

    public boolean isProcessingFile() {
        return isProcessing && processingPath.equals(filePath);
    }

    public synchronized void process(String filePath, int sampleRate) {
        // Rates above this are not processed; the listener gets the fallback result at once.
        if (sampleRate > 18000000) {
            this.filePath = processingPath = null;
            isProcessing = false;
            if (listener != null)
                listener.onProcessed(8, 5, new float[0]);
            return;
        }
        this.filePath = filePath;
        // While a job runs for another path, this only records the new path and aborts. run()
        // then sees the mismatch and starts over with that path.
        if (isProcessing) {
            if (filePath == null || !filePath.equals(processingPath))
                abort();
            return;
        }
        processingPath = filePath;
        isProcessing = true;
        executor.execute(this);
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    @Override
    public boolean shouldInterrupt(int progress) {
        return aborted;
    }

    public void setListener(ProcessingListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            String type = TextFormatter.getFileType(filePath);
            FirebaseCrashlytics.getInstance().log("Start native-lib processing; audio-dur: " + duration + " type:" + type);
            AudioVisualizerResult result = visualizer.processAudio(new File(filePath), 8, this);
            String status = result.isSuccess() ? "Success" : String.format("Fail, code=%d", result.getErrorCode());
            FirebaseCrashlytics.getInstance().log("Native Processing completed" + status);
            // Uses the same monitor as process, so a request that arrives during this check either
            // changes the result or waits for it.
            synchronized (this) {
                if (!isProcessingFile()) {
                    // The requested file changed while processing; start over with the new one
                    isProcessing = false;
                    aborted = false;
                    processingPath = "";
                    startProcessing();
                    return;
                }
            }
            if (!aborted && result.isSuccess()) {
                float[] waveform = AmplitudeArrays.fromList(result.amplitudesAsList());
                // For example 3000 samples over 100 s gives 30 per second, above 1.2 * 8 = 9.6, so
                // downSampleAudio gets 8 / 30 ≈ 0.267 and aSPS is recomputed from the array it
                // returns.
                float aSPS = waveform.length / duration;
                if (aSPS > 1.2f * 8) {
                    float factor = 8f / aSPS;
                    waveform = visualizer.downSampleAudio(waveform, factor);
                    aSPS = waveform.length / duration;
                }

                double maxA = result.getMax();
                this.amplitudes = waveform;
                this.samplesPerSecond = aSPS;
                this.maxAmplitude = maxA;
                if (listener != null)
                    listener.onProcessed(aSPS, maxA, waveform);
            } else if (!aborted && listener != null) {
                listener.onProcessed(8, 5, new float[0]);
            }
        } catch (Exception e) {
            // A failure clears all state, filePath included, so notifyListener cannot replay an
            // older cache; the fallback result is then sent.
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            processingPath = null;
            isProcessing = false;
            aborted = false;
            this.filePath = null;
            if (listener != null)
                listener.onProcessed(8, 5, new float[0]);
            return;
        }
        // Ends the busy state; if process asked for another path while the result was being
        // delivered, processing starts again for it.
        synchronized (this) {
            boolean changed = !isProcessingFile();
            isProcessing = false;
            aborted = false;
            processingPath = "";
            if (changed)
                startProcessing();
        }
    }

    /**
     * Receives the samples-per-second rate, the visualizer's maximum and the waveform, or 8, 5 and
     * an empty array on failure.
     */
    public interface ProcessingListener {
        void onProcessed(float aSPS, double maxA, float[] waveform);
    }
}
