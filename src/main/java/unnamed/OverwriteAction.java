/*
 * An overwrite tree operation that carries a snapshot of the new subtree and moves one level down
 * the tree at each forChild call.
 */
package unnamed;

public final class OverwriteAction extends TreeOperation {
    public final TreeNode snapshot;

    public OverwriteAction(OperationOrigin source, TreePath path, TreeNode snapshot) {
        super(1, source, path);
        this.snapshot = snapshot;
    }

    @Override
    public final TreeOperation forChild(NodeKey overwrite) {
        TreePath invoke = (TreePath) path;
        return invoke.isEmpty() ? new OverwriteAction((OperationOrigin) source, TreePath.ROOT,
                this.snapshot.child(overwrite)) : new OverwriteAction((OperationOrigin) source, invoke.tail(),
                this.snapshot);
    }

    @Override
    public final String toString() {
        return String.format("Overwrite { path=%s, source=%s, snapshot=%s }", path, source,
                this.snapshot);
    }
}
