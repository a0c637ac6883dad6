/*
 * Defines a factory that builds a MultiTypeHolder from a KeyRecord and may throw
 * GeneralSecurityException.
 */
package unnamed;

import java.security.GeneralSecurityException;

public interface PrimitiveFactory {
    MultiTypeHolder createPrimitive(KeyRecord key) throws GeneralSecurityException;
}
