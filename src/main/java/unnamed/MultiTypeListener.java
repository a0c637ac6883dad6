/*
 * Packs many single-method callbacks into one class: each instance stores a target object and an
 * int kind, and the interface method that is called casts the target to the type that callback
 * expects. Methods used for more than one purpose (handleResult, seekTo, onConnectionResult,
 * onStateChanged) switch on kind to pick the branch; the rest ignore it. A caller must pair a kind
 * and target with the matching interface method, or the cast throws ClassCastException. Apart from
 * the shared pending list in removeFromPending, instances hold no state of their own.
 */
package unnamed;

import android.app.Activity;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;

import com.zensalio.voicerecorder2.model.Record;
import com.zensalio.voicerecorder2.ui.SaveActivity;
import com.zensalio.voicerecorder2.ui.main.MainActivity;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.play.core.integrity.IntegrityTokenRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.storage.StorageRegistrar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

public final class MultiTypeListener
        implements ResponseTask, WindowInsetsHandler, ValueChangeListener, ComponentResolver, StateListener,
        ConnectionCallback, BinderTask, PlayerCommand, PositionUpdater, ResultHandler, SuccessContinuation,
        DeferredHandler, Combiner, FlagCheck, RefreshAction, SeiConsumer, ValueConsumer, EventInvoker {
    /**
     * Read only by the switching methods; for example 9 selects the position-forwarding branch of
     * seekTo and 19 the view model branch of onStateChanged.
     */
    public final int kind;
    public final Object target;

    public MultiTypeListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Used for token holders, which deliverBinder reads; kind 8 falls to no case-specific branch.
     */
    public MultiTypeListener(Token token) {
        kind = 8;
        Bundle bundle = Bundle.EMPTY;
        this.target = token;
    }

    @Override
    public final void handleResult(Object obj) {
        // Only kind 2 acts. A null CategoryData, or any other kind, returns without doing
        // anything.
        switch (kind) {
            case 2:
                CategoryData categoryData = (CategoryData) obj;
                RecordingsFragment recordingsFragment = (RecordingsFragment) target;
                if (categoryData != null) {
                    RecordingsViewModel viewModel = recordingsFragment.getViewModel();
                    String str = categoryData.name;
                    int i = categoryData.color;
                    int i2 = categoryData.icon;
                    BackgroundDispatcher dispatcher = CoroutineDispatchers.defaultDispatcher;
                    // The name, color and icon are copied out first and handed to a coroutine on a
                    // scope built from the IO dispatcher, so the view model update runs off the
                    // calling thread.
                    ArrayFactory.launch(CoroutineScopes.create(IoDispatcher.dispatcher), null, null, new PlaybackProgressCollector(viewModel, str, i, i2, null), 3);
                    return;
                }
                return;
        }
    }

    @Override
    public final void accept(Object obj) {
        ((Subscriber) this.target).onEvent((Event) obj);
    }

    @Override
    public final Object combine(Object obj, Object obj2) {
        FilteredMultimap filteredMultimap = (FilteredMultimap) this.target;
        // The second argument must be a List at runtime; the first value is paired with the map's
        // key wrapper before merging.
        List list = (List) ((Collection) obj2);
        ViewAdapterHolder viewAdapterHolder = filteredMultimap.keyWrapper;
        KeyedEntry keyedEntry = new KeyedEntry(viewAdapterHolder, obj);
        return FileNames.merge(keyedEntry, list);
    }

    @Override
    public final void deliverBinder(BinderCallback binderCallback, int i) throws RemoteException {
        Token token = (Token) this.target;
        Bundle bundle = Bundle.EMPTY;
        // The command code is passed straight through with the token; a RemoteException from the
        // other process reaches the caller.
        binderCallback.onCommand(i, token);
    }

    @Override
    public final void forward(Item item, PlayerEvents playerEvents) {
        ((ValueConsumer) this.target).accept(item);
    }

    @Override
    public final void refreshDescription() {
        ControlHolder controlHolder = (ControlHolder) target;
        CheckableImageButton checkableImageButton = controlHolder.iconButton;
        // Re-applies the icon state while passing the button's current content description back,
        // so the description is kept.
        Invalidator.updateIcon(checkableImageButton, controlHolder.iconState, checkableImageButton.getContentDescription());
    }

    @Override
    public final Object seekTo(PlayerHolder playerHolder, PlayerEvents playerEvents, int i) {
        switch (kind) {
            case 9:
                Outcome outcome = Outcome.DONE;
                PositionUpdater positionUpdater = (PositionUpdater) target;
                // A released player is skipped, but DONE is still returned. Otherwise the thread
                // is checked before the current item is read and forwarded, then command i is
                // applied.
                if (!playerHolder.isReleased()) {
                    playerHolder.checkThread();
                    Item item = playerHolder.currentItem;
                    positionUpdater.forward(item, playerEvents);
                    Helper.applyCommand(playerHolder, playerEvents, i, new Option(0));
                }
                return outcome;
            default:
                MediaItemRef mediaItemRef = (MediaItemRef) target;
                // Replaces the playlist with a one-item list built from the target; the last
                // argument equals Long.MIN_VALUE + 1.
                return playerHolder.setItems(playerEvents, ItemList.of(mediaItemRef), -1, -9223372036854775807L);
        }
    }

    @Override
    public final void onConnectionResult(ControllerImpl player) {
        switch (kind) {
            case 6:
                ConnectionHolder connectionHolder = (ConnectionHolder) target;
                SessionBinder sessionBinder = connectionHolder.sessionBinder;
                SessionInfo sessionInfo = player.token;
                RecorderHandle recorderHandle = player.handle;
                // A binder already being set means a connection result was handled before; the
                // handle is released and the rest of the setup is skipped.
                if (player.sessionBinder != null) {
                    Logs.warn("MCImplBase", "Cannot be notified about the connection result many times. Probably a bug or malicious app.");
                    recorderHandle.release();
                    return;
                }
                ItemList commandItems = connectionHolder.commandItems;
                Bundle bundle = connectionHolder.extras;
                player.sessionBinder = sessionBinder;
                player.playerInfo = connectionHolder.playerInfo;
                player.sessionCommands = connectionHolder.sessionCommands;
                player.playerCommandsFromSession = connectionHolder.playerCommandsFromSession;
                player.sessionPlayerCommands = connectionHolder.sessionPlayerCommands;
                player.playerCommands = connectionHolder.playerCommands;
                // Must come after both command fields are assigned, because the intersection reads
                // them; resolveLayout and resolvePreferences then depend on it, and
                // resolvePreferences also needs resolvedLayout, so this order is required.
                Timing timing = player.intersect(player.sessionPlayerCommands, player.playerCommands);
                player.intersectedCommands = timing;
                player.customLayout = connectionHolder.customLayout;
                player.buttonPreferences = connectionHolder.buttonPreferences;
                player.resolvedLayout = ControllerImpl.resolveLayout(player.buttonPreferences, player.customLayout, player.playerCommandsFromSession, timing, bundle);
                player.resolvedPreferences = ControllerImpl.resolvePreferences(player.resolvedLayout, player.customLayout, connectionHolder.extras, player.playerCommandsFromSession, player.intersectedCommands, connectionHolder.interfaceVersion);
                MapBuilder mapBuilder = new MapBuilder(4);
                // Only items whose command has code 0 are collected, keyed by their custom action
                // string.
                for (int i = 0; i < commandItems.size(); i++) {
                    CommandItem commandItem = (CommandItem) commandItems.get(i);
                    Token token = commandItem.command;
                    if (token != null && token.commandCode == 0) {
                        mapBuilder.put(token.customAction, commandItem);
                    }
                }
                mapBuilder.build(true);
                MediaSession.Token platformToken = connectionHolder.platformToken;
                // The token from the connection result takes priority; the session token is asked
                // only when none was sent. With neither, no platform controller is created.
                if (platformToken == null) {
                    platformToken = sessionInfo.impl.getPlatformToken();
                }
                if (platformToken != null) {
                    player.platformController = new MediaController(player.context, platformToken);
                }
                try {
                    // If linking the death recipient fails, the handle is released and onConnected
                    // is never called, so connectedInfo stays unset.
                    sessionBinder.asBinder().linkToDeath(player.deathRecipient, 0);
                } catch (RemoteException e) {
                    recorderHandle.release();
                    return;
                }
                player.connectedInfo = new SessionInfo(sessionInfo.impl.getUid(), connectionHolder.libraryVersion, connectionHolder.interfaceVersion, sessionInfo.impl.getPackageName(), connectionHolder.sessionBinder, connectionHolder.sessionActivity, platformToken, connectionHolder.tokenExtras);
                player.sessionExtras = bundle;
                recorderHandle.onConnected();
                return;
            default:
                Position position = (Position) target;
                // Position updates are taken only when connected with no pending updates, and only
                // if strictly newer and matched by Ranges.matches. Example: stored timestamp 100,
                // incoming 150 replaces it; incoming 100 keeps the stored one.
                if (player.isConnected() && player.pendingUpdates.isEmpty()) {
                    Position position2 = player.playerInfo.position;
                    if (position2.timestamp < position.timestamp && Ranges.matches(position, position2)) {
                        player.playerInfo = player.playerInfo.withPosition(position);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final boolean isFlagSet() {
        Flags flags = (Flags) target;
        boolean z = MainActivity.isVisible;
        // The result depends only on flags.enabled.
        return flags.enabled;
    }

    @Override
    public final void registerSubscriber(DeferredValue deferredValue) {
        Listener listener = (Listener) target;
        // The listener is added to the subscriber set before the latest value is requested, then a
        // success callback for that task is scheduled on the queue's executor.
        SnackbarQueue queue = ((Config) ((ComponentHolder) deferredValue.get())).getComponent().subscriberQueue;
        ((Set) queue.subscribers).add(listener);
        Task task = ((ConfigFetcher) queue.source).getLatest();
        SuccessCallback successCallback = new SuccessCallback(0, queue, task, listener);
        task.addOnSuccessListener((Executor) queue.executor, successCallback);
        // Level 3 is Log.DEBUG, so the message appears only when debug logging is on for that tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registering RemoteConfig Rollouts subscriber", null);
        }
    }

    @Override
    public void invoke(Object obj) {
        StateHolder stateHolder = (StateHolder) target;
        ((PlayerListener) obj).onUpdate(((PlaybackState) stateHolder.info.value).details);
    }

    @Override
    public final Object resolveComponent(CloudSync cloudSync) {
        return StorageRegistrar.a((StorageRegistrar) target, cloudSync);
    }

    @Override
    public final void onValueChanged(float f) {
        Controller controller = (Controller) target;
        FloatState floatState = controller.settings.state;
        // notifyChanged fires only on a real change, but apply runs every time. Example: stored
        // 0.5 and f 0.5 gives no notification, though apply still runs with the current state.
        if (floatState.value != f) {
            floatState.value = f;
            floatState.notifyChanged(false);
        }
        controller.apply(controller.currentState);
    }

    @Override
    public final void onTimestamp(long j, Sample sample) {
        MediaHelpers.readSeiMessages(j, sample, (Track[]) ((TrackHolder) target).outputs);
    }

    @Override
    public final WindowInsetsState applyInsets(View view, WindowInsetsState insets) {
        final ViewHolderRef viewHolderRef = (ViewHolderRef) target;
        ArrayList arrayList = viewHolderRef.listeners;
        InsetsImpl impl = insets.impl;
        // Each inset value is merged from two type queries with InsetsValue.max; stable insets are
        // merged the same way.
        final InsetsValue systemInsets = InsetsValue.max(impl.getInsets(519), impl.getInsets(64));
        final InsetsValue stableInsets = InsetsValue.max(impl.getStableInsets(519), impl.getStableInsets(64));
        // Listeners are notified only if either merged value differs from the cached one, walking
        // the list from last to first; the same insets object is returned unchanged either way.
        if (!systemInsets.equals(viewHolderRef.insets) || !stableInsets.equals(viewHolderRef.stableInsets)) {
            viewHolderRef.insets = systemInsets;
            viewHolderRef.stableInsets = stableInsets;
            for (int size = arrayList.size() - 1; size >= 0; size--) {
                InsetsListener insetsListener = (InsetsListener) arrayList.get(size);
                insetsListener.insets = systemInsets;
                insetsListener.stableInsets = stableInsets;
                insetsListener.onInsetsChanged();
            }
        }
        return insets;
    }

    // Drops the first pending entry equal to the target callback.
    public final void removeFromPending() {
        PendingCallback callback = (PendingCallback) target;
        // Builds a new list and swaps the reference under the registry lock instead of editing in
        // place. Example: entries [a, b, a] with callback a become [b, a]; if callback is absent,
        // an equal copy replaces the list.
        synchronized (PendingRegistry.lock) {
            Iterable iterable = (Iterable) PendingRegistry.entries;
            // Throws NullPointerException if the registry holds no list.
            iterable.getClass();
            // The source size, or 10 when it is not known, only sizes the new list.
            ArrayList list = new ArrayList<>(CollectionUtils.sizeOrDefault(iterable, 10));
            int removed = 0;
            for (Object obj : iterable) {
                int keep = 1;
                if (removed == 0 && Checks.areEqual(obj, callback)) {
                    removed = 1;
                    keep = 0;
                }
                if (keep != 0) {
                    list.add(obj);
                }
            }
            PendingRegistry.entries = list;
        }
    }

    @Override
    public final void onStateChanged(boolean z) {
        switch (kind) {
            case 19:
                HostFragment hostFragment = (HostFragment) target;
                HostActivity activity = hostFragment.requireActivity();
                activity.getClass();
                ModelStore viewModelStore = activity.getViewModelStore();
                ModelFactory factory = ViewModels.defaultFactory(activity);
                ModelExtras extras = ViewModels.defaultExtras(activity);
                viewModelStore.getClass();
                factory.getClass();
                extras.getClass();
                SnackbarQueue provider = new SnackbarQueue(viewModelStore, factory, extras);
                ModelClass modelClass = Classes.of(RecordingsViewModel.class);
                String canonicalName = modelClass.getQualifiedName();
                if (canonicalName != null) {
                    // The view model is looked up in the activity's store under the default key
                    // plus the class's qualified name, so it is shared at activity scope; a class
                    // without one logs an error and stops.
                    RecordingsViewModel recordingsViewModel = (RecordingsViewModel) provider.get(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(canonicalName));
                    Record record = hostFragment.currentRecord;
                    // An unset currentRecord throws through throwUninitialized; the throw null
                    // after it is never reached.
                    if (record != null) {
                        recordingsViewModel.select(SharedDispatchers.toItem(record));
                        HostActivity activity2 = hostFragment.requireActivity();
                        activity2.getClass();
                        ModelStore viewModelStore2 = activity2.getViewModelStore();
                        ModelFactory factory2 = ViewModels.defaultFactory(activity2);
                        ModelExtras extras2 = ViewModels.defaultExtras(activity2);
                        viewModelStore2.getClass();
                        factory2.getClass();
                        extras2.getClass();
                        SnackbarQueue provider2 = new SnackbarQueue(viewModelStore2, factory2, extras2);
                        ModelClass modelClass2 = Classes.of(RecordingsViewModel.class);
                        String canonicalName2 = modelClass2.getQualifiedName();
                        if (canonicalName2 != null) {
                            ((RecordingsViewModel) provider2.get(modelClass2, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(canonicalName2))).updateTrigger.setValue(null);
                            return;
                        }
                        Logger2.error("Local and anonymous classes can not be ViewModels");
                        return;
                    }
                    Checks.throwUninitialized("currentRecord");
                    throw null;
                }
                Logger2.error("Local and anonymous classes can not be ViewModels");
                return;
            default:
                ((SaveActivity) target).currentState = z;
                return;
        }
    }

    @Override
    public final void run() {
        ResponseDispatcher dispatcher = (ResponseDispatcher) target;
        Response response = dispatcher.request;
        // The compare-and-set moves the state from 1 to 4 atomically, so onResponseStarted fires
        // only once and only from state 1; any other state does nothing.
        if (response.state.compareAndSet(1, 4)) {
            dispatcher.callback.onResponseStarted(response, response.responseInfo);
        }
    }

    @Override
    public final Task then(Object obj) {
        TokenRequester tokenRequester = (TokenRequester) target;
        StringHolder stringHolder = (StringHolder) obj;
        // Long.parseLong throws NumberFormatException if the stored project number is not a
        // decimal long; the nonce comes from the result of the previous task.
        return tokenRequester.integrityManager.requestIntegrityToken(IntegrityTokenRequest.builder().setCloudProjectNumber(Long.parseLong(tokenRequester.cloudProjectNumber)).setNonce(stringHolder.nonce).build());
    }
}
