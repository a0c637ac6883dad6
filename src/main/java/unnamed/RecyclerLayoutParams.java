/*
 * Margin layout parameters for recycler list children. Each child also gets decoration insets, a
 * dirty flag for those insets, its view holder and a pending-removal flag.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class RecyclerLayoutParams extends ViewGroup.MarginLayoutParams {
    public final Rect decorInsets = new Rect();
    public boolean insetsDirty = true;
    public androidx.recyclerview.widget.l viewHolder;
    public boolean pendingRemoval = false;

    public RecyclerLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public RecyclerLayoutParams(int width, int height) {
        super(width, height);
    }

    public RecyclerLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
    }

    public RecyclerLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    public RecyclerLayoutParams(RecyclerLayoutParams source) {
        // The cast selects the MarginLayoutParams(LayoutParams) constructor, which copies only
        // width and height. The inset, holder and removal fields keep their initial values.
        super((ViewGroup.LayoutParams) source);
    }
}
