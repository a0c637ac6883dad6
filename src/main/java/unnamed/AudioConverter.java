package unnamed;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Mode 1 only holds state, a description and a number for toString(). Mode 0 (decode a file into
 * an encoder) is app.converter.AudioConverter2. The untyped fields are shared between the two
 * modes.
 */
public final class AudioConverter {
    public final int mode;
    public final Object extractor;
    public int channelCount;
    public int sampleRate;
    public Object decoder;
    public Object sink;
    public Object tempFile;

    @Override
    public final String toString() {
        switch (mode) {
            case 1:
                m8 state = (m8) this.extractor;
                String str = (String) this.sink;
                StringBuilder sb = new StringBuilder("Adapter in state ");
                sb.append(state);
                sb.append(" completed in ");
                sb.append(this.sampleRate);
                sb.append(" with description: ");
                sb.append(str);
                return sb.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Mode 1 stores each value in two fields. toString() reads extractor, sink and sampleRate.
     */
    public AudioConverter(m8 state, String description, int latency) {
        this.mode = 1;
        this.extractor = state;
        this.sink = description;
        this.sampleRate = latency;
        this.tempFile = state;
        this.decoder = description;
        this.channelCount = latency;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
