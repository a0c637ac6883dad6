/*
 * Checked exception for conversion failures, with or without an underlying cause.
 */
package unnamed;

public final class ConversionException extends Exception {
    public ConversionException() {
    }

    public ConversionException(Throwable cause) {
        super(cause);
    }
}
