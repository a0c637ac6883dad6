package com.sollatra.transclib;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the native speech-to-text runtime behind WhisperContext (a native library and model
 * files that no registry serves). It recognises no words: it answers from the samples it is handed
 * (16 kHz mono) with one segment per stretch of sound, timed in hundredths of a second, each
 * carrying the fixed text {@link #MARKER}, and reports the language it was asked for as detected.
 * Under Robolectric the native methods of WhisperContext and LibWhisper are routed here (see
 * README, "Stand-ins").
 */
public final class WhisperStandIn {
    public static final String MARKER = " Speech.";
    private static final int SAMPLE_RATE = 16000;
    /** 10 ms frames: one unit of segment time. */
    private static final int FRAME = SAMPLE_RATE / 100;
    /** A frame louder than this RMS (about -40 dB of full scale) is sound. */
    private static final double SOUND_LEVEL = 0.01;
    /** Silence this long (in frames) ends a stretch. */
    private static final int GAP_FRAMES = 50;

    private static final Map<Long, WhisperStandIn> contexts = new HashMap<>();
    private static long nextPtr = 1;

    private final List<long[]> segments = new ArrayList<>();
    private String language = "en";
    private float[] stream = new float[0];

    /** Opens a model file: 0 when there is none. */
    public static synchronized long initContext(String modelPath) {
        if (modelPath == null || !new File(modelPath).isFile()) return 0;
        long ptr = nextPtr++;
        contexts.put(ptr, new WhisperStandIn());
        return ptr;
    }

    public static synchronized WhisperStandIn get(long ptr) {
        WhisperStandIn context = contexts.get(ptr);
        if (context == null) throw new IllegalStateException("No context " + ptr);
        return context;
    }

    public static synchronized void free(long ptr) {
        contexts.remove(ptr);
    }

    public void fullTranscribe(float[] samples, String lang, WhisperListener listener) {
        language = lang;
        segments.clear();
        findStretches(samples, listener);
    }

    /** Appends the samples to the stream and answers for all of it. */
    public void streamStep(float[] samples, String lang) {
        language = lang;
        float[] joined = new float[stream.length + samples.length];
        System.arraycopy(stream, 0, joined, 0, stream.length);
        System.arraycopy(samples, 0, joined, stream.length, samples.length);
        stream = joined;
        segments.clear();
        findStretches(stream, null);
    }

    public void endStream() {
        stream = new float[0];
    }

    public int segmentCount() {
        return segments.size();
    }

    public long segmentStart(int index) {
        return segments.get(index)[0];
    }

    public long segmentEnd(int index) {
        return segments.get(index)[1];
    }

    public String segmentText(int index) {
        segments.get(index);
        return MARKER;
    }

    public String detectedLanguage() {
        return language;
    }

    private void findStretches(float[] samples, WhisperListener listener) {
        int frames = samples.length / FRAME;
        int start = -1;
        int lastSound = -1;
        int lastProgress = -1;
        for (int f = 0; f < frames; f++) {
            double sum = 0;
            for (int i = f * FRAME; i < (f + 1) * FRAME; i++) sum += samples[i] * samples[i];
            boolean sound = Math.sqrt(sum / FRAME) >= SOUND_LEVEL;
            if (sound) {
                if (start < 0) start = f;
                lastSound = f;
            } else if (start >= 0 && f - lastSound >= GAP_FRAMES) {
                segments.add(new long[]{start, lastSound + 1});
                start = -1;
            }
            if (listener != null) {
                if (listener.shouldInterrupt()) return;
                int progress = (int) (100L * (f + 1) / frames);
                if (progress / 10 != lastProgress / 10) {
                    lastProgress = progress;
                    if (listener.shouldInterrupt(progress)) return;
                }
            }
        }
        if (start >= 0) segments.add(new long[]{start, lastSound + 1});
    }
}
