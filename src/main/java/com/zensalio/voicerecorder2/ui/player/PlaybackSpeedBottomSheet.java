/*
 * Shows a titled list of fixed playback speeds and marks the one passed in as "initial_value". On
 * a tap it passes the chosen speed to the listener and closes.
 */
package com.zensalio.voicerecorder2.ui.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.zensalio.voicerecorder2.R;

/** Lists the playback speeds; the one playing now ("initial_value") is shown selected. */
public final class PlaybackSpeedBottomSheet extends BottomSheetDialogFragment {
    /**
     * Seven speeds, from half to double, in steps of 0.25.
     */
    public static final float[] SPEEDS = {0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 1.75f, 2.0f};
    public PlayerSheetCallback listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without the argument, normal speed 1.0 counts as the current one.
        float initial = requireArguments().getFloat("initial_value", 1.0f);
        LinearLayout list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(requireContext());
        title.setText(R.string.playback_speed);
        list.addView(title);
        for (float speed : SPEEDS) {
            TextView row = new TextView(requireContext());
            // Other speeds print as the float, so 0.5f reads "0.5x" and 2.0f reads "2.0x".
            row.setText(speed == 1.0f ? getString(R.string.playback_speed_normal) : speed + "x");
            row.setPadding(48, 32, 48, 32);
            // This is an exact float match, so a speed not in SPEEDS, such as 1.1, leaves no row
            // selected.
            row.setSelected(speed == initial);
            row.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSelected(speed);
                }
                dismiss();
            });
            list.addView(row);
        }
        return list;
    }
}
