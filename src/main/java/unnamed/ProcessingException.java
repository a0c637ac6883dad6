/*
 * Unchecked exception with a message and an optional cause, so it can be thrown without a throws
 * clause.
 */
package unnamed;

public final class ProcessingException extends RuntimeException {

  public ProcessingException(String msg) {
    super(msg);
  }

  public ProcessingException(String msg, Throwable cause) {
    super(msg, cause);
  }
}
