package com.sollatra.voicerecorder.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Outcome of {@link AudioVisualizer#processAudio}: the waveform amplitudes (in dB of the 16-bit
 * sample level, 0 for silence, about 90 for full scale) and their maximum, or an error code.
 */
public class AudioVisualizerResult {
    public static final int SUCCESS = 0;
    public static final int ERROR_READ = 1;
    public static final int ERROR_UNSUPPORTED = 2;
    public static final int ERROR_INTERRUPTED = 3;

    private final int errorCode;
    private final float[] amplitudes;
    private final double max;

    AudioVisualizerResult(int errorCode, float[] amplitudes, double max) {
        this.errorCode = errorCode;
        this.amplitudes = amplitudes;
        this.max = max;
    }

    public boolean isSuccess() {
        return errorCode == SUCCESS;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public double getMax() {
        return max;
    }

    public List<Float> amplitudesAsList() {
        List<Float> list = new ArrayList<>(amplitudes.length);
        for (float a : amplitudes) list.add(a);
        return list;
    }
}
