package unnamed;

import android.app.Application;

import com.zensalio.voicerecorder2.model.Record;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public final class RecordPlayerViewModel extends AppViewModel {
   public final Application app;
   public final MutableState2 recordState;
   public final ReadOnlyState recordFlow;
   public final MutableState2 filterState;
   public final ReadOnlyState filterFlow;
   public final MutableState2 queryState;
   public final ReadOnlyState queryFlow;
   public final MutableState2 positionState;
   public final ReadOnlyState positionFlow;
   public final ReadOnlyState searchResults;
   public final RecordingHolder players;
   public final PlayerListener listenerOne;
   public final PlayerListener listenerTwo;
   public final PlayerListener listenerThree;
   public PlaybackState clock;
   public boolean ready;
   public boolean playing;

   /**
    * Registers three listeners on the shared holder; onCleared must remove these same instances.
    */
   public RecordPlayerViewModel(Application app) {
      super(app);
      app.getClass();
      this.app = app;
      this.clock = DefaultStates.NONE_STATE;
      this.recordState = StateFlowFactory.create(InitialState.INSTANCE);
      this.recordFlow = StateFlowUtils.asReadOnly(this.recordState);
      FilterType.Companion.getClass();
      FilterType[] types = new FilterType[2];
      FilterType transcription = FilterType.TRANSCRIPTION;
      // Defaults before any metadata arrives: audio and transcription offered, audio selected, not
      // unlocked.
      FilterType audio = types[0] = FilterType.AUDIO;
      types[1] = transcription;
      List defaultTypes = ListUtils.listOf(types);
      this.filterState = StateFlowFactory.create(new FilterState(defaultTypes, audio, false));
      this.filterFlow = StateFlowUtils.asReadOnly(this.filterState);
      this.queryState = StateFlowFactory.create((Object)null);
      this.queryFlow = StateFlowUtils.asReadOnly(this.queryState);
      this.positionState = StateFlowFactory.create((Object)null);
      this.positionFlow = StateFlowUtils.asReadOnly(this.positionState);
      SearchResultsBlock block = new SearchResultsBlock(this, null);
      FlowTransform transform = new FlowTransform(block, 4);
      ReadOnlyState results = StateFlowUtils.stateIn(transform, ViewModelScopes.scopeOf(this), new SharingPolicy(0L, Long.MAX_VALUE), 0L);
      this.searchResults = results;
      this.listenerOne = new PlayerListener(this, 0);
      this.listenerTwo = new PlayerListener(this, 1);
      this.listenerThree = new PlayerListener(this, 2);
      RecordingHolder holder = RecordingHolder.instanceProvider.get();
      // The holder is shared. Only the first model to see pendingInit connects it; later ones
      // reuse its controller future.
      if (holder.pendingInit) {
         holder.controllerFuture = holder.connect(app);
         holder.pendingInit = false;
      }

      this.players = holder;
      ((ObserverList)this.players.playbackStateObservers).add(this.listenerOne);
      ((ObserverList)this.players.positionObservers).add(this.listenerTwo);
      ((ObserverList)this.players.recordObservers).add(this.listenerThree);
   }

   @Override
   public final void onCleared() {
      RecordingHolder players = this.players;
      ((ObserverList)players.playbackStateObservers).remove(this.listenerOne);
      ((ObserverList)players.positionObservers).remove(this.listenerTwo);
      ((ObserverList)players.recordObservers).remove(this.listenerThree);
   }

   public final Record getCurrentRecord() {
      Object value = this.recordState.getValue();
      Record record = null;
      ReadyState state;
      if (value instanceof ReadyState) {
         state = (ReadyState)value;
      } else {
         state = null;
      }

      if (state != null) {
         record = state.record;
      }

      return record;
   }

   /**
    * Brings the current record in line with a player event, then hands the state and any file
    * error to a coroutine on the UI dispatcher.
    */
   public static final void handlePlayerState(RecordPlayerViewModel model, PlaybackState state, PlaybackEvent event) {
      MutableState2 recordState = model.recordState;
      Application app = model.app;
      String path = event.recordPath;
      EmptyState empty = EmptyState.INSTANCE;
      RepositoryProvider provider = RecordingRepository.provider;
      // With no path while playing, the queue is rebuilt from the current record and playback
      // restarts; with no record, the state becomes empty.
      if (path == null && model.playing) {
         if (model.getCurrentRecord() != null) {
            RecordingRepository repository = provider.from(app);
            Record record = model.getCurrentRecord();
            record.getClass();
            List queue = repository.buildQueue(record);
            RecordingHolder holder = RecordingHolder.instanceProvider.get();
            Record current = model.getCurrentRecord();
            current.getClass();
            holder.startPlayback(current, queue);
            return;
         }

         recordState.getClass();
         recordState.updateState(null, empty);
         return;
      }

      if (path != null) {
         Record current = model.getCurrentRecord();
         // Lookup happens only when the path changes: first the repository's loaded records, then
         // the database by path. If neither has it, the state becomes empty.
         if (!Checks.areEqual(current != null ? current.path : null, path)) {
            Iterator iterator = ((Iterable)provider.from(app).records).iterator();
            Object candidate;
            do {
               if (!iterator.hasNext()) {
                  candidate = null;
                  break;
               }

               candidate = iterator.next();
            } while (!Checks.areEqual(((Record)candidate).path, path));

            Record found = (Record)candidate;
            if (found == null) {
               found = RecordDatabase.getInstance(app).findByPath(path);
            }

            if (found == null) {
               recordState.getClass();
               recordState.updateState(null, empty);
               return;
            }

            ReadyState readyState = new ReadyState(found);
            recordState.getClass();
            recordState.updateState(null, readyState);
            DatabaseAccess access = DatabaseAccess.getInstance(app);
            String id = found.id;
            // A newly found record also reloads its metadata and the filter.
            model.updateFilter(((MetadataStore)access.metadataStore).find(id));
         }
      }

      boolean failed;
      if (state.status == PlaybackStatus.ERROR) {
         failed = true;
      } else {
         failed = false;
      }

      // Events with no positive duration are skipped unless they report an error.
      if (state.duration <= 0L && !failed) {
         return;
      }

      FileError error;
      // A missing file gives FILE_NOT_FOUND, an empty or unreadable one FILE_DAMAGED; anything
      // else, including an exception while checking, stays INTERNAL_ERROR.
      if (failed) {
         Record record = model.getCurrentRecord();
         error = FileError.INTERNAL_ERROR;
         if (record != null) {
            try {
               Record current = model.getCurrentRecord();
               current.getClass();
               File file = new File(current.path);
               if (!file.exists()) {
                  error = FileError.FILE_NOT_FOUND;
               } else if (AppUtils.fileSize(file) <= 0 || !file.canRead()) {
                  error = FileError.FILE_DAMAGED;
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      } else {
         error = null;
      }

      DispatcherImpl dispatcher = DispatcherProvider.dispatcher;
      Coroutines.launch(Scopes.create(UiDispatcherHolder.dispatcher), null, null, new PlaybackCoroutine(state, event, model, error, null, 2), 3);
   }

   public final void onRecordUpdated(String id) {
      id.getClass();
      Record record = this.getCurrentRecord();
      String currentId;
      if (record != null) {
         currentId = record.id;
      } else {
         currentId = null;
      }

      // Only metadata for the record now loaded refreshes the filter.
      if (Checks.areEqual(currentId, id)) {
         this.updateFilter(((MetadataStore)DatabaseAccess.getInstance(this.app).metadataStore).find(id));
      }

   }

   /**
    * Seeks relative to the clock position, clamped to 0..duration, only while playing with a known
    * position state. Example: 5000 ms and -10 s gives 0; 55000 ms, 10 s, duration 60000 gives
    * 60000.
    */
   public final void seekBy(int seconds) {
      MutableState2 positionState = this.positionState;
      if (positionState.getValue() != null) {
         if (this.playing) {
            long position = this.clock.currentPosition();
            Object value = positionState.getValue();
            value.getClass();
            long target = ((PositionState)value).duration;
            long requested = (long)seconds * 1000L + position;
            if (0L >= requested) {
               requested = 0L;
            }

            if (target > requested) {
               target = requested;
            }

            RecorderHandle player = (RecorderHandle)this.players.player;
            if (player != null) {
               player.seekTo(target);
            }

         }
      }
   }

   public final void stopIfPlaying() {
      if (this.playing && !this.clock.ended) {
         RecorderHandle player = (RecorderHandle)this.players.player;
         if (player != null) {
            player.stop();
         }

      }
   }

   public final void togglePlayback(boolean play) {
      // When shouldInvertToggle holds, the requested direction is flipped before acting.
      if (AppUtils.shouldInvertToggle()) {
         if (!play) {
            play = true;
         } else {
            play = false;
         }
      }

      RecordingHolder players = this.players;
      if (play) {
         RecorderHandle player = (RecorderHandle)players.player;
         if (player != null) {
            player.play();
         }
      } else {
         RecorderHandle player = (RecorderHandle)players.player;
         if (player != null) {
            player.pause();
         }
      }

   }

   /**
    * Publishes the metadata, then swaps in a new filter state by compare-and-set, retrying if
    * another writer changed it in between.
    */
   public final void updateFilter(MetadataInfo info) {
      this.queryState.setValue(info);
      boolean unlocked = false;
      if (info != null && info.isAvailable((Boolean)PremiumStatus.instanceProvider.getInstance(this.app).state.flow.getValue())) {
         unlocked = true;
      }

      MutableState2 filterState;
      Object current;
      List types;
      FilterType selected;
      do {
         filterState = this.filterState;
         current = filterState.getValue();
         FilterState state = (FilterState)current;
         String contentType;
         if (info != null) {
            contentType = info.contentType;
         } else {
            contentType = null;
         }

         FilterType.Companion.getClass();
         types = FilterTypes.listFor(contentType);
         selected = FilterType.AUDIO;
         // Without unlocked metadata, only audio and transcription are offered.
         if (!unlocked) {
            types = ListUtils.listOf(new FilterType[]{FilterType.AUDIO, FilterType.TRANSCRIPTION});
         }

         // The previous selection survives only if it is still offered; otherwise audio is
         // selected.
         if (types.contains(state.selected)) {
            selected = state.selected;
         }

         selected.getClass();
      } while (!filterState.compareAndSet(current, new FilterState(types, selected, unlocked)));

   }
}
