package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.model.Record;
import com.zensalio.voicerecorder2.ui.views.CustomSlider;
import com.zensalio.voicerecorder2.ui.views.PlayerContentSwitcher;
import com.zensalio.voicerecorder2.ui.views.ResizableActionButton;
import com.zensalio.voicerecorder2.ui.views.TabsToggleView;
import com.zensalio.voicerecorder2.ui.views.TranscriptionContentView;
import com.zensalio.voicerecorder2.ui.views.TranscriptionViewHolder;
import com.zensalio.voicerecorder2.ui.views.waveform.PlayerWaveFormSurface;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;

/**
 * Routes each emitted value to the PlayerFragment handler picked by variant: 0 current record
 * state, 1 playback state, 2 playback position, 3 tab state, any other value metadata info. The
 * value passed in must match the type its variant casts to.
 */
public final class PlayerStateCollector implements ValueCollector {

    public final int variant;
    public final PlayerFragment receiver;

    public PlayerStateCollector(PlayerFragment playerFragment, int i) {
        this.variant = i;
        this.receiver = playerFragment;
    }

    /**
     * Returns UnitValue.INSTANCE once handled, and null only after Unreachable.noBranchMatched()
     * for a state or direction kind that none of the branches expects.
     */
    @Override
    public final Object emit(Object obj, Continuation2 continuation) {
        int i = this.variant;
        UnitValue unit = UnitValue.INSTANCE;
        PlayerFragment playerFragment = this.receiver;
        switch (i) {
            case 0:
                CurrentRecordState state = (CurrentRecordState) obj;
                if (state instanceof CurrentRecordLoaded) {
                    Record record = ((CurrentRecordLoaded) state).record;
                    FragmentBinding fragmentBinding = playerFragment.binding;
                    // binding is null outside the fragment's view lifetime; every access below
                    // throws through Checks.throwUninitialized instead of touching views.
                    if (fragmentBinding == null) {
                        Checks.throwUninitialized("binding");
                        throw null;
                    }
                    ((PlayerWaveFormSurface) fragmentBinding.waveform).setBookmarks(record.bookmarks);
                    TitleBar titleBar = playerFragment.getMainActivity().getTitleBar();
                    titleBar.getClass();
                    // The title bar shows the record name without its extension.
                    titleBar.setTitle(FileNames.stripExtension(record.name));
                    playerFragment.syncProgressFromPlayer();
                } else if (state instanceof CurrentRecordPending) {
                    // Pending leaves every view as it is until a loaded or missing state arrives.
                    return unit;
                } else {
                    // A missing record cannot be shown, so the player is closed instead of left on
                    // an empty screen.
                    if (state instanceof CurrentRecordMissing) {
                        Log.d("AppLog", "recevied null current record");
                        FirebaseCrashlytics.getInstance().log("Received null current playback recording");
                        playerFragment.getMainActivity().getNavigation().closePlayer();
                        return unit;
                    }
                    Unreachable.noBranchMatched();
                    return null;
                }
                return unit;
            case 1:
                PlaybackState playbackState = (PlaybackState) obj;
                // A null playback state skips everything below, including the button and progress
                // updates.
                if (playbackState != null) {
                    PlaybackError error = playbackState.error;
                    String path = playbackState.path;
                    if (error != null) {
                        Context requireContext = playerFragment.requireContext();
                        requireContext.getClass();
                        PremiumStatus premiumStatus = PremiumStatus.companion.from(requireContext);
                        TaskDispatcher dispatcher = CoroutineDispatchers.defaultDispatcher;
                        // The premium refresh task starts for every error kind, not only the two
                        // handled below.
                        ArrayFactory.launch(CoroutineScopes.create(IoDispatcher.shared), null, null, new PremiumRefreshTask(premiumStatus, null, 2), 3);
                        if (error == PlaybackError.FILE_NOT_FOUND) {
                            // The dialog needs an attached fragment; a detached fragment drops the
                            // file-missing report silently.
                            if (playerFragment.isAdded()) {
                                if (playerFragment.getContext() != null && playerFragment.getPlayerViewModel().getCurrentRecord() != null) {
                                    FirebaseAnalytics.getInstance(playerFragment.requireContext()).a(null, "recording_file_missing");
                                }
                                FragmentActivity fragmentActivity = playerFragment.getActivity();
                                String string = playerFragment.getString(R.string.open_error);
                                Object[] args = new Object[1];
                                Record currentRecord = playerFragment.getPlayerViewModel().getCurrentRecord();
                                // The dialog text requires a current record; getClass() throws
                                // NullPointerException when there is none.
                                currentRecord.getClass();
                                args[0] = currentRecord.name;
                                ResourceHolder deleteDialog = ResourceHolder.createDeleteDialog(fragmentActivity, string, String.format("Looks like %s doesn't exist anymore. Would you like to delete this position from database?", Arrays.copyOf(args, 1)));
                                DeleteDialogListener cancelListener = new DeleteDialogListener(playerFragment, 0);
                                ((DialogHolder) deleteDialog.builder).setNegativeButton(((Context) deleteDialog.primary).getString(android.R.string.cancel), cancelListener);
                                deleteDialog.setButton(R.string.delete, new DeleteDialogListener(playerFragment, 1));
                                deleteDialog.showDialog();
                            }
                        } else if (error == PlaybackError.FILE_DAMAGED) {
                            // A damaged file resets the shown duration to 0 and reports through a
                            // snackbar rather than a dialog.
                            playerFragment.setDurationMillis(0);
                            playerFragment.getErrorViewModel().messages.post(new SnackbarMessage(R.string.open_error, 0, 125, null));
                            if (playerFragment.getContext() != null && playerFragment.getPlayerViewModel().getCurrentRecord() != null) {
                                FirebaseAnalytics.getInstance(playerFragment.requireContext()).a(null, "recording_file_damaged");
                            }
                        }
                    } else {
                        // The duration is narrowed to int, and the waveform, slider and stored
                        // duration below all use this value.
                        int durationMillis = (int) playbackState.duration;
                        FragmentBinding fragmentBinding2 = playerFragment.binding;
                        if (fragmentBinding2 == null) {
                            Checks.throwUninitialized("binding");
                            throw null;
                        }
                        PlayerWaveFormSurface playerWaveFormSurface = (PlayerWaveFormSurface) fragmentBinding2.waveform;
                        ExecutorService executorService = playerWaveFormSurface.executor;
                        PixelAnalyzer pixelAnalyzer = playerWaveFormSurface.analyzer;
                        // The listener is set before any request so the analyzer's result reaches
                        // this surface.
                        pixelAnalyzer.listener = playerWaveFormSurface;
                        // A new file clears the old amplitudes and resets scale to 5.0 before
                        // analysis, so the previous file's waveform is never drawn against the new
                        // duration.
                        if (!path.equals(pixelAnalyzer.filePath)) {
                            playerWaveFormSurface.amplitudes = new float[0];
                            playerWaveFormSurface.scaledAmplitudes = new float[0];
                            playerWaveFormSurface.scale = 5.0d;
                            executorService.submit(new ViewRunnable(playerWaveFormSurface, 18));
                            pixelAnalyzer.requestProcessing(durationMillis, path);
                        } else {
                            // For the same file a cached, non-empty waveform is kept. Only an
                            // empty or null cache is cleared and the result delivered again.
                            float[] cachedAmplitudes = playerWaveFormSurface.amplitudes;
                            if (cachedAmplitudes == null || cachedAmplitudes.length == 0) {
                                playerWaveFormSurface.amplitudes = new float[0];
                                playerWaveFormSurface.scaledAmplitudes = new float[0];
                                playerWaveFormSurface.scale = 5.0d;
                                executorService.submit(new ViewRunnable(playerWaveFormSurface, 18));
                                pixelAnalyzer.deliverResult(path);
                            }
                        }
                        playerFragment.setDurationMillis(durationMillis);
                        Record currentRecord2 = playerFragment.getPlayerViewModel().getCurrentRecord();
                        currentRecord2.getClass();
                        // The duration is reconciled only when the playback state belongs to the
                        // current record.
                        if (Checks.areEqual(currentRecord2.path, path)) {
                            try {
                                Record currentRecord3 = playerFragment.getPlayerViewModel().getCurrentRecord();
                                currentRecord3.getClass();
                                // Both sides are compared in whole seconds. Stored "65432" gives
                                // 65 and 65999 ms gives 65, so nothing is written. 66100 ms gives
                                // 66, so 66000 is stored.
                                long storedSeconds = Long.parseLong(currentRecord3.duration) / 1000;
                                int actualSeconds = durationMillis / 1000;
                                long actualSecondsLong = actualSeconds;
                                if (storedSeconds != actualSecondsLong) {
                                    FirebaseCrashlytics.getInstance().log("Duration in database did not match real duration");
                                    RepositoryProvider provider = RecordingRepository.sharedLock;
                                    Context requireContext2 = playerFragment.requireContext();
                                    requireContext2.getClass();
                                    RecordingRepository repository = provider.get(requireContext2);
                                    Record currentRecord4 = playerFragment.getPlayerViewModel().getCurrentRecord();
                                    currentRecord4.getClass();
                                    // The repository and the in-memory record get the same
                                    // truncated value, so the next comparison matches.
                                    repository.updateDuration(actualSeconds * 1000, currentRecord4.path);
                                    Record currentRecord5 = playerFragment.getPlayerViewModel().getCurrentRecord();
                                    currentRecord5.getClass();
                                    currentRecord5.setDuration(actualSecondsLong * 1000);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        float speed = playbackState.speed;
                        FragmentBinding fragmentBinding3 = playerFragment.binding;
                        // Only exactly 1.0f counts as normal speed; it gets "x1", no background
                        // and the surface-variant color.
                        if (speed == 1.0f) {
                            if (fragmentBinding3 == null) {
                                Checks.throwUninitialized("binding");
                                throw null;
                            }
                            ((TextView) fragmentBinding3.speedLabel).setText("x1");
                            FragmentBinding fragmentBinding4 = playerFragment.binding;
                            if (fragmentBinding4 == null) {
                                Checks.throwUninitialized("binding");
                                throw null;
                            }
                            ((TextView) fragmentBinding4.speedLabel).setBackgroundColor(0);
                            FragmentBinding fragmentBinding5 = playerFragment.binding;
                            if (fragmentBinding5 == null) {
                                Checks.throwUninitialized("binding");
                                throw null;
                            }
                            ((TextView) fragmentBinding5.speedLabel).setTextSize(1, 18.0f);
                            FragmentBinding fragmentBinding6 = playerFragment.binding;
                            if (fragmentBinding6 == null) {
                                Checks.throwUninitialized("binding");
                                throw null;
                            }
                            TextView textView = (TextView) fragmentBinding6.speedLabel;
                            Context context = textView.getContext();
                            FragmentBinding fragmentBinding7 = playerFragment.binding;
                            if (fragmentBinding7 == null) {
                                Checks.throwUninitialized("binding");
                                throw null;
                            }
                            textView.setTextColor(context.getColor(ThemeFileUtils.resolveAttrResourceId(R.attr.colorOnSurfaceVariant, ((TextView) fragmentBinding7.speedLabel).getContext())));
                        } else {
                            if (fragmentBinding3 == null) {
                                Checks.throwUninitialized("binding");
                                throw null;
                            }
                            ((TextView) fragmentBinding3.speedLabel).setText(speed + "x");
                            FragmentBinding fragmentBinding8 = playerFragment.binding;
                            if (fragmentBinding8 == null) {
                                Checks.throwUninitialized("binding");
                                throw null;
                            }
                            ((TextView) fragmentBinding8.speedLabel).setBackgroundResource(R.drawable.player_action_activated_background);
                            FragmentBinding fragmentBinding9 = playerFragment.binding;
                            if (fragmentBinding9 == null) {
                                Checks.throwUninitialized("binding");
                                throw null;
                            }
                            ((TextView) fragmentBinding9.speedLabel).setTextSize(1, 16.0f);
                            FragmentBinding fragmentBinding10 = playerFragment.binding;
                            if (fragmentBinding10 == null) {
                                Checks.throwUninitialized("binding");
                                throw null;
                            }
                            TextView textView2 = (TextView) fragmentBinding10.speedLabel;
                            Context context2 = textView2.getContext();
                            FragmentBinding fragmentBinding11 = playerFragment.binding;
                            if (fragmentBinding11 == null) {
                                Checks.throwUninitialized("binding");
                                throw null;
                            }
                            textView2.setTextColor(context2.getColor(ThemeFileUtils.resolveAttrResourceId(R.attr.colorOnPrimaryContainer, ((TextView) fragmentBinding11.speedLabel).getContext())));
                        }
                        playerFragment.updateRepeatMode(playbackState.repeatMode);
                    }
                    // Everything from here runs for error states as well, so the buttons still
                    // match the player after a failed open.
                    boolean playing = playerFragment.getPlayerViewModel().clock.playing;
                    PlayerViewModel playerViewModel = playerFragment.getPlayerViewModel();
                    boolean previousEnabled;
                    // In a right-to-left locale the skip check moves to the previous button. The
                    // button on the other side is always enabled.
                    if (ThemeFileUtils.isRtlLocale()) {
                        RecorderHandle recorderHandle = (RecorderHandle) playerViewModel.players.active;
                        if (recorderHandle == null || !recorderHandle.canSkip()) {
                            previousEnabled = false;
                        } else {
                            previousEnabled = true;
                        }
                    } else {
                        previousEnabled = true;
                    }
                    PlayerViewModel playerViewModel2 = playerFragment.getPlayerViewModel();
                    boolean nextEnabled;
                    if (!ThemeFileUtils.isRtlLocale()) {
                        RecorderHandle recorderHandle2 = (RecorderHandle) playerViewModel2.players.active;
                        if (recorderHandle2 == null || !recorderHandle2.canSkip()) {
                            nextEnabled = false;
                        } else {
                            nextEnabled = true;
                        }
                    } else {
                        nextEnabled = true;
                    }
                    FragmentBinding fragmentBinding12 = playerFragment.binding;
                    if (fragmentBinding12 == null) {
                        Checks.throwUninitialized("binding");
                        throw null;
                    }
                    ((ImageButton) fragmentBinding12.previousButton).setEnabled(previousEnabled);
                    FragmentBinding fragmentBinding13 = playerFragment.binding;
                    if (fragmentBinding13 == null) {
                        Checks.throwUninitialized("binding");
                        throw null;
                    }
                    ((ImageButton) fragmentBinding13.nextButton).setEnabled(nextEnabled);
                    FragmentBinding fragmentBinding14 = playerFragment.binding;
                    if (fragmentBinding14 == null) {
                        Checks.throwUninitialized("binding");
                        throw null;
                    }
                    ((ImageButton) fragmentBinding14.previousButton).setAlpha(previousEnabled ? 1.0f : 0.5f);
                    FragmentBinding fragmentBinding15 = playerFragment.binding;
                    if (fragmentBinding15 == null) {
                        Checks.throwUninitialized("binding");
                        throw null;
                    }
                    ((ImageButton) fragmentBinding15.nextButton).setAlpha(nextEnabled ? 1.0f : 0.5f);
                    ResourceHolder playToPauseAnim = playerFragment.playToPauseAnim;
                    // While playing, the button animates to the pause icon, announces pause and
                    // collapses. Otherwise it shows play and expands.
                    if (playing) {
                        if (playToPauseAnim == null) {
                            Checks.throwUninitialized("playToPauseAnim");
                            throw null;
                        }
                        playToPauseAnim.animateToPause();
                        FragmentBinding fragmentBinding16 = playerFragment.binding;
                        if (fragmentBinding16 == null) {
                            Checks.throwUninitialized("binding");
                            throw null;
                        }
                        ((ResizableActionButton) fragmentBinding16.playButton).setContentDescription(playerFragment.getString(R.string.media3_controls_pause_description));
                        FragmentBinding fragmentBinding17 = playerFragment.binding;
                        if (fragmentBinding17 == null) {
                            Checks.throwUninitialized("binding");
                            throw null;
                        }
                        ((ResizableActionButton) fragmentBinding17.playButton).setExpanded(false);
                    } else {
                        if (playToPauseAnim == null) {
                            Checks.throwUninitialized("playToPauseAnim");
                            throw null;
                        }
                        playToPauseAnim.animateToPlay();
                        FragmentBinding fragmentBinding18 = playerFragment.binding;
                        if (fragmentBinding18 == null) {
                            Checks.throwUninitialized("binding");
                            throw null;
                        }
                        ((ResizableActionButton) fragmentBinding18.playButton).setContentDescription(playerFragment.getString(R.string.media3_controls_play_description));
                        FragmentBinding fragmentBinding19 = playerFragment.binding;
                        if (fragmentBinding19 == null) {
                            Checks.throwUninitialized("binding");
                            throw null;
                        }
                        ((ResizableActionButton) fragmentBinding19.playButton).setExpanded(true);
                    }
                    // Progress is synced last, after the duration and play state above are
                    // applied.
                    playerFragment.syncProgressFromPlayer();
                }
                return unit;
            case 2:
                // The position is narrowed to int, so values above Integer.MAX_VALUE wrap.
                int position = (int) ((Number) obj).longValue();
                boolean isPlaying = playerFragment.getPlayerViewModel().clock.playing;
                FragmentBinding fragmentBinding20 = playerFragment.binding;
                if (fragmentBinding20 == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                ((PlayerWaveFormSurface) fragmentBinding20.waveform).updatePosition(position, playerFragment.getPlayerViewModel().players.getDuration(), isPlaying);
                FragmentBinding fragmentBinding21 = playerFragment.binding;
                if (fragmentBinding21 == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                ((TranscriptionContentView) fragmentBinding21.transcriptionView).setPlaybackPosition(position);
                FragmentBinding fragmentBinding22 = playerFragment.binding;
                if (fragmentBinding22 == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                ((CustomSlider) fragmentBinding22.seekSlider).setValue(position);
                playerFragment.updateProgress(position);
                return unit;
            case 3:
                // The tab list, selection and modify flag are applied on every emission. The panel
                // switch and menu refresh happen only when the shown tab differs.
                TabsState tabsState = (TabsState) obj;
                FragmentBinding fragmentBinding23 = playerFragment.binding;
                if (fragmentBinding23 == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                PlayerTab selectedTab = tabsState.selected;
                ((TabsToggleView) fragmentBinding23.tabsToggle).setTabs(tabsState.tabs);
                FragmentBinding fragmentBinding24 = playerFragment.binding;
                if (fragmentBinding24 == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                ((TabsToggleView) fragmentBinding24.tabsToggle).setSelection(selectedTab);
                FragmentBinding fragmentBinding25 = playerFragment.binding;
                if (fragmentBinding25 == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                ((TabsToggleView) fragmentBinding25.tabsToggle).setAllowModified(tabsState.allowModified);
                FragmentBinding fragmentBinding26 = playerFragment.binding;
                if (fragmentBinding26 == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                if (((PlayerContentSwitcher) fragmentBinding26.contentSwitcher).getCurrentTab() != selectedTab) {
                    FragmentBinding fragmentBinding27 = playerFragment.binding;
                    if (fragmentBinding27 == null) {
                        Checks.throwUninitialized("binding");
                        throw null;
                    }
                    PlayerContentSwitcher switcher = (PlayerContentSwitcher) fragmentBinding27.contentSwitcher;
                    DispatchTask onShown = new DispatchTask(4, selectedTab, playerFragment);
                    selectedTab.getClass();
                    String targetKey = selectedTab.key;
                    View targetView = switcher.findPanel(targetKey);
                    // With no panel for the target key nothing switches and onShown is not run,
                    // but the menu is still refreshed.
                    if (targetView != null) {
                        String currentKey = switcher.currentKey;
                        View currentView;
                        if (currentKey != null) {
                            currentView = switcher.findPanel(currentKey);
                        } else {
                            currentView = null;
                        }
                        // Already on the target panel: onShown runs at once without any animation.
                        if (Checks.areEqual(currentView, targetView)) {
                            onShown.invoke();
                        } else if (switcher.getWidth() != 0) {
                            // A new switch cancels all running slides first, then puts every child
                            // back at translation 0 and full opacity. A panel stopped midway would
                            // otherwise stay offset.
                            if (switcher.animating) {
                                // Stop running slides and reset every panel before starting a new one
                                for (int index = 0; index < switcher.getChildCount(); index++) {
                                    View childAt = switcher.getChildAt(index);
                                    if (childAt == null) {
                                        throw new IndexOutOfBoundsException();
                                    }
                                    childAt.animate().cancel();
                                }
                                for (int index = 0; index < switcher.getChildCount(); index++) {
                                    View childAt = switcher.getChildAt(index);
                                    if (childAt == null) {
                                        throw new IndexOutOfBoundsException();
                                    }
                                    childAt.setTranslationX(0.0f);
                                    childAt.setAlpha(1.0f);
                                }
                                switcher.animating = false;
                            }
                            if (switcher.hapticsEnabled) {
                                switcher.performHapticFeedback(6);
                            }
                            // Indexes are positions in PlayerTab.entries; a key found in no entry
                            // gives -1.
                            String previousKey = switcher.currentKey;
                            EnumEntryList entries = PlayerTab.entries;
                            Iterator iterator = entries.iterator();
                            int previousIndex = 0;
                            while (true) {
                                if (!iterator.hasNext()) {
                                    previousIndex = -1;
                                    break;
                                }
                                if (((PlayerTab) iterator.next()).key.equals(previousKey)) {
                                    break;
                                }
                                previousIndex++;
                            }
                            Iterator iterator2 = entries.iterator();
                            int targetIndex = 0;
                            while (true) {
                                if (!iterator2.hasNext()) {
                                    targetIndex = -1;
                                    break;
                                }
                                if (((PlayerTab) iterator2.next()).key.equals(targetKey)) {
                                    break;
                                }
                                targetIndex++;
                            }
                            SlideDirection direction = SlideDirection.TRAILING;
                            // The default is TRAILING. It becomes LEADING only when both keys are
                            // found and the target is not after the previous one, for example
                            // previous 2 and target 0.
                            if (previousIndex != -1 && targetIndex != -1 && targetIndex <= previousIndex) {
                                direction = SlideDirection.LEADING;
                            }
                            switcher.animating = true;
                            float width = switcher.getWidth();
                            WeakHashMap animatorMap = ViewCompatHolder.animatorMap;
                            boolean rtl = switcher.getLayoutDirection() == 1;
                            int sign = 1;
                            // Ordinal 0 gives sign -1 left to right and +1 right to left; ordinal
                            // 1 is the mirror, so the slide flips with layout direction.
                            int ordinal = direction.ordinal();
                            if (ordinal != 0) {
                                if (ordinal != 1) {
                                    Unreachable.noBranchMatched();
                                    return null;
                                }
                                if (rtl) {
                                    sign = -1;
                                }
                            } else if (!rtl) {
                                sign = -1;
                            }
                            float signValue = sign;
                            // With width 1080 and sign -1, the incoming panel starts at -1080 and
                            // the outgoing one leaves toward +1080, so both move the same way.
                            float enterOffset = signValue * width;
                            float exitOffset = -signValue * width;
                            // Any pending animation on either panel is cancelled before new start
                            // values are set, so an old animation cannot overwrite them.
                            targetView.animate().cancel();
                            if (currentView != null) {
                                ViewPropertyAnimator animator = currentView.animate();
                                if (animator != null) {
                                    animator.cancel();
                                }
                            }
                            targetView.setVisibility(0);
                            targetView.setTranslationX(enterOffset);
                            targetView.setAlpha(1.0f);
                            // The incoming panel is drawn above the outgoing one while they
                            // overlap.
                            switcher.bringChildToFront(targetView);
                            // Without a current panel only the incoming one slides, and its
                            // listener finishes the switch.
                            if (currentView == null) {
                                targetView.animate().translationX(0.0f).setDuration(switcher.animationDuration)
                                        .setListener(new PanelShowListener(switcher, targetView, targetKey, onShown)).start();
                            } else {
                                // A view's ViewPropertyAnimator keeps its listener between runs,
                                // so it is cleared here to stop an earlier listener firing for
                                // this exit slide.
                                currentView.animate().translationX(exitOffset).setDuration(switcher.animationDuration).setListener(null).start();
                                targetView.animate().translationX(0.0f).setDuration(switcher.animationDuration)
                                        .setListener(new PanelSwapListener(switcher, currentView, targetView, targetKey, onShown)).start();
                            }
                        } else {
                            switcher.setCurrentPanelImmediately(targetKey);
                            onShown.invoke();
                        }
                    }
                    // The options menu depends on the shown tab. A detached fragment has no
                    // activity and skips this.
                    Activity activity = playerFragment.getActivity();
                    if (activity != null) {
                        activity.invalidateOptionsMenu();
                    }
                }
                return unit;
            default:
                // Metadata is applied only while a current record exists. Otherwise the emission
                // is ignored.
                MetadataInfo metadataInfo = (MetadataInfo) obj;
                LazyValue bookmarksViewModel = playerFragment.bookmarksViewModel;
                Record activeRecord = playerFragment.getPlayerViewModel().getCurrentRecord();
                if (activeRecord != null) {
                    FragmentBinding fragmentBinding28 = playerFragment.binding;
                    if (fragmentBinding28 == null) {
                        Checks.throwUninitialized("binding");
                        throw null;
                    }
                    ((TranscriptionViewHolder) fragmentBinding28.transcriptionHeader).bind(metadataInfo, activeRecord);
                    ((BulletSummaryViewModel) bookmarksViewModel.getValue()).update(metadataInfo);
                    FragmentBinding fragmentBinding29 = playerFragment.binding;
                    if (fragmentBinding29 == null) {
                        Checks.throwUninitialized("binding");
                        throw null;
                    }
                    TranscriptionContentView transcriptionContentView = (TranscriptionContentView) fragmentBinding29.transcriptionView;
                    BulletSummaryViewModel summaryViewModel = (BulletSummaryViewModel) bookmarksViewModel.getValue();
                    TranscriptionAdapter transcriptionAdapter = transcriptionContentView.transcriptionAdapter;
                    // The adapter's fields are all set before notifyItemChanged(0), so the rebind
                    // of item 0 reads the new values.
                    if (transcriptionAdapter != null) {
                        transcriptionAdapter.viewModel = summaryViewModel;
                        transcriptionAdapter.record = activeRecord;
                        transcriptionAdapter.transcription = metadataInfo;
                        transcriptionAdapter.notifyItemChanged(0);
                        // The limit notice needs non-null, incomplete metadata with durationMs of
                        // at least 540000. For example, 600000 shows it and 300000 does not.
                        transcriptionContentView.showLimitNotice = metadataInfo != null && !metadataInfo.complete && metadataInfo.durationMs >= 540000.0 ? true : false;
                        transcriptionContentView.refreshState();
                        FragmentBinding fragmentBinding30 = playerFragment.binding;
                        if (fragmentBinding30 == null) {
                            Checks.throwUninitialized("binding");
                            throw null;
                        }
                        ((PlayerWaveFormSurface) fragmentBinding30.waveform).setBookmarks(activeRecord.bookmarks);
                        FragmentBinding fragmentBinding31 = playerFragment.binding;
                        if (fragmentBinding31 == null) {
                            Checks.throwUninitialized("binding");
                            throw null;
                        }
                        TranscriptionContentView transcriptionContentView2 = (TranscriptionContentView) fragmentBinding31.transcriptionView;
                        ArrayList bookmarks = activeRecord.bookmarks;
                        bookmarks.getClass();
                        transcriptionContentView2.setBookmarks(bookmarks);
                        FragmentBinding fragmentBinding32 = playerFragment.binding;
                        if (fragmentBinding32 == null) {
                            Checks.throwUninitialized("binding");
                            throw null;
                        }
                        ((TranscriptionContentView) fragmentBinding32.transcriptionView).setTranscription(metadataInfo != null ? metadataInfo.transcription : null);
                    } else {
                        // A transcription view without an adapter throws instead of skipping the
                        // update.
                        Checks.throwUninitialized("transcriptionAdapter");
                        throw null;
                    }
                }
                return unit;
        }
    }
}
