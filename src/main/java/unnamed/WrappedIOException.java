/*
 * IOException that wraps any throwable as its cause.
 */
package unnamed;

import java.io.IOException;

public final class WrappedIOException extends IOException {
    public WrappedIOException(final Throwable t) {
        super(t);
    }
}
