/*
 * A preference row with its own layout whose whole item view, once bound, passes a tap to the
 * ProClickListener set through setListener.
 */
package com.zensalio.voicerecorder2.ui.settings.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.zensalio.voicerecorder2.R;

public class BecomeProPreference extends Preference {
    private ProClickListener listener;

    public interface ProClickListener {
        void onProClick();
    }

    /**
     * The listener field is read when the tap happens, not when the handler is created, so
     * setListener may be called before or after binding.
     */
    private View.OnClickListener clickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            listener.onProClick();
        }
    };

    public void setListener(ProClickListener listener) {
        this.listener = listener;
    }

    public BecomeProPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.preference_become_pro);
    }

    public BecomeProPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.preference_become_pro);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // The click handler goes on holder.itemView, the entire row, rather than on a child view.
        holder.itemView.setOnClickListener(clickHandler);
    }
}
