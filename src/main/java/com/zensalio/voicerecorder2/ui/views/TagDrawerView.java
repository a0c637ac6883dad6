/*
 * Shows labeled bookmark tags on a strip aligned with a Slider, maps each tag's slider value to an
 * x position, and reports taps on a tag to a TagListener. setSlider must come before anything that
 * maps values: addTag, setMaxValue, setData with entries, and a size change while tags exist. Each
 * tag keeps both its slider value and its x position, and onSizeChanged and setMaxValue recompute
 * x from the value. A press selects a tag, and the listener fires only if the release lands on
 * that same tag.
 */
package com.zensalio.voicerecorder2.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.zensalio.voicerecorder2.model.Bookmark;
import com.zensalio.voicerecorder2.ui.drawing.TagPainter;
import com.google.android.material.slider.Slider;

import java.util.ArrayList;
import java.util.List;

public class TagDrawerView extends View {

    public interface TagListener {
        void onTagSelected(int position, String label);
    }

    private Context context;
    int width, height;
    /**
     * Drawn in list order, with even and odd indices on different rows, which the touch handling
     * mirrors.
     */
    List<TagMarker> tags = new ArrayList<>();
    private Slider slider;
    private TagPainter tagPainter;
    private TagListener listener;

    public TagDrawerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initPainter();
    }

    /**
     * Maps a slider value linearly onto the padded width, mirrored in RTL layouts. Example with
     * width 1000, padding 20 on each side and valueTo 1000: value 250 gives 240, so x is 260
     * left-to-right and 20 + 720 = 740 right-to-left. A range of zero maps every value to 0.
     */
    private int positionForValue(int value) {
        if (slider.getValueTo() == 0) return 0;
        int viewDrawableWidth = (width - (getPaddingLeft() + getPaddingRight()));
        int drawableXPosition = (int)((value * viewDrawableWidth) / slider.getValueTo());
         /* Reverse the position, because RTL layouts have drawable area beginning
           from the right of the screen rather than left */
        int absDrawableXPosition =
                ViewCompat.getLayoutDirection(this) == LAYOUT_DIRECTION_RTL ?
                        viewDrawableWidth - drawableXPosition: drawableXPosition;
        return getPaddingLeft() + absDrawableXPosition;
    }

    private void initPainter() {
        tagPainter = new TagPainter(context);
        tagPainter.init();
    }

    /**
     * Rejects any value within 133 slider units of an existing tag, both bounds included.
     */
    public boolean isSpaceAvailable(int position) {
        for (int i=0; i<tags.size(); i++) {
            TagMarker tag = tags.get(i);
            int tagPos = tag.getValue();
            if (position >= tagPos -133 && position <= tagPos + 133) return false;
        }
        return true;
    }

    /**
     * Uses the slider's current value; an add too close to an existing tag is silently ignored.
     */
    public void addTag(String label) {
        int position = (int)slider.getValue();
        if (!isSpaceAvailable(position)) return;
        int xPos = positionForValue(position);
        tags.add(new TagMarker(xPos, position, label));
        invalidate();
    }

    /**
     * Returns the live list, so changes made through it affect this view.
     */
    public List<TagMarker> getData() {
        return tags;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int startY = getPaddingTop();
        int lineLength = height - (getPaddingBottom() + getPaddingTop());
        int centerY = lineLength / 2;

        for (int i = 0; i < tags.size(); i++) {
            int pos = (int)tags.get(i).position;
            int centerX = pos;
            // Tags in the outer 12% at either end are drawn as ghosts.
            boolean nearTheStart = centerX <= width * (float)0.12;
            boolean nearTheEnd = centerX >= width * (float)0.88;
            boolean ghost =  nearTheStart || nearTheEnd;
            tagPainter.drawTag(canvas, centerX, i % 2 == 1, ghost);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        this.height = h;
        for (TagMarker tag: tags) {
            tag.position = positionForValue(tag.getValue());
        }
        // The painter's extent follows the view height.
        tagPainter.setExtent(height);
        invalidate();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press selects at most one tag: scanning from the last index, the first tag whose row
        // and horizontal span contain the touch wins, and other tags in that row are deselected,
        // while tags on the other row keep their state.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float xPos = event.getX();
            boolean action_taken = false;
            for (int i=tags.size()-1; i>=0; i--) {
                if (tagPainter.isHit(event.getY(), i % 2 == 1)) {
                    TagMarker tag = tags.get(i);
                    int start = tag.position - tagPainter.getTagWidth() / 2;
                    int end = tag.position + tagPainter.getTagWidth() / 2;

                    if (xPos >= start && xPos <= end && !action_taken) {
                        tag.setSelected(true);
                        action_taken = true;
                    } else {
                        tag.setSelected(false);
                    }
                }
            }
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP ||
                   event.getAction() == MotionEvent.ACTION_MOVE) {
            // A selected tag is cleared on release and fires the listener only if the release is
            // still over it, so sliding off cancels the tap.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                float touchX = event.getX();
                float touchY = event.getY();
                for (int i = tags.size() - 1; i >= 0; i--) {
                    TagMarker tag = tags.get(i);
                    if (tag.isSelected()) {
                        tag.setSelected(false);

                        int start = tag.position - tagPainter.getTagWidth() / 2;
                        int end = tag.position + tagPainter.getTagWidth() / 2;

                        if (touchX >= start && touchX <= end &&
                                tagPainter.isHit(touchY, i % 2 == 1)) {
                            if (listener != null)
                                listener.onTagSelected(tag.value, tag.getLabel());
                            return true;
                        }
                    }
                }
            }
            // Move events are consumed without any effect.
            return true;
        } else return super.onTouchEvent(event);
    }

    public void setData(List<Bookmark> data) {
        tags.clear();
        for (Bookmark bookmark: data) {
            // Seconds are truncated, then scaled by 33 to slider units.
            int offset = (int)bookmark.getPosition() * 33;
            int xPos = positionForValue(offset);
            tags.add(new TagMarker(xPos, offset, bookmark.getLabel()));
        }
        invalidate();
    }

    public void setListener(TagListener l) {
        this.listener = l;
    }

    /**
     * The range is updated first because positionForValue divides by it.
     */
    public void setMaxValue(int maxValue) {
        slider.setValueTo(maxValue);
        for (TagMarker tag: tags) {
            tag.position = positionForValue(tag.getValue());
        }
        invalidate();
    }

    public void setSlider(Slider slider) {
        this.slider = slider;
    }
}
