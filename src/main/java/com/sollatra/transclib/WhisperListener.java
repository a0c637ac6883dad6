package com.sollatra.transclib;

/** Callbacks of a running transcription; returning true asks the runtime to stop. */
public interface WhisperListener {
    /** Progress of the transcription, 0 to 100. */
    boolean shouldInterrupt(int progress);

    /** Polled while the runtime decodes. */
    boolean shouldInterrupt();
}
