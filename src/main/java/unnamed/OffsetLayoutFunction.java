/*
 * Placement callback that takes a PlacementScope and works out the space left past the bounds'
 * left and top edges. It hands that size and the density's layout direction to the layout node's
 * measure function. The bounds are then placed at the offset that function returns, and Unit is
 * returned.
 */
package unnamed;

public final class OffsetLayoutFunction implements Function {
    public final Density density;
    public final int height;
    public final LayoutNode layoutNode;
    public final Bounds placeable;
    public final int width;

    public OffsetLayoutFunction(LayoutNode layoutNode, int width, Bounds bounds, int height, Density density) {
        this.layoutNode = layoutNode;
        this.width = width;
        this.placeable = bounds;
        this.height = height;
        this.density = density;
    }

    @Override
    public final Object invoke(Object obj) {
        PlacementScope scope = (PlacementScope) obj;
        Function2 measure = this.layoutNode.measure;
        Bounds bounds = this.placeable;
        int i = this.width;
        int i2 = bounds.left;
        // x in the high 32 bits, y in the low 32 bits
        long packInts = (long) (i - i2) << 32 | (this.height - bounds.top) & 0xffffffffL;
        // For example, width 100, left 10, height 50 and top 5 give 90 and 45, packed as (90 <<
        // 32) | 45. The mask stops a negative second value from spreading sign bits over the
        // first.
        PlacementScope.place(scope, bounds, ((IntOffset) measure.invoke(new IntSize(packInts), this.density.getLayoutDirection())).packedValue);
        return Unit.INSTANCE;
    }
}
