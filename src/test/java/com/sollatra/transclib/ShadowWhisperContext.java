/*
 * Robolectric shadow that sends each native WhisperContext call to the WhisperStandIn object
 * registered under the same pointer. A context opened through ShadowLibWhisper is therefore looked
 * up by its ptr on every call and released by freeContext. The hold flag lets a test keep a
 * transcription running at a known point, so that stopping it or waiting for it can be checked.
 */
package com.sollatra.transclib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The native methods of WhisperContext, answered by the runtime's stand-in (stubs/WhisperStandIn).
 * Registered for every run in robolectric.properties.
 */
@Implements(WhisperContext.class)
public class ShadowWhisperContext {
    /** While set, a transcription holds at its first progress report until it is asked to stop. */
    public static volatile boolean hold;

    @Implementation
    protected void fullTranscribe(long ptr, float[] audioData, int numThreads, String language, WhisperListener listener) {
        // With hold off, the caller's listener is passed on unchanged; numThreads is not passed on
        // in either case.
        WhisperStandIn.get(ptr).fullTranscribe(audioData, language, !hold ? listener : new WhisperListener() {
            @Override
            public boolean shouldInterrupt(int progress) {
                // The real listener is asked first, so a transcription that has already been told
                // to stop ends without waiting.
                boolean stop = listener.shouldInterrupt(progress);
                // The loop re-reads the volatile hold every 5 ms and polls the no-argument check.
                // It ends when hold is cleared, returning false so the run goes on, or when the
                // listener asks to stop.
                while (hold && !stop) {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        // An interrupt of the waiting thread counts as a request to stop; the
                        // thread's interrupt flag is not set again.
                        return true;
                    }
                    stop = listener.shouldInterrupt();
                }
                return stop;
            }

            @Override
            public boolean shouldInterrupt() {
                return listener.shouldInterrupt();
            }
        });
    }

    @Implementation
    protected int getTextSegmentCount(long ptr) {
        return WhisperStandIn.get(ptr).segmentCount();
    }

    @Implementation
    protected long getSegmentStart(long ptr, int index) {
        return WhisperStandIn.get(ptr).segmentStart(index);
    }

    @Implementation
    protected long getSegmentEnd(long ptr, int index) {
        return WhisperStandIn.get(ptr).segmentEnd(index);
    }

    @Implementation
    protected String getTextSegment(long ptr, int index) {
        return WhisperStandIn.get(ptr).segmentText(index);
    }

    @Implementation
    protected String getDetectedLanguage(long ptr) {
        return WhisperStandIn.get(ptr).detectedLanguage();
    }

    @Implementation
    protected void transcribeStreamStep(long ptr, float[] audioData, int numThreads, String language) {
        WhisperStandIn.get(ptr).streamStep(audioData, language);
    }

    @Implementation
    protected void endStream(long ptr) {
        WhisperStandIn.get(ptr).endStream();
    }

    @Implementation
    protected void freeContext(long ptr) {
        WhisperStandIn.free(ptr);
    }
}
