/*
 * FrameLayout that takes its height from its measured width and a fixed aspect ratio, and draws a
 * translucent circular ring over itself while selected.
 */
package com.zensalio.voicerecorder2.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.utils.Utils;

public class SelectableContainerView extends FrameLayout {

    private Paint strokePaint;
    private boolean selected = false;

    /**
     * aspectWidth must not be zero; 1:1 gives a square.
     */
    int aspectWidth = 1;
    int aspectHeight = 1;

    public SelectableContainerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    private void initPaint(Context context) {
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(Utils.dpToPx(3.5f));
        strokePaint.setColor(ContextCompat.getColor(context,
                Utils.getThemeResourceId(context, R.attr.fullColor)));
        // Alpha is set after the colour because setColor replaces it; 75 of 255 is roughly 30%
        // opacity.
        strokePaint.setAlpha(75);
        // Without this, a FrameLayout skips onDraw and the ring never appears.
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (selected) {
            int size = getWidth();
            // Radius is half of (width minus 5 dp), which keeps the 3.5 dp stroke, half of it
            // outside the path, inside the left and right edges.
            canvas.drawCircle(size / 2f, getHeight() / 2f,
                    (size - Utils.dpToPx(5)) / 2f, strokePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer arithmetic truncates: aspect 16 by 9 at width 300 gives 2700 / 16 = 168, and
        // children are then measured against these exact sizes.
        int width = MeasureSpec.getSize(widthMeasureSpec),
                height = aspectHeight * width / aspectWidth;
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public void setSelected(boolean selected) {
        // Only this field drives the ring, and postInvalidate may be called off the main thread.
        this.selected = selected;
        postInvalidate();
    }
}
