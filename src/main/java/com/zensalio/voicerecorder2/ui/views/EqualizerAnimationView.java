package com.zensalio.voicerecorder2.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Three bars that rise and fall while a list row's recording plays.
 */
public class EqualizerAnimationView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final long start = System.currentTimeMillis();

    public EqualizerAnimationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float barWidth = getWidth() / 5f;
        long elapsed = System.currentTimeMillis() - start;
        for (int i = 0; i < 3; i++) {
            // Each bar follows its own phase of a 600 ms cycle, between a fifth and all of the height.
            double phase = (elapsed / 600.0 + i / 3.0) * 2 * Math.PI;
            float height = getHeight() * (0.6f + 0.4f * (float) Math.sin(phase));
            float left = barWidth * (2 * i);
            canvas.drawRect(left, getHeight() - Math.max(getHeight() / 5f, height), left + barWidth, getHeight(), paint);
        }
        if (getVisibility() == VISIBLE) postInvalidateOnAnimation();
    }
}
