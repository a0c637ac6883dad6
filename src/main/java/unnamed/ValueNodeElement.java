/*
 * Modifier element keyed by one pz4: g creates an sz4 node with o set to the key, and h sets o on
 * an existing node. Equality is decided by Checks.i on the keys of two ValueNodeElement instances,
 * and the hash is the key's hash.
 */
package unnamed;

final class ValueNodeElement extends nh4 {
    public final pz4 key;

    public ValueNodeElement(pz4 key) {
        this.key = key;
    }

    @Override
    public final ModifierNode g() {
        sz4 node = new sz4();
        node.o = key;
        return node;
    }

    @Override
    public final void h(ModifierNode node) {
        sz4 typedNode = (sz4) node;
        typedNode.o = key;
    }

    @Override
    public final boolean equals(Object other) {
        ValueNodeElement otherElement = other instanceof ValueNodeElement ? (ValueNodeElement) other : null;
        if (otherElement == null) {
            return false;
        }
        return Checks.i(key, otherElement.key);
    }

    @Override
    public final int hashCode() {
        return key.hashCode();
    }
}
