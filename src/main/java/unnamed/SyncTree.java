/*
 * Keeps a tree of SyncPoints keyed by path, plus a tree of pending writes, and turns operations
 * into event lists by routing them through the tree. applyOperation follows an operation down its
 * path, narrowing the server cache at each child, and applies it to every sync point on the way.
 * Once the path is used up, applyOperationToDescendants sends the operation to the whole subtree.
 * Registration changes and server overwrites run as tasks inside persistenceManager transactions.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SyncTree {
    public long nextQueryId = 1L;
    /**
     * Tree of SyncPoints.
     */
    public TreeNode root = TreeNode.EMPTY;
    public final WriteTree pendingWriteTree;
    public final HashMap tagToQuery;
    public final HashMap queryToTag;
    public final HashSet keepSyncedQueries;
    public final SimpleListenProvider listenProvider;
    public final PersistenceManager persistenceManager;
    public final WriteTree logger;

    public SyncTree(LoggerFactory loggerFactory, PersistenceManager persistenceManager, SimpleListenProvider listenProvider) {
        // The pending write tree starts with no visible writes, an empty write list and
        // lastWriteId -1.
        WriteTree writeTree = new WriteTree();
        writeTree.visibleWrites = WriteSet.EMPTY;
        writeTree.allWrites = new ArrayList<>();
        writeTree.lastWriteId = -1L;
        this.pendingWriteTree = writeTree;
        this.tagToQuery = new HashMap<>();
        this.queryToTag = new HashMap<>();
        this.keepSyncedQueries = new HashSet<>();
        this.listenProvider = listenProvider;
        this.persistenceManager = persistenceManager;
        this.logger = loggerFactory.getLogger("SyncTree");
    }

    /**
     * Entry point for untagged operations: starts at the root with no server cache and a write
     * reference at the empty path.
     */
    public static ArrayList applyOperationToSyncPoints(SyncTree syncTree, Operation operation) {
        TreeNode root = syncTree.root;
        WriteTree pendingWriteTree = syncTree.pendingWriteTree;
        Path rootPath = Path.EMPTY;
        return syncTree.applyOperation(operation, root, null, new WriteTreeRef(10, rootPath, pendingWriteTree));
    }

    /**
     * A tagged operation goes straight to the sync point at the query's path, skipping ancestors,
     * and a missing sync point fails the assertion.
     */
    public static ArrayList applyTaggedOperation(SyncTree syncTree, QuerySpec query, Operation operation) {
        Path queryPath = query.path;
        SyncPoint syncPoint = (SyncPoint) syncTree.root.valueAt(queryPath);
        Assert.assertTrue("Missing sync point for query tag that we're tracking", syncPoint != null);
        WriteTree pendingWriteTree = syncTree.pendingWriteTree;
        return syncPoint.applyOperation(operation, new WriteTreeRef(10, queryPath, pendingWriteTree), null);
    }

    /**
     * Collects the complete view of each sync point that has one, otherwise its query views and those below it.
     */
    public static void collectViews(TreeNode node, ArrayList views) {
        // Pre-order walk: a complete view stands for its whole subtree, so once one is found the
        // children are not visited.
        SyncPoint syncPoint = (SyncPoint) node.value;
        if (syncPoint != null && syncPoint.hasCompleteView()) {
            views.add(syncPoint.getCompleteView());
            return;
        }
        if (syncPoint != null) {
            views.addAll(syncPoint.getQueryViews());
        }
        Iterator iterator = node.children.iterator();
        while (iterator.hasNext()) {
            collectViews((TreeNode) ((Map.Entry) iterator.next()).getValue(), views);
        }
    }

    public static QuerySpec normalizeQuery(QuerySpec query) {
        // A query that loads all data but is not the default is replaced by the default query at
        // its path, so both resolve to the same entry.
        return query.params.loadsAllData() && !query.isDefault() ? QuerySpec.defaultQueryAtPath(query.path) : query;
    }

    public final List addEventRegistration(EventRegistration eventRegistration, boolean noListen) {
        // The task runs inside a persistence transaction, and its result is returned as the event
        // list.
        AddRegistrationTask task = new AddRegistrationTask(this, eventRegistration, noListen);
        return (List) persistenceManager.runInTransaction(task);
    }

    public final ArrayList applyOperationToDescendants(Operation operation, TreeNode node, ImmutableNode serverCache, WriteTreeRef writes) {
        SyncPoint syncPoint = (SyncPoint) node.value;
        // A cache passed in by the caller wins; otherwise this node's sync point supplies a
        // complete cache at its own location, which may be null.
        ImmutableNode cache = serverCache == null && syncPoint != null ? syncPoint.getCompleteServerCache(Path.EMPTY) : serverCache;
        ArrayList events = new ArrayList<>();
        // Children are visited first, so descendant events come before this node's own events in
        // the result.
        node.children.inOrderTraversal(new DescendantOperationVisitor(this, cache, writes, operation, events));
        if (syncPoint != null) {
            events.addAll(syncPoint.applyOperation(operation, writes, cache));
        }
        return events;
    }

    public final ArrayList applyOperation(Operation operation, TreeNode node, ImmutableNode serverCache, WriteTreeRef writes) {
        Path path = (Path) operation.path;
        // An empty path means the operation targets this node, so it spreads to the whole subtree.
        if (path.isEmpty()) {
            return applyOperationToDescendants(operation, node, serverCache, writes);
        }
        SyncPoint syncPoint = (SyncPoint) node.value;
        if (serverCache == null && syncPoint != null) {
            serverCache = syncPoint.getCompleteServerCache(Path.EMPTY);
        }
        ArrayList events = new ArrayList<>();
        // Only the child at the path's front is followed, with the operation narrowed for it; if
        // the child node or the narrowed operation is null, that branch is skipped.
        ChildKey childKey = path.front();
        Operation childOperation = operation.operationForChild(childKey);
        TreeNode childNode = (TreeNode) node.children.get(childKey);
        if (childNode != null && childOperation != null) {
            // The child gets the cache's immediate child and a write reference extended by the
            // same key, keeping node, cache and write path aligned.
            events.addAll(applyOperation(childOperation, childNode,
                    serverCache != null ? serverCache.getImmediateChild(childKey) : null,
                    new WriteTreeRef(10, ((Path) writes.first).child(childKey), (WriteTree) writes.second)));
        }
        // This level's sync point handles the operation after the deeper ones, so deeper events
        // come first.
        if (syncPoint != null) {
            events.addAll(syncPoint.applyOperation(operation, writes, serverCache));
        }
        return events;
    }

    public final List applyServerOverwrite(Path path, ImmutableNode newData) {
        // Runs the overwrite as a task inside a persistence transaction and returns its events.
        ServerOverwriteTask task = new ServerOverwriteTask(this, path, newData);
        return (List) persistenceManager.runInTransaction(task);
    }

    /**
     * Walks down from the root to the deepest sync point with a server cache, then applies pending writes.
     */
    public final ImmutableNode calcCompleteEventCache(Path path, ArrayList writeIdsToExclude) {
        // For path a/b/c the walk looks at node a with relative path b/c, then a/b with c, then
        // a/b/c; it stops at the first sync point that returns a cache or when the path is used
        // up.
        TreeNode node = this.root;
        SyncPoint rootSyncPoint = (SyncPoint) node.value;
        Path pathSoFar = Path.EMPTY;
        ImmutableNode serverCache = null;
        Path remaining = path;
        do {
            ChildKey front = remaining.front();
            remaining = remaining.popFront();
            pathSoFar = pathSoFar.child(front);
            Path relativePath = Path.getRelative(pathSoFar, path);
            if (front != null) {
                node = node.getChild(front);
            } else {
                node = TreeNode.EMPTY;
            }
            SyncPoint syncPoint = (SyncPoint) node.value;
            if (syncPoint != null) {
                serverCache = syncPoint.getCompleteServerCache(relativePath);
            }
        } while (!remaining.isEmpty() && serverCache == null);
        // Pending writes are layered over whatever cache was found, or over none, skipping the
        // excluded write ids.
        return pendingWriteTree.calcCompleteEventCache(path, serverCache, writeIdsToExclude, true);
    }

    public final List removeEventRegistration(QuerySpec query, ListenerRegistration registration, CancelError cancelError, boolean endListen) {
        // Runs the removal as a task inside a persistence transaction and returns its events.
        RemoveRegistrationTask task = new RemoveRegistrationTask(this, query, registration, cancelError, endListen);
        return (List) persistenceManager.runInTransaction(task);
    }

    /**
     * Returns null for a query that has no tag.
     */
    public final Tag tagForQuery(QuerySpec query) {
        return (Tag) queryToTag.get(query);
    }
}
