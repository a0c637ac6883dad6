/*
 * A text view used as a toggle button that shows its selected state through opacity, dims further
 * while pressed, and can tint its compound drawables.
 */
package com.zensalio.voicerecorder2.ui.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

public class ThemeButton extends AppCompatTextView {

	private Context context;
	/**
	 * Kept here rather than in the view's own selected state, because setSelected below never
	 * calls super.
	 */
	private boolean selected = false;
	
	public ThemeButton(Context context, AttributeSet attrs) {
		super (context, attrs);
		this.context = context;
	}
	
	public boolean isSelected() {
	    return selected;
	}

    @Override
	public boolean onTouchEvent (MotionEvent m)
	{
		super.onTouchEvent(m);

		switch (m.getAction())
		{
			case MotionEvent.ACTION_DOWN: 
				// The pressed opacity is below the resting opacity in both states: 0.78 against
				// 1.0 when selected, and 0.41 against 0.5 otherwise.
				setAlpha(selected ? 0.78f : 0.41f);
				return true; 

			case MotionEvent.ACTION_UP:
	        case MotionEvent.ACTION_CANCEL:

	        	setAlpha(selected ? 1.0f : 0.5f);

				return true;
		}

		// Any other action, such as ACTION_MOVE, returns false.
		return false;
	}
	
	@Override
	public void setSelected(boolean selected) {
		this.selected = selected;
		setAlpha(selected ? 1.0f : 0.5f);
	}
	
	public void setTextViewDrawableColor(int color) {
	    for (Drawable drawable : getCompoundDrawables()) {
            if (drawable != null) {
                // SRC_IN paints each drawable in the given color and keeps its own alpha.
                drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            }
        }
	}
}
