/*
 * Draws a single line of text centred horizontally, with its colour, size and font family read
 * from XML attributes. The constructor sets defaults, reads the attributes, then configures the
 * paint and caches the text width. onMeasure sizes the height from the font metrics and fixes the
 * baseline that onDraw uses. setText redraws on every change but remeasures the width only when
 * the length changes.
 */
package com.zensalio.voicerecorder2.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.utils.Utils;

import java.util.Objects;

public class PerformanceTextView extends View {
    private String text;
    private int color;
    private Typeface typeface;
    private float textSize;
    private float textWidth;
    private float baseline;
    private Paint paint;

    public PerformanceTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        text = "";
        color = Color.RED;
        textSize = Utils.dpToPx(12);
        typeface = Typeface.DEFAULT;
        readStyleAttributes(context, attrs);
        applyPaint();
    }

    private void readStyleAttributes(Context context, @Nullable AttributeSet attrs) {
        // From Android 12 (API 31) TypedArray is AutoCloseable, so try-with-resources recycles it;
        // older versions recycle it by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try (TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PerformanceTextView)){
                // Styleable indices: 0 is size, 1 colour, 2 text, 3 font family. A missing text
                // yields null, which measureText and onDraw treat as nothing to draw.
                text = array.getString(2);
                // Black is the fallback when no colour attribute is set, replacing the red set in
                // the constructor.
                color = array.getColor(1, Color.BLACK);
                textSize = array.getDimension(0, textSize);
                String fontFamily = array.getString(3);
                if (fontFamily != null) typeface = Typeface.create(fontFamily, 0);
            }
        } else {
            try {
                TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PerformanceTextView);
                text = a.getString(2);
                color = a.getColor(1, Color.BLACK);
                textSize = a.getDimension(0, textSize);
                String fontFamily = a.getString(3);
                if (fontFamily != null) typeface = Typeface.create(fontFamily, 0);
                a.recycle();
            } catch (Exception e) {}
        }
    }

    private void applyPaint() {
        paint.setColor(color);
        paint.setTypeface(typeface);
        paint.setTextSize(textSize);
        measureText();
    }

    private void measureText() {
        if (text == null) {
            textWidth = 0f;
            return;
        }
        textWidth = paint.measureText(text);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        if (text == null) return;

        // With a 200 px view and 80 px of text, drawing starts at x = 60.
        float x = getWidth()/2f - textWidth/2f;
        canvas.drawText(text, x, baseline, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Width is the spec size whatever its mode; height is the font's full top-to-bottom extent
        // plus vertical padding.
        int height = Math.round(metrics.bottom - metrics.top) + getPaddingTop() + getPaddingBottom();
        // metrics.top is negative, so top = -30 with 4 px top padding puts the baseline at y = 34.
        baseline = 0 - metrics.top + getPaddingTop();
        setMeasuredDimension(width, height);
    }

    public void setText(String text) {
        if (Objects.equals(this.text, text)) return;
        // Text of the same length keeps the old width, so "01:23" to "01:24" centres with the
        // previous measurement; null on either side always remeasures.
        boolean requiresMeasure = !(this.text != null && text != null && this.text.length() == text.length());
        this.text = text;
        if (requiresMeasure) {
            measureText();
        }
        invalidate();
    }
}
