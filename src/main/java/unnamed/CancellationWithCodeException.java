/*
 * A CancellationException that carries an integer code for whoever catches it.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class CancellationWithCodeException extends CancellationException {
    public final int code;

    public CancellationWithCodeException(int code) {
        this.code = code;
    }
}
