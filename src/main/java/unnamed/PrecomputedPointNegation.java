/*
 * Fills the three inherited arrays from the point's inner triple. yMinusX receives the field sum
 * of the second and first arrays, yPlusX their difference, and xyd the outer third array times D2.
 * precomputed holds a 10-limb copy of the inner third array, which copyValues multiplies into out.
 */
package unnamed;

/** Cached point form that also keeps a copy of the point's Z coordinate. */
public final class PrecomputedPointNegation extends TripleLongBuffer {
    public final long[] precomputed;

    public PrecomputedPointNegation(CompositeValue point) {
        super(new long[10], new long[10], new long[10]);

        this.precomputed = new long[10];
        RecordingSession precomputedPoint = (RecordingSession) point.second;
        FieldMath.sum(yMinusX, (long[]) precomputedPoint.second, (long[]) precomputedPoint.first);
        FieldMath.sub(yPlusX, (long[]) precomputedPoint.second, (long[]) precomputedPoint.first);
        System.arraycopy((long[]) precomputedPoint.third, 0, precomputed, 0, 10);
        FieldMath.mult(xyd, (long[]) point.third, CurveConstants.D2);
    }

    @Override
    public final void copyValues(long[] out, long[] point) {
        FieldMath.mult(out, point, precomputed);
    }
}
