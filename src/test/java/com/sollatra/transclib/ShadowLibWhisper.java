package com.sollatra.transclib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** LibWhisper's native context opening, answered by the runtime's stand-in (stubs/WhisperStandIn). */
@Implements(LibWhisper.class)
public class ShadowLibWhisper {
    @Implementation
    protected long initContextFromFile(String modelPath) {
        return WhisperStandIn.initContext(modelPath);
    }
}
