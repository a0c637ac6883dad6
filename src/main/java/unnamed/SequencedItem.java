/*
 * Acts as a snapshot record that holds an n2 list and two counters. a copies all three fields from
 * another SequencedItem while holding the qg.p lock. b creates a record for a new snapshot id that
 * shares the same list, with both counters starting at zero.
 */
package unnamed;

public final class SequencedItem extends np6 {
    public int modification;
    public int structuralChange;
    public n2 list;

    public SequencedItem(long snapshotId, n2 list) {
        super(snapshotId);
        this.list = list;
    }

    @Override
    public final void a(np6 value) {
        synchronized (qg.p) {
            value.getClass();
            this.list = ((SequencedItem) value).list;
            this.modification = ((SequencedItem) value).modification;
            this.structuralChange = ((SequencedItem) value).structuralChange;
        }
    }

    @Override
    public final np6 b(long snapshotId) {
        return new SequencedItem(snapshotId, this.list);
    }
}
