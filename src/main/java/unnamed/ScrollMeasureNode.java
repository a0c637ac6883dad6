/*
 * Measures one child that scrolls along the axis chosen by vertical and records the scroll limits
 * in the shared ScrollState. measure lets the child grow without limit along that axis and clips
 * the node's own size to the incoming maximum. It derives the largest scroll offset and hands it
 * with the placeable to the placement block. Intrinsic queries pass an unbounded size along the
 * scroll axis. applySemantics reports a range under the key for the active axis.
 */
package unnamed;

public final class ScrollMeasureNode extends ModifierNode implements MeasureModifier, SemanticsModifier {
    public ScrollState state;
    public boolean vertical;

    @Override
    public final int minIntrinsicWidth(IntrinsicMeasureScope intrinsicMeasureScope, Measurable measurable, int height) {
        // For vertical scrolling the child's height is unbounded, so Integer.MAX_VALUE replaces
        // the given height; for horizontal scrolling the height passes through unchanged.
        return measurable.minIntrinsicWidth(this.vertical ? Integer.MAX_VALUE : height);
    }

    @Override
    public final int maxIntrinsicHeight(IntrinsicMeasureScope intrinsicMeasureScope, Measurable measurable, int width) {
        return measurable.maxIntrinsicHeight(this.vertical ? width : Integer.MAX_VALUE);
    }

    @Override
    public final void applySemantics(ResultCallback resultCallback) {
        SemanticsHelper.checkCallback(resultCallback);

        ScrollAxisRange scrollAxisRange = new ScrollAxisRange(
            new ScrollAxisFunction(this, 0),
            new ScrollAxisFunction(this, 1));

        if (this.vertical) {
            resultCallback.onResult(
                SemanticsProperties.VerticalScrollRange,
                scrollAxisRange);
        } else {
            resultCallback.onResult(
                SemanticsProperties.HorizontalScrollRange,
                scrollAxisRange);
        }
    }

    @Override
    public final MeasureResult measure(
        MeasureScope measureScope,
        Measurable measurable,
        long constraints) {
        Orientation orientation = this.vertical ? Orientation.Vertical : Orientation.Horizontal;
        AnimationSpecs.checkOrientation(constraints, orientation);
        // Only the cross-axis bound is kept from the incoming constraints. The scroll-axis bound
        // becomes Integer.MAX_VALUE so the child can measure its full content.
        int horizontal = this.vertical ? Integer.MAX_VALUE : Dp.maxHeight(constraints);
        int vertical = this.vertical ? Dp.maxWidth(constraints) : Integer.MAX_VALUE;
        Placeable placeable = measurable.measure(Dp.constrain(constraints, 0, vertical, 0, horizontal, 5));
        int childWidth = placeable.width;
        int width = childWidth > Dp.maxWidth(constraints) ? Dp.maxWidth(constraints) : childWidth;
        int childHeight = placeable.height;
        int height = childHeight > Dp.maxHeight(constraints) ? Dp.maxHeight(constraints) : childHeight;
        // The overflow beyond the clipped viewport is the scroll range. A child 1500 tall with a
        // 600 maximum gives height 600 and maxScroll 900; a child 400 tall gives height 400 and
        // maxScroll 0.
        int maxScroll = this.vertical ? placeable.height - height : placeable.width - width;
        ScrollState scrollState = this.state;
        MutableIntState mutableIntState = scrollState.value;
        scrollState.maxValue.set(maxScroll);

        // Clamp the current scroll value to the new maximum
        Flags previousState = Snapshots.enterReadScope();
        Function readObserver = null;
        if (previousState != null) {
            readObserver = previousState.getObserver();
        }
        Flags withScope = Snapshots.enterWriteScope(previousState);
        // The read and the write happen in a scope entered from the current snapshot and exited in
        // finally, so the previous scope and its observer come back even if the write throws.
        try {
            if (mutableIntState.getValue() > maxScroll) {
                mutableIntState.set(maxScroll);
            }
        } finally {
            Snapshots.exitScope(previousState, withScope, readObserver);
        }

        ScrollState scrollState2 = this.state;
        int viewportSize = this.vertical ? height : width;
        // startBound gets the viewport length and endBound gets the full content length along the
        // scroll axis.
        scrollState2.startBound.set(viewportSize);

        ScrollState scrollState3 = this.state;
        int contentSize = this.vertical ? placeable.height : placeable.width;
        scrollState3.endBound.set(contentSize);

        ((SnapshotMutableState) this.state.canScroll).setValue(Boolean.FALSE);

        PlacementBlock mainAxisValue = new PlacementBlock(
            this,
            maxScroll,
            placeable,
            1);

        return measureScope.layout(width, height, EmptyCollections.EMPTY, mainAxisValue);
    }

    @Override
    public final int maxIntrinsicWidth(IntrinsicMeasureScope intrinsicMeasureScope, Measurable measurable, int height) {
        return measurable.maxIntrinsicWidth(this.vertical ? Integer.MAX_VALUE : height);
    }

    @Override
    public final int minIntrinsicHeight(IntrinsicMeasureScope intrinsicMeasureScope, Measurable measurable, int width) {
        return measurable.minIntrinsicHeight(this.vertical ? width : Integer.MAX_VALUE);
    }
}
