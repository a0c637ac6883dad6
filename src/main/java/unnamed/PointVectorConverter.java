/*
 * Modifier element holding an x and a y float: create builds a PointNode carrying them, and update
 * copies them into an existing node.
 */
package unnamed;

final class PointVectorConverter extends NodeElement {

    public final float xValue;
    public final float yValue;

    public PointVectorConverter(float xValue, float yValue) {
        this.xValue = xValue;
        this.yValue = yValue;
    }

    @Override
    public boolean equals(Object other) {
        // Compares each coordinate with FloatCompare.equal; hashCode combines Float.hashCode of
        // the same two floats with the 31 multiplier.
        return other instanceof PointVectorConverter &&
                FloatCompare.equal(xValue, ((PointVectorConverter) other).xValue) &&
                FloatCompare.equal(yValue, ((PointVectorConverter) other).yValue);
    }

    @Override
    public final ModifierNode create() {
        PointNode node = new PointNode();
        node.xValue = xValue;
        node.yValue = yValue;
        return node;
    }

    @Override
    public final void update(ModifierNode node) {
        // Reuses the given node instead of building a new one.
        PointNode n = (PointNode) node;
        n.xValue = xValue;
        n.yValue = yValue;
    }

    @Override
    public int hashCode() {
        int result = Float.hashCode(xValue);
        result = 31 * result + Float.hashCode(yValue);
        return result;
    }
}
