/*
 * Describes a background drawn in an outline shape from a color, an optional brush, an alpha and
 * the shape. create builds a fresh ShapeBackgroundNode from these four values, and update copies
 * them onto an existing node and requests a redraw. equals and hashCode cover the same four
 * values, so two elements with equal settings compare equal and hash alike.
 */
package unnamed;

final class ShapeBackgroundElement extends Element {
    public final long color;
    public final FillBrush brush;
    public final float alpha;
    public final OutlineShape shape;

    public ShapeBackgroundElement(long color, BrushProvider brushProvider, OutlineShape shape, int mask) {
        // Bit 1 of mask replaces the given color with ColorValues.defaultColor, and bit 2 drops
        // the brush to null. For example, mask 3 ignores both arguments, and mask 0 keeps both.
        if ((mask & 1) != 0) {
            color = ColorValues.defaultColor;
        }
        brushProvider = (mask & 2) != 0 ? null : brushProvider;
        this.color = color;
        this.brush = brushProvider;
        // Alpha is fixed at 1 here, so elements from this constructor only differ in color, brush
        // and shape.
        this.alpha = 1.0f;
        this.shape = shape;
    }

    @Override
    public final boolean equals(Object obj) {
        ShapeBackgroundElement element = obj instanceof ShapeBackgroundElement ? (ShapeBackgroundElement) obj : null;
        if (element == null) {
            return false;
        }
        if (!ColorValues.sameColor(this.color, element.color)) {
            return false;
        }
        if (!Checks.areEqual(this.brush, element.brush)) {
            return false;
        }
        if (!(this.alpha == element.alpha)) {
            return false;
        }
        return Checks.areEqual(this.shape, element.shape);
    }

    @Override
    public final ModifierNode create() {
        ShapeBackgroundNode node = new ShapeBackgroundNode();
        node.color = this.color;
        node.brush = this.brush;
        node.alpha = this.alpha;
        node.shape = this.shape;
        // A new node starts with this fixed cachedSize value and not zero.
        node.cachedSize = 9205357640488583168L;
        return node;
    }

    @Override
    public final void update(ModifierNode modifierNode) {
        ShapeBackgroundNode node = (ShapeBackgroundNode) modifierNode;
        node.color = this.color;
        node.brush = this.brush;
        node.alpha = this.alpha;
        OutlineShape oldShape = node.shape;
        OutlineShape newShape = this.shape;
        // Only a changed shape invalidates the node beyond drawing, while color, brush and alpha
        // only need the draw invalidation that always follows.
        if (!Checks.areEqual(oldShape, newShape)) {
            node.shape = newShape;
            NodeInvalidator.invalidateNode(node);
        }
        DrawUtils.invalidateDraw(node);
    }

    @Override
    public final int hashCode() {
        int hashCode = Long.hashCode(this.color) * 31;
        FillBrush brush = this.brush;
        // Folds color, brush (0 when null), alpha and shape into one value using multiplier 31, in
        // the same order of fields that equals compares.
        return this.shape.hashCode() + ((FloatMath.hashWith(this.alpha, (hashCode + (brush != null ? brush.hashCode() : 0)) * 31, 31)));
    }
}
