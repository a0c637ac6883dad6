/*
 * Presents a map whose keys, size and clearing come straight from a delegate. Every value read out
 * is first passed, with its key, to valueTransformer.b. Values are converted on each read rather
 * than stored, and the entry-set and values views are built over this map so they read the same
 * way.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

public final class TransformedMap extends AbstractMap {
    public final Map delegate;
    public final p14 valueTransformer;

    public TransformedMap(Map map, p14 transformer) {
        // getClass() rejects a null map with a NullPointerException at construction.
        map.getClass();
        this.delegate = (Map) map;
        this.valueTransformer = transformer;
    }

    @Override
    public final void clear() {
        this.delegate.clear();
    }

    @Override
    public final boolean containsKey(Object obj) {
        return this.delegate.containsKey(obj);
    }

    @Override
    public final Set entrySet() {
        return new MapCollectionView(this, 1);
    }

    @Override
    public final Object get(Object obj) {
        Object value = this.delegate.get(obj);
        // containsKey tells a key mapped to null apart from a missing key. Only a present key
        // reaches the transformer; a missing key returns null.
        if (value != null || this.delegate.containsKey(obj)) {
            return this.valueTransformer.b(obj, value);
        }
        return null;
    }

    @Override
    public final Set keySet() {
        return this.delegate.keySet();
    }

    @Override
    public final Object remove(Object obj) {
        // The removed value is transformed before it is returned. An absent key returns null and
        // leaves the delegate untouched.
        if (this.delegate.containsKey(obj)) {
            return this.valueTransformer.b(obj, this.delegate.remove(obj));
        }
        return null;
    }

    @Override
    public final int size() {
        return this.delegate.size();
    }

    @Override
    public final Collection values() {
        return new MapValues(this);
    }
}
