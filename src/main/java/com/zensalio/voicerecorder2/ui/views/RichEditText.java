/*
 * EditText that forwards every selection change, including a caret move where start equals end, to
 * an optional SelectionListener after the base class handles it.
 */
package com.zensalio.voicerecorder2.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class RichEditText extends AppCompatEditText {

    private SelectionListener selectionListener;

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // The base constructor can report a selection before any listener is set.
        if (selectionListener != null)
            selectionListener.onRangeChanged(selStart, selEnd);
    }

    public interface SelectionListener {
        void onRangeChanged(int start, int end);
    }
}
