package com.zensalio.voicerecorder2.ui.player;

import android.content.Context;

import com.zensalio.voicerecorder2.model.Bookmark;
import com.zensalio.voicerecorder2.model.Record;
import com.zensalio.voicerecorder2.ui.views.waveform.PlayerWaveFormSurface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.prefs.RecordingDatabase;

/**
 * Adds a bookmark named by the text the user gave, at the position (seconds) it was asked for,
 * to the player's recording.
 */
public final class ListenerAdapter {
   public final int kind;
   public final Object source;
   public final float position;

   public ListenerAdapter(Object source, float position, int kind) {
      this.kind = kind;
      this.source = source;
      this.position = position;
   }

   public void accept(String text) {
      PlayerFragment fragment = (PlayerFragment) this.source;
      Record record = fragment.getViewModel().getCurrentRecord();
      // The new bookmark is appended and the list is then sorted in place. The save and the view
      // below therefore get the sorted order.
      record.bookmarks.add(new Bookmark(text, this.position));
      Collections.sort(record.bookmarks, Comparator.comparingDouble(Bookmark::getTime));
      Context context = fragment.requireContext();
      RecordingDatabase database = RecordingDatabase.getInstance(context);
      String path = record.getPath();
      ArrayList<Bookmark> bookmarks = record.bookmarks;
      // Bookmarks are saved under the record's path before the view is refreshed.
      database.setBookmarks(path, bookmarks);
      PlayerWaveFormSurface waveform = fragment.binding.waveformView;
      waveform.setBookmarks(record.bookmarks);
   }
}
