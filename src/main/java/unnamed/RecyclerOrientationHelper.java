/*
 * Maps orientation-independent layout queries onto a RecyclerView LayoutManager. Orientation 0
 * uses left, right and width; any other value uses top, bottom and height. Decorated positions and
 * sizes include the view's margins. The methods ending in InOther use the cross axis. The start
 * and end bounds of a view come from its transformed bounding box.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

public final class RecyclerOrientationHelper extends OrientationHelperBase {
    public final int orientation;

    public RecyclerOrientationHelper(androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager, int orientation) {
        super(layoutManager);
        this.orientation = orientation;
    }

    @Override
    public int getDecoratedEnd(View view) {
        androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = this.layoutManager;
        switch (orientation) {
            case 0:
                // The view's layout params must be RecyclerLayoutParams, or the cast throws
                // ClassCastException; the same holds in every method that reads margins.
                RecyclerLayoutParams params =
                        (RecyclerLayoutParams) view.getLayoutParams();
                // The end lies past the margin. For example, a decorated right of 300 with a right
                // margin of 8 gives 308.
                return layoutManager.getDecoratedRight(view) + params.rightMargin;
            default:
                RecyclerLayoutParams params2 =
                        (RecyclerLayoutParams) view.getLayoutParams();
                return layoutManager.getDecoratedBottom(view) + params2.bottomMargin;
        }
    }

    @Override
    public int getDecoratedMeasurement(View view) {
        androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = this.layoutManager;
        switch (this.orientation) {
            case 0:
                RecyclerLayoutParams params =
                        (RecyclerLayoutParams) view.getLayoutParams();
                // Both margins are added. For example, a decorated width of 200 with margins 8 and
                // 8 gives 216.
                return layoutManager.getDecoratedMeasuredWidth(view)
                        + params.leftMargin
                        + params.rightMargin;
            default:
                RecyclerLayoutParams params2 =
                        (RecyclerLayoutParams) view.getLayoutParams();
                return layoutManager.getDecoratedMeasuredHeight(view)
                        + params2.topMargin
                        + params2.bottomMargin;
        }
    }

    @Override
    public int getDecoratedMeasurementInOther(View view) {
        androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = this.layoutManager;
        switch (this.orientation) {
            case 0:
                RecyclerLayoutParams params =
                        (RecyclerLayoutParams) view.getLayoutParams();
                // The cross axis: height and vertical margins for orientation 0, width and
                // horizontal margins otherwise.
                return layoutManager.getDecoratedMeasuredHeight(view)
                        + params.topMargin
                        + params.bottomMargin;
            default:
                RecyclerLayoutParams params2 =
                        (RecyclerLayoutParams) view.getLayoutParams();
                return layoutManager.getDecoratedMeasuredWidth(view)
                        + params2.leftMargin
                        + params2.rightMargin;

        }
    }

    @Override
    public int getDecoratedStart(View view) {

        androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = this.layoutManager;
        switch (orientation) {
            case 0:
                RecyclerLayoutParams params =
                        (RecyclerLayoutParams) view.getLayoutParams();
                // The start lies before the margin. For example, a decorated left of 10 with a
                // left margin of 4 gives 6.
                return layoutManager.getDecoratedLeft(view) - params.leftMargin;
            default:
                RecyclerLayoutParams params2 =
                        (RecyclerLayoutParams) view.getLayoutParams();
                return layoutManager.getDecoratedTop(view) - params2.topMargin;
        }
    }

    @Override
    public int getContainerSize() {
        androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = this.layoutManager;
        switch (orientation) {
            case 0:
                // The full width or height, with no padding removed.
                return layoutManager.getWidth();
            default:
                return layoutManager.getHeight();
        }
    }

    @Override
    public int getContainerSpace() {
        androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = this.layoutManager;
        switch (orientation) {
            case 0:
                // Only the end padding is removed. For example, a width of 1080 with right padding
                // 24 gives 1056.
                return layoutManager.getWidth() - layoutManager.getPaddingRight();
            default:
                return layoutManager.getHeight() - layoutManager.getPaddingBottom();
        }
    }

    @Override
    public int getPaddingEnd() {
        androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = this.layoutManager;
        switch (orientation) {
            case 0:
                return layoutManager.getPaddingRight();
            default:
                return layoutManager.getPaddingBottom();
        }
    }

    @Override
    public int getMode() {
        androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = this.layoutManager;
        switch (orientation) {
            case 0:
                // The measure spec mode along the layout axis; getModeInOther returns the
                // cross-axis mode.
                return layoutManager.getWidthMode();
            default:
                return layoutManager.getHeightMode();
        }
    }

    @Override
    public int getModeInOther() {
        androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = this.layoutManager;
        switch (orientation) {
            case 0:
                return layoutManager.getHeightMode();
            default:
                return layoutManager.getWidthMode();
        }
    }

    @Override
    public int getPaddingStart() {
        androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = this.layoutManager;
        switch (orientation) {
            case 0:
                return layoutManager.getPaddingLeft();
            default:
                return layoutManager.getPaddingTop();
        }
    }

    @Override
    public int getTotalSpace() {
        androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = this.layoutManager;
        switch (orientation) {
            case 0:
                // Both paddings are removed. For example, 1080 − 16 − 24 gives 1040.
                return layoutManager.getWidth()
                        - layoutManager.getPaddingLeft()
                        - layoutManager.getPaddingRight();
            default:
                return layoutManager.getHeight()
                        - layoutManager.getPaddingTop()
                        - layoutManager.getPaddingBottom();
        }
    }

    @Override
    public int getEndAfterPadding(View view) {
        Rect r;
        int i;
        switch (orientation) {
            case 0:
                androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = this.layoutManager;
                r = tmpRect;
                // Fills the shared tmpRect with the view's transformed bounding box, then reads
                // the right or bottom edge from it.
                layoutManager.getTransformedBoundingBox(view, true, r);
                i = r.right;
                break;
            default:
                androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager1 = this.layoutManager;
                r = tmpRect;
                layoutManager1.getTransformedBoundingBox(view, true, r);
                i = r.bottom;
                break;
        }
        return i;
    }

    @Override
    public int getStartAfterPadding(View view) {
        Rect r;
        int i;
        switch (orientation) {
            case 0:
                androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = this.layoutManager;
                r = tmpRect;
                // Same as getEndAfterPadding, but reads the left or top edge.
                layoutManager.getTransformedBoundingBox(view, true, r);
                i = r.left;
                break;
            default:
                androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager1 = this.layoutManager;
                r = tmpRect;
                layoutManager1.getTransformedBoundingBox(view, true, r);
                i = r.top;
                break;
        }
        return i;
    }

    @Override
    public void offsetChildren(int amount) {
        switch (orientation) {
            case 0:
        // Moves every child by amount along the layout axis only.
        layoutManager.offsetChildrenHorizontal(amount);
                break;
            default:
        layoutManager.offsetChildrenVertical(amount);
        }
    }


}
