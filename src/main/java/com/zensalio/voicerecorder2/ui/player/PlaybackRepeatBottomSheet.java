/*
 * Shows the three repeat modes as text rows and marks the one passed in as "initial_value". On a
 * tap it hands the chosen mode to the listener and closes.
 */
package com.zensalio.voicerecorder2.ui.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.common.Player;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.zensalio.voicerecorder2.R;

/** Lists the repeat modes of the player; the current one ("initial_value") is shown selected. */
public final class PlaybackRepeatBottomSheet extends BottomSheetDialogFragment {
    /**
     * The code that shows the sheet sets this; when it is null, a tap only closes the sheet.
     */
    public PlayerSheetCallback listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without the argument, off is treated as the current mode.
        int initial = requireArguments().getInt("initial_value", Player.REPEAT_MODE_OFF);
        LinearLayout list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        int[] modes = {Player.REPEAT_MODE_OFF, Player.REPEAT_MODE_ONE, Player.REPEAT_MODE_ALL};
        // The order matches modes, so index i names modes[i].
        int[] names = {R.string.repeat_off, R.string.repeat_current, R.string.repeat_all};
        for (int i = 0; i < modes.length; i++) {
            int mode = modes[i];
            TextView row = new TextView(requireContext());
            row.setText(names[i]);
            row.setPadding(48, 32, 48, 32);
            row.setSelected(mode == initial);
            row.setOnClickListener(v -> {
                if (listener != null) {
                    // The int mode is widened to float here, and PlayerSheetCallback kind 0 casts
                    // it back, so REPEAT_MODE_ALL (2) arrives as 2.
                    listener.onSelected(mode);
                }
                dismiss();
            });
            list.addView(row);
        }
        return list;
    }
}
