/*
 * Builds a bottom sheet of plain text rows from the bookmark list in its arguments: a title, then
 * one row per bookmark with its formatted time and name. Tapping a row asks the parent
 * PlayerFragment's view model to seek and then closes the sheet. So the sheet must be added
 * through a PlayerFragment's child fragment manager.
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
import com.zensalio.voicerecorder2.model.Bookmark;
import com.zensalio.voicerecorder2.utils.UiHelper;

import java.util.ArrayList;

/**
 * The bookmarks of the player's recording ("_PARCELABLE_BOOKMARKS_DATASET"); tapping one moves
 * the playback to it.
 */
public final class BookmarksFragment extends BottomSheetDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ArrayList<Bookmark> bookmarks = requireArguments().getParcelableArrayList("_PARCELABLE_BOOKMARKS_DATASET");
        LinearLayout list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(requireContext());
        // A missing or empty list shows only the no-bookmarks title.
        title.setText(bookmarks == null || bookmarks.isEmpty() ? R.string.no_bookmarks : R.string.bookmarks);
        list.addView(title);
        if (bookmarks != null) {
            for (Bookmark bookmark : bookmarks) {
                TextView row = new TextView(requireContext());
                // A null name shows as an empty string after the time.
                String name = bookmark.getName() == null ? "" : bookmark.getName();
                row.setText(UiHelper.formatTime(bookmark.getTimeSeconds()) + "  " + name);
                row.setPadding(48, 32, 48, 32);
                row.setOnClickListener(v -> {
                    PlayerFragment player = (PlayerFragment) requireParentFragment();
                    // The time is scaled by 1000 and truncated, so a time of 3 seeks to 3000.
                    player.getViewModel().seekTo((long) (bookmark.getTime() * 1000));
                    dismiss();
                });
                list.addView(row);
            }
        }
        return list;
    }
}
