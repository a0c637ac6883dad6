package com.sollatra.voicerecorder.core;

/** Levels of one read (one value per window, 0..1) and whether any window held voice. */
public final class VoiceActivityResult {
    private final float[] amplitudes;
    private final boolean voice;

    public VoiceActivityResult(float[] amplitudes, boolean voice) {
        this.amplitudes = amplitudes;
        this.voice = voice;
    }

    public float[] getAmplitudes() {
        return amplitudes;
    }

    public boolean hasVoice() {
        return voice;
    }
}
