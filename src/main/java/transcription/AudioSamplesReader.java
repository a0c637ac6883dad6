/*
 * Loads the whole file into memory and converts it to floats, taking the samples to start right
 * after a fixed 44-byte header.
 */
package transcription;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads the 16-bit mono WAV file that AudioUtils.resampleAudio writes as samples from -1 to 1.
 */
public final class AudioSamplesReader {
    private final File file;

    public AudioSamplesReader(File file) {
        this.file = file;
    }

    public float[] readSamples() throws IOException {
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int n = 0;
            while (n < bytes.length) {
                int r = in.read(bytes, n, bytes.length - n);
                // A stream that ends early leaves the rest of the array zero, and those bytes read
                // as silence.
                if (r < 0) break;
                n += r;
            }
        }
        if (bytes.length < 44) throw new IOException("Not a WAV file");
        ByteBuffer b = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        float[] samples = new float[(bytes.length - 44) / 2];
        // Dividing by 32768 maps -32768 to -1 and 32767 to just under 1; an odd trailing byte is
        // dropped by the halving above.
        for (int i = 0; i < samples.length; i++) samples[i] = b.getShort(44 + 2 * i) / 32768f;
        return samples;
    }
}
