package com.sollatra.voicerecorder.core;

/**
 * Splits each read of 16-bit PCM into the configured number of windows and gives each window's
 * peak level (0..1). A window whose RMS level is above the voice threshold counts as voice.
 */
public final class VoiceActivityDetector {
    /** RMS level (of full scale) above which a window counts as voice: about -40 dBFS. */
    static final float VOICE_RMS = 0.01f;
    private static int windows = 1;

    private VoiceActivityDetector() {
    }

    public static synchronized void configure(int windowCount, int sampleRate, int bufferSize, int channelCount) {
        windows = Math.max(1, windowCount);
    }

    public static VoiceActivityResult processAudioShort(short[] samples, boolean detect) {
        return analyse(samples, null, samples.length, detect);
    }

    public static VoiceActivityResult processAudio(byte[] pcm, boolean detect) {
        return analyse(null, pcm, pcm.length / 2, detect);
    }

    private static VoiceActivityResult analyse(short[] shorts, byte[] bytes, int count, boolean detect) {
        int n = windows;
        float[] levels = new float[n];
        boolean voice = false;
        int per = Math.max(1, count / n);
        for (int w = 0; w < n; w++) {
            int from = w * per;
            int to = w == n - 1 ? count : Math.min(count, from + per);
            float peak = 0;
            double sum = 0;
            for (int i = from; i < to; i++) {
                int v = shorts != null ? shorts[i] : (short) ((bytes[i * 2] & 0xFF) | (bytes[i * 2 + 1] << 8));
                float a = Math.abs(v) / 32768f;
                if (a > peak) peak = a;
                sum += (double) a * a;
            }
            levels[w] = peak;
            if (detect && to > from && Math.sqrt(sum / (to - from)) > VOICE_RMS) voice = true;
        }
        return new VoiceActivityResult(levels, voice);
    }
}
