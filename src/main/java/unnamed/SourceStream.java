/*
 * Source that reads into a ByteSourceBuffer and returns a count. It also exposes a Timeout and can
 * skip ahead by a given amount.
 */
package unnamed;

import java.io.EOFException;

public interface SourceStream {
    long read(ByteSourceBuffer byteSourceBuffer) throws EOFException, EofFailure;

    Timeout timeout();

    void skip(long j);
}
