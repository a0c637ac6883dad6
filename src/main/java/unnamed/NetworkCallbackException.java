package unnamed;

import org.chromium.net.CallbackException;

/**
 * CallbackException that keeps the message and cause exactly as given.
 */
public final class NetworkCallbackException extends CallbackException {
   public NetworkCallbackException(String message, Throwable cause) {
      super(message, cause);
   }
}
