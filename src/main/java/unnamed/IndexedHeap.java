/*
 * Binary min-heap of long keys in which each inserted key gets a stable handle. indexes maps a
 * heap position to its handle, links maps a handle back to its position, and unused handles are
 * chained through links starting at freeHead. The attribute-reading methods reuse the same fields:
 * there keys holds an XmlPullParser and size gathers configuration flags, so those methods expect
 * keys to hold a parser rather than a long array.
 */
package unnamed;

import android.content.res.TypedArray;

import org.xmlpull.v1.XmlPullParser;

public final class IndexedHeap {
    public Object keys;
    public int size;
    public int[] indexes;
    public Object links;
    public int freeHead;

    public int insert(long key) {
        int needed = this.size + 1;
        long[] currentKeys = (long[]) this.keys;
        int length = currentKeys.length;
        // keys and indexes grow together by doubling once the next position would not fit; for
        // example, inserting a 9th key into arrays of length 8 gives length 16.
        if (needed > length) {
            int newLength = length * 2;
            long[] grownKeys = new long[newLength];
            int[] grownIndexes = new int[newLength];
            ArrayUtils.copyInto(currentKeys, grownKeys, 0, 0, currentKeys.length);
            ArrayUtils.copyIntoDefaults(0, 0, 14, this.indexes, grownIndexes);
            this.keys = grownKeys;
            this.indexes = grownIndexes;
        }
        int position = this.size;
        this.size = position + 1;
        int linksLength = ((int[]) this.links).length;
        // The handle pool grows on its own schedule, when the free chain reaches the end of links.
        // Each fresh slot points to slot+1, so the new tail of the array forms the next free
        // chain.
        if (this.freeHead >= linksLength) {
            int newLength = linksLength * 2;
            int[] grownLinks = new int[newLength];
            // each free slot points to the next one
            for (int slot = 0; slot < newLength; slot++) {
                grownLinks[slot] = slot + 1;
            }
            ArrayUtils.copyIntoDefaults(0, 0, 14, (int[]) this.links, grownLinks);
            this.links = grownLinks;
        }
        // Pop a handle from the free chain and link it both ways to the new last position.
        int handle = this.freeHead;
        int[] linkArray = (int[]) this.links;
        this.freeHead = linkArray[handle];
        long[] keyArray = (long[]) this.keys;
        keyArray[position] = key;
        this.indexes[position] = handle;
        linkArray[handle] = position;
        int parent;
        // Sift up. The parent is (position-1)/2, so positions 5 and 6 both have parent 2. The loop
        // stops once Checks.compare(parent key, key) is at most 0, so a key equal to its parent
        // stays below it.
        for (; position > 0; position = parent) {
            parent = ((position + 1) >> 1) - 1;
            if (Checks.compare(keyArray[parent], key) <= 0) {
                break;
            }
            swap(parent, position);
        }
        // The handle stays valid as its key moves, because swap keeps links pointing at the key's
        // current position.
        return handle;
    }

    public void swap(int first, int second) {
        long[] keyArray = (long[]) this.keys;
        int[] indexArray = this.indexes;
        int[] linkArray = (int[]) this.links;
        long key = keyArray[first];
        keyArray[first] = keyArray[second];
        keyArray[second] = key;
        int firstHandle = indexArray[first];
        indexArray[first] = indexArray[second];
        indexArray[second] = firstHandle;
        // After the exchange, indexArray[first] holds the handle that came from second, so both
        // handles get their new positions written into links.
        int secondHandle = indexArray[first];
        linkArray[secondHandle] = first;
        linkArray[firstHandle] = second;
    }

    public void addConfigurations(int configurations) {
        // Bitwise OR gathers configuration flags in size; repeated calls add bits and never clear
        // them.
        this.size = configurations | this.size;
    }

    public float readFloatAttribute(TypedArray typedArray, String name, int index, float defaultValue) {
        // Falls back to defaultValue when the parser in keys lacks the named attribute, yet the
        // changing configurations are merged in either way.
        float value = SpanUnit.hasAttribute((XmlPullParser) this.keys, name) ? typedArray.getFloat(index, defaultValue) : defaultValue;
        addConfigurations(typedArray.getChangingConfigurations());
        return value;
    }
}
