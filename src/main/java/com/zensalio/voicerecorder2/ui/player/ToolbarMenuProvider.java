package com.zensalio.voicerecorder2.ui.player;

import android.content.Intent;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.MenuProvider;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.model.Bookmark;
import com.zensalio.voicerecorder2.model.Record;
import com.zensalio.voicerecorder2.ui.NoteActivity;

import ui.FileUtils;

/** The player screen's toolbar: "flag" adds a bookmark at the position shown, "note" opens its note. */
public final class ToolbarMenuProvider implements MenuProvider {
    public final PlayerFragment fragment;

    public ToolbarMenuProvider(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_player, menu);
    }

    @Override
    public boolean onMenuItemSelected(@NonNull MenuItem item) {
        PlayerFragment playerFragment = this.fragment;
        if (item.getItemId() == R.id.note) {
            Record record = playerFragment.getPlayerViewModel().getCurrentRecord();
            if (record != null) {
                Intent noteIntent = new Intent(playerFragment.requireContext().getApplicationContext(), NoteActivity.class);
                noteIntent.putExtra("_RECORD_NAME", FileUtils.getDisplayName(record.getName()));
                noteIntent.putExtra("_RECORD_PATH", record.getPath());
                noteIntent.putExtra("_RECORD_UUID", record.getUuid());
                playerFragment.startActivity(noteIntent);
            }
            return true;
        }
        if (item.getItemId() != R.id.flag) {
            return false;
        }
        // The slider's milliseconds, in seconds rounded to a tenth.
        float position = Math.round(playerFragment.binding.progressSlider.getValue() / 100.0f) / 10.0f;
        Record currentRecord = playerFragment.getPlayerViewModel().getCurrentRecord();
        if (currentRecord == null) {
            return true;
        }
        // A bookmark close to this position already exists.
        if (!Bookmark.isFarFromOthers(position, currentRecord.bookmarks)) {
            return true;
        }
        EditText editText = new EditText(playerFragment.requireContext());
        editText.setHint(R.string.optional);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        new AlertDialog.Builder(playerFragment.requireContext())
                .setTitle(R.string.add_bookmark)
                .setView(editText)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        new ListenerAdapter(playerFragment, position, 0).accept(editText.getText().toString()))
                .show();
        return true;
    }
}
