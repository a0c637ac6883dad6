/*
 * Adapts an iterator: next passes each element through the subclass's transform, while hasNext and
 * remove go straight to the wrapped iterator.
 */
package unnamed;

import java.util.Iterator;

public abstract class MappingIterator implements Iterator {
    public final Iterator delegate;
    public MappingIterator(Iterator it) {
        it.getClass();
        this.delegate = (Iterator) it;
    }
    @Override
    public final boolean hasNext() {
        return this.delegate.hasNext();
    }
    @Override
    public final Object next() {
        return transform(this.delegate.next());
    }
    @Override
    public final void remove() {
        this.delegate.remove();
    }
    public abstract Object transform(Object obj);
}
