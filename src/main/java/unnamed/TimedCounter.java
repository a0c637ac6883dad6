/*
 * Mutable pair of a count and a timestamp, both set directly.
 */
package unnamed;

import java.util.Date;

public final class TimedCounter {
    public int count;
    public Date timestamp;
}
