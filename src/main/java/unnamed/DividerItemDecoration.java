/*
 * Draws a themed list divider after each child of a RecyclerView and reserves matching space
 * through item offsets, so the divider never overlaps item content. The drawable comes from the
 * theme's listDivider attribute; when it is absent, offsets are zero and nothing is drawn.
 */
package unnamed;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.activity.single.TTHistoryActivity;

public final class DividerItemDecoration extends ListDecoration {
    public static final int[] ATTRS;
    public final Drawable divider;
    public final Rect bounds;
    public final int orientation;

    static {
        ATTRS = new int[] { android.R.attr.listDivider };
    }

    /**
     * Orientation is fixed to 1 here, so this constructor always yields dividers below each item;
     * the typed array is recycled once the drawable is read.
     */
    public DividerItemDecoration(final TTHistoryActivity context) {
        this.bounds = new Rect();
        final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(DividerItemDecoration.ATTRS);
        this.divider = obtainStyledAttributes.getDrawable(0);
        if (this.divider == null) {
            Log.w("DividerItem", "@android:attr/listDivider was not set in the theme used for this DividerItemDecoration. Please set that attribute all call setDrawable()");
        }
        obtainStyledAttributes.recycle();
        this.orientation = 1;
    }

    @Override
    public final void getItemOffsets(final Rect rect, final View view, final RecyclerView recyclerView, final ListState state) {
        if (this.divider == null) {
            rect.set(0, 0, 0, 0);
            return;
        }
        // Orientation 1 reserves the divider's intrinsic height below each item; any other value
        // reserves its intrinsic width on the right.
        if (this.orientation == 1) {
            rect.set(0, 0, 0, this.divider.getIntrinsicHeight());
            return;
        }
        rect.set(0, 0, this.divider.getIntrinsicWidth(), 0);
    }

    @Override
    public final void onDraw(final Canvas canvas, final RecyclerView recyclerView, final ListState state) {
        if (recyclerView.getLayoutManager() == null) {
            return;
        }
        if (this.divider == null) {
            return;
        }
        if (this.orientation == 1) {
            canvas.save();
            int right;
            int left;
            // With clipToPadding, dividers span only the padded content width and are clipped to
            // the padded area; otherwise they span the full view width.
            if (recyclerView.getClipToPadding()) {
                left = recyclerView.getPaddingLeft();
                right = recyclerView.getWidth() - recyclerView.getPaddingRight();
                canvas.clipRect(left, recyclerView.getPaddingTop(), right, recyclerView.getHeight() - recyclerView.getPaddingBottom());
            }
            else {
                left = 0;
                right = recyclerView.getWidth();
            }
            for (int childCount = recyclerView.getChildCount(), i = 0; i < childCount; ++i) {
                final View child = recyclerView.getChildAt(i);
                RecyclerView.K(child, this.bounds);
                // Adding the child's translation makes the divider follow items while they
                // animate: bottom 300 with translationY 12.4 gives 312, so a divider 2 px high is
                // drawn from 310 to 312.
                final int bottom = this.bounds.bottom + Math.round(child.getTranslationY());
                this.divider.setBounds(left, bottom - this.divider.getIntrinsicHeight(), right, bottom);
                this.divider.draw(canvas);
            }
            // Pairs with the save above so the padding clip does not leak into later drawing on
            // this canvas.
            canvas.restore();
            return;
        }
        canvas.save();
        int bottom;
        int top;
        if (recyclerView.getClipToPadding()) {
            top = recyclerView.getPaddingTop();
            bottom = recyclerView.getHeight() - recyclerView.getPaddingBottom();
            canvas.clipRect(recyclerView.getPaddingLeft(), top, recyclerView.getWidth() - recyclerView.getPaddingRight(), bottom);
        }
        else {
            top = 0;
            bottom = recyclerView.getHeight();
        }
        for (int childCount = recyclerView.getChildCount(), j = 0; j < childCount; ++j) {
            final View child = recyclerView.getChildAt(j);
            // The horizontal path takes decorated bounds including margins, then draws the divider
            // against each child's right edge, shifted by translationX.
            recyclerView.getLayoutManager().getDecoratedBoundsWithMargins(child, this.bounds);
            final int right = this.bounds.right + Math.round(child.getTranslationX());
            this.divider.setBounds(right - this.divider.getIntrinsicWidth(), top, right, bottom);
            this.divider.draw(canvas);
        }
        canvas.restore();
    }
}
