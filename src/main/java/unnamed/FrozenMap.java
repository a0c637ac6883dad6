/*
 * An immutable map backed by a flat entries array and a hash table built over it by HashTables.
 * The main constructor builds two tables from the same array, one with flag 0 kept here and one
 * with flag 1 given to an inverse map. That inverse shares the array and points back to this map.
 * The mask field tells lookups and views which table orientation to use, and the empty map is its
 * own inverse.
 */
package unnamed;

public final class FrozenMap extends ImmutableMapBase {
    public static final FrozenMap EMPTY = new FrozenMap();
    public final transient Object keyTable;
    public final transient Object[] entries;
    public final transient int mask;
    public final transient int size;
    public final transient FrozenMap inverse;

    public FrozenMap(Object[] paramArrayOfObject, int paramInt) {
        this.entries = paramArrayOfObject;
        this.size = paramInt;
        this.mask = 0;
        int m;
        // With fewer than two entries the bit count passed to buildTable is 0.
        if (paramInt >= 2) {
            m = CryptoBundle.computeBits(paramInt);
        } else {
            m = 0;
        }
        Object localObject = HashTables.buildTable(entries, size, m, 0);
        // An Object[] result means the build failed. Its third element holds a ParseError, which
        // is thrown, so no map is created.
        if ((localObject instanceof Object[])) {
            Object localObject2 = ((Object[]) localObject)[2];
            throw ((ParseError) localObject2).asException();
        }
        this.keyTable = localObject;
        Object localObject1 = HashTables.buildTable(entries, size, m, 1);
        if ((localObject1 instanceof Object[])) {
            localObject = ((Object[]) localObject1)[2];
            throw ((ParseError) localObject).asException();
        }
        // The inverse gets the second table, the same entries and size, mask 1, and this map as
        // its inverse.
        inverse = new FrozenMap(localObject1, this.entries, paramInt, this);
    }

    public FrozenMap() {
        this.keyTable = null;
        this.entries = new Object[0];
        this.mask = 0;
        this.size = 0;
        this.inverse = this;
    }

    /**
     * This constructor is used only for the inverse, which is why mask is fixed at 1.
     */
    public FrozenMap(Object paramObject, Object[] paramArrayOfObject, int paramInt, FrozenMap paramInverse) {
        this.keyTable = paramObject;
        this.entries = paramArrayOfObject;
        this.mask = 1;
        this.size = paramInt;
        this.inverse = paramInverse;
    }

    @Override
    public final KeySet createKeySet() {
        int i = mask;
        int j = size;
        Object[] localObject = entries;
        return new KeySet(this, localObject, i, j);
    }

    @Override
    public final EntrySetView createEntrySet() {
        int i = mask;
        int j = size;
        Object[] localObject = entries;
        EntryArray localEntryArray = new EntryArray(localObject, i, j);
        return new EntrySetView(this, localEntryArray);
    }

    @Override
    public final Object get(Object paramObject) {
        Object localObject1 = keyTable;
        Object[] localObject2 = entries;
        int i = size;
        int j = mask;
        // The lookup receives this map's table, entries, size and mask. Both branches below return
        // its result unchanged, including null.
        localObject1 = HashTables.lookup(localObject1, localObject2, i, j, paramObject);
        if (localObject1 == null) {
            paramObject = null;
        } else {
            paramObject = localObject1;
        }
        return (Object) paramObject;
    }

    @Override
    public final int size() {
        return this.size;
    }
}
