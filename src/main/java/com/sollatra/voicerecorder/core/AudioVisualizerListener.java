package com.sollatra.voicerecorder.core;

/**
 * Asked by {@link AudioVisualizer#processAudio} after each block of decoded audio whether the
 * caller wants the analysis stopped.
 */
public abstract class AudioVisualizerListener {
    /**
     * @param progress how much of the file is analysed, in percent
     * @return true to stop the analysis; the result then fails with ERROR_INTERRUPTED
     */
    public boolean shouldInterrupt(int progress) {
        return false;
    }
}
