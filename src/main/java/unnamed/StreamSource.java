/*
 * Reads bytes into a segment buffer from one of two sources, chosen by constructor. Kind 1 reads
 * straight from an InputStream, checking a timeout policy before each read. Kind 0 wraps another
 * StreamSource and brackets each read and close between a watchdog's enter and exit. A call the
 * watchdog reports as timed out becomes its timeout exception. Every throwable is rethrown
 * undeclared through rethrowUnchecked.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class StreamSource implements ByteSource {
    public final int kind;
    public final Object input;
    public final Object delegate;

    public StreamSource(InputStream input, TimeoutPolicy delegate) {
        this.kind = 1;
        // Calling getClass() makes a null stream fail at construction rather than on the first
        // read.
        input.getClass();
        this.input = input;
        this.delegate = delegate;
    }

    public StreamSource(WatchdogTimeout input, StreamSource delegate) {
        this.kind = 0;
        this.input = input;
        this.delegate = delegate;
    }

    @Override
    public final long read2(SegmentBuffer sink, long byteCount) {
        try {
            switch (this.kind) {
                case 0: {
                    WatchdogTimeout watchdog = (WatchdogTimeout) this.input;
                    StreamSource source = (StreamSource) this.delegate;
                    // Exit must follow enter on every path. On success exit is checked once. On an
                    // IOException it decides whether the caller sees the watchdog's timeout
                    // exception or the original error.
                    watchdog.enter();
                    long result;
                    try {
                        try {
                            result = source.read2(sink, byteCount);
                        } catch (Exception e) {
                            // Only I/O failures may be reported as a timeout.
                            if (!(e instanceof IOException)) {
                                throw e;
                            }
                            throw watchdog.exit() ? watchdog.newTimeoutException((IOException) e) : (IOException) e;
                        }
                    } catch (Throwable e) {
                        // Any other failure still exits the watchdog before it propagates.
                        watchdog.exit();
                        throw e;
                    }
                    // A read that completed is still reported as a timeout when exit returns true.
                    if (watchdog.exit()) {
                        throw watchdog.newTimeoutException(null);
                    }
                    return result;
                }
                default:
                    try {
                        ((TimeoutPolicy) this.delegate).throwIfReached();
                        // Asks for a segment with room for at least one byte.
                        Segment segment = sink.writableSegment(1);
                        // Reads are capped by the 8192-byte segment. Example: limit 8000 and
                        // byteCount 500 give maxRead 192.
                        int maxRead = (int) Math.min(byteCount, 8192 - segment.limit);
                        int length = ((InputStream) this.input).read(segment.data, segment.limit, maxRead);
                        // At end of stream, a segment that received no bytes is unlinked from the
                        // head and recycled, so the buffer holds no empty segment.
                        if (length == -1) {
                            if (segment.pos == segment.limit) {
                                sink.head = segment.pop();
                                SegmentRecycler.recycle(segment);
                            }
                            return -1L;
                        }
                        // Both the segment limit and the buffer size grow by the bytes read,
                        // keeping them consistent.
                        segment.limit += length;
                        sink.size += length;
                        return length;
                    } catch (AssertionError e) {
                        // An AssertionError accepted by isSocketNameFailure is converted to an
                        // IOException, and any other one is rethrown unchanged.
                        if (MediaHelpers.isSocketNameFailure(e)) {
                            throw new IOException(e);
                        }
                        throw e;
                    }
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public final void close() {
        try {
            switch (this.kind) {
                case 0:
                    WatchdogTimeout watchdog = (WatchdogTimeout) this.input;
                    StreamSource source = (StreamSource) this.delegate;
                    watchdog.enter();
                    try {
                        try {
                            source.close();
                        } catch (Exception e) {
                            // Only I/O failures may be reported as a timeout.
                            if (!(e instanceof IOException)) {
                                throw e;
                            }
                            throw watchdog.exit() ? watchdog.newTimeoutException((IOException) e) : (IOException) e;
                        }
                    } catch (Throwable e) {
                        watchdog.exit();
                        throw e;
                    }
                    if (watchdog.exit()) {
                        throw watchdog.newTimeoutException(null);
                    }
                    return;
                default:
                    ((InputStream) this.input).close();
                    return;
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public final TimeoutPolicy timeout() {
        // Kind 0 reports the watchdog as its timeout, and the plain kind reports its policy.
        switch (this.kind) {
            case 0:
                return (WatchdogTimeout) this.input;
            default:
                return (TimeoutPolicy) this.delegate;
        }
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 0:
                return "AsyncTimeout.source(" + ((StreamSource) this.delegate) + ")";
            default:
                return "source(" + ((InputStream) this.input) + ")";
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast is unchecked, so the original throwable propagates as is. The return type only
        // lets callers write throw.
        throw (T) thrown;
    }
}
