/*
 * Supplies an onMeasure that does nothing, so a node using this callback ignores every measurement
 * result.
 */
package unnamed;

public final class EmptyMeasureCallback extends ModifierNode implements MeasureCallback {
    @Override
    public final void onMeasure(ResultCallback resultCallback) {
    }
}
