/*
 * Callback run on tree nodes, where kind picks the job. Kind 0 pushes node's ownValue down into
 * each visited node's inheritedValue. Any other kind copies a visited node's ownValue into node's
 * inheritedValue.
 */
package unnamed;

public final class NodeVisitorAction implements SingleArgFunction {
    public final int kind;
    public final ValueNode node;

    public NodeVisitorAction(ValueNode valueNode, int i) {
        this.kind = i;
        this.node = valueNode;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                KeyedNode each = (KeyedNode) obj;
                ValueNode valueNode = (ValueNode) each;
                NodeValue value = this.node.ownValue;
                Object current = valueNode.inheritedValue;
                // Only a real change fires onInheritedValueChanged, so passing the same value
                // again notifies nothing.
                if (!KotlinChecks.areEqual(current, value)) {
                    valueNode.inheritedValue = value;
                    valueNode.onInheritedValueChanged();
                }
                // Skips the visited node's subtree but lets traversal continue with the other
                // nodes.
                TraversalResult traversalResult = TraversalResult.SkipSubtreeAndContinueTraversal;
                return traversalResult;
            default:
                KeyedNode each2 = (KeyedNode) obj;
                this.node.inheritedValue = ((ValueNode) each2).ownValue;
                return Boolean.FALSE;
        }
    }
}
