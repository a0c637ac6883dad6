/*
 * Serves as the entry-set view for two kinds of map, chosen by switching_field. A value of 0 means
 * a GroupedMapView, whose entries come from its submap and whose removals go to the owning
 * multimap. Any other value means a TransformedMap, whose entries carry values passed through its
 * transformer. Every override switches on the same field and casts map to the matching class, so
 * the value must agree with the map passed in.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class MapCollectionView extends MapEntrySet {
    public final AbstractMap map;
    public final int switching_field;

    public MapCollectionView(AbstractMap abstractMap, int i) {
        super(0);
        this.switching_field = i;
        this.map = abstractMap;
    }

    @Override
    public final Map getMap() {
        int i = this.switching_field;
        AbstractMap map = this.map;
        switch (i) {
            case 0:
                return (GroupedMapView) map;
            default:
                return (TransformedMap) map;
        }
    }

    @Override
    public boolean contains(Object object) {
        switch (this.switching_field) {
            case 0:
                Collection collection = (Set) ((GroupedMapView) this.map).submap.entrySet();
                collection.getClass();
                boolean found = false;
                // A lookup that throws ClassCastException or NullPointerException counts as not
                // found, so a foreign or null argument gives false instead of an exception.
                try {
                    found = collection.contains(object);
                } catch (ClassCastException | NullPointerException unused) {
                }
                return found;
            default:
                return super.contains(object);
        }
    }

    @Override
    public final Iterator iterator() {
        int i = this.switching_field;
        AbstractMap map = this.map;
        switch (i) {
            case 0:
                return new MapEntryIterator((GroupedMapView) map);
            default:
                // Wraps the delegate's entry iterator so that each entry is mapped through an
                // EntryValueFunction built from the transformer, which converts values as they are
                // read.
                Iterator it = ((TransformedMap) map).delegate.entrySet().iterator();
                p14 transformer = ((TransformedMap) map).valueTransformer;
                transformer.getClass();
                return new MappingIterator(it, new EntryValueFunction(transformer));
        }
    }

    @Override
    public boolean remove(Object object) {
        MultiValueMap multimap;
        switch (this.switching_field) {
            case 0:
                boolean removed;
                // Only an entry already present in the view gets removed. An entry whose key
                // exists but with a different value leaves the map unchanged.
                boolean contained = contains(object);
                if (!contained) {
                    removed = false;
                } else {
                    Map.Entry entry = (Map.Entry) object;
                    Object removedValue = null;
                    entry.getClass();
                    multimap = ((GroupedMapView) this.map).owner;
                    Object key = entry.getKey();
                    Map map = multimap.backingMap;
                    map.getClass();
                    try {
                        // The whole key is dropped from backingMap, with every value it held, not
                        // just a single value.
                        removedValue = map.remove(key);
                    } catch (ClassCastException | NullPointerException unused) {
                    }
                    Collection collection2 = (Collection) removedValue;
                    // The detached collection is emptied and its size subtracted from totalSize.
                    // For example, a key holding 3 values with totalSize 10 leaves totalSize at 7.
                    if (collection2 != null) {
                        int size = collection2.size();
                        collection2.clear();
                        multimap.totalSize -= size;
                    }
                    removed = true;
                }
                return removed;
            default:
                return super.remove(object);
        }
    }
}
