/*
 * Stream handler factory that returns null for every protocol; java.net.URL takes a null from the
 * factory to mean it should fall back to its default handler lookup.
 */
package unnamed;

import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

public final class NullUrlStreamHandlerFactory implements URLStreamHandlerFactory {
  @Override
  public final URLStreamHandler createURLStreamHandler(String protocol) {
    return null;
  }
}
