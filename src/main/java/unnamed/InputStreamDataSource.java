/*
 * Adapts a SeekableStream to MediaDataSource for random-access reads, and tracks the stream offset
 * so that sequential reads need no seek.
 */
package unnamed;

import android.media.MediaDataSource;

import java.io.IOException;
import java.io.InputStream;

public final class InputStreamDataSource extends MediaDataSource {

    public final SeekableStream source;
    /**
     * Offset of the next byte the stream will return; -1 after a failed read, which forces a seek
     * on the next call.
     */
    public long position;

    public InputStreamDataSource(SeekableStream inputStream) {
        this.source = inputStream;
    }

    @Override
    public void close() {
    }

    @Override
    public long getSize() {
        return -1;
    }

    @Override
    public int readAt(long offset, byte[] buffer, int bufferOffset, int size) {
        InputStream inputStream;
        int read;
        inputStream = this.source.stream;
        if (size == 0) {
            return 0;
        }
        try {
            if (offset < 0) {
                return -1;
            }
            long current = this.position;
            if (current != offset) {
                // When the position is known, an offset at or beyond the bytes still available
                // counts as end of data: at position 100 with 50 available, offset 150 returns -1,
                // while offset 120 seeks.
                if (current >= 0 && offset >= current + inputStream.available()) {
                    return -1;
                }
                this.source.seek(offset);
                this.position = offset;
            }
            if (size > inputStream.available()) {
                size = inputStream.available();
            }
            read = this.source.read(buffer, bufferOffset, size);
            if (read >= 0) {
                this.position += read;
                return read;
            }
        } catch (IOException e) {
        }
        this.position = -1L;
        return -1;
    }
}
