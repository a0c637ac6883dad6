/*
 * A view group that holds one child, created in the constructor and recorded in both lists, and is
 * tagged so inspectors skip it. It measures to 0 by 0, lays out nothing and ignores layout
 * requests.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class HiddenPlaceholderView extends ViewGroup
{
    public final int capacity = 5;
    public final ArrayList < PlaceholderChildView > views = new ArrayList< >();
    public final ArrayList < PlaceholderChildView > pendingViews = new ArrayList< >();
    public final WriteTreeRef decorationInsets = new WriteTreeRef(2);
    public int visibleCount;

    public HiddenPlaceholderView(final Context context)
    {
        super(context);

        // Children are not clipped to this group's zero-size bounds.
        this.setClipChildren(false);

        final PlaceholderChildView childView = new PlaceholderChildView(context);
        this.addView(childView);
        views.add(childView);

        pendingViews.add(childView);
        visibleCount = 1;

        setTag(R.id.hide_in_inspector_tag, Boolean.TRUE);
    }

    /**
     * Empty, so layout requests from this view, or passed up by its children, stop here instead of
     * reaching the parents.
     */
    @Override
    public final void requestLayout()
    {

    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        setMeasuredDimension(0, 0);
    }

    @Override
    public final void onLayout(final boolean changed, final int l, final int t, final int r, final int b)
    {

    }
}
