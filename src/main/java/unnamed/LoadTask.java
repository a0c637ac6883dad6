/*
 * Applies a tagged update to one query and returns the events it produces when run. The mode picks
 * the update type: 0 treats the payload as a HashMap merge, and any other value treats it as a
 * DataNode overwrite. Both branches look up the query by tag in the owner's tagToQuery map,
 * persist the change, build an operation at a path relative to the query, and hand it to
 * QuerySyncTree.getEventsForQuery.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public final class LoadTask implements Callable {
    public final DataPath filter;
    public final Object payload;
    public final QueryTag key;
    public final QuerySyncTree owner;
    public final int mode;

    public LoadTask(QuerySyncTree owner, QueryTag key, DataPath filter, Object payload, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.key = key;
        this.filter = filter;
        this.payload = payload;
    }

    @Override
    public Object call() {
        // Returned as is when the tag maps to no query, so callers get an empty list rather than
        // null and nothing is persisted.
        List eventList = Collections.EMPTY_LIST;

        switch (mode) {
            case 0: {
                QueryRef q = (QueryRef) owner.tagToQuery.get(key);
                if (q != null) {
                    // The operation path is taken relative to the query's path, while persistence
                    // below is keyed by filter itself.
                    DataPath fullPath = DataPath.relative(q.path, filter);
                    HashMap merge = (HashMap) payload;
                    MergeTree tree = MergeTree.fromMap(merge);
                    // The merge is stored before events are computed, so the stored data already
                    // holds the change when events are produced.
                    owner.persistenceManager.storeMerge(filter, tree);
                    QueryOptions source = q.options;
                    MergeOperation operation = new MergeOperation(new OperationOrigin(2, source, true), fullPath, tree);
                    return QuerySyncTree.getEventsForQuery(owner, q, operation);
                } else {
                    return eventList;
                }
            }
            default: {
                DataNode merge = (DataNode)payload;
                QueryRef q = (QueryRef) owner.tagToQuery.get(key);
                if (q != null) {
                    DataPath fullPath = DataPath.relative(q.path, filter);
                    // An empty relative path means the update hits the query's own location, so
                    // that query is stored. Otherwise a plain query for filter's path is used.
                    QueryRef queryToReset = fullPath.isEmpty() ? q : QueryRef.forPath(filter);
                    owner.persistenceManager.storeNode(queryToReset, merge);
                    QueryOptions source = q.options;
                    OverwriteOperation operation =
                            new OverwriteOperation(new OperationOrigin(2, source, true), fullPath, merge);
                    return QuerySyncTree.getEventsForQuery(owner, q, operation);
                } else {
                    return eventList;
                }
            }
        }
    }
}
