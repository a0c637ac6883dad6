/*
 * Draws a recording's waveform as rounded bars on a SurfaceView, under a time ruler, with a
 * selected range between two drag handles, bookmark markers and a playhead. It redraws on its own
 * render thread. Sample data arrives from a WaveformProcessor through onProcessed. applyZoom turns
 * the zoom level into pixelsPerSecond and chooses or downsamples the bars to draw, and touch input
 * scrolls, pinch-zooms or drags the handles. Drawing and the synchronized zoom and scroll methods
 * share this view's monitor, so a frame never sees half-updated scale state. When mirrored
 * (right-to-left), time runs from right to left through timeToPixels and pixelsToTime.
 */
package com.zensalio.voicerecorder2.ui.views.waveform;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.model.Bookmark;
import com.zensalio.voicerecorder2.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @noinspection SynchronizeOnNonFinalField, FieldCanBeLocal,
 *               SynchronizationOnLocalVariableOrMethodParameter,
 *               IntegerDivisionInFloatingPointContext,
 *               FloatingPointIntegerDivision,
 *               LocalVariableHidesMemberVariable
 */
public class EditorWaveFormSurface extends SurfaceView implements SurfaceHolder.Callback, WaveformProcessor.ProcessingListener {

    /**
     * Obtained in the constructor with this view as the argument; processed results come back
     * through onProcessed.
     */
    private final WaveformProcessor sampleCache;
    /**
     * At zoom 1 the full view width spans this many seconds; applyZoom uses the same 15 as a
     * literal.
     */
    private final float visibleSeconds = 15f;
    private final float initialScale = 1f;
    /**
     * Full length before any trim or removal; restoreOriginalSamples and resetZoom read it.
     */
    private float sourceDuration = 1f;
    /**
     * Current length after trimRange or removeRange; it bounds scrolling, handles and the
     * playhead.
     */
    private float durationSeconds = 1f;
    /**
     * Span of the view in units of 15 s, so a larger value shows more time, clamped by applyZoom
     * to [0.5, maxZoom].
     */
    private float zoom = 1;
    private final float cornerRadius = Utils.dpToPx(32);

    int viewWidth = 0;
    int viewHeight = 0;
    /**
     * Pixel distance scrolled; a time t is drawn at x = -scrollOffset + leftInset +
     * timeToPixels(t), kept in [0, duration * pixelsPerSecond] by clampScroll.
     */
    public float scrollOffset = 0;
    /**
     * Set to a sixth of the width in onSizeChanged, so at offset 0 time zero sits that far in from
     * the left edge.
     */
    private float leftInset = 0f;

    /**
     * Zero until the first layout; drawWaveform draws nothing and pixelsToTime returns 0 while it
     * is zero.
     */
    double pixelsPerSecond = 0;
    /**
     * Bars per second of displaySamples, falling back to 8 when there is no data.
     */
    float samplesPerSecond = 0;

    /**
     * displaySamples are the bars drawn, samples the current edited data, originalSamples the data
     * as delivered so edits can be undone.
     */
    float[] displaySamples = new float[0];
    float[] samples = new float[0];
    float[] originalSamples = new float[0];

    /**
     * Doubles as the monitor for wait/notify with the render thread; starting true lets the first
     * loop draw at once.
     */
    private final AtomicBoolean drawRequested = new AtomicBoolean(true);
    private RenderThread renderThread;
    /**
     * Held while a canvas is locked, so surfaceDestroyed cannot interrupt the render thread in the
     * middle of a frame.
     */
    private Object surfaceLock = new Object();
    private ScaleGestureDetector scaleDetector;

    /**
     * Divisor that maps a sample value to a bar height; replaced by the processor's amplitude
     * range and reset to 5.0 by clearSamples.
     */
    double amplitudeScale = 5.0;
    RectF bounds = new RectF();
    /**
     * Raw list holding BookmarkMarker objects; loops cast it back to List<BookmarkMarker>.
     */
    List bookmarks = new ArrayList<BookmarkMarker>();

    Paint surfacePaint = new Paint();
    Paint dimPaint = new Paint();
    Paint selectionPaint = new Paint();
    Paint auxPaint = new Paint();
    Paint labelPaint = new Paint();
    Paint primaryLinePaint = new Paint();
    Paint selectionLinePaint = new Paint();
    Paint tickDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint tickLinePaint = new Paint();
    Paint inactiveBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint activeBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint accentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint bookmarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint bitmapPaint = new Paint();

    private int backgroundColor;

    private Bitmap markerBitmap;

    private final int markerRadius = 14;
    private final int markerInset = 8;

    /**
     * Layout sizes in pixels: the ruler labels and dots sit above waveTop, and rulerHeight is kept
     * free below the waveform band.
     */
    private final int barCornerRadius = dpToPx(2);
    private final int waveTop = dpToPx(42);
    private final int rulerHeight = dpToPx(20);
    private final int tickCenterY = dpToPx(30);
    private final int timeTextY = dpToPx(22);
    private final int tickHalfHeight = dpToPx(3);
    private final int dotRadius = dpToPx(1.9f);
    /**
     * Scroll positions within this many pixels of a bookmark are pulled onto it by snapToBookmark.
     */
    private final int snapDistance = dpToPx(5);

    private WaveFormListener callback;

    /**
     * Holds the single band set in onSizeChanged where system edge gestures are turned off.
     */
    List exclusionRects = new ArrayList<Rect>();
    private final Rect exclusionRect = new Rect();
    /**
     * Taken from Utils.isRtl in setupPaints; flips the time-to-pixel mapping and the drawing
     * direction.
     */
    public boolean mirrored = false;

    public EditorWaveFormSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        sampleCache = WaveformProcessor.getInstance(this);
        setupPaints(context);
    }

    /**
     * SCROLL, ZOOM and SELECTION last from the gesture that sets them until ACTION_UP resets them
     * to NONE.
     */
    private enum TouchMode {
        NONE,
        SCROLL,
        ZOOM,
        SELECTION
    }

    /**
     * onSamplesUpdated fires after new data is applied, onPlayheadDragged gets the new time in ms,
     * and onRangeDragged gets true for the start handle.
     */
    public interface WaveFormListener {
        public void onSamplesUpdated();
        public void onPlayheadDragged(int time);
        public void onRangeDragged(boolean start);
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();

            // Zoom is divided by the scale factor, so spreading the fingers shows less time: zoom
            // 2 with factor 1.25 becomes 1.6.
            applyZoom(zoom / scaleFactor);

            requestDraw();

            return true;
        }

        float startSpan;
        float startFocusX;

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {

            startSpan = detector.getCurrentSpanX();
            startFocusX = detector.getFocusX();
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    }

    /**
     * Synchronized with drawing. Recomputes pixelsPerSecond, picks the bar array for the new zoom
     * and shifts scrollOffset so the same time stays under it.
     */
    private synchronized void  applyZoom(float zoom) {
        // Records where the offset sits as a fraction of the duration, measured before the scale
        // changes.
        float currentScroll = durationSeconds > 0 ? pixelsToTime(scrollOffset) / durationSeconds : 0;
        if (mirrored && durationSeconds > 0) currentScroll = 1 - currentScroll;

        double previousPixelsPerSecond = pixelsPerSecond;
        // The widest zoom lets the whole recording fill two thirds of the width, and is never
        // below 1: for 60 s, 90/15 = 6.
        float maxZoom = Math.max(1, (durationSeconds * 1.5f) / 15f);

        this.zoom = zoom;
        this.zoom = Math.max(this.zoom, 0.5f);
        this.zoom = Math.min(this.zoom, maxZoom);

        // For a 1080 px view at zoom 1 this is 1080 / 15 = 72 px per second.
        pixelsPerSecond = (double) viewWidth / (15 * this.zoom);

        // With no processed data, a fixed 8 bars per second drives the placeholder bars in
        // drawSamples.
        if (sampleCache.isIdle()) {
            samplesPerSecond = 8;
        } else if (this.zoom < 1f) {
            // Zooming in beyond normal range is not supported with precomputed samples
            if (samplesChanged) {
                // Below zoom 1 the bars stay at their native density and samplesPerSecond is left
                // as it was.
                this.displaySamples = this.samples;
            }
        } else {
            // Zooming out beyond normal range is possible by downsampling existing data
            if (this.zoom == 1f) {
                // At zoom exactly 1 the edited samples are drawn directly.
                this.displaySamples = samples;
            } else {
                // Downsampling runs after edits, at the widest zoom, or on every other call
                // through resampleToggle, so a steady pinch resamples only on alternate steps.
                if (samplesChanged || resampleToggle || this.zoom == maxZoom) {
                    float factor = 1f / this.zoom;
                    this.displaySamples = sampleCache.downSample(samples, factor);
                }
            }
            // Flips on each call that reaches this branch, which pairs with the check above.
            resampleToggle = !resampleToggle;
            // Bar density comes from the chosen array: 600 bars over 60 s gives 10 per second.
            samplesPerSecond = (float) displaySamples.length / durationSeconds;
            if (samplesPerSecond == 0) {
                samplesPerSecond = 8;
            }
        }
        // Cleared here because each branch above has already taken the new samples into account.
        samplesChanged = false;
        // The shift keeps the time under scrollOffset fixed across a zoom change: currentScroll is
        // that time as a fraction of duration (the remaining fraction when mirrored), so
        // duration * (newPps - oldPps) * fraction equals
        // time * (newPps - oldPps). For example, 10 s at 72 px/s gives offset 720; at 36 px/s it
        // becomes 720 + 10 * -36 = 360.
        float targetScroll = (float) (durationSeconds * (pixelsPerSecond - previousPixelsPerSecond));

        // The shift is applied first and then limited, so near either end the time under the
        // offset can move.
        clampScroll(scrollOffset + targetScroll * currentScroll);
    }

    /**
     * Limits the offset to [0, duration * pixelsPerSecond]; in mirrored mode timeToPixels(0) gives
     * that same maximum. For example 60 s at 72 px/s allows up to 4320.
     */
    private synchronized void clampScroll(float targetScroll) {
        scrollOffset = targetScroll;
        if (mirrored) {
            scrollOffset = Math.min(timeToPixels(0), scrollOffset);
        } else {
            scrollOffset = Math.min(timeToPixels(durationSeconds), scrollOffset);
        }
        scrollOffset = Math.max(scrollOffset, 0);
    }

    /**
     * An offset equal to a bookmark's pixel position puts that bookmark exactly on the leftInset
     * line; the first bookmark within snapDistance wins.
     */
    private void snapToBookmark(float targetScroll) {
        for (BookmarkMarker marker : (List<BookmarkMarker>)bookmarks) {
            float markerTime = timeToPixels(marker.positionSeconds);
            if (Math.abs(markerTime - targetScroll) < snapDistance) {
                targetScroll = markerTime;
                break;
            }
        }
        clampScroll(targetScroll);
    }

    /**
     * Formats as mm:ss without wrapping minutes, so 3725 gives "62:05"; negative input gives an
     * empty string.
     */
    private String formatTime(int seconds) {
        if (seconds < 0) return "";
        int minutes = seconds / 60;
        int sec = seconds % 60;
        return String.format("%02d:%02d", minutes, sec);
    }

    /**
     * Tenths are truncated, not rounded, so 999 ms gives "00:00.9".
     */
    public static String formatTimeWithTenths(int milliseconds) {
        if (milliseconds < 0) return "";
        int totalSeconds = milliseconds / 1000;
        int tenths = (milliseconds % 1000) / 100;
        int minutes = totalSeconds / 60;
        int sec = totalSeconds % 60;
        // The fraction is in tenths: 61250 ms gives "01:01.2".
        return String.format("%02d:%02d.%d", minutes, sec, tenths);
    }

    /**
     * Picks the smallest label interval longer than a seventh of the seconds on screen. With 15 s
     * visible the limit is about 2.1, so labels fall every 5 s (index 1); with 60 s visible the
     * limit is about 8.6, giving 10 s.
     */
    private int getTimeFrameIndex() {
        int secondsOnScreen = (int) (viewWidth / pixelsPerSecond);
        float minLabels = secondsOnScreen / 7f;

        // The fallback index 5 is used only when even the hour-long interval is not longer than
        // the limit.
        int frameIdx = 5;
        // Scanning down the ascending array, it keeps the last entry that is still longer than the
        // limit and stops at the first that is not.
        for (int i = timeFrameSeconds.length - 1; i >= 0; i--) {
            float seconds = timeFrameSeconds[i];
            if (seconds > minLabels) {
                frameIdx = i;
            } else {
                break;
            }
        }
        return frameIdx;
    }

    /**
     * Draws only when drawRequested is set and spaces frames about 35 ms apart; a new thread is
     * made for each surface lifetime.
     */
    private class RenderThread extends Thread {
        private boolean running = false;
        SurfaceHolder holder;

        public RenderThread(SurfaceHolder holder) {
            this.holder = holder;
        }

        public void setRunning(boolean running) {
            this.running = running;
        }

        @Override
        public void run() {
            long lastDraw = 0;

            while (running) {
                try {
                    // A single check rather than a loop: a wake-up without a request is caught by
                    // the second check below.
                    synchronized (drawRequested) {
                        if (!drawRequested.get()) {
                            drawRequested.wait();
                        }
                    }
                    // Calculate how long it's been since the last draw
                    long timeSinceLastRender = System.currentTimeMillis() - lastDraw;
                    lastDraw = System.currentTimeMillis();

                    // surfaceDestroyed clears the flag before notifying, so that wake-up skips
                    // drawing and the loop sees running false.
                    if (!drawRequested.get()) {
                        continue;
                    }
                    // Cleared before drawing, so a request made during this frame triggers another
                    // one.
                    drawRequested.set(false);
                    drawFrame();

                    // Attempt to keep framerate smooth while animating
                    long frameLimit = 35;
                    // The gap is measured between loop starts: if the previous frame began 10 ms
                    // ago, this sleeps 25 ms.
                    long sleepTime = frameLimit - timeSinceLastRender;

                    if (sleepTime > 0) {
                        Thread.sleep(sleepTime);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * lockCanvas returns null when the surface is gone, and the frame is skipped.
         */
        private void drawFrame() {
            synchronized (surfaceLock) {
                Canvas canvas = null;
                try {
                    canvas = holder.lockCanvas();
                    if (canvas == null) {
                        return;
                    }
                    canvas.drawColor(backgroundColor);
                    // Holding the view's monitor keeps applyZoom, clampScroll and setBookmarks
                    // from changing state mid-frame.
                    synchronized (EditorWaveFormSurface.this) {
                        drawWaveform(canvas);
                    }
                } finally {
                    // The canvas is posted only while the surface is still valid.
                    if (canvas != null && holder.getSurface().isValid()) {
                        holder.unlockCanvasAndPost(canvas);
                    }
                }
            }
        }
    }

    /**
     * Paints the surface, then bars, ruler ticks, the selection, bookmarks and finally the handles
     * and playhead on top.
     */
    private void drawWaveform(Canvas canvas) {

        if (pixelsPerSecond == 0) return;

        float waveformHeight = viewHeight - (rulerHeight + waveTop);
        float centerY = waveTop + waveformHeight / 2f;

        // Screen x of the two ends of the recording; in mirrored mode the first is the end time
        // and the second is time zero.
        float sourceStart = -scrollOffset + leftInset;
        float sourceEnd = -scrollOffset + leftInset + timeToPixels(durationSeconds);

        if (sourceStart > 0) {
            canvas.drawRect(0, waveTop, sourceStart, waveTop + waveformHeight, dimPaint);
        }
        if (sourceEnd < viewWidth) {
            canvas.drawRect(sourceEnd, waveTop, viewWidth, waveTop + waveformHeight, dimPaint);
        }

        canvas.drawRoundRect(0, 0, viewWidth, viewHeight, cornerRadius, cornerRadius, surfacePaint);

        // Finds the time where bar drawing begins: the left edge normally, the right edge in
        // mirrored mode, which is where drawSamples starts its walk.
        float leftEdgeTime;
        if (mirrored) {
            leftEdgeTime = pixelsToTime(scrollOffset + (viewWidth - leftInset));
        } else {
            leftEdgeTime = pixelsToTime(scrollOffset - leftInset);
        }

        drawSamples(canvas, leftEdgeTime, centerY, waveformHeight / 2f);

        // For example a 30 s frame split 3 ways gives a tick every 10 s.
        int frameIdx = getTimeFrameIndex();
        int tickInterval = timeFrameSeconds[frameIdx] / tickSubdivisions[frameIdx];

        // Ticks are walked from time zero until one passes the far screen edge; those before the
        // visible area are drawn off screen.
        for (int i = 0; ; i++) {
            int tickSeconds = i * tickInterval;
            // Multiples of the frame length get a label and a dot; the others get a short line.
            boolean isMajorTick = (tickSeconds % timeFrameSeconds[frameIdx]) == 0;
            float tickX = -scrollOffset + leftInset + timeToPixels(tickSeconds);
            drawTimeTick(canvas, tickSeconds, tickX, isMajorTick, frameIdx);
            if (mirrored) {
                if (tickX <= 0) break;
            } else {
                if (tickX > getWidth()) break;
            }
        }

        // The selection is filled, then outlined with the same rectangle; the line paint goes back
        // to FILL because the handles and cursor use it as a fill.
        selectionLinePaint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(startHandle.getPixelX(), waveTop, endHandle.getPixelX(), waveTop + waveformHeight, cornerRadius, cornerRadius, selectionPaint);
        canvas.drawRoundRect(startHandle.getPixelX(), waveTop, endHandle.getPixelX(), waveTop + waveformHeight, cornerRadius, cornerRadius, selectionLinePaint);
        selectionLinePaint.setStyle(Paint.Style.FILL);

        for (BookmarkMarker marker : (List<BookmarkMarker>)bookmarks) {
            marker.drawBookmark(canvas, waveTop, waveTop + waveformHeight);
        }

        // During playback the playhead follows the extrapolated clock each frame, clamped to [0,
        // duration in ms].
        if (playing) {
            playheadHandle.timeMs = Math.min((int) (durationSeconds * 1000), Math.max(0, currentPlaybackMs()));
        }
        // The start handle's body points left and the end handle's points right.
        startHandle.drawHandle(canvas, centerY, true);
        endHandle.drawHandle(canvas, centerY, false);
        playheadHandle.drawCursor(canvas, waveTop, waveTop + waveformHeight);
    }

    /**
     * Draws one ruler tick and fades the ticks that will vanish when the view widens to the next
     * frame.
     */
    private void drawTimeTick(Canvas canvas, int clockSeconds, float x, boolean isTimestamp, int frameIdx) {
        if (clockSeconds < 0) {
            return;
        }
        // No tick is drawn at a second that a bookmark sits on exactly, so the bookmark dot stands
        // alone.
        for (BookmarkMarker bookmark : (List<BookmarkMarker>)bookmarks) {
            if (bookmark.positionSeconds == clockSeconds) {
                return;
            }
        }
        float fade = 1f;
        // The last frame is compared with itself.
        int nextFrameIdx = Math.min(frameIdx + 1, timeFrameSeconds.length - 1);
        int frameDuration = timeFrameSeconds[frameIdx];
        int nextFrameDuration = timeFrameSeconds[nextFrameIdx];
        int tickInterval = tickSubdivisions[frameIdx];
        int nextTickInterval = tickSubdivisions[nextFrameIdx];
        if (isTimestamp) {
            // Labels that are not multiples of the next frame's length disappear after the switch,
            // so they fade as the switch approaches.
            if (clockSeconds % nextFrameDuration != 0) {
                fade = computeTickFade(frameDuration);
            }
            tickDotPaint.setAlpha(200 + (int) (fade * 60));
            labelPaint.setAlpha((int) (fade * 255));
            String text = formatTime(clockSeconds);
            canvas.drawText(text, x, timeTextY, labelPaint);
            canvas.drawCircle(x, tickCenterY, dotRadius, tickDotPaint);
        } else {
            // Minor ticks fade only when the next frame has fewer subdivisions: 10 s with 10
            // before 30 s with 3 fades, while 5 s with 5 before 10 s with 10 does not.
            if (tickInterval > nextTickInterval) {
                fade = computeTickFade(frameDuration);
            }
            tickLinePaint.setAlpha((int) (fade * 200));
            canvas.drawLine(x, tickCenterY - tickHalfHeight, x, tickCenterY + tickHalfHeight, tickLinePaint);
        }
    }

    /**
     * Parallel arrays in seconds; frame / subdivisions gives tick spacings of 1, 1, 1, 10, 10, 60,
     * 60, 600 and 600 s.
     */
    private final int[] timeFrameSeconds = new int[] {1, 5, 10, 30, 60, 60*5, 60*10, 60*30, 60*60};
    private final int[] tickSubdivisions = new int[] {1, 5, 10, 3, 6, 5, 10, 3, 6};

    /**
     * Extrapolates from the last anchor: start 5000 ms at speed 1.5 after 2000 ms gives 8000.
     */
    private int currentPlaybackMs() {
        return playbackStartPosition + (int) (playbackSpeed * (System.currentTimeMillis() - playbackStartTime));
    }

    /**
     * A draggable marker at a time in ms, placed on screen with the same mapping as the bars and
     * ticks.
     */
    public class DragHandle {
        public int timeMs;
        /**
         * Serves both as the horizontal hit tolerance and as half the drawn body height.
         */
        final float hitSlop = dpToPx(28);
        public boolean enabled = true;
        public boolean selected = false;
        public boolean highlighted;

        /**
         * Converts timeMs to seconds before mapping, so a 1500 ms handle lands at
         * timeToPixels(1.5).
         */
        public float getPixelX() {
            return -scrollOffset + leftInset + timeToPixels(timeMs / 1000f);
        }

        final float cornerSize = Utils.dpToPx(6);
        final float bodyHeight = hitSlop*2;
        final float bodyWidth = Utils.dpToPx(8);
        final float stemWidth = Utils.dpToPx(2);
        final float stemHeight = Utils.dpToPx(24);

        /**
         * Draws a body with its outer corners rounded beside x and a short surface-coloured stem
         * centred in it as a grip.
         */
        public void drawHandle(Canvas canvas, float centerY, boolean isLeft) {
            float x = getPixelX();

            // Four corner pairs in Path order: top-left, top-right, bottom-right, bottom-left.
            float[] radii = new float[] {isLeft ? cornerSize : 0, isLeft ? cornerSize : 0,
                    isLeft ? 0 : cornerSize, isLeft ? 0 : cornerSize,
                    isLeft ? 0 : cornerSize, isLeft ? 0 : cornerSize,
                    isLeft ? cornerSize : 0, isLeft ? cornerSize : 0};



            float bodyLeft = isLeft ? x - bodyWidth : x;
            float stemLeft = isLeft ? x - stemWidth / 2 - bodyWidth / 2 : x - stemWidth / 2 + bodyWidth / 2;
            RectF bodyRect = new RectF(bodyLeft, centerY - bodyHeight / 2, bodyWidth + bodyLeft, bodyHeight / 2 + centerY);
            RectF stemRect = new RectF(stemLeft, centerY - stemHeight / 2, stemWidth + stemLeft, centerY + stemHeight / 2);

            Path path = new Path();
            path.addRoundRect(bodyRect, radii, Path.Direction.CW);

            canvas.drawPath(path, selectionLinePaint);

            canvas.drawRoundRect(stemRect, stemWidth / 2, stemWidth / 2, surfacePaint);
        }

        public DragHandle() {
        }

        public DragHandle(boolean highlighted) {
            this.highlighted = highlighted;
        }

        /**
         * Checks only the horizontal distance and stores the result in selected, overwriting any
         * earlier value.
         */
        public boolean hitTest(float touchX, float touchY) {
            selected = Math.abs(getPixelX() - touchX) < hitSlop;
            return this.selected;
        }

        /**
         * The first argument is the top of the band and the second the bottom; a line joins two
         * dots placed just outside them.
         */
        public void drawCursor(Canvas canvas, float centerY, float centerY1) {
            float x = getPixelX();
            canvas.drawCircle(x, centerY - dpToPx(2.5f), dpToPx(5), highlighted ? primaryLinePaint : selectionLinePaint);
            canvas.drawLine(x, centerY, x, centerY1, highlighted ? primaryLinePaint : selectionLinePaint);
            canvas.drawCircle(x, centerY1 + dpToPx(2.5f), dpToPx(5), highlighted ? primaryLinePaint : selectionLinePaint);
        }
    }

    public DragHandle startHandle = new DragHandle();
    public DragHandle endHandle = new DragHandle();
    public DragHandle playheadHandle = new DragHandle(true);

    /**
     * Uses the system display metrics and truncates: 1.9 dp at density 2.0 gives 3 px.
     */
    private int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * In mirrored mode time zero lands at the far end: for 60 s at 72 px/s, 10 s maps to 3600
     * instead of 720.
     */
    private float timeToPixels(float seconds) {
        if (mirrored) {
            return (float) (durationSeconds * pixelsPerSecond) - (float) (seconds * pixelsPerSecond);
        } else return (float) (seconds * pixelsPerSecond);
    }

    /**
     * Inverse of timeToPixels; returns 0 before the first layout.
     */
    private float pixelsToTime(float x) {
        if (pixelsPerSecond == 0) return 0;
        if (mirrored) x = (float) (durationSeconds * pixelsPerSecond) - x;
        return (float) (x / pixelsPerSecond);
    }

    /**
     * Walks bars outward from startTime until the screen edge or the end of the data, drawing
     * those between the handles in the active colour.
     */
    private void drawSamples(Canvas canvas, float startTime, float centerY, float maxBarHeight) {

        // For example at 8 bars per second, 1.3 s gives a fractional index of 10.4 and starts at
        // bar 10.
        float sampleOffset = samplesPerSecond * startTime;
        int index = (int) (sampleOffset);

        // Bar pitch in pixels: 72 px/s at 8 bars/s gives 9 px, and each bar is half of that wide.
        float smallOffset = (float) (1 * (pixelsPerSecond / (float) samplesPerSecond));
        float offset = 0.5f * smallOffset;
        // Shifts the bars by the fractional part so they scroll smoothly: 0.4 of a 9 px pitch
        // moves the first bar to x = -3.6.
        float pos = (sampleOffset - index) * smallOffset;

        float startHandleX = startHandle.getPixelX();
        float endHandleX = endHandle.getPixelX();
        // Using min and max still highlights the range if the handles are dragged past each other.
        float leftBound = Math.min(startHandleX, endHandleX);
        float rightBound = Math.max(startHandleX, endHandleX);

        int i = 0;
        while (true) {
            float needPos;
            if (mirrored) {
                needPos = viewWidth - (i * smallOffset - pos);
            } else {
                needPos = i * smallOffset - pos;
            }
            int needIndex = index + i;
            boolean selected = false;

            boolean goL = needPos >= (leftBound) && needPos <= (rightBound);
            if (goL) {
                selected = true;
            }
            // Bars before time zero are skipped but the walk goes on until the screen edge.
            if (needIndex < 0) {
                if (mirrored) {
                    if (needPos <= 0) return;
                } else {
                    if (needPos > getWidth()) return;
                }
                i++;
                continue;
            }
            // Before any data is processed, every bar uses one low placeholder value, so a flat
            // row is drawn.
            if (sampleCache.isIdle()) {
                displaySamples = new float[1];
                displaySamples[0] = 0.05f;
                needIndex = 0;
            }
            // Stops at the end of the data.
            if (needIndex >= displaySamples.length) {
                return;
            }
            float value = displaySamples[needIndex];
            // Subtracts an offset of 30 and keeps a small floor, so values at or below 30 draw as
            // minimal bars.
            value = Math.max(0.05f, value - 30f);
            value = (float) (value * maxBarHeight / amplitudeScale);
            // Bars are symmetric about centerY and are drawn from needPos to half a pitch beyond
            // it.
            canvas.drawRoundRect(needPos, centerY - value, smallOffset - offset + needPos, centerY + value, barCornerRadius, barCornerRadius, selected ? activeBarPaint : inactiveBarPaint);
            if (mirrored) {
                if (needPos <= 0) break;
            } else {
                if (needPos > getWidth()) break;
            }
            i++;
        }
    }

    /**
     * Ramps from 1 to 0 as a seventh of the seconds on screen grows from 80% of the interval to
     * the full interval: for interval 10 and 9 s, the result is 1 - (9 - 8) / 2 = 0.5.
     */
    private float computeTickFade(int tickInterval) {
        float secondsOnScreen = (int) (viewWidth / pixelsPerSecond) / 7f;
        float threshold = tickInterval * 0.8f;
        float fade = Math.max(0, (secondsOnScreen - threshold) / (tickInterval - threshold));
        return 1f - fade;
    }

    /**
     * Sets mirrored, the surface format and all paints from theme colours, then hooks the scale
     * detector and surface callbacks.
     */
    private void setupPaints(Context context) {
        mirrored = Utils.isRtl();

        // Puts the surface above the window and makes it transparent, so the uncovered parts show
        // through.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSPARENT);

        int colorPrimary = ContextCompat.getColor(context, Utils.getThemeResourceId(context, R.attr.colorPrimary));
        int textColor = ContextCompat.getColor(context, Utils.getThemeResourceId(context, R.attr.colorOnSurface));
        int greyColor = ContextCompat.getColor(context, Utils.getThemeResourceId(context, R.attr.colorOnSurfaceVariant));

        // Keeps the primary RGB with alpha 0x32 for bars outside the selection and 0x20 for the
        // selection fill.
        int inactiveBarColor = (colorPrimary & 0x00FFFFFF) | 0x32000000;
        int selectionColor = (colorPrimary & 0x00FFFFFF) | 0x20000000;

        backgroundColor = ContextCompat.getColor(context, Utils.getThemeResourceId(context, android.R.attr.colorBackground));

        // The marker icon is scaled to 12 dp square; bitmapPaint later tints it.
        Bitmap decodeResource = BitmapFactory.decodeResource(context.getResources(), R.drawable.tag_dark);
        markerBitmap = Bitmap.createScaledBitmap(decodeResource, Utils.dpToPx(12), Utils.dpToPx(12), true);
        surfacePaint.setColor(ContextCompat.getColor(context, Utils.getThemeResourceId(context, R.attr.colorSurfaceContainer)));

        labelPaint.setColor(textColor);
        labelPaint.setAntiAlias(true);
        // Labels are centred on the tick's x.
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        labelPaint.setTextSize(dpToPx(11));

        dimPaint.setColor(backgroundColor);
        primaryLinePaint.setColor(colorPrimary);
        primaryLinePaint.setAntiAlias(true);
        primaryLinePaint.setStrokeWidth(dpToPx(1.5f));

        tickDotPaint.setStyle(Paint.Style.FILL);
        tickDotPaint.setColor(greyColor);

        tickLinePaint.setColor(greyColor);
        tickLinePaint.setStrokeWidth(dpToPx(1.2f));
        tickLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        int selectionLineColor = ContextCompat.getColor(context, Utils.getThemeResourceId(context, R.attr.colorPrimary));
        selectionLinePaint.setAntiAlias(true);
        selectionLinePaint.setStrokeWidth(dpToPx(2.1f));
        selectionLinePaint.setColor(selectionLineColor);

        selectionPaint.setStyle(Paint.Style.FILL);
        selectionPaint.setAntiAlias(true);
        selectionPaint.setColor(selectionColor);

        activeBarPaint.setColor(colorPrimary);
        inactiveBarPaint.setColor(inactiveBarColor);

        accentPaint.setColor(Color.rgb(41, 121, 255));

        bookmarkPaint.setColor(colorPrimary);
        bookmarkPaint.setStyle(Paint.Style.FILL);

        // SRC_IN keeps the icon's shape and replaces its colour with the primary colour.
        bitmapPaint.setColorFilter(new PorterDuffColorFilter(colorPrimary, PorterDuff.Mode.SRC_IN));

        scaleDetector = new ScaleGestureDetector(getContext(),
                new ScaleListener());
        // Turned off so double-tap-and-drag does not zoom.
        scaleDetector.setQuickScaleEnabled(false);
        getHolder().addCallback(this);
    }

    /**
     * The request is set before the thread starts, so its first loop draws at once.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        requestDraw();
        renderThread = new RenderThread(holder);
        renderThread.setRunning(true);
        renderThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    /**
     * Stops the loop, wakes a waiting thread with the request cleared, then interrupts it under
     * surfaceLock so any frame in progress finishes first; the thread is not joined.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (renderThread != null) {
            renderThread.setRunning(false);
            drawRequested.set(false);
            synchronized (drawRequested) {
                drawRequested.notify();
            }
            synchronized (surfaceLock) {
                renderThread.interrupt();
            }
        }
    }

    /**
     * The flag is set before notifying under the monitor, so a waiting thread sees it when it
     * wakes.
     */
    public void requestDraw() {
        drawRequested.set(true);
        synchronized (drawRequested) {
            drawRequested.notify();
        }
    }

    /**
     * playbackStartTime and playbackStartPosition are the anchor from which currentPlaybackMs
     * extrapolates.
     */
    boolean playing = false;
    long playbackStartTime = System.currentTimeMillis();
    int playbackStartPosition = 0;
    float playbackSpeed = 1f;

    /**
     * Keeps an extrapolation anchor instead of copying each reported position, so the playhead
     * moves smoothly between reports.
     */
    public void setPlayback(int playbackPosition, boolean playing, float playbackSpeed) {
        this.playing = playing;
        // A speed change re-anchors first, so elapsed time is not scaled by the new speed.
        if (this.playbackSpeed != playbackSpeed) {
            this.playbackStartPosition = playbackPosition;
            playbackStartTime = System.currentTimeMillis();
            this.playbackSpeed = playbackSpeed;
        }
        int guess = currentPlaybackMs();
        // Re-anchors when paused or when drift exceeds 30 ms: an anchor at 1000 ms with 500 ms
        // elapsed at 1x predicts 1500, so a report of 1520 is kept but 1540 resets.
        if (!playing || Math.abs(guess - playbackPosition) > 30) {
            this.playbackStartPosition = playbackPosition;
            playbackStartTime = System.currentTimeMillis();
            // drawWaveform moves the playhead only while playing, so a paused position is set
            // here.
            if (!playing) playheadHandle.timeMs = Math.min((int) (durationSeconds * 1000), Math.max(0, currentPlaybackMs()));
        }
        requestDraw();
    }

    /**
     * Sets samplesChanged so the next applyZoom rebuilds displaySamples and setDurationSeconds
     * does not return early.
     */
    public void restoreOriginalSamples() {
        samples = originalSamples;
        durationSeconds = sourceDuration;
        samplesChanged = true;
        requestDraw();
    }

    public float getZoom() {
        return zoom;
    }

    /** Zooms to the given span (in units of 15 s), within the same limits as a pinch. */
    public void zoomTo(float zoom) {
        applyZoom(zoom);
        requestDraw();
    }

    /**
     * Uses the source length, so after trims applyZoom caps the value at the current maximum.
     */
    public void resetZoom() {
        float newZoom = Math.max(1f, (sourceDuration * 1.5f) / 15f);
        applyZoom(newZoom);
        requestDraw();
    }

    /**
     * setCallback must be called before processing finishes, because the callback is called
     * directly.
     */
    @Override
    public void onProcessed(float linesPerSecond, double amplitudeRange, float[] sampleData) {

        amplitudeScale = amplitudeRange;
        samplesPerSecond = linesPerSecond;
        samples = sampleData;
        // Keeps the delivered array as the restore point for restoreOriginalSamples.
        originalSamples = samples;

        applyZoom(zoom);
        callback.onSamplesUpdated();

        requestDraw();
    }

    public float getDurationSeconds() {
        return durationSeconds;
    }

    /**
     * Empties all three arrays and returns to zoom 1, so the placeholder bars show until new data
     * arrives.
     */
    public void clearSamples() {
        samples = new float[0];
        originalSamples = new float[0];
        displaySamples = new float[0];
        amplitudeScale = 5.0;

        applyZoom(1f);
        requestDraw();
    }

    boolean resampleToggle = true;
    boolean samplesChanged = false;

    /**
     * Keeps only the samples between two times; it does not redraw or rezoom, which happens on the
     * next setDurationSeconds or applyZoom call.
     */
    public void trimRange(int startMs, int endMs) {
        // Times map to indices in proportion: 600 samples over 60 s with 10000 to 40000 ms gives
        // indices 100 to 400.
        int start = (int) ((double) samples.length * (startMs / (durationSeconds * 1000f)));
        int stop = (int) ((double) samples.length * (endMs / (durationSeconds * 1000f)));
        float[] newSamples = new float[stop - start];
        for (int i = start; i < stop; i++) {
            newSamples[i - start] = samples[i];
        }
        samples = newSamples;
        samplesChanged = true;
        // This reduces to (endMs - startMs) / 1000, so the example above leaves 30 s.
        durationSeconds = durationSeconds - (startMs + (durationSeconds * 1000 - endMs)) / 1000f;
    }

    /**
     * Recomputes the layout state that depends on the view size.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;

        int imageTop = waveTop;
        int imageBottom = h - rulerHeight;
        int imageHeight = imageBottom - imageTop;
        int centerY = (int) (waveTop + imageHeight / 2f);

        // Turns off system edge gestures in a band 32 dp above and below the waveform centre
        // across the full width, so horizontal drags reach the view.
        int sampleHeight = Utils.dpToPx(32);
        exclusionRects.clear();
        exclusionRect.set(0, centerY - sampleHeight, viewWidth, centerY + sampleHeight);
        exclusionRects.add(exclusionRect);
        ViewCompat.setSystemGestureExclusionRects(EditorWaveFormSurface.this, exclusionRects);

        leftInset = viewWidth / 6f;

        // Sets the zoom-1 scale first; applyZoom then applies the current zoom and repositions the
        // scroll.
        pixelsPerSecond = (float) viewWidth / (float) visibleSeconds;
        applyZoom(zoom);

        requestDraw();
    }

    float touchDownX;
    float touchDownScroll;
    private TouchMode touchMode = TouchMode.NONE;

    /**
     * Two pointers switch to zoom until ACTION_UP, handle hits switch to selection dragging, and
     * otherwise a drag scrolls.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getPointerCount() == 2) {
            touchMode = TouchMode.ZOOM;
        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN && touchMode != TouchMode.ZOOM) {
            // The playhead can be grabbed only while paused; because of short-circuiting only the
            // first handle hit is marked selected.
            if ((!playing && playheadHandle.hitTest(ev.getX(), ev.getY()) || startHandle.hitTest(ev.getX(), ev.getY()) || endHandle.hitTest(ev.getX(), ev.getY()))) {
                touchMode = TouchMode.SELECTION;
                return true;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && touchMode == TouchMode.SELECTION) {
            if (playheadHandle.selected) {
                // Inverts getPixelX: the time at touch x is pixelsToTime(x + scrollOffset -
                // leftInset), clamped to [0, duration].
                float time = pixelsToTime(scrollOffset - leftInset + ev.getX());
                playheadHandle.timeMs = (int)(1000f * Math.max(0, Math.min(durationSeconds, time)));
                callback.onPlayheadDragged(playheadHandle.timeMs);
            } else if (startHandle.selected) {
                float time = pixelsToTime(scrollOffset - leftInset + ev.getX());
                startHandle.timeMs = (int) (1000f * (Math.max(0, time)));
                callback.onRangeDragged(true);
            } else if (endHandle.selected) {
                float time = pixelsToTime(scrollOffset - leftInset + ev.getX());
                // The end handle is limited only at the end of the recording and the start handle
                // only at zero.
                endHandle.timeMs = (int) (1000f * (Math.min(durationSeconds, time)));
                callback.onRangeDragged(false);
            }
            requestDraw();
            return true;
        }
        // A down event that hits no handle anchors a scroll at the current offset.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && touchMode == TouchMode.NONE) {
            touchDownX = ev.getX();
            touchDownScroll = scrollOffset;
            touchMode = TouchMode.SCROLL;
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            endHandle.selected = false;
            startHandle.selected = false;
            playheadHandle.selected = false;
            touchMode = TouchMode.NONE;
            invalidate();
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE && touchMode == TouchMode.SCROLL) {
            // Dragging right lowers the offset by the distance moved, showing earlier content when
            // not mirrored.
            float targetScroll = touchDownScroll - (ev.getX() - touchDownX);
            snapToBookmark(targetScroll);
        }
        // Every event reaches the scale detector, so a pinch can start in any mode.
        scaleDetector.onTouchEvent(ev);
        requestDraw();
        return true;
    }

    /**
     * Cuts a time range out and joins the rest: 600 samples with 10000 to 40000 ms removed keep
     * 0..99 and 400..599, 300 in all.
     */
    public void removeRange(int startMs, int endMs) {
        int start = (int) ((double) samples.length * (startMs / (durationSeconds * 1000f)));
        int stop = (int) ((double) samples.length * (endMs / (durationSeconds * 1000f)));
        int length = stop - start;
        // The copy reads past the gap by its length, so indices from start onward come from start
        // + length.
        float[] newSamples = new float[samples.length - length];
        for (int i = 0; i < newSamples.length; i++) {
            newSamples[i] = i < start ? samples[i] : samples[i + length];
        }
        samples = newSamples;
        samplesChanged = true;
        durationSeconds -= (endMs - startMs) / 1000f;
    }

    public void clearCache() {
        sampleCache.clear();
    }

    /**
     * Filled under this view's monitor so the render thread never iterates a half-built list.
     */
    public void setBookmarks(ArrayList<Bookmark> bookmark) {
        synchronized (this) {
            this.bookmarks.clear();
            for (Bookmark mark : bookmark) {
                this.bookmarks.add(new BookmarkMarker(mark.getTime()));
            }
        }
        requestDraw();
    }

    private class BookmarkMarker {
        public float positionSeconds;

        public BookmarkMarker(float positionSeconds) {
            this.positionSeconds = positionSeconds;
        }

        /**
         * Draws a dot on the ruler row and the tinted icon 8 dp below it, centred on the same x.
         */
        public void drawBookmark(Canvas canvas, float top, float bottom) {
            float absoluteTick = -scrollOffset + leftInset + timeToPixels(positionSeconds);
            canvas.drawCircle(absoluteTick, tickCenterY, dotRadius * 1f, bookmarkPaint);
            canvas.drawBitmap(markerBitmap, absoluteTick - dpToPx(6), tickCenterY + dpToPx(8), bitmapPaint);
        }
    }

    public void setCallback(WaveFormListener callback) {
        this.callback = callback;
    }

    /**
     * Does nothing for an unchanged duration unless samples were edited; otherwise it resets the
     * playhead and start to 0 and the end handle to the full length.
     */
    public void setDurationSeconds(float duration) {
        if (this.durationSeconds == duration && !samplesChanged) {
            return;
        }
        durationSeconds = duration;
        samplesPerSecond = samples.length / durationSeconds;
        sampleCache.setDuration(duration);

        // Every duration change resets the handles, so a selection made earlier does not survive
        // it.
        playheadHandle.timeMs = 0;
        startHandle.timeMs = 0;
        endHandle.timeMs = (int) (durationSeconds * 1000);
        if (samplesPerSecond == 0) {
            samplesPerSecond = 8;
        }

        applyZoom(zoom);
        requestDraw();
    }

    /**
     * Only stores the length; restoreOriginalSamples and resetZoom read it later.
     */
    public void setSourceDurationSeconds(float sourceDuration) {
        this.sourceDuration = sourceDuration;
        requestDraw();
    }

    /**
     * Always clears the bars first; a new path is processed from scratch, while a known one only
     * has the processor notify for that path.
     */
    public void loadSamples(String path, int totalTransferSamples) {
        if (sampleCache.isNewFile(path)) {
            clearSamples();
            sampleCache.process(path, totalTransferSamples);
        } else {
            clearSamples();
            sampleCache.notifyListener(path);
        }
    }
}
