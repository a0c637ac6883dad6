/*
 * Immutable pairing of a long value with a boolean flag, as a BaseValue.
 */
package unnamed;

public final class FlaggedLong extends BaseValue {
    public final long value;
    public final boolean flag;

    public FlaggedLong(long j, boolean z) {
        this.value = j;
        this.flag = z;
    }
}
