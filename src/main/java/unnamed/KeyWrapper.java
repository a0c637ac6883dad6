/*
 * Wraps a SparseFlagSet so it can serve as a key: equality delegates to the set's equals, while
 * the hash comes from its flags field alone.
 */
package unnamed;

public final class KeyWrapper {
    public final SparseFlagSet key;

    public KeyWrapper(SparseFlagSet sparseFlagSet) {
        this.key = sparseFlagSet;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof KeyWrapper) {
            return this.key.equals(((KeyWrapper) obj).key);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Equal wrappers get equal hashes as long as equal sets have equal flags.
        return this.key.flags.hashCode();
    }
}
