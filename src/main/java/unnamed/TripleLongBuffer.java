/*
 * Holds three parallel long arrays named low, mid and high. The three-array constructor keeps the
 * caller's arrays rather than copies. The no-argument constructor starts from copies of
 * BufferConstants.DEFAULT, cut or zero-padded to 10 entries. copyFrom runs LongArrayOps.copyIf on
 * each pair with the same condition, and copyValues copies the first 10 entries of source into
 * target.
 */
package unnamed;

import java.util.Arrays;

public class TripleLongBuffer {
    public final long[] high;
    public final long[] low;
    public final long[] mid;

    public TripleLongBuffer(long[] low, long[] mid, long[] high) {
        this.low = low;
        this.mid = mid;
        this.high = high;
    }

    public TripleLongBuffer() {
        TripleLongBuffer source = BufferConstants.DEFAULT;
        this.low = Arrays.copyOf(source.low, 10);
        this.mid = Arrays.copyOf(source.mid, 10);
        this.high = Arrays.copyOf(source.high, 10);
    }

    public final void copyFrom(TripleLongBuffer other, int condition) {
        LongArrayOps.copyIf(this.low, other.low, condition);
        LongArrayOps.copyIf(this.mid, other.mid, condition);
        LongArrayOps.copyIf(this.high, other.high, condition);
    }

    /**
     * Throws IndexOutOfBoundsException if either array has fewer than 10 entries.
     */
    public void copyValues(long[] target, long[] source) {
        System.arraycopy(source, 0, target, 0, 10);
    }
}
