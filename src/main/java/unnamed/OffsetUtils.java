/*
 * Offset helpers and two fixed anchors. The anchors differ only in their last constructor
 * argument: 0 for start and 1 for end.
 */
package unnamed;

public abstract class OffsetUtils {
    // Replaces NaN components with zero
    public static final long sanitizeOffset(long offset) {
        // Reads each axis from the packed offset, uses 0 in place of NaN, and packs the result
        // again. For example, (NaN, 4) becomes (0, 4).
        return NullChecks.pack(Float.isNaN(SizeAccessor.getX(offset)) ? 0.0f : SizeAccessor.getX(offset), Float.isNaN(SizeAccessor.getY(offset)) ? 0.0f : SizeAccessor.getY(offset));
    }

    public static final Anchor START_ANCHOR = new Anchor(3, null, 0);
    public static final Anchor END_ANCHOR = new Anchor(3, null, 1);
}
