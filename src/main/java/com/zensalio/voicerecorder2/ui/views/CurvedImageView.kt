/*
 * Clips an image view to a shape whose bottom edge is a curve, and sizes it to keep the drawable's
 * aspect ratio. The maxHeight read once in init caps the height worked out in onMeasure, while
 * onDraw rebuilds the clip path from the current size on every draw.
 */
package com.zensalio.voicerecorder2.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.zensalio.voicerecorder2.utils.Utils
import kotlin.math.min

class CurvedImageView(context: Context, attrs: AttributeSet?) :
    AppCompatImageView(context, attrs) {
    /**
     * Reused across draws and reset at the start of each onDraw.
     */
    private val path = Path()
    private val maxHeight: Int

    init {
        val ta = context.obtainStyledAttributes(
            attrs, intArrayOf(
                android.R.attr.maxHeight
            )
        )
        // Pixel size of android:maxHeight from the layout, or 0 when absent, which onMeasure
        // treats as no cap.
        maxHeight = ta.getDimensionPixelSize(0, 0)
        ta.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        val width = width
        val height = height
        val radius = Utils.dpToPx(24f)
        val bottomLineY = height - radius
        val controlPointY = height - Utils.dpToPx(48f)
        path.reset()
        path.moveTo(0f, 0f) // top-left corner
        path.lineTo(width.toFloat(), 0f) // top-right corner
        path.lineTo(width.toFloat(), bottomLineY.toFloat()) // bottom-right corner

        // Bottom edge curve using cubic Bezier
        val controlX = width.toFloat() / 2
        val xOffset = controlX / 3
        val controlPointX = controlX - xOffset
        // The curve runs from the right edge at height minus 24dp to the left edge at the same y,
        // pulled downward by control points at (width/2, height) and (width/3, height minus 48dp);
        // for a width of 300 those x values are 150 and 100.
        path.cubicTo(
            controlX,
            height.toFloat(),
            controlPointX,
            controlPointY.toFloat(),
            0f,
            bottomLineY.toFloat()
        )
        path.lineTo(0f, 0f) // back to top-left corner
        path.close()
        // Clipping before super.onDraw limits the drawn image to the curved shape.
        canvas.clipPath(path)
        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val drawable = drawable
        val requestedHeightMode = MeasureSpec.getMode(heightMeasureSpec)
        // Height is derived only when it is not exact and the drawable has a positive intrinsic
        // size; otherwise the default measurement applies.
        if (drawable != null &&
            requestedHeightMode != MeasureSpec.EXACTLY &&
            drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0
        ) {
            val drawableWidth = drawable.intrinsicWidth
            val drawableHeight = drawable.intrinsicHeight
            val requestedWith = MeasureSpec.getSize(widthMeasureSpec)
            // Integer math keeps the ratio: a 400x200 drawable at width 1080 gives 540, which is
            // cut to 300 when maxHeight is 300px.
            val height = drawableHeight * requestedWith / drawableWidth
            val actualHeight =
                if (maxHeight > 0) min(height, maxHeight) else height
            setMeasuredDimension(requestedWith, actualHeight)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
