/*
 * A registry that never finds anything: every lookup returns null, whatever the name.
 */
package unnamed;

public final class EmptyRegistry implements NameRegistry {
    @Override
    public final NamedEntry lookup(final String s) {
        return null;
    }
}
