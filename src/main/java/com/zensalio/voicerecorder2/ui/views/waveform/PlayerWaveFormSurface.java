/*
 * Draws a scrollable, zoomable audio waveform timeline on a SurfaceView, with time ticks, bookmark
 * markers and a fixed playhead in the middle. loadWaveform hands a file to the WaveformProcessor,
 * and onProcessed stores the samples it returns. applyZoom then chooses the samples to show and
 * the pixel and sample rates. A background RenderThread redraws the frame about every 17 ms while
 * playing, or when needsRedraw is set. The playback position comes from updatePlayback, and
 * getCurrentTimeMs moves it forward between updates. Drags seek through PositionListener, pinches
 * change zoom, and shared state is guarded by the view's monitor and by drawLock.
 */
package com.zensalio.voicerecorder2.ui.views.waveform;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.core.content.ContextCompat;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.model.Bookmark;
import com.zensalio.voicerecorder2.utils.UiHelper;
import com.zensalio.voicerecorder2.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Uses one pixel axis for all positions: scrollPosition is the pixel, on the timeToPixels scale,
 * of the time under the playhead. In right-to-left layouts the axis is mirrored, so time 0 sits at
 * the largest pixel.
 */
public class PlayerWaveFormSurface extends SurfaceView implements SurfaceHolder.Callback, WaveformProcessor.ProcessingListener {
    /**
     * Seconds visible across the full width at zoom 1, since pixelsPerSecond = viewWidth / (zoom *
     * baseScale); a 1080 px view gives 72 px/s at zoom 1 and 36 px/s at zoom 2.
     */
    private final float baseScale = 15;
    private final float initialScale = 1f;
    private final float cornerRadius = Utils.dpToPx(32);
    private final int barSpacing = 16;
    private final int barWidth = 2;
    /**
     * Held around each lockCanvas/unlockCanvasAndPost pair and around the interrupt in
     * surfaceDestroyed, so the interrupt can only arrive between frames.
     */
    private final Object drawLock = new Object();
    private final WaveformProcessor helper;
    /**
     * Clamped by setScrollPosition to between 0 and the pixel of the timeline's end (of time 0 in
     * RTL).
     */
    public float scrollPosition = 0;
    public boolean rightToLeft = false;
    Paint textPaint;
    Paint playheadPaint;
    Paint tickDotPaint;
    Paint tickPaint;
    Paint waveformPaint;
    Paint secondaryPaint;
    Paint bookmarkPaint;
    Bitmap tagBitmap;
    Paint bitmapPaint;
    Paint backgroundPaint;
    /**
     * Used until setDurationSeconds supplies the real length; all time-to-pixel limits depend on
     * it.
     */
    float durationSeconds = 46.7f;
    float scrollStartPosition;
    float zoom = 1;
    /**
     * displayWaveform is what drawBars reads, either rawWaveform itself at zoom 1 or a downsampled
     * copy; rawWaveform keeps the processor's full output.
     */
    float[] displayWaveform = new float[0];
    float[] rawWaveform = new float[0];
    int viewWidth = 0;
    int viewHeight = 0;
    float playheadX = 0;
    double pixelsPerSecond = 0; // Number of pixels to draw per second
    float samplesPerSecond = 0; // Number of samples in waveform per second
    boolean isPlaying;
    /**
     * Flipped on every applyZoom call with zoom of 1 or more, so above zoom 1 a new downsample is
     * only made on alternate calls or when zoom is at its cap.
     */
    boolean needsResample = true;
    /**
     * Bar heights are divided by (waveMaxValue - 20); clearWaveform puts it back to 5.
     */
    double waveMaxValue = 5;
    /**
     * lastUpdateTime, baseTimeMs and playbackSpeed together anchor the clock that getCurrentTimeMs
     * extrapolates from.
     */
    long lastUpdateTime = System.currentTimeMillis();
    int baseTimeMs = 0;
    float playbackSpeed = 1;
    float touchStartX;
    int backgroundColor;
    /**
     * Holds BookmarkMarker objects; it is rebuilt inside synchronized(this), the same monitor the
     * render thread holds while iterating it.
     */
    List bookmarkMarkers = new ArrayList<>();
    private final int barCornerRadius = dpToPx(2);
    private final int topOffset = dpToPx(44);
    private final int bottomPadding = dpToPx(14);
    private final int tickY = dpToPx(34);
    private final int timeTextY = dpToPx(26);
    private final int tickHalfHeight = dpToPx(3);
    private final int dotRadius = dpToPx(1.9f);
    private final int snapDistance = dpToPx(5); // Snapping distance for bookmarks
    /**
     * Candidate seconds between major ticks; the entry at the same index of minorTickCounts splits
     * each frame, e.g. index 3 is 30 s split into 3, giving a minor tick every 10 s.
     */
    private final int[] timeFrames = new int[]{1, 5, 10, 30, 60, 5 * 60, 10 * 60, 30 * 60, 1 * 3600};
    private final int[] minorTickCounts = new int[]{1, 5, 10, 3, 6, 5, 10, 3, 6};
    private PositionListener callback;
    private ScaleGestureDetector scaleDetector;
    private TouchMode touchMode = TouchMode.NONE;
    private RenderThread renderThread;
    /**
     * Single background thread used only by clearWaveform to run resetZoom away from the caller's
     * thread.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Set by any change that needs a new frame and cleared by the render thread just before it
     * draws.
     */
    private AtomicBoolean needsRedraw = new AtomicBoolean(true);

    /**
     * Binds the shared WaveformProcessor to this view, then builds paints, the scale detector and
     * the surface callback.
     */
    public PlayerWaveFormSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = WaveformProcessor.getInstance(this);
        initPaints(context);
    }

    /**
     * The argument is the requested zoom, not a position. The time under the playhead is read
     * before pixelsPerSecond changes and written back afterwards, so zooming keeps the same moment
     * under the playhead.
     */
    private synchronized void applyZoom(float focalPoint) {
        float focalPointTime = pixelsToTime(scrollPosition);
        zoom = focalPoint; // Calculate effective (capped) zoom and adjust scroll position
        // Caps zoom so the whole file fits on screen: a 300 s file gives max(1, 0.5) * 300 / 15 =
        // 20. For files under 150 s the product is 150, so the cap is about 10.
        float maxZoom = (int) (Math.max(1, 150f / durationSeconds) * durationSeconds / baseScale);
        zoom = Math.max(zoom, 0.5f);
        zoom = Math.min(zoom, maxZoom);
        pixelsPerSecond = (double) viewWidth / (zoom * baseScale);
        // While the processor is not idle, zoom below 1 leaves displayWaveform and
        // samplesPerSecond as they were; only zoom of 1 or more reselects the samples.
        if (!helper.isIdle()) { // Resample to provide enough samples for this waveform width
            if (zoom >= 1) {
                if (zoom == 1) { // Special case: use the raw waveform
                    displayWaveform = rawWaveform;
                } else if (needsResample || zoom == maxZoom) {
                    float scale = 1 / zoom;
                    displayWaveform = helper.downSample(rawWaveform, scale);
                }
                needsResample = !needsResample;
                samplesPerSecond = (float) displayWaveform.length / durationSeconds;
                // A fallback of 8 keeps pixelsPerSecond / samplesPerSecond finite in drawBars when
                // there are no samples.
                if (samplesPerSecond == 0) samplesPerSecond = 8;
            }
        } else {
            // While the processor is idle, placeholder bars are laid out at 8 samples per second.
            samplesPerSecond = 8;
        }
        // Converts the saved time back to pixels at the new scale and clamps it.
        setScrollPosition(timeToPixels(focalPointTime));
    }

    /**
     * The upper limit is the largest valid pixel: the end time in left-to-right layouts, or time 0
     * (duration * pixelsPerSecond) in RTL.
     */
    private synchronized void setScrollPosition(float newPosition) {
        scrollPosition = newPosition;
        if (rightToLeft) {
            scrollPosition = Math.min(timeToPixels(0), scrollPosition);
        } else {
            scrollPosition = Math.min(timeToPixels(durationSeconds), scrollPosition);
        }
        scrollPosition = Math.max(scrollPosition, 0);
    }

    /**
     * Snaps to the first bookmark within snapDistance pixels, then reports the position in ms
     * through onSeek; it requires a callback set through setCallback.
     */
    private void dragTo(float xPos) {
        for (Object o : bookmarkMarkers) {
            BookmarkMarker b = (BookmarkMarker) o;
            float marker_x = timeToPixels(b.time);
            if (Math.abs(marker_x - xPos) < snapDistance) { // Snap to nearby markers
                xPos = marker_x;
                break;
            }
        }
        setScrollPosition(xPos);
        int currentTime = (int) (pixelsToTime(scrollPosition) * 1000);
        callback.onSeek(currentTime);
    }

    private String formatTime(int seconds) {
        // Negative tick times get no label.
        if (seconds < 0) return "";
        return UiHelper.formatTime(seconds);
    }

    /**
     * Extrapolates from the last anchor: baseTimeMs 10000, 500 ms elapsed and speed 1.5 give
     * 10750.
     */
    private int getCurrentTimeMs() {
        long currentTime = System.currentTimeMillis();
        long elapsedTime = currentTime - lastUpdateTime;
        return baseTimeMs + (int) (playbackSpeed * elapsedTime);
    }

    /**
     * Converts using the system display metrics rather than this view's resources.
     */
    private int dpToPx(float i) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, i, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Walks down from the longest frame while the frame is still longer than a seventh of the
     * visible seconds, so it ends on the shortest such frame. For 15 visible seconds, 15/7 = 2.14:
     * every frame down to 5 is longer, 1 is not, so index 1 (5 s) is chosen. If even the last
     * frame is too short, the loop never runs and index 5 stays.
     */
    private int getTimeFrameIndex() {
        float viewTimeDuration = (int) (viewWidth / pixelsPerSecond);
        float maxTickCount = 7; // Maximum number of major ticks to show

        int timeFrameIndex = 5;
        for (int i = timeFrames.length - 1; i >= 0 && timeFrames[i] > viewTimeDuration / maxTickCount; i--) {
            timeFrameIndex = i;
        }

        return timeFrameIndex;
    }

    private void drawTimelineFrame(Canvas canvas) {
        if (pixelsPerSecond == 0) return;
        // While playing and untouched, the view follows the extrapolated clock, clamped to the
        // file's length, instead of a stored position.
        if (isPlaying && touchMode == TouchMode.NONE) { // Update scroll position
            int currentTimeMS = getCurrentTimeMs();
            float timeNow = Math.min(durationSeconds, Math.max(0, currentTimeMS / 1000f));
            scrollPosition = timeToPixels(timeNow);
        }

        float maxBarHeight = viewHeight - topOffset - bottomPadding;
        // Time at the left edge (the right edge in RTL): with width 1080, playhead 540, 72 px/s
        // and scrollPosition 720, (720 - 540) / 72 = 2.5 s.
        float leftTime = (rightToLeft) ? pixelsToTime(scrollPosition + (viewWidth - playheadX)) : pixelsToTime(scrollPosition - playheadX);
        drawBars(canvas, leftTime, topOffset + maxBarHeight / 2, maxBarHeight / 2);

        int secsPerFrameIndex = getTimeFrameIndex();
        int secsPerFrame = timeFrames[secsPerFrameIndex];
        int secondsPerMinorTick = secsPerFrame / minorTickCounts[secsPerFrameIndex];
        // Steps minor ticks from 0 s until one passes the far edge. Ticks before the visible range
        // are drawn off canvas, and the loop returns early once the render thread has been
        // stopped.
        for (int i = 0; ; i++) {
            RenderThread thread = renderThread;
            if (thread != null && !thread.running) return;
            int currentSeconds = i * secondsPerMinorTick;
            boolean isMajor = currentSeconds % secsPerFrame == 0;
            // Shifts the axis so that scrollPosition lands on playheadX.
            float tickOffset = -scrollPosition + playheadX;
            float x = tickOffset + timeToPixels(currentSeconds);
            drawTick(canvas, currentSeconds, x, isMajor, secsPerFrameIndex);
            if (rightToLeft) {
                if (x <= 0) break;
            } else {
                if (x > getWidth()) break;
            }
        }

        // Bookmarks are drawn after the ticks, and the playhead last, so it stays on top.
        for (Object o : bookmarkMarkers) {
            BookmarkMarker b = (BookmarkMarker) o;
            b.drawBookmark(canvas, topOffset, topOffset + maxBarHeight);
        }

        // Draw playhead markers
        canvas.drawCircle(playheadX, topOffset - dpToPx(2), dpToPx(3.9f), playheadPaint);
        canvas.drawLine(playheadX, topOffset, playheadX, topOffset + maxBarHeight, playheadPaint);
        canvas.drawCircle(playheadX, topOffset + maxBarHeight + dpToPx(2), dpToPx(3.9f), playheadPaint);
    }

    private void drawTick(Canvas canvas, int secondsFromStart, float xPos, boolean isMajor, int timeFrameIndex) {
        // A tick at the same second as a bookmark is skipped, so the bookmark's dot takes its
        // place.
        if (secondsFromStart < 0) return;
        for (Object o : bookmarkMarkers) {
            BookmarkMarker b = (BookmarkMarker) o;
            if (b.time == secondsFromStart) return;
        }
        int nextFrameIndex = Math.min(timeFrameIndex + 1, timeFrames.length - 1);
        int timeFrame = timeFrames[timeFrameIndex];
        int nextTimeFrame = timeFrames[nextFrameIndex];
        int divisor = minorTickCounts[timeFrameIndex];
        int nextDivisor = minorTickCounts[nextFrameIndex];
        float fade = 1;
        if (isMajor) {
            // A major tick that is also a multiple of the next larger frame keeps full strength,
            // because it stays major after the switch.
            if (secondsFromStart % nextTimeFrame != 0) { // If not being fully replaced by a higher time frame, allow it to fade as time separation increases
                fade = getTickFade(timeFrame);
            }
            // The dot alpha runs from 100 at fade 0 to 160 at fade 1, and the label from 0 to 222,
            // both scaled by the view's 0 to 1 alpha.
            int tickAlpha = (int) (getAlpha() * ((int) (60 * fade) + 100));
            int textAlpha = (int) (getAlpha() * (fade * 222));
            tickDotPaint.setAlpha(tickAlpha);
            textPaint.setAlpha(textAlpha);
            canvas.drawText(formatTime(secondsFromStart), xPos, timeTextY, textPaint);
            canvas.drawCircle(xPos, tickY, dotRadius, tickDotPaint);
        } else {
            // Minor ticks fade only when the next frame has fewer divisions, i.e. when some of
            // them will disappear.
            if (divisor > nextDivisor) { // If not being fully replaced by a higher time frame, allow it to fade as time separation increases
                fade = getTickFade(timeFrame);
            }
            tickPaint.setAlpha((int) (100 * fade));
            canvas.drawLine(xPos, tickY - tickHalfHeight, xPos, tickY + tickHalfHeight, tickPaint);
        }
    }

    /**
     * Gives each sample a slot of pixelsPerSample pixels and draws a rounded bar half a slot wide.
     * pxError is the fractional sample offset in pixels, so bars glide instead of jumping: at 8
     * samples/s and 72 px/s a slot is 9 px, and leftTime 2.55 s gives offset 20.4, startIndex 20
     * and a first bar starting at -3.6 px.
     */
    private void drawBars(Canvas canvas, float leftTime, float centerY, float maxBarHeight) {
        float sampleOffset = leftTime * samplesPerSecond;
        int startIndex = (int) sampleOffset; // truncated
        float pixelsPerSample = (float) (pixelsPerSecond / samplesPerSecond);
        float pxVisibleBar = pixelsPerSample * 0.5f;
        float pxVisibleGap = pixelsPerSample - pxVisibleBar;
        float pxError = (float) (pixelsPerSample * (sampleOffset - startIndex));

        for (int i = 0; ; i++) {
            RenderThread thread = renderThread;
            if (thread != null && !thread.running) return;
            float posX = (rightToLeft) ? viewWidth - ((i * pixelsPerSample) - pxError) : (i * pixelsPerSample) - pxError;
            int index = startIndex + i;
            // Slots before the first sample are skipped but still advance the x position.
            if (index >= 0) {
                // While the processor is idle, a single 0.05 sample is read for every slot.
                if (helper.isIdle()) { // placeholder value until the waveform is processed
                    displayWaveform = new float[1];
                    displayWaveform[0] = 0.05f;
                    index = 0;
                }
                float[] waveform = displayWaveform;
                // Drawing stops at the end of the data even if the screen is not yet filled.
                if (index >= waveform.length) return;
                // Values up to 40 give the minimum height, and the rest is scaled by maxBarHeight
                // / (waveMaxValue - 20).
                float height = (float) (Math.max(0.05f, waveform[index] - 40f) * maxBarHeight / (waveMaxValue - 20.0));

                canvas.drawRoundRect(posX, centerY - height, posX + pxVisibleGap,
                        centerY + height, barCornerRadius, barCornerRadius, waveformPaint);
            }
            if (rightToLeft) {
                if (posX <= 0) break;
            } else {
                if (posX > getWidth()) break;
            }
        }
    }

    /**
     * In RTL, time is mirrored around the end: at 72 px/s and 46.7 s, 0 s maps to 3362.4 px and 10
     * s to 2642.4 px.
     */
    private float timeToPixels(float elapsedTimeInSeconds) {
        if (rightToLeft) {
            return (float) (durationSeconds * pixelsPerSecond) - (float) (elapsedTimeInSeconds * pixelsPerSecond);
        } else {
            return (float) (elapsedTimeInSeconds * pixelsPerSecond);
        }
    }

    private float pixelsToTime(float pixelPosition) {
        // Returns 0 until onSizeChanged has set a scale.
        if (pixelsPerSecond == 0) return 0;
        float timeInSeconds = 0;
        if (rightToLeft) {
            timeInSeconds = (float) (durationSeconds * pixelsPerSecond) - pixelPosition;
        } else {
            timeInSeconds = pixelPosition;
        }
        return (float) (timeInSeconds / pixelsPerSecond);
    }

    /**
     * Returns 1 while a seventh of the visible seconds is at most 0.8 of the frame, then falls
     * linearly to 0 as it reaches the frame. With 30 visible seconds and a 5 s frame, (4.29 - 4) /
     * 1 = 0.29, so ticks draw at 0.71.
     */
    private float getTickFade(int secsPerFrame) {
        // Fade tick as the on-screen time per major tick approaches the frame length
        float twoRatio = 0.8f;
        float secondsOnScreen = (int) (viewWidth / pixelsPerSecond);
        float maxTickCount = 7;
        float fade = Math.max(0, (secondsOnScreen / maxTickCount - twoRatio * secsPerFrame) / (secsPerFrame - twoRatio * secsPerFrame));
        return 1 - fade;
    }

    private void initPaints(Context context) {
        // The layout direction is fixed here; timeToPixels and setScrollPosition read it on every
        // call.
        rightToLeft = Utils.isRtl();

        // A transparent surface above the window lets the rounded background drawn in
        // drawToSurface show its corners.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSPARENT);

        backgroundColor = ContextCompat.getColor(context, Utils.getThemeResourceId(context, android.R.attr.colorBackground));
        tagBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.tag_dark);
        // Scaled to 12 dp, which is why drawBookmark offsets it by 6 dp to center it.
        tagBitmap = Bitmap.createScaledBitmap(tagBitmap, Utils.dpToPx(12), Utils.dpToPx(12), true);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(ContextCompat.getColor(context, Utils.getThemeResourceId(context, R.attr.colorSurfaceContainer)));
        textPaint = new Paint();
        textPaint.setColor(ContextCompat.getColor(context, Utils.getThemeResourceId(context, R.attr.colorOnSurface)));
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        textPaint.setTextSize(dpToPx(11));
        int playheadColor = ContextCompat.getColor(context, Utils.getThemeResourceId(context, R.attr.colorPrimary));
        int secondaryColor = ContextCompat.getColor(context, Utils.getThemeResourceId(context, R.attr.colorSecondary));
        playheadPaint = new Paint();
        playheadPaint.setColor(playheadColor);
        playheadPaint.setAntiAlias(true);
        playheadPaint.setStrokeWidth(dpToPx(1.5f));
        tickDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickDotPaint.setStyle(Paint.Style.FILL);
        tickDotPaint.setColor(ContextCompat.getColor(context, Utils.getThemeResourceId(context, R.attr.colorOnSurfaceVariant)));
        tickPaint = new Paint();
        tickPaint.setColor(ContextCompat.getColor(context, Utils.getThemeResourceId(context, R.attr.colorOnSurfaceVariant)));
        tickPaint.setStrokeWidth(dpToPx(1.2f));
        tickPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        waveformPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        waveformPaint.setColor(ContextCompat.getColor(context, Utils.getThemeResourceId(context, R.attr.colorOnSurfaceVariant)));
        secondaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        secondaryPaint.setColor(secondaryColor);
        bookmarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bookmarkPaint.setColor(secondaryColor);
        bookmarkPaint.setStyle(Paint.Style.FILL);
        bitmapPaint = new Paint();
        // SRC_IN tints the tag bitmap's shape with the secondary colour.
        bitmapPaint.setColorFilter(new PorterDuffColorFilter(secondaryColor, PorterDuff.Mode.SRC_IN));

        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
        scaleDetector.setQuickScaleEnabled(false);
        // Registered last, so surfaceCreated cannot start a render thread before the paints exist.
        getHolder().addCallback(this);
    }

    private void resetZoom() {
        applyZoom(initialScale);
    }

    /**
     * A new file is cleared and processed. A known file whose samples are empty is cleared, and
     * the processor is asked to notify again. A known file that already has samples is left alone.
     */
    public void loadWaveform(String filePath, int samplesPerSecond) {
        helper.setListener(this);
        if (helper.isNewFile(filePath)) {
            clearWaveform();
            helper.process(filePath, samplesPerSecond);
        } else if (rawWaveform == null || rawWaveform.length == 0) {
            clearWaveform();
            helper.notifyListener(filePath); // Same file already processed but waveform is empty
        }
    }

    public void removeCallback() {
        callback = null;
    }

    /**
     * Re-anchors the clock when the speed changes, when paused, or when the extrapolated time is
     * more than 30 ms from the reported one. Predicted 10750 against reported 10740 is kept, which
     * avoids jitter; 10800 is re-anchored.
     */
    public void updatePlayback(int currentTimeMs, boolean playing, float speed) {
        isPlaying = playing;
        needsRedraw.set(true);
        if (playbackSpeed != speed) {
            baseTimeMs = currentTimeMs;
            lastUpdateTime = System.currentTimeMillis();
            playbackSpeed = speed;
        }
        long currentMs = getCurrentTimeMs();
        if (!playing || Math.abs(currentMs - currentTimeMs) > 30) {
            baseTimeMs = currentTimeMs;
            lastUpdateTime = System.currentTimeMillis();
            if (!playing) {
                // Paused frames do not follow the clock in drawTimelineFrame, so the scroll
                // position is set here.
                float timeNow = Math.min(durationSeconds, Math.max(0, getCurrentTimeMs() / 1000f));
                scrollPosition = timeToPixels(timeNow);
            }
        }
    }

    @Override
    public void onProcessed(float samplesPerSecond, double maxAmp, float[] waveform) {
        waveMaxValue = maxAmp;
        this.samplesPerSecond = samplesPerSecond;
        rawWaveform = waveform;
        applyZoom(zoom);
    }

    public float getDurationSeconds() {
        return durationSeconds;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // The playhead is always centered horizontally.
        playheadX = w / 2f;

        // Handle width change
        boolean initialize = pixelsPerSecond == 0 && !isPlaying;
        pixelsPerSecond = w / baseScale;
        if (initialize) {
            float timeNow = Math.min(durationSeconds, Math.max(0, getCurrentTimeMs() / 1000f));
            scrollPosition = timeToPixels(timeNow);
        }
        applyZoom(zoom);
        needsRedraw.set(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (motionEvent.getPointerCount() == 2) {
            touchMode = TouchMode.ZOOM;
        }

        // A press only starts a scroll from NONE and reports the start position in ms; like the
        // other reports it needs a callback set.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && touchMode == TouchMode.NONE) {
            touchStartX = motionEvent.getX();
            scrollStartPosition = scrollPosition;
            touchMode = TouchMode.SCROLL;
            int currentPosMs = (int) (pixelsToTime(scrollStartPosition) * 1000);
            callback.onScrollStart(currentPosMs);
        }

        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (touchMode == TouchMode.SCROLL) {
                int currentTime = (int) (pixelsToTime(scrollPosition) * 1000);
                callback.onScrollEnd(currentTime);
                // Re-anchors the clock at the released position so playback continues from there.
                baseTimeMs = currentTime;
                lastUpdateTime = System.currentTimeMillis();
            }
            touchMode = TouchMode.NONE;
            invalidate();
        }

        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            if (touchMode == TouchMode.SCROLL) {
                float deltaX = motionEvent.getX() - touchStartX;
                // Dragging right moves scrollPosition left, i.e. earlier in LTR.
                float newPos = scrollStartPosition - deltaX;
                dragTo(newPos);
            }
        }
        scaleDetector.onTouchEvent(motionEvent);
        needsRedraw.set(true);
        return true;
    }

    public void clearWaveform() {
        rawWaveform = new float[0];
        displayWaveform = new float[0];
        waveMaxValue = 5;
        // Zoom is reset on the executor thread; applyZoom is synchronized, so it waits for any
        // frame being drawn.
        executor.submit(this::resetZoom);
    }

    public void release() {
        helper.release();
        // Only stops the loop flag; the thread exits after its current sleep.
        if (renderThread != null) renderThread.setRunning(false);
    }

    public void setBookmarks(ArrayList<Bookmark> bookmarks) {
        synchronized (this) {
            bookmarkMarkers.clear();
            for (Bookmark bookmark : bookmarks) {
                // Bookmark times are used as seconds by timeToPixels and drawTick.
                bookmarkMarkers.add(new BookmarkMarker(bookmark.getTime()));
            }
        }
        needsRedraw.set(true);
    }

    public void setCallback(PositionListener callback) {
        this.callback = callback;
    }

    /**
     * Ignores an unchanged duration. Otherwise it recomputes samplesPerSecond from the raw sample
     * count, falling back to 8 when there are no samples.
     */
    public void setDurationSeconds(float duration) {
        if (durationSeconds == duration) return;
        needsRedraw.set(true);
        durationSeconds = duration;
        samplesPerSecond = (float) rawWaveform.length / duration;
        helper.setDuration(duration);
        if (samplesPerSecond == 0) samplesPerSecond = 8f;
        postInvalidate();
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        needsRedraw.set(true);
        renderThread = new RenderThread(holder);
        renderThread.setRunning(true);
        renderThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (renderThread != null) {
            renderThread.setRunning(false);
            synchronized (drawLock) {
                renderThread.interrupt();
            }
        }
    }

    private enum TouchMode {NONE, SCROLL, ZOOM}

    /**
     * All positions are in milliseconds.
     */
    public interface PositionListener {
        void onScrollStart(int positionInMs);

        void onScrollEnd(int positionInMs);

        void onSeek(int positionInMs);
    }

    private class RenderThread extends Thread {
        private boolean running = false;
        SurfaceHolder holder;

        public RenderThread(SurfaceHolder holder) {
            this.holder = holder;
        }

        /**
         * Clears to the window background, then draws the rounded surface and the frame with every
         * paint set to the view's alpha. The drawing holds the view's monitor so zoom, scroll and
         * bookmarks cannot change mid-frame. drawTick then overrides the text and tick alphas per
         * tick.
         */
        private void drawToSurface() {
            synchronized (drawLock) {
                Canvas canvas = null;
                try {
                    canvas = holder.lockCanvas();
                    if (canvas == null) return;
                    int alpha = (int) (255f * getAlpha());
                    canvas.drawColor(backgroundColor);
                    synchronized (PlayerWaveFormSurface.this) {
                        if (alpha > 0) {
                            canvas.drawRoundRect(0, 0, viewWidth, viewHeight,
                                    cornerRadius, cornerRadius, backgroundPaint);
                            textPaint.setAlpha(alpha);
                            playheadPaint.setAlpha(alpha);
                            tickDotPaint.setAlpha(alpha);
                            tickPaint.setAlpha(alpha);
                            waveformPaint.setAlpha(alpha);
                            secondaryPaint.setAlpha(alpha);
                            bookmarkPaint.setAlpha(alpha);
                            bitmapPaint.setAlpha(alpha);
                            drawTimelineFrame(canvas);
                        }
                    }
                } finally {
                    // Posts only while the surface is still valid; the finally block also covers a
                    // return after a null canvas.
                    if ((canvas != null) && holder.getSurface().isValid()) {
                        holder.unlockCanvasAndPost(canvas);
                    }
                }
            }
        }

        public void setRunning(boolean running) {
            this.running = running;
        }

        @Override
        public void run() {
            while (running) {
                try {
                    long startTime = System.currentTimeMillis();
                    // needsRedraw is cleared before drawing, so a request that arrives during the
                    // draw gets another frame.
                    boolean shouldDraw = isPlaying || needsRedraw.get();
                    if (shouldDraw) {
                        needsRedraw.set(false);
                        drawToSurface();
                    }
                    int drawDuration = (int) (System.currentTimeMillis() - startTime);
                    // Aims at about 17 ms per frame while drawing, with at least 3 ms of sleep,
                    // and polls every 60 ms when idle; a 5 ms draw sleeps 12 ms.
                    int sleep = Math.max(3, shouldDraw ? 17 - drawDuration : 60);
                    Thread.sleep(sleep);
                } catch (InterruptedException e) {
                    // Ignore interruption
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stores a bookmark's time in seconds and draws it on the tick row.
     */
    private class BookmarkMarker {
        public float time;

        public BookmarkMarker(float time) {
            this.time = time;
        }

        public void drawBookmark(Canvas canvas, float top, float bottom) {
            // Uses the same axis shift as the ticks, so markers stay aligned with them.
            float xPos = (-scrollPosition + playheadX) + timeToPixels(time);
            float radius = dotRadius * 1.0f;
            canvas.drawCircle(xPos, tickY, radius, bookmarkPaint);
            // The tag sits 8 dp below the tick row, centered on the marker.
            canvas.drawBitmap(tagBitmap, xPos - dpToPx(6), tickY + dpToPx(8), bitmapPaint);
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        float lastFocusX, lastSpan;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Dividing by the scale factor makes spreading fingers (factor above 1) lower zoom,
            // which shows fewer seconds and magnifies the waveform.
            applyZoom(zoom / detector.getScaleFactor());
            needsRedraw.set(true);
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            lastSpan = detector.getCurrentSpanX();
            lastFocusX = detector.getFocusX();
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    }
}
