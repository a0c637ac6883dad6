/*
 * Track sink that discards everything: metadata and format are ignored, parsed data is skipped,
 * and input is read into a 4096-byte scratch buffer that each call overwrites.
 */
package unnamed;

import java.io.EOFException;

public final class SampleReader implements TrackSink {
    public final byte[] buffer;

    public SampleReader() {
        this.buffer = new byte[4096];
    }

    @Override
    public final void sampleMetadata(long presentationTimeUs, int flags, int size, int offset, ArrayKey cryptoData) {
    }

    @Override
    public final void sampleData(ParsableBytes data, int length, int flags) {
        data.skipBytes(length);
    }

    @Override
    public final int readSampleData(ByteSource input, int length, boolean allowEndOfInput) {
        try {
            // Reads at most 4096 bytes per call and returns the count read; at end of input it
            // returns -1 only when allowed, and otherwise throws EOFException unchecked.
            length = Math.min(this.buffer.length, length);
            length = input.read(this.buffer, 0, length);
            if (length == -1) {
                if (allowEndOfInput) {
                    return -1;
                }
                throw new EOFException();
            }
            return length;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public final void format(androidx.media3.common.b format) {
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
