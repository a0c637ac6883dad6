/*
 * Holds a read-only map with the single entry ".sv" to "timestamp"; the unmodifiable wrapper makes
 * any put on it throw UnsupportedOperationException.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class ServerValues
{
    public static final Map SERVER_VALUES;
    
    static {
        final HashMap map = new HashMap();
        map.put(".sv", "timestamp");
        SERVER_VALUES = Collections.unmodifiableMap(map);
    }
}
