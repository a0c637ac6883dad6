/*
 * Multimap view over a delegate KeyedListMap whose values are passed through a transform that
 * combines keyWrapper with each value's key. Key set, size and clear go straight to the delegate.
 * get, asMap and entry iteration wrap the delegate's results in transforming objects. remove works
 * through the transformed collection returned by get.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class FilteredMultimap extends BaseMultimap implements KeyedListMap {
    public final KeyedListMap delegate;
    public final ViewAdapterHolder keyWrapper;

    @Override
    public final Map createAsMap() {
        Map transformedMap = this.delegate.asMap();
        MultiTypeListener transformer = new MultiTypeListener(this, 13);
        return new TransformedMap(transformedMap, transformer);
    }

    @Override
    public final Collection createValues() {
        return new MultimapValues(this, 0);
    }

    @Override
    public final Collection get(Object obj) {
        List list = (List) this.delegate.get(obj);
        return FileNames.transformed(new KeyedTransform(this.keyWrapper, obj), list);
    }

    @Override
    public final Set createKeySet() {
        return this.delegate.keySet();
    }

    @Override
    public final Iterator entryIterator() {
        Iterator transformed = this.delegate.entries().iterator();
        EntryTransform transformer = new EntryTransform(this.keyWrapper);
        return new TransformingIterator(transformed, transformer);
    }

    @Override
    public final boolean remove(Object obj, Object obj2) {
        return get(obj).remove(obj2);
    }

    @Override
    public final int size() {
        return this.delegate.size();
    }

    public FilteredMultimap(KeyedListMap delegate, ViewAdapterHolder keyWrapper) {
        super(0);
        // Dereferencing delegate fails fast with NullPointerException when it is null; keyWrapper
        // is not checked.
        delegate.getClass();
        this.delegate = delegate;
        this.keyWrapper = keyWrapper;
    }

    @Override
    public final void clear() {
        this.delegate.clear();
    }
}
