/*
 * Draws a scrolling live waveform of the recording level as vertical bars with bookmark tag lines,
 * and keeps redrawing itself while the AudioSource reports an active, unpaused recording.
 * onSizeChanged sizes the bar buffer from the view width. onDraw then alternates frames: a plain
 * draw, then a draw followed by polling the recorder's amplitude. addSample turns that amplitude
 * into a centered bar, and updateSilence counts it toward a one-time silence callback. Once the
 * buffer is full, each new sample shifts bar heights and tag positions one slot left, and nothing
 * is sampled or rescheduled until setRecorder supplies a source.
 */
package com.zensalio.voicerecorder2.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zensalio.voicerecorder2.VoiceRecorder;
import com.zensalio.voicerecorder2.AudioSource;
import com.zensalio.voicerecorder2.model.Bookmark;
import com.zensalio.voicerecorder2.ui.drawing.TagPainter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecordingWaveFormView extends View {
    public interface SilenceListener {
        void onSilence();
    }

    private int sampleCount;
    /**
     * Four floats per slot (x1, y1, x2, y2), the layout Canvas.drawLine takes; x values stay fixed
     * per slot, only y values move, and a y1 of zero marks a slot onDraw skips.
     */
    private float[] lines;
    /**
     * Per slot, whether the recorder reported silence for that sample, which selects
     * highlightPaint when drawing.
     */
    private boolean[] highlighted;

    List<TagMarker> tags = new ArrayList<>();
    private AudioSource recorder;
    /**
     * Next slot to write; it stops at sampleCount - 1, after which each sample lands in the last
     * slot following a shift.
     */
    private int writeIndex = 0;
    private float spacing;
    private float halfSpacing = 0f;
    private Paint linePaint;
    private Paint highlightPaint;
    private int viewWidth;
    private SilenceListener silenceListener;
    int silenceCount = 0;
    int tagCount = 0;
    /**
     * Milliseconds until the next redraw; fixed at 1000 under slow redraw, otherwise tuned every
     * frame in onDraw.
     */
    private long frameDelay = 1;
    private int leftPadding;
    boolean wrapped = false;
    boolean toggle = false;
    private TagPainter tagPainter;
    /**
     * Last unblended level in decibels, mixed into the following sample; starts at 40.
     */
    float smoothedLevel = 40;
    /**
     * Flips every frame, and the recorder is polled only on frames where it is true, so a sample
     * arrives every second frame.
     */
    boolean skipFrame = false;
    long lastFrameTime = 0;
    private boolean darkTheme;

    public RecordingWaveFormView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (VoiceRecorder.useSlowRedraw()) {
            frameDelay = 1000;
        }
        tagPainter = new TagPainter(context);

        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);
        highlightPaint.setStrokeCap(Paint.Cap.ROUND);
        highlightPaint.setStyle(Paint.Style.STROKE);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStyle(Paint.Style.STROKE);

        // The theme is read once here, so a later theme change needs a new view.
        darkTheme = context.getSharedPreferences("VOICE_RECORDER_PREFERENCE", 0)
                .getBoolean("DARK_THEME_PREFERENCE", false);
        if (darkTheme) {
            linePaint.setColor(Color.rgb(162, 165, 171));
            highlightPaint.setColor(Color.rgb(24, 52, 80));
        } else {
            linePaint.setColor(Color.rgb(87, 83, 80));
            highlightPaint.setColor(Color.rgb(204, 222, 240));
        }
    }

    /**
     * Turns a decibel level into a bar centered in viewWidth and stores it at writeIndex. Example
     * with viewWidth 200 and level 80: delta = 38 / 83 ≈ 0.458, pathWidth = min(140, 91.1) = 91.1,
     * so the bar runs from 54.45 to 145.55. Levels up to about 42.6, including the negative
     * infinity a zero amplitude yields, clamp to the minimum delta 0.6 / 83.
     */
    private void addSample(float level, boolean silenced) {
        // The arrays exist only after onSizeChanged, so samples before layout are dropped.
        if (lines == null) return;
        // Every other sample is blended with the last stored level
        if (!toggle) {
            level = (level * 2 + smoothedLevel) / 3;
        } else {
            smoothedLevel = level;
        }
        float delta = (Math.max(level-42, 0.6f)) / 83;
        float pathWidth = Math.min(viewWidth * 0.7f, delta * (viewWidth - 1));
        float p1 = (viewWidth - pathWidth) / 2;
        float p2 = p1 + pathWidth;

        // The first time the last slot is reached only wrapped is set, so that slot is written
        // without a shift; every later sample shifts first.
        if (writeIndex >= sampleCount - 1) {
            if (wrapped) {
                shiftLines();
            } else {
                wrapped = true;
            }
        }

        // Average with the previous line
        if (writeIndex > 0 && lines[(writeIndex -1) * 4 + 3] > 0 && lines[(writeIndex -1) * 4 + 1] > 0) {
            p2 = (p2 + lines[(writeIndex -1) * 4 + 3]) /2;
            p1 = (p1 + lines[(writeIndex -1) * 4 + 1]) /2;
        }

        // Every second sample gets zero y values, which onDraw treats as empty, so bars show in
        // alternate slots.
        float y1 = toggle ? 0: p1;
        float y2 = !toggle ? p2: 0;
        toggle = !toggle;

        int i = writeIndex * 4;
        lines[i+1] = y1;
        lines[i+3] = y2;
        highlighted[writeIndex] = silenced;
        if (writeIndex < sampleCount - 1) {
            writeIndex++;
        }
    }

    // Notifies the silence listener once after 110 consecutive silent samples;
    // any non-silent sample disables the check.
    private void updateSilence(boolean silence) {
        // A negative count means the callback already fired or a non-silent sample arrived;
        // neither reset nor any other shown method sets it back to zero.
        if (silenceCount < 0) {
            return;
        }
        if (silence) {
            silenceCount++;
            if (silenceCount >= 110) {
                silenceCount = -1;
                silenceListener.onSilence();
            }
        } else {
            silenceCount = -1;
        }
    }

    /**
     * Moves each slot's y values one slot left while x values stay put, so the last slot keeps its
     * old values until addSample overwrites it. Highlights move the same way, and each tag moves
     * left by one spacing and is dropped once its stored position, which includes leftPadding,
     * drops below zero.
     */
    private void shiftLines() {
        // Stepping by 2 over odd indices visits exactly the y1 and y2 entries.
        for (int i=1; i<lines.length-4; i+=2) {
            lines[i] = lines[i+4];
        }
        if (highlighted.length -1 >=0) System.arraycopy(highlighted, 1, highlighted, 0, highlighted.length -1);

        Iterator<TagMarker> iterator = tags.iterator();
        while (iterator.hasNext()) {
            TagMarker tag = iterator.next();
            tag.position -= spacing;
            if (tag.position < 0) {
                iterator.remove();
            }
        }
    }

    /**
     * Clears bars, highlights and tags and rebuilds x coordinates for the current sampleCount;
     * wrapped, toggle, smoothedLevel and silenceCount keep their values.
     */
    public void reset() {
        writeIndex = 0;
        tagCount = 0;
        lines = new float[sampleCount * 4];
        highlighted = new boolean[sampleCount];
        for (int i=0; i<sampleCount; i++) {
            lines[i*4] = i * spacing;
            lines[i*4] = i * spacing;
            lines[i*4+2] = i * spacing;
            highlighted[i] = false;
        }
        tags.clear();
        invalidate();
    }

    /**
     * Places a tag two slots behind writeIndex, or one slot behind when that slot is an empty
     * toggle slot, so it lines up with a drawn bar. With writeIndex below 2 the tag lands left of
     * slot zero.
     */
    public void addTag() {
        int pos = writeIndex - 2;
        if (pos >= 0) {
            if (lines[pos * 4 + 1] == 0) {
                pos++;
            }
        }
        tags.add(new TagMarker(leftPadding + (int) (pos * spacing), 0));
        tagCount++;
    }

    /**
     * Rebuilds tags for bookmarks whose position in samples (seconds times 33) falls inside the
     * window ending at currentSecond. Example with currentSecond 10 and sampleCount 121:
     * firstSample = 330 - 121 = 209, so a bookmark at 8 s (264) is kept at leftPadding + 55 *
     * spacing, while one at 6 s (198) is skipped. tagCount still counts every bookmark.
     */
    public void setBookmarks(List<Bookmark> bookmarks, int currentSecond) {
        tagCount = bookmarks.size();
        tags = new ArrayList<>();
        int firstSample = currentSecond * 33 - sampleCount;
        for (Bookmark bookmark: bookmarks) {
            // The position is truncated to whole seconds before scaling.
            int samplePosition = (int) bookmark.getPosition() * 33;
            if (samplePosition > firstSample) {
                int position = leftPadding + (int) ((samplePosition - firstSample) * spacing);
                tags.add(new TagMarker(position, samplePosition));
            }
        }
        // Marks the buffer as full so following samples go to the last slot and scrolling starts
        // at once.
        writeIndex = sampleCount - 1;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (lastFrameTime == 0) {
            lastFrameTime = System.currentTimeMillis();
        }
        float translate = 0;
        // On a polling frame with a full buffer the canvas is drawn half a slot left, and the
        // sample added afterwards shifts everything a full slot, so bars move half a slot per
        // frame.
        if (skipFrame && writeIndex >= sampleCount - 1) {
            translate = -halfSpacing;
        }
        canvas.translate(translate, 0);

        // Draw bookmarks
        for (int i=0; i<tags.size(); i++) {
            // Stored tag positions include leftPadding, which is removed again here.
            int pos = tags.get(i).position - leftPadding;
            tagPainter.drawLine(canvas, pos, false);
        }

        if (lines != null) {
            for (int i = 0; i < lines.length; i += 4) {
                if (i + 3 < lines.length && lines[i + 1] != 0) {
                    // Counts slots behind writeIndex; the newest ones are shortened around their
                    // center, e.g. remaining 3 gives modulator sqrt(3 / 6.5) ≈ 0.68 and remaining
                    // 0 gives 0.2.
                    int remaining = (writeIndex * 4 - i) / 4;
                    if (remaining > 7) {
                        canvas.drawLine(lines[i], lines[i+1], lines[i+2], lines[i+3],
                                highlighted[i / 4] ? highlightPaint: linePaint);
                    } else {
                        float modulator = remaining == 0 ? 0.2f: (float) Math.pow(remaining / 6.5f, 0.5f);
                        float size = lines[i+3] - lines[i+1];
                        float centerY = lines[i+1] + size / 2;
                        float y1 = centerY - (size * modulator) / 2;
                        float y2 = centerY + (size * modulator) / 2;

                        canvas.drawLine(lines[i], y1, lines[i+2], y2,
                                highlighted[i / 4] ? highlightPaint: linePaint);
                    }
                }
            }
        }

        if (skipFrame) {
            skipFrame = false;
            try {
                int amplitude = recorder.getMaxAmplitude();
                boolean silenced = recorder.isSilent();
                // The listener's silence is an amplitude of exactly zero, separate from the
                // isSilent flag that drives highlighting.
                updateSilence(amplitude == 0);
                float level = (float) (Math.log10(amplitude) * 20.0);
                // A negative amplitude would give NaN, so it adds no sample.
                if (amplitude >= 0) addSample(level, silenced);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            skipFrame = true;
        }

        int delay = (int) (System.currentTimeMillis() - lastFrameTime);
        lastFrameTime = System.currentTimeMillis();

        try {
            // Redraws stop while the recorder is paused or getState() is not 1; only another
            // invalidate restarts them.
            if (recorder != null && recorder.getState() == 1 &&
                !recorder.isPaused()) {
                // Unless slow redraw is on, adjust frameDelay so frames come about every 17 ms.
                if (!VoiceRecorder.useSlowRedraw()) {
                    // Example: frameDelay 10 and a measured 25 ms gap give 10 + (17 - 25) = 2, and
                    // the result never drops below 1.
                    frameDelay = Math.max(1,
                            frameDelay + (17 - delay));
                }
                // Run an invalidation
                postInvalidateDelayed(frameDelay);
            }
        } catch (Exception e) {
            // Ignored.
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // viewWidth holds the height, the extent that the vertical bars span.
        viewWidth = h;
        float density = getResources().getDisplayMetrics().density;
        // Three pixels per rounded density unit
        float parts = (float) Math.round(density);
        spacing = 3f * parts;
        // One sample per spacing across the width, plus one
        sampleCount = (int) (Math.floor(w / spacing) + 1);
        halfSpacing = spacing / 2;
        tagPainter.setExtent(viewWidth);
        leftPadding = viewWidth / 6;
        // Reallocating drops all earlier bars, while tags keep their old positions.
        lines = new float[sampleCount * 4];
        highlighted = new boolean[sampleCount];
        // Stroke width equals spacing so adjacent bars touch.
        linePaint.setStrokeWidth(spacing);
        highlightPaint.setStrokeWidth(spacing);
        for (int i=0; i<sampleCount; i++) {
            lines[i*4] = i * spacing;
            lines[i*4+2] = i * spacing;
            highlighted[i] = false;
        }
    }

    public void setRecorder(AudioSource recorder) {
        this.recorder = recorder;
        invalidate();
    }

    public void setSilenceListener(SilenceListener silenceListener) {
        this.silenceListener = silenceListener;
    }
}
