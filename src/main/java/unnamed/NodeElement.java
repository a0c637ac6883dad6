/*
 * Element carrying an owner and three functions, which either builds a fresh ElementNodeImpl from
 * them or copies them into an existing one. Equality compares all four fields by reference, so
 * elements holding equal but distinct function objects count as different.
 */
package unnamed;

final class NodeElement extends Element {
    public final NodeOwner owner;
    public final Function content;
    public final Function parentContext;
    public final Function contentOverride;

    public NodeElement(NodeOwner owner, Function content, Function parentContext, Function contentOverride) {
        this.owner = owner;
        this.content = content;
        this.parentContext = parentContext;
        this.contentOverride = contentOverride;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof NodeElement) {
            NodeElement other = (NodeElement) obj;
            if (this.owner == other.owner && this.content == other.content && parentContext == other.parentContext && contentOverride == other.contentOverride) {
                return true;
            }
        }
        return false;
    }

    @Override // unnamed.Element
    public final ModifierNode createNode() {
        Function parentContext = this.parentContext;
        Function contentOverride = this.contentOverride;
        NodeOwner owner = this.owner;
        Function content = this.content;
        return new ElementNodeImpl(owner, content, parentContext, contentOverride);
    }

    @Override
    public final int hashCode() {
        int result = this.owner.hashCode() * 31;
        result = (this.content.hashCode() + result) * 31;
        // Only parentContext may be null here; a null owner, content or contentOverride throws
        // NullPointerException.
        result = (result + (parentContext != null ? parentContext.hashCode() : 0)) * 31;
        return contentOverride.hashCode() + result;
    }

    @Override // unnamed.Element
    public final void updateNode(ModifierNode modifierNode) {
        ElementNodeImpl elementNodeImpl = (ElementNodeImpl) modifierNode;

        // The old owner's node link is cleared before the new owner is linked, so when old and new
        // owner are the same object the link ends up set again rather than lost.
        elementNodeImpl.owner.node = null;
        NodeOwner owner = this.owner;
        elementNodeImpl.owner = owner;
        owner.node = elementNodeImpl;
        // The new owner's state follows whether the node is attached at the moment of the update.
        owner.state = elementNodeImpl.attached ? AttachState.Attached : AttachState.Detached;
        
        elementNodeImpl.content = this.content;
        elementNodeImpl.parentContext = this.parentContext;
        elementNodeImpl.contentOverride = this.contentOverride;
    }
}
