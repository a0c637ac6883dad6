/*
 * Immutable pairing of an item list with a map. EMPTY holds a shared instance built from the
 * immutable empty list and empty map.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ListMapPair {
    public static final ListMapPair EMPTY;
    public final Map map;
    public final List items;

    public ListMapPair(List items, Map map) {
        this.map = map;
        this.items = items;
    }

    static {
        ListMapPair empty = new ListMapPair(Collections.EMPTY_LIST, Collections.EMPTY_MAP);
        EMPTY = empty;
    }
}
