/*
 * Draws one rounded dot per adapter page of the ViewPager given to initViewPager. It registers
 * itself as that pager's page-change listener, so selecting a page redraws it. Before
 * initViewPager, or while the pager has no adapter, the page count is 0 and nothing is drawn.
 */
package com.zensalio.voicerecorder2.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** One dot per page of a ViewPager; the current page's dot is drawn extended. */
public class ExtensiblePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF dot = new RectF();
    private ViewPager viewPager;

    public ExtensiblePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
    }

    public void initViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        invalidate();
    }

    /** The number of pages the indicator shows. */
    public int getPageCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getPageCount();
        // The dot size is the view's height, so a dot is a circle and the current one is a pill
        // twice as wide.
        float size = getHeight();
        // For example, height 10, width 100 and 3 pages give x = (100 − 4·10·1.5)/2 = 20. With
        // page 0 current, the dots span 20–40, 45–55 and 60–70.
        float x = (getWidth() - (count + 1) * size * 1.5f) / 2;
        for (int i = 0; i < count; i++) {
            // A positive count implies viewPager is set, so it is safe to dereference here; the
            // current dot is double width and fully opaque, the others half transparent.
            float width = i == viewPager.getCurrentItem() ? size * 2 : size;
            paint.setAlpha(i == viewPager.getCurrentItem() ? 255 : 128);
            dot.set(x, 0, x + width, size);
            canvas.drawRoundRect(dot, size / 2, size / 2, paint);
            x += width + size / 2;
        }
    }

    /**
     * Scroll offsets are ignored, so the wide dot jumps to the new page only once onPageSelected
     * fires.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
