/*
 * Exception that carries an nq6 status together with the exception that caused it.
 */
package unnamed;

public final class ApiFailureException extends mq6 {
    public ApiFailureException(nq6 status, Exception exc) {
        super(status, exc);
    }
}
