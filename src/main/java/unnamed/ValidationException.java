/*
 * Checked exception that carries only a message, with no cause and no extra fields.
 */
package unnamed;

public final class ValidationException extends Exception {
   public ValidationException(String message) {
      super(message);
   }
}
