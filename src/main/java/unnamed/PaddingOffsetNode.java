/*
 * Subtracts the rounded paddings from the constraints before measuring the child, then adds them
 * back to the child's size. Placement goes to a PlacementLambda holding this node and the measured
 * child.
 */
package unnamed;

/**
 * Measures its child inside the given paddings and reports a size that includes them.
 */
public final class PaddingOffsetNode extends NodeBase
        implements LayoutAwareNode {
    public float startXPx;

    public float endXPx;

    public float startYPx;

    public float endYPx;

    public boolean isEnabled;

    @Override
    public MeasureOutcome measure(MeasuringScope scope, MeasurableNode measurable, long constraints) {
        // Each side is rounded to pixels on its own before the two sides are summed.
        int horizontal = scope.roundToPixels(startXPx) + scope.roundToPixels(endXPx);
        int vertical = scope.roundToPixels(startYPx) + scope.roundToPixels(endYPx);

        final MeasuredChild placeable = measurable.measure(ConstraintsUtil.offset(-horizontal, -vertical, constraints));
        // The reported size is the child's size plus the paddings, clamped to the incoming
        // constraints. For example, a child 100 wide with 8 + 8 padding reports 116 unless the
        // maximum width is lower.
        return scope.layout(
                ConstraintsUtil.constrainWidth(placeable.width + horizontal, constraints),
                ConstraintsUtil.constrainHeight(placeable.height + vertical, constraints),
                EmptyMapHolder.INSTANCE,
                new PlacementLambda(5, this, placeable));

    }



}
