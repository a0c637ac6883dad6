/*
 * Runtime exception for a failed numbered op that carries the source and target nodes and the op
 * kind, with the triggering exception as its Throwable cause. getMessage collects the entries of
 * an ErrorSequence over this exception into a list and keeps at most the last 50. It joins them
 * one per line under a heading that names the op number.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.RandomAccess;

public final class OpExecutionException extends RuntimeException {
    public final NodeRef source;
    public final NodeRef target;
    /**
     * Separate from Throwable's cause: getCause() returns the ex passed to super, not this field.
     */
    public final OpKind cause;
    public final int opNumber;

    public OpExecutionException(
            NodeRef source,
            NodeRef target,
            OpKind cause,
            int opNumber,
            Exception ex) {
        super(ex);
        this.source = source;
        this.target = target;
        this.cause = cause;
        this.opNumber = opNumber;
    }

    @Override
    public final String getMessage() {
        SequenceIterator sequence = SequenceHelpers.buildIterator(new ErrorSequence(this, null));
        List entries;
        // No entries give a shared empty list and one entry a single-element list; only longer
        // sequences are copied into an ArrayList.
        if (!sequence.hasNext()) {
            entries = EmptyListHolder.INSTANCE;
        } else {
            Object first = sequence.next();
            if (!sequence.hasNext()) {
                entries = SharedDispatchers.listOf(first);
            } else {
                ArrayList collected = new ArrayList<>();
                collected.add(first);
                while (sequence.hasNext()) {
                    collected.add(sequence.next());
                }
                entries = collected;
            }
        }
        // Only the last 50 entries are reported.
        int size = entries.size();
        List lastEntries;
        // With 120 entries, indices 70 to 119 are kept; lists with fast random access are indexed,
        // others are read through a list iterator from size - 50.
        if (50 >= size) {
            lastEntries = CollectionHelpers.toList((Iterable) entries);
        } else {
            ArrayList tail = new ArrayList<>(50);
            if (entries instanceof RandomAccess) {
                for (int i = size - 50; i < size; i++) {
                    tail.add(entries.get(i));
                }
            } else {
                Iterator iterator = entries.listIterator(size - 50);
                while (iterator.hasNext()) {
                    tail.add(iterator.next());
                }
            }
            lastEntries = tail;
        }
        String joined = CollectionHelpers.joinToString((Iterable) lastEntries, "\n", null, null, 0, null, 62);
        return TextHelpers.trimMargin("\n            |Failed to execute op number " + this.opNumber + ":\n            |" + joined + "\n            ");
    }
}
