/*
 * Per child key and cached view node, narrows the parent write tree, event cache and source tree
 * to that key and passes them to the reducer's collectEventsAtNode, appending its output to the
 * shared results list.
 */
package unnamed;

import java.util.ArrayList;

/**
 * For each child key, gathers the events of the matching source child into the results list.
 */
public final class CollectorSink extends AccumulatorBase {
	public final SyncTree reducer;
	public final WriteTree parent;
	public final ChildContext context;
	public final TreeNode source;
	public final ArrayList results;

	public CollectorSink(SyncTree reducer, WriteTree parent, ChildContext context, TreeNode source, ArrayList results) {
		this.reducer = reducer;
		this.parent = parent;
		this.context = context;
		this.source = source;
		this.results = results;
	}

	@Override
	public final void accumulate(Object k, Object b) {
		PathKey key = (PathKey) k;
		ViewCacheNode cacheNode = (ViewCacheNode) b;
		WriteTree write = parent;
		// A null parent write tree gives a null child write tree instead of failing.
		WriteTree writeTree = write != null ? write.getChild(key) : null;
		ChildContext parentContext = context;
		ChildContext childContext = new ChildContext(10, ((EventCache) parentContext.cache).getChild(key), (RecordingSession) parentContext.session);
		TreeNode node = source;
		TreeNode node2 = node.getChild(key);
		// Keys with no matching source child add nothing.
		if (node2 != null) {
			ArrayList list = reducer.collectEventsAtNode(node2, cacheNode, writeTree, childContext);
			results.addAll(list);
		}
	}
}
