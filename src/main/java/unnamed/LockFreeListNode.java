/*
 * A node of a doubly linked list whose next and prev links change atomically through field
 * updaters, without locks. getNext maps the CLOSED marker to null, so a node with no usable
 * successor acts as the tail. remove unlinks a node: it finds the nearest live neighbours, CAS-es
 * the successor's prev, then sets the predecessor's next. It starts over if a neighbour was
 * removed in the meantime. Subclasses decide removal through isRemoved.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class LockFreeListNode {
    /**
     * The updaters find their fields by name, so the strings must match the declared volatile
     * fields, or newUpdater throws when the class initialises.
     */
    public static final AtomicReferenceFieldUpdater NEXT_UPDATER =
            AtomicReferenceFieldUpdater.newUpdater(
                    LockFreeListNode.class,
                    Object.class,
                    "_next$volatile");
    public static final AtomicReferenceFieldUpdater PREV_UPDATER =
            AtomicReferenceFieldUpdater.newUpdater(
                    LockFreeListNode.class,
                    Object.class,
                    "_prev$volatile");
    private volatile Object _next$volatile;
    private volatile Object _prev$volatile;

    public LockFreeListNode(ListSegment prev) {
        _prev$volatile = prev;
    }

    public final void clearPrev() {
        PREV_UPDATER.set(this, null);
    }

    public final LockFreeListNode getNext() {
        Object result = NEXT_UPDATER.get(this);
        return (result == ListMarkers.CLOSED) ? null : (LockFreeListNode) result;
    }

    public final void remove() {
        // The tail is never unlinked.
        if (getNext() == null) return;

        retry:
        while (true) {
            // Find the closest predecessor that is not removed
            LockFreeListNode prev = (LockFreeListNode) PREV_UPDATER.get(this);
            while (prev != null && prev.isRemoved()) {
                prev = (LockFreeListNode) PREV_UPDATER.get(prev);
            }
            // Find the closest successor that is not removed, stopping at the tail
            LockFreeListNode next = getNext();
            // Removed successors are skipped, but the walk stops at the last node, so next may
            // itself be removed when it is the tail.
            while (next.isRemoved()) {
                LockFreeListNode next2 = next.getNext();
                if (next2 == null) break;

                next = next2;
            }

            // Link the neighbours past this node
            while (true) {
                Object oldPrev = PREV_UPDATER.get(next);
                // A successor whose prev was already cleared keeps it null.
                LockFreeListNode newPrev = oldPrev == null ? null : prev;
                do {
                    // If the CAS fails while prev still equals oldPrev, the CAS is retried. If
                    // prev has changed, the outer loop reads it again.
                    if (PREV_UPDATER.compareAndSet(next, oldPrev, newPrev)) {
                        if (prev != null) NEXT_UPDATER.set(prev, next);

                        // If a chosen neighbour was removed during the relink, the whole search
                        // restarts from this node's prev.
                        if (next.isRemoved() && next.getNext() != null || prev != null && prev.isRemoved()) {
                            continue retry;
                        }
                        return;
                    }
                } while (PREV_UPDATER.get(next) == oldPrev);
            }
        }
    }

    public abstract boolean isRemoved();
}
