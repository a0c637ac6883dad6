/*
 * Draws a scrolling level meter for a recording, with one vertical line per column of rounded
 * screen-density width, plus bookmark markers over it. onSizeChanged sizes the shared points array
 * and fixes each column's x coordinates. While the recorder's state is 1, each onDraw reads the
 * recorder's peak amplitude, converts it to decibels, and has pushLevel write the next column's
 * top and bottom. Once the last column is filled, each further level shifts every column and
 * marker left. setBookmarks writes into points, so it needs onSizeChanged to have run first.
 */
package com.zensalio.voicerecorder2.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.zensalio.voicerecorder2.VoiceRecorder;
import com.zensalio.voicerecorder2.Recorder;
import com.zensalio.voicerecorder2.model.Bookmark;
import com.zensalio.voicerecorder2.ui.drawing.BookmarkRenderer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SoundMeter extends View {
    private Paint paint;
    private int width, height;
    private float density;
    /**
     * Four floats per column in drawLines order (x0, y0, x1, y1); the x values stay fixed and only
     * the y values change.
     */
    private float[] points;
    /**
     * Pixel distance added to every marker x when it is stored and subtracted again in onDraw.
     */
    private int offset, columnCount;
    /**
     * Index of the next column pushLevel writes; it stops at columnCount - 1 and stays there once
     * the meter scrolls.
     */
    private int currentColumn = 0;
    private Recorder recorder;
    private BookmarkRenderer bookmarkRenderer;
    List<Marker> markers = new ArrayList<>();
    int bookmarkCount = 0;
    /**
     * Milliseconds between redraws while recording; low-end devices use 1000.
     */
    private long refreshDelay = 30;

    public SoundMeter(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (VoiceRecorder.isLowEndDevice()) {
            refreshDelay = 1000;
        }
        if (getResources().getDisplayMetrics().widthPixels >= 1440) {
            if (getResources().getDisplayMetrics().density > 3) {
            } else if (getResources().getDisplayMetrics().density == 3) {
            }
        }
        bookmarkRenderer = new BookmarkRenderer(context);
        paint = new Paint();
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
    }

    boolean wrapped = false;

    // Shifts every level line one column to the left and drops markers that left the view
    private void scrollPoints() {
        // Steps over odd indices only, so y0 and y1 of each column both take the values four slots
        // ahead, one column to the right; x values are left alone.
        for (int i = 1; i < points.length - 4; i += 2) {
            points[i] = points[i + 4];
        }
        Iterator<Marker> it = markers.iterator();
        while (it.hasNext()) {
            Marker marker = it.next();
            marker.x -= density;
            // Marker x still includes offset, so a marker is dropped once its stored x falls below
            // zero, not at the visible edge.
            if (marker.x < 0) {
                it.remove();
            }
        }
    }

    public void setBookmarks(List<Bookmark> list, int position) {
        bookmarkCount = list.size();
        markers = new ArrayList<>();
        float bookHeightNotScaled = 0.0125f;
        float bookHeight = (height - 1) * bookHeightNotScaled;
        float bookTopCoordinate = (height - bookHeight) / 2f;
        for (int i = 0; i < columnCount; i++) {
            points[i * 4 + 1] = bookTopCoordinate;
            points[i * 4 + 3] = bookTopCoordinate + bookHeight;

        }
        // Bookmark times and position are scaled by 33 into pixels; for example, position 100 with
        // width 1080 gives skip 2220, and a bookmark at time 80 (2640) lands at offset + 420.
        int skip = position * 33 - width;
        for (Bookmark bookmark : list) {
            int basea = (int) bookmark.getTime();
            basea *= 33;
            if (basea > skip) {
                int a = offset + (basea - skip);
                markers.add(new Marker(a, basea));
            }
        }
        // Points at the last column, so the next pushLevel writes there.
        currentColumn = columnCount - 1;
    }

    public void addBookmark() {
        // Placed at the column written last; currentColumn has moved past it until the meter has wrapped.
        Marker marker = new Marker(offset + (int) ((wrapped ? currentColumn : currentColumn - 1) * density), 0);
        markers.add(marker);
        bookmarkCount++;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < markers.size(); i++) {
            // Removes the offset that setBookmarks and addBookmark added.
            int x = markers.get(i).x - offset;
            bookmarkRenderer.draw(canvas, x, false);
        }
        canvas.drawLines(points, paint);
        try {
            // Without a recorder in state 1, only the stored lines and markers are drawn, and no
            // new level is read.
            if (recorder == null || recorder.getState() != 1) {
                return;
            }
            canvas.drawRect(0, height / 2 - 1, width, height / 2 + 1, paint);
            if (!recorder.isPaused()) {
                // A redraw is scheduled only while not paused, so the meter stops moving when
                // paused, though this frame still pushes one level.
                postInvalidateDelayed(refreshDelay);
            }
        } catch (Exception e) {
        }
        try {
            int amplitude = recorder.getMaxAmplitude();
            // A zero amplitude is replaced by 40 so log10 never sees 0; an amplitude of 1000 gives
            // 60 dB.
            pushLevel((float) (20 * Math.log10(amplitude == 0 ? 40 : amplitude)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
        density = Math.round(getResources().getDisplayMetrics().density);
        // With w 1080 and density 3, this gives 361 columns; rounding the density keeps columns on
        // whole pixels.
        columnCount = (int) (Math.floor(w / density) + 1);
        bookmarkRenderer.setHeight(height);
        paint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, height, Color.rgb(38, 50, 56), Color.rgb(176, 190, 196), Shader.TileMode.MIRROR));
        offset = height / 6;
        points = new float[columnCount * 4];
        paint.setStrokeWidth(density);
        for (int i = 0; i < columnCount; i++) {
            points[i * 4] = i * density;
            points[i * 4 + 2] = i * density;
        }
    }

    public void setRecorder(Recorder recorder) {
        this.recorder = recorder;
        invalidate();
    }

    public void reset() {
        currentColumn = 0;
        wrapped = false;
        bookmarkCount = 0;
        points = new float[columnCount * 4];
        for (int i = 0; i < columnCount; i++) {
            points[i * 4] = i * density;
            points[i * 4 + 2] = i * density;
        }
        markers.clear();
        invalidate();
    }

    private void pushLevel(float ampl) {
        // Subtracts 25 with a floor of 0.6, then scales; ampl 60 gives 0.42, which for height 401
        // is 168 pixels, so top is 116.5.
        float decibels = ((Math.max(ampl - 25, 0.6f) / 100) * 1.2f);
        decibels *= (height - 1);
        float top = (height - decibels) / 2f;
        // Reaching the last column the first time only sets wrapped; every later push shifts all
        // columns left before the last one is overwritten.
        if (currentColumn >= columnCount - 1) {
            if (wrapped) {
                scrollPoints();
            } else {
                wrapped = true;
            }
        }
        float bottom = top + decibels;
        // Smooth the new line with the previous column
        if (currentColumn > 0) {
            float cBottom = points[(currentColumn - 1) * 4 + 3];
            float cTop = points[(currentColumn - 1) * 4 + 1];
            // Columns not yet written hold zeros, so no averaging happens against an empty
            // neighbour.
            if (cBottom > 0 && cTop > 0) {
                top = (top + cTop) / 2f;
                bottom = (bottom + cBottom) / 2f;
            }
        }
        points[currentColumn * 4 + 1] = top;
        points[currentColumn * 4 + 3] = bottom;
        if (currentColumn < columnCount - 1)
            currentColumn++;
    }

}
