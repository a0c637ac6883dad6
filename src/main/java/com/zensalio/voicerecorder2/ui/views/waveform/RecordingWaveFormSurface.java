/*
 * Shows a live, scrolling bar waveform of the recording that the bound IRecordService is making,
 * and draws it on a SurfaceView from a worker thread. The surface callbacks create and stop a
 * DrawThread that wakes on each vsync and redraws while the service reports state 1 and is not
 * paused, or whenever redrawNeeded is set. Each frame that is drawn during recording also samples
 * the service's amplitude once every refreshDivider frames. It pushes that sample into buffers
 * sized from the view width and slides the canvas between samples so the waveform scrolls
 * smoothly. onSizeChanged sets maxSamples, which sizes every buffer, and drawLock serialises
 * buffer and holder changes with drawing.
 */
package com.zensalio.voicerecorder2.ui.views.waveform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Choreographer;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.utils.Utils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.recorder.IRecordService;

/**
 * A view that draws waveform in real-time
 */
public class RecordingWaveFormSurface extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Markers hold bar slot positions, not times; shiftBuffers moves them with the bars and drops
     * any that scroll past slot 0.
     */
    List markers = new ArrayList<WaveMarker>();
    private final float barWidth; // width of each bar in pixel
    private float[] amplitudes; // buffer to store the amplitude values
    /**
     * Sign of the raw amplitude for each slot, kept in step with amplitudes; a true entry draws
     * the bar with outlinePaint.
     */
    private boolean[] negative;
    private final int padding = Utils.dpToPx(32);
    private Paint outlinePaint;
    private Paint onSurfacePaint;
    private Paint containerPaint;
    private Paint secondaryPaint;
    /**
     * Slot of the newest sample; once it reaches maxSamples - 1 it stays there and the buffers
     * shift instead.
     */
    private int writeIndex = 0; // index of the latest amplitude value
    private int maxSamples; // maximum number of samples to display
    private Paint bitmapPaint = new Paint();
    private boolean isDark;
    private int backgroundColor;
    private float cornerRadius = 0;
    private Bitmap tagBitmap;
    /**
     * Frames drawn since the last sample, from 0 to refreshDivider - 1; it also drives the scroll
     * offset and the growth of the newest bars.
     */
    int sampleCounter = 0;
    private int refreshDivider;
    /**
     * Pixels scrolled per frame, barWidth / refreshDivider, so the waveform moves exactly one bar
     * per sample.
     */
    private float scrollStep = 0;
    int stepCount = 0;
    private IRecordService recorder;
    private boolean surfaceReady;
    private DrawThread drawThread;
    int markersAdded = 0;
    private boolean rtl = false;
    /**
     * Forces one draw on the next vsync even while paused or stopped; the draw thread clears it
     * before drawing.
     */
    private final AtomicBoolean redrawNeeded = new AtomicBoolean(true);
    private int surfaceWidth;
    private final Object drawLock = new Object();
    private int surfaceHeight = 0;

    public RecordingWaveFormSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        barWidth = getBarWidth(context);
        initPaints(context);
    }

    /**
     * Falls back to 60 when the view has no display, which makes refreshDivider 3 in
     * onSizeChanged.
     */
    private float getDeviceRefreshRate() {
        Display display = getDisplay();
        return display != null ? (float) display.getRefreshRate() : 60f;
    }

    /**
     * Paced by vsync: doFrame sets frameReady and wakes run, which then decides whether to draw
     * and goes back to waiting.
     */
    private class DrawThread extends Thread implements Choreographer.FrameCallback {
        private SurfaceHolder holder;
        private boolean running = true;
        private final Choreographer choreographer;
        private final Object frameLock = new Object();
        private boolean frameReady = false;

        public DrawThread(SurfaceHolder holder) {
            this.holder = holder;
            // Choreographer.getInstance is per thread, so frame callbacks run on the thread that
            // constructs this object (the one calling surfaceCreated), not on the draw thread
            // itself.
            choreographer = Choreographer.getInstance();
        }

        private void drawCanvas(SurfaceHolder holder) {
            // Do not proceed if surface is destroyed
            synchronized (drawLock) {
                // surfaceReady is read under the same lock that surfaceCreated sets it under, and
                // the whole frame, including sampling in drawBars, runs inside drawLock.
                if (!surfaceReady)
                    return;
                Canvas canvas = null;
                try {
                    // Check validity of surface before proceeding
                    if (!holder.getSurface().isValid()) return;
                    try {
                        canvas = holder.getSurface().lockCanvas(holder.getSurfaceFrame());
                    } catch (IllegalArgumentException e) {
                        // An IllegalArgumentException from lockCanvas just skips this frame.
                        return;
                    }
                    if (canvas == null) return;
                    // The surface is cleared before the recorder check, so with no recorder a
                    // blank frame is still posted through the finally block.
                    canvas.drawColor(backgroundColor); //this erases previous frame
                    if (recorder == null)
                        return;
                    try {
                        // The container and bars only appear while the service reports state 1;
                        // otherwise the frame stays plain background.
                        if (recorder.state() == 1) {
                            canvas.drawRoundRect(0, 0, surfaceWidth, surfaceHeight, padding, padding, containerPaint);
                            drawBars(canvas, recorder.isPaused());
                        }
                    } catch (RemoteException ignored) {
                    }
                } finally {
                    // Posting in finally releases every locked canvas, including after the early
                    // returns and a RemoteException.
                    if (canvas != null)
                        holder.getSurface().unlockCanvasAndPost(canvas);
                }

            }
        }

        public void stopThread() {
            running = false;
            choreographer.removeFrameCallback(this);
            // The interrupt breaks run out of its frameLock wait, so it sees running as false
            // without waiting for another frame.
            interrupt();
        }

        public void setHolder(SurfaceHolder holder) {
            this.holder = holder;
        }

        @Override
        public void doFrame(long frameTimeNanos) {
            synchronized (frameLock) {
                frameReady = true;
                frameLock.notifyAll();
            }
            // Request next frame
            if (RecordingWaveFormSurface.this.surfaceReady)
                choreographer.postFrameCallback(this);
        }

        @Override
        public void run() {
            choreographer.postFrameCallback(this);
            while (running) {
                // Draws when forced or during active recording; a paused recording is drawn once
                // per redrawNeeded request and then left as it is.
                boolean doRedraw = redrawNeeded.get();
                try {
                    doRedraw = doRedraw || (recorder != null && recorder.state() == 1 && !recorder.isPaused());
                } catch (RemoteException ignored) {
                }
                // Cleared before drawing, so a vsync that arrives during a slow draw is not lost:
                // the wait below then returns at once.
                frameReady = false;
                if (doRedraw) {
                    redrawNeeded.set(false);
                    drawCanvas(holder);
                }
                synchronized (frameLock) {
                    while (!frameReady) {
                        try {
                            frameLock.wait();
                        } catch (InterruptedException ignored) {
                            // After the interrupt from stopThread the outer loop ends, because
                            // running is false.
                            break;
                        }
                    }
                }
            }
            choreographer.removeFrameCallback(this);
        }
    }

    /**
     * Only called from drawBars, so it runs under drawLock on the draw thread, with intensity in
     * dB.
     */
    private void addSample(float intensity, boolean negative) {
        if (amplitudes == null)
            return;
        // For example intensity 80 gives (80 - 55) / 50 = 0.5; values at or below 55 give 0, and
        // the result has no upper cap.
        float norm = Math.max(intensity - 55, 0) / 50f;
        // Until the buffer is full the write position advances; after that the oldest slot is
        // dropped and the newest value lands in the last slot.
        if (writeIndex >= maxSamples - 1) {
            shiftBuffers();
        } else {
            writeIndex++;
        }
        amplitudes[writeIndex] = norm;
        this.negative[writeIndex] = negative;
    }

    /**
     * Draws the waveform on the canvas
     * @param canvas the canvas
     */
    private void drawBars(Canvas canvas, boolean stopped) {
        if (amplitudes == null)
            return;
        // Only a full buffer slides, by up to one bar between samples; with refreshDivider 3 the
        // offset goes 0, barWidth/3, 2*barWidth/3, then a new sample shifts the data one slot and
        // the offset returns to 0.
        float scroll = sampleCounter * scrollStep;
        if (rtl) {
            canvas.translate(scroll == 0 || writeIndex < maxSamples - 1 ? 0 : scroll, 0);
        } else {
            canvas.translate(scroll == 0 || writeIndex < maxSamples - 1 ? 0 : -scroll, 0);
        }
        float barWidth2 = barWidth / 2f;
        // At amplitude 1 a bar spans 85% of the view height, centred on the middle line.
        float maxBarHeight = getHeight() * 0.85f;
        for (int i = 0; i < amplitudes.length; i++) {
            int index = writeIndex - i;
            float x = i * barWidth;
            if (rtl) {
                x = getWidth() - i * barWidth;
            }
            boolean isMarked = hasMarker(i);
            float layout_y = getHeight() / 2f;
            float threshold = amplitudes[i] * maxBarHeight / 2f;
            boolean negative = this.negative[i];
            // cornerRadius is the floor, so silent slots still show as small dots.
            float barHeight = Math.max(cornerRadius, threshold);
            // Slots after writeIndex give a negative index and are not drawn.
            if (index >= 4) {
                canvas.drawRoundRect(x, layout_y - barHeight, x + barWidth2, layout_y + barHeight, cornerRadius, cornerRadius, isMarked ? secondaryPaint : (negative) ? outlinePaint : onSurfacePaint);
                if (isMarked)
                    canvas.drawBitmap(tagBitmap, x - Utils.dpToPx(6), layout_y + barHeight + Utils.dpToPx(12), bitmapPaint);
            } else if (index >= 0) {
                // The four newest bars grow in with scale sqrt((refreshDivider * index +
                // sampleCounter) / (refreshDivider * 4)); with divider 3, index 2 and counter 1
                // this is sqrt(7/12) ≈ 0.76, while the newest bar (index 0) stays at 0.2.
                float scaleFactor = Math.max(0, index <= 0 ? 0.2f :
                        (float) Math.sqrt((refreshDivider * index + sampleCounter) / (refreshDivider * 4f)));
                barHeight = barHeight * scaleFactor;
                canvas.drawRoundRect(x, layout_y - barHeight, x + barWidth2, layout_y + barHeight, cornerRadius, cornerRadius, isMarked ? secondaryPaint : (negative) ? outlinePaint : onSurfacePaint);
                if (isMarked)
                    canvas.drawBitmap(tagBitmap, x - Utils.dpToPx(6), layout_y + barHeight + Utils.dpToPx(12), bitmapPaint);
            }
        }
        // While paused, frames still draw, but no sample is taken and sampleCounter stays put, so
        // the scroll offset freezes.
        if (stopped) return;
        // With divider 3, counter values 0 and 1 only count up, and at 2 a sample is taken and the
        // counter resets: 20 samples a second at 60 Hz.
        if (sampleCounter >= refreshDivider - 1) {
            sampleCounter = 0;
            try {
                float amplitude = recorder.getAmplitude();
                boolean negative = amplitude < 0;
                // The magnitude is converted to dB and the sign goes to the negative flags; any
                // exception, such as a RemoteException, only drops this sample.
                addSample((float) (20 * Math.log10(Math.abs(amplitude))), negative);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            sampleCounter++;
        }
    }

    /**
     * Refills both buffers from the service's recent history so that a recreated surface resumes
     * the running waveform, using the same dB and normalisation steps as addSample; it does
     * nothing unless the state is 1.
     */
    private void loadAmplitudes() {
        try {
            if (recorder == null || recorder.state() != 1) {
                return;
            }
            float[] waveform = recorder.getRecentAmplitudes(maxSamples);
            amplitudes = new float[maxSamples];
            negative = new boolean[maxSamples];
            writeIndex = waveform.length - 1;
            for (int i = 0; i < maxSamples; i++) {
                float value = waveform[i];
                boolean neg = value < 0;
                float norm = Math.max((float) (20 * Math.log10(Math.abs(value))) - 55, 0) / 50f;
                amplitudes[i] = norm;
                negative[i] = neg;
            }
        } catch (RemoteException ignored) {}
    }

    /**
     * The bar pitch is 6.5 dp in pixels, for example 17.875 px at density 2.75; bars are drawn
     * half that wide.
     */
    public static float getBarWidth(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(displayMetrics);
        return 6.5f * displayMetrics.density;
    }

    /**
     * The longer screen side divided by the bar pitch, rounded up, so one count fits either
     * orientation; 2400 px / 17.875 ≈ 134.3 gives 135.
     */
    public static int getMaxBarCount(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int heightPixels;
        int widthPixels;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            heightPixels = wm.getMaximumWindowMetrics().getBounds().height();
            widthPixels = wm.getMaximumWindowMetrics().getBounds().width();
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getRealMetrics(displayMetrics);
            heightPixels = displayMetrics.heightPixels;
            widthPixels = displayMetrics.widthPixels;
        }
        return (int) Math.ceil(Math.max(widthPixels, heightPixels) / getBarWidth(context));
    }

    /**
     * Colours come from theme attributes, and SRC_IN keeps only the tag bitmap's shape and paints
     * it in the secondary colour; this also registers the view for its own surface callbacks.
     */
    private void initPaints(Context context) {
        rtl = Utils.isRtl();
        backgroundColor = ContextCompat.getColor(context, Utils.getThemeResourceId(context, android.R.attr.colorBackground));
        tagBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.tag_dark), Utils.dpToPx(12), Utils.dpToPx(12), true);
        outlinePaint = new Paint();
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.FILL);
        onSurfacePaint = new Paint();
        onSurfacePaint.setAntiAlias(true);
        onSurfacePaint.setStyle(Paint.Style.FILL);
        containerPaint = new Paint();
        containerPaint.setAntiAlias(true);
        containerPaint.setStyle(Paint.Style.FILL);
        containerPaint.setColor(ContextCompat.getColor(context, Utils.getThemeResourceId(context, R.attr.colorSurfaceContainer)));
        secondaryPaint = new Paint();
        secondaryPaint.setAntiAlias(true);
        secondaryPaint.setStyle(Paint.Style.FILL);
        int secondaryColor = ContextCompat.getColor(context, Utils.getThemeResourceId(context, R.attr.colorSecondary));
        secondaryPaint.setColor(secondaryColor);
        bitmapPaint.setColorFilter(new PorterDuffColorFilter(secondaryColor, PorterDuff.Mode.SRC_IN));
        isDark = Utils.isDarkTheme(context);
        getHolder().addCallback(this);
        onSurfacePaint.setColor(ContextCompat.getColor(context, Utils.getThemeResourceId(context, R.attr.colorOnSurfaceVariant)));
        outlinePaint.setColor(ContextCompat.getColor(context, Utils.getThemeResourceId(context, R.attr.colorOutline)));
    }

    private boolean hasMarker(int index) {
        for (WaveMarker m : (List<WaveMarker>) markers)
            if (m.position == index)
                return true;
        return false;
    }

    /**
     * Drops the oldest slot and moves every marker back one position so it stays on its bar; the
     * last slot keeps its old value until addSample overwrites it.
     */
    private void shiftBuffers() {
        System.arraycopy(amplitudes, 1, amplitudes, 0, amplitudes.length - 1);
        if (negative.length - 1 >= 0)
            System.arraycopy(negative, 1, negative, 0, negative.length - 1);
        Iterator<WaveMarker> it = markers.iterator();
        while (it.hasNext()) {
            WaveMarker m = it.next();
            m.position--;
            if (m.position < 0)
                it.remove();
        }
    }

    /**
     * maxSamples must already be set by onSizeChanged; the forced redraw shows the cleared
     * waveform even while paused.
     */
    public void reset() {
        writeIndex = 0;
        markersAdded = 0;
        amplitudes = new float[maxSamples];
        negative = new boolean[maxSamples];
        markers.clear();
        redrawNeeded.set(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Returns early when the width is unchanged and the buffers exist.
        if (w == oldw && amplitudes != null)
            return;
        surfaceWidth = w;
        synchronized (drawLock) {
            // For example 1080 / 17.875 ≈ 60.4 gives 61 slots; copyOf keeps the oldest slots and
            // truncates or zero-pads at the end.
            maxSamples = (int) Math.ceil((float) w / barWidth);
            if (amplitudes != null && amplitudes.length != maxSamples) {
                amplitudes = Arrays.copyOf(amplitudes, maxSamples);
                negative = Arrays.copyOf(negative, maxSamples);
                writeIndex = Math.min(writeIndex, maxSamples - 1);
            }
        }
        // Integer division: 60 Hz gives 3 frames per sample, 90 Hz gives 4 and 120 Hz gives 6.
        refreshDivider = Math.round(getDeviceRefreshRate()) / 20;
        scrollStep = barWidth / refreshDivider;
        // A quarter of the pitch is half the drawn bar width, so bar ends are fully rounded.
        cornerRadius = barWidth / 4f;
    }

    public void setRecorder(IRecordService recorder) {
        this.recorder = recorder;
        // The forced redraw shows the new recorder's state even when it is paused.
        redrawNeeded.set(true);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        FirebaseCrashlytics.getInstance().log("Recording surface changed");
        // Does nothing until surfaceCreated has started a thread.
        if (!surfaceReady || drawThread == null) return;
        synchronized (drawLock) {
            redrawNeeded.set(true);
            // The holder is swapped under drawLock, so no frame switches surfaces midway.
            drawThread.setHolder(holder);
        }
        // A taller surface is drawn at once on the calling thread instead of waiting for the next
        // vsync; surfaceHeight also sizes the container rectangle.
        if (h > surfaceHeight) {
            redrawNeeded.set(true);
            drawThread.drawCanvas(holder);
        }
        surfaceHeight = h;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        FirebaseCrashlytics.getInstance().log("Recording surface created");
        synchronized (drawLock) {
            surfaceReady = true;
        }
        holder.setFormat(PixelFormat.TRANSPARENT);
        boolean stopped = false;
        try {
            // A null or failing recorder falls into the catch and leaves stopped false, so the
            // buffers are reloaded; a paused recorder with existing buffers keeps them.
            stopped = recorder.isPaused();
        } catch (Exception e) { /*Ignored*/ }
        if (!stopped || amplitudes == null) {
            loadAmplitudes();
        }
        if (amplitudes == null) {
            amplitudes = new float[maxSamples];
            negative = new boolean[maxSamples];
        }
        redrawNeeded.set(true);
        // A fresh thread is made each time, because surfaceDestroyed stops and drops the previous
        // one.
        drawThread = new DrawThread(holder);
        surfaceHeight = holder.getSurfaceFrame().height();
        drawThread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        FirebaseCrashlytics.getInstance().log("Recording surface destroyed");
        // Clearing surfaceReady stops drawCanvas and the re-posting in doFrame; stopping the
        // thread under drawLock means it is not mid-draw at that moment.
        surfaceReady = false;
        if (drawThread != null) {
            synchronized (drawLock) {
                drawThread.stopThread();
                drawThread = null;
            }
        }
    }

    public void addMarker() {
        synchronized (drawLock) {
            // The marker takes the newest bar's slot and then moves left as the buffers shift.
            int pos = writeIndex;
            markers.add(new WaveMarker(pos, 0));
        }
        ++markersAdded;
        redrawNeeded.set(true);
    }
}
