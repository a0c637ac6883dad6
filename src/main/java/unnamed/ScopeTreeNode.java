/*
 * Tree node carrying a ScopeHolder, whose traversal key is always the shared
 * ScopeNodeKey.INSTANCE.
 */
package unnamed;

public final class ScopeTreeNode extends NodeBase implements KeyedNode {
    public ScopeHolder scope;

    @Override
    public final Object traverseKey() {
        return ScopeNodeKey.INSTANCE;
    }
}
