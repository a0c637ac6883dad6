/*
 * Exposes a Throwable held by the object that implements it.
 */
package unnamed;

public interface ThrowableHolder {
    Throwable getThrowable();
}
