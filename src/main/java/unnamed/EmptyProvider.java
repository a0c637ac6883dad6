/*
 * Stateless Provider with a single shared instance, INSTANCE, and no members of its own.
 */
package unnamed;

public final class EmptyProvider implements Provider {
    public static final EmptyProvider INSTANCE = new EmptyProvider();
}
