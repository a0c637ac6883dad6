package com.sollatra.voicerecorder.core;

/**
 * Asked by {@link AudioEditorProcessor#process} after each block of source audio whether the
 * caller wants the processing stopped.
 */
public abstract class AudioEditorProcessorListener {
    /**
     * @param timeElapsed how much of the source is processed, in milliseconds
     * @return true to stop; the processing then ends with ERROR_INTERRUPTED
     */
    public boolean shouldInterrupt(long timeElapsed) {
        return false;
    }
}
