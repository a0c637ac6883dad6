/*
 * An immutable collection of entries plus a time. The constructor stores a copy of the given list
 * sorted by ORDER. The field-name constants are the base-36 strings of 0 and 1, which are "0" and
 * "1". EMPTY has no entries and time 0.
 */
package unnamed;

import java.util.List;

public final class TrackSet
{
    public static final String FIELD_ENTRIES;
    public static final String FIELD_TIME;
    public static final TrackSet EMPTY;
    public static final KeyOrder ORDER;
    public final ArrayImmutableSeq entries;
    public final long time;
    
    static {
        final AscendingOrder natural = AscendingOrder.INSTANCE;
        // ORDER is assigned before EMPTY because the constructor sorts with ORDER, and it would
        // still be null if EMPTY were built first.
        ORDER = new KeyOrder(new KeyExtractorLambda(1), natural);
        EMPTY = new TrackSet(ArrayImmutableSeq.EMPTY, 0L);
        final String empty = StringConstants.EMPTY;
        FIELD_ENTRIES = Integer.toString(0, 36);
        FIELD_TIME = Integer.toString(1, 36);
    }
    
    public TrackSet(final List list, final long time) {
        this.entries = ImmutableSeq.sortedCopyOf(TrackSet.ORDER, list);
        this.time = time;
    }
}
