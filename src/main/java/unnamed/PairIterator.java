/*
 * Iterates over a flat array two slots at a time, wrapping each adjacent pair in a MappedPair
 * bound to the mapper.
 */
package unnamed;

public final class PairIterator extends ArrayIteratorBase {

    public final PairMapper mapper;

    public PairIterator(PairMapper mapper) {
        super();
        this.mapper = mapper;
    }

    @Override
    public final Object next() {
        // Position moves forward by 2 first, then the two slots just passed are read. For example,
        // position 4 becomes 6 and yields items[4] and items[5].
        int index = this.position + 2;
        this.position = index;
        Object[] ktList = this.items;
        return new MappedPair(mapper, ktList[index - 2], ktList[index - 1]);
    }
}
