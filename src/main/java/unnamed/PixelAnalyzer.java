/*
 * Runs native waveform extraction for one audio file at a time on a single background thread and
 * reports amplitudes to a pz listener. requestProcessing records the newest path and starts run;
 * if a run is busy, it sets abortRequested instead, which shouldInterrupt hands to the
 * AudioVisualizer. When run ends it restarts itself for a newer path, or else converts,
 * downsamples and caches the amplitudes. The volatile fields are shared between callers and the
 * executor thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.sollatra.voicerecorder.core.AudioVisualizer;
import com.sollatra.voicerecorder.core.AudioVisualizerListener;
import com.sollatra.voicerecorder.core.AudioVisualizerResult;

import java.io.File;
import java.util.Collection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PixelAnalyzer extends AudioVisualizerListener implements Runnable {
    public static PixelAnalyzer instance;

    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final AudioVisualizer visualizer = new AudioVisualizer();
    public pz listener;
    public volatile String filePath = null;
    public volatile String pendingPath = "";
    public volatile boolean processing = false;
    public volatile boolean abortRequested = false;

    public float audioDuration = 0.0f;
    public float displayDuration = 0.0f;
    public double maxAmplitude = 5.0;
    public float[] amplitudes = new float[0];

    /**
     * Lazily creates the one shared instance; every call replaces the listener, so the last caller
     * receives all later results.
     */
    public static synchronized PixelAnalyzer getInstance(pz listener) {
        if (instance == null) {
            instance = new PixelAnalyzer();
        }
        instance.listener = listener;
        return instance;
    }

    public void deliverResult(String path) {
        // Replays the cached result only when no run is active, the path matches the last request
        // and at least one amplitude is stored.
        if (!processing && filePath != null && filePath.equals(path) && amplitudes != null && amplitudes.length > 0) {
            listener.a(displayDuration, maxAmplitude, amplitudes);
        }
    }

    public boolean isIdle() {
        // pendingPath becomes null only in the oversize and exception paths; a fresh instance
        // starts with an empty string and so is not idle.
        return filePath == null && pendingPath == null && !processing;
    }

    public void requestProcessing(int fileSizeBytes, final String path) {
        // Files over 18,000,000 bytes are not processed: state is cleared and the listener gets
        // 8.0, 5.0 and an empty array on the calling thread.
        if (fileSizeBytes > 18000000) {
            pendingPath = null;
            filePath = null;
            processing = false;

            if (listener != null) {
                listener.a(8.0f, 5.0, new float[0]);
            }
            return;
        }

        // filePath is updated first, so a busy run sees the newer path when it checks for a
        // change.
        filePath = path;

        if (!processing) {
            pendingPath = path;
            processing = true;
            executor.execute(this);
        } else if (processing) {
            FirebaseCrashlytics
                    .getInstance()
                    .log("Aborting native processing");

            // Only the flag is set here; the restart with the newer path happens at the end of the
            // running task.
            abortRequested = true;
        }
    }

    @Override
    public void run() {
        try {
            String type = FileNames.u(filePath);

            FirebaseCrashlytics
                    .getInstance()
                    .log("Start native-lib processing; audio-dur: "
                            + audioDuration
                            + " type:"
                            + type);

            File inFile = new File(filePath);
            AudioVisualizerResult result =
                    visualizer.processAudio(inFile, 8, this);
            String resultString = result.isSuccess()
                    ? "Success"
                    : String.format("Fail, code=%d", result.getErrorCode());

            FirebaseCrashlytics
                    .getInstance()
                    .log("Native Processing completed" + resultString);

            // Another request arrived meanwhile: start over with it
            if (!processing || abortRequested || !pendingPath.equals(filePath)) {
                processing = false;
                abortRequested = false;
                pendingPath = "";

                if (filePath != null) {
                    pendingPath = filePath;
                    processing = true;
                    executor.execute(this);
                }

                return;
            }

            if (!abortRequested && result.isSuccess()) {
                Collection fList = result.amplitudesAsList();
                float[] amplitudes;

                if (fList instanceof pg2) {
                    // For a pg2 list, o38.q is called and throw null raises NullPointerException,
                    // which the catch below turns into the failure path.
                    o38.q(fList);
                    throw null;
                }
                Object[] objArray = fList.toArray();
                int sz = objArray.length;
                amplitudes = new float[sz];
                int k = 0;

                while (k < sz) {
                    Object obj = objArray[k];
                    obj.getClass();
                    amplitudes[k] = (float) ((Number) obj).floatValue();
                    ++k;
                }

                // Example: 1200 amplitudes over 60 s give 20 per second, above 9.6, so the ratio
                // 0.4 goes to downSampleAudio and the rate is recomputed from the returned length.
                float ampsPerSecond = amplitudes.length / audioDuration;

                if (ampsPerSecond > 9.6f) {
                    float reduceRatio = 8.0f / ampsPerSecond;
                    amplitudes = visualizer.downSampleAudio(amplitudes, reduceRatio);
                    ampsPerSecond = amplitudes.length / audioDuration;
                }

                double max = result.getMax();
                this.amplitudes = amplitudes;
                displayDuration = ampsPerSecond;
                maxAmplitude = max;

                mainHandler.post(new oz(this, max));
            }
        } catch (Exception e) {
            FirebaseCrashlytics
                    .getInstance()
                    .recordException(e);

            e.printStackTrace();

            pendingPath = null;
            processing = false;
            filePath = null;

            if (listener != null) {
                // The listener is captured now, so the fallback reaches the listener set at
                // failure time even if getInstance replaces it before the post runs.
                final pz target = listener;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        target.a(
                                8.0f,
                                5.0,
                                new float[0]
                        );
                    }
                });
            }
            return;
        }

        processing = false;
        abortRequested = false;
        pendingPath = "";
    }

    @Override
    public boolean shouldInterrupt(int percent) {
        return abortRequested;
    }
}
