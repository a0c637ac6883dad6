/*
 * Modifier element that creates a SourceNode for its NodeSource; updating an existing node changes
 * nothing.
 */
package unnamed;

public final class SourceAdapter extends NodeFactoryElement {
    public final NodeSource source;

    public SourceAdapter(NodeSource source) {
        this.source = source;
    }

    @Override
    public final ModifierNode create() {
        return new SourceNode(this.source);
    }

    @Override
    public final void update(ModifierNode modifierNode) {
        // Nothing to update; the cast only checks the node type.
        modifierNode = (SourceNode) modifierNode;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality is by identity, so two adapters for the same source are never equal; hashing by
        // source still agrees with this, since an adapter equals only itself.
        return obj == this;
    }

    @Override
    public final int hashCode() {
        return this.source.hashCode();
    }
}
