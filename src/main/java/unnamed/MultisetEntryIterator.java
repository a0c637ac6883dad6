/*
 * Iterator that expands a multiset's element-count entries, returning each element as many times
 * as its count, and can remove the element it last returned.
 */
package unnamed;

import java.util.Iterator;
import java.util.Objects;

public final class MultisetEntryIterator implements Iterator {

    public final CountedSet multiset;
    public final Iterator entryIterator;
    public ElementCount currentEntry;
    /**
     * remainingCount is the number of copies left to return from the current entry; lastCount is
     * that entry's count, lowered by each remove.
     */
    public int remainingCount;
    public int lastCount;
    public boolean canRemove;

    public MultisetEntryIterator(CountedSet multiset, Iterator entryIterator) {
        this.multiset = multiset;
        this.entryIterator = entryIterator;
    }

    @Override
    public final boolean hasNext() {
        return remainingCount > 0 || entryIterator.hasNext();
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            ErrorReporter.noSuchElement();
            return null;
        }

        // Moves to the next entry only when the current one is used up; an entry with count 3
        // yields its element three times.
        if (remainingCount == 0) {
            currentEntry = (ElementCount) entryIterator.next();
            remainingCount = currentEntry.getCount();
            lastCount = remainingCount;
        }

        remainingCount--;
        canRemove = true;

        ElementCount entry = currentEntry;
        Objects.requireNonNull(entry);
        return entry.getElement();
    }

    @Override
    public final void remove() {
        StateChecks.checkState(canRemove, "no calls to next() since the last call to remove()");

        // With one copy left the whole entry is dropped through the entry iterator, otherwise one
        // copy is removed from the multiset: for count 2, next then remove calls multiset.remove,
        // and a later next then remove drops the entry.
        if (lastCount == 1) {
            entryIterator.remove();
        } else {
            ElementCount entry = currentEntry;
            Objects.requireNonNull(entry);
            Object element = entry.getElement();
            multiset.remove(element);
        }

        lastCount--;
        canRemove = false;
    }
}
