package unnamed;

import android.content.Context;
import android.os.RemoteException;

import com.zensalio.voicerecorder2.model.Bookmark;
import com.zensalio.voicerecorder2.model.Record;
import com.zensalio.voicerecorder2.ui.views.TranscriptionContentView;
import com.zensalio.voicerecorder2.ui.views.waveform.PlayerWaveFormSurface;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Serves two roles, and each needs a different source type. execute casts source to
 * RemoteController and uses position as a speed or volume. accept casts source to PlayerFragment
 * and uses position as a bookmark position. Calling the other role's method throws
 * ClassCastException.
 */
public final class ListenerAdapter implements ClickHandler2, StringCallback {
   public final int kind;
   public final Object source;
   public final float position;

   public ListenerAdapter(Object source, float position, int kind) {
      this.kind = kind;
      this.source = source;
      this.position = position;
   }

   @Override
   public void execute(Callback2 callback, int sequence) throws RemoteException {
      int kind = this.kind;
      float position = this.position;
      RemoteController controller = (RemoteController) this.source;
      switch (kind) {
         case 0:
            callback.setSpeed(controller.stub, sequence, position);
            return;
         case 1:
            callback.setVolume(controller.stub, sequence, position);
            return;
         default: {
            // Any kind other than 0 or 1 asks for mute.
            int version = controller.getInterfaceVersion();
            // interface version 6 and later has its own call, older ones get the value
            if (version >= 6) {
               callback.mute(controller.stub, sequence);
            } else {
               callback.setVolume(controller.stub, sequence, position);
            }
            return;
         }
      }
   }

   @Override
   public void accept(String text) {
      PlayerFragment fragment = (PlayerFragment) this.source;
      Record record = fragment.getViewModel().getRecord();
      // The new bookmark is appended and the list is then sorted in place. The save and both views
      // below therefore get the sorted order.
      record.bookmarks.add(new Bookmark(text, this.position));
      Record sortedRecord = fragment.getViewModel().getRecord();
      Collections.sort(sortedRecord.bookmarks, new SortComparator(8));
      Context context = fragment.requireContext();
      RecordsDatabase database = RecordsDatabase.instance.get(context);
      Record pathRecord = fragment.getViewModel().getRecord();
      String path = pathRecord.path;
      Record bookmarkRecord = fragment.getViewModel().getRecord();
      ArrayList bookmarks = bookmarkRecord.bookmarks;
      // Bookmarks are saved under the record's path before either view is refreshed.
      database.saveBookmarks(path, bookmarks);
      PlayerBinding binding = fragment.binding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         throw null;
      }
      PlayerWaveFormSurface waveform = (PlayerWaveFormSurface) binding.waveform;
      Record waveformRecord = fragment.getViewModel().getRecord();
      waveform.setBookmarks(waveformRecord.bookmarks);
      binding = fragment.binding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         throw null;
      }
      TranscriptionContentView transcriptionView = (TranscriptionContentView) binding.transcriptionView;
      Record transcriptionRecord = fragment.getViewModel().getRecord();
      ArrayList transcriptionBookmarks = transcriptionRecord.bookmarks;
      transcriptionView.setBookmarks(transcriptionBookmarks);
      binding = fragment.binding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         throw null;
      }
      TranscriptionContentView contentView = (TranscriptionContentView) binding.transcriptionView;
      // The transcription may be null, and then null entries are passed.
      Transcription transcription = (Transcription) fragment.getViewModel().transcriptionState.state.getValue();
      contentView.setTranscription(transcription != null ? transcription.entries : null);
   }
}
