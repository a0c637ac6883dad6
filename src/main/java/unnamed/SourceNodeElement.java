/*
 * Modifier element carrying one gp2: g creates an sz6 node from it, and h writes it into an
 * existing node's q field. Two elements are equal only when they hold the same gp2 instance, and
 * the hash comes from that instance.
 */
package unnamed;

final class SourceNodeElement extends nh4 {
    public final gp2 source;

    public SourceNodeElement(gp2 source) {
        this.source = source;
    }

    @Override
    public final ModifierNode g() {
        return new sz6(this.source);
    }

    @Override
    public final void h(ModifierNode node) {
        sz6 typedNode = (sz6) node;
        typedNode.q = this.source;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return (other instanceof SourceNodeElement) && this.source == ((SourceNodeElement) other).source;
    }

    @Override
    public final int hashCode() {
        return this.source.hashCode();
    }
}
