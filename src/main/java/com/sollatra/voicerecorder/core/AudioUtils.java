package com.sollatra.voicerecorder.core;

/**
 * Audio helpers of the recorder: applies the configured gain (in dB) to 16-bit PCM in place,
 * clipping at the sample range.
 */
public final class AudioUtils {
    private static AudioUtils instance;
    private float gainFactor = 1.0f;

    public static synchronized AudioUtils getInstance() {
        if (instance == null) instance = new AudioUtils();
        return instance;
    }

    public void configureGain(int gainDb) {
        gainFactor = (float) Math.pow(10.0, gainDb / 20.0);
    }

    public void processGainShorts(short[] samples) {
        if (gainFactor == 1.0f) return;
        for (int i = 0; i < samples.length; i++) {
            samples[i] = clip(samples[i] * gainFactor);
        }
    }

    /** Little-endian 16-bit PCM bytes. */
    public void processGain(byte[] pcm) {
        if (gainFactor == 1.0f) return;
        for (int i = 0; i + 1 < pcm.length; i += 2) {
            short s = clip((short) ((pcm[i] & 0xFF) | (pcm[i + 1] << 8)) * gainFactor);
            pcm[i] = (byte) s;
            pcm[i + 1] = (byte) (s >> 8);
        }
    }

    private static short clip(float v) {
        return (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(v)));
    }
}
