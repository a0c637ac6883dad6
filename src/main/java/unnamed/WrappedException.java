/*
 * Checked exception that only carries a message and an underlying cause.
 */
package unnamed;

public final class WrappedException extends Exception {
    public WrappedException(String str, Throwable cause) {
        super(str, cause);
    }
}
