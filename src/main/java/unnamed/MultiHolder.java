/*
 * Holds two untyped slots, primary and secondary, whose meaning depends on the int kind chosen at
 * construction, so one class serves many small roles. These roles include fragment lifecycle
 * forwarding, per-class serializer caching, media session queue and playback calls, action mode
 * callbacks, a provisioning request queue, recording file scanning and sharing, AES key settings,
 * stack trace trimming, billing setup callbacks and a per-key element limiter. Each method casts
 * the slots to the types its role expects. Calling a method on a holder built for another role
 * fails with ClassCastException. The constructor used therefore fixes which methods are usable.
 */
package unnamed;

import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.View;
import android.view.autofill.AutofillId;
import android.view.autofill.AutofillManager;
import android.view.contentcapture.ContentCaptureSession;
import android.widget.EditText;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.media3.session.legacy.MediaDescriptionCompat;
import androidx.media3.session.legacy.MediaSessionCompat;
import androidx.media3.session.legacy.PlaybackStateCompat;

import com.zensalio.voicerecorder2.model.Record;
import com.zensalio.voicerecorder2.ui.main.MainActivity;
import com.sollatra.transclib.TranscriptionSegment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public final class MultiHolder implements TaskHandle, Applicable, KeyedObserver, StackTraceTrimmer, ListSource, BillingStateListener {
    /**
     * Lazily created by getInstance(Context) through the kind 0 constructor, whose primary holds
     * the transcription database helper.
     */
    public static MultiHolder instance;
    /**
     * Only the int-switching constructors, serializerFor and toString read kind. Every other
     * method trusts that the caller built the matching role.
     */
    public final int kind;
    /**
     * Role-specific state. For example, it holds a FragmentManager for kind 17, a trimmer array
     * for kind 23, and a key size Integer after setKeySize.
     */
    public Object primary;
    /**
     * Second role-specific slot, often a cache or a lazily filled value that a getter writes back
     * on first use.
     */
    public Object secondary;

    /**
     * Picks default slot contents by kind: 13 copies the base point, 16 and 18 start with maps, 25
     * gets two counters, and any other kind gets an empty HashSet with secondary left null.
     */
    public MultiHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 13:
                {
                    Object neutral = ProjectivePoint.NEUTRAL;
                    MultiHolder base = PointConstants.BASE;
                    ProjectivePoint basePoint = (ProjectivePoint) base.primary;
                    // Builds a fresh point rather than sharing basePoint, so later arithmetic on
                    // this holder cannot change PointConstants.BASE.
                    ProjectivePoint point = new ProjectivePoint();
                    // copies of the base point's three 10-limb coordinates
                    point.x = Arrays.copyOf((long[]) basePoint.x, 10);
                    point.y = Arrays.copyOf((long[]) basePoint.y, 10);
                    point.z = Arrays.copyOf((long[]) basePoint.z, 10);
                    this.primary = point;
                    // Arrays.copyOf gives this holder its own 10-element array, independent of the
                    // base constant's secondary.
                    secondary = Arrays.copyOf((long[]) base.secondary, 10);
                    return;
                }
            case 16:
                // Kind 16 starts with no key lists and with KeyValueMap.EMPTY as the accepted
                // values, which verifyEntries later compares against and replaces.
                this.primary = new HashMap<>();
                secondary = KeyValueMap.EMPTY;
                return;
            case 18:
                this.primary = new HashMap<>();
                return;
            case 25:
                // Two separate counters, both starting at zero.
                this.primary = new AtomicInteger();
                secondary = new AtomicInteger();
                return;
            default:
                this.primary = new HashSet<>();
                return;
        }
    }

    /**
     * Turns each File into a Record built from modification time, name, duration text, absolute
     * path and a fresh random UUID. Two calls on the same file yield different ids. An empty list
     * gives an empty result, and a non-File element throws ClassCastException at the cast.
     */
    public static ArrayList buildRecords(ArrayList files) {
        ArrayList records = new ArrayList<>();
        int size = files.size();
        int i = 0;
        while (i < size) {
            Object item = files.get(i);
            i++;
            File file = (File) item;
            String name = file.getName();
            long lastModified = file.lastModified();
            int duration = MediaInfo.durationOf(file);
            String uuid = UUID.randomUUID().toString();
            // The duration int becomes text through Texts.joinInt with an empty suffix before it
            // is stored in the Record.
            records.add(new Record(lastModified, name, Texts.joinInt(duration, ""), file.getAbsolutePath(), uuid));
        }
        return records;
    }

    /**
     * Synchronized so that two threads racing on first use cannot build two instances. Only the
     * application context is kept, so the singleton does not hold onto the caller's context.
     */
    public static synchronized MultiHolder getInstance(Context context) {
        if (instance == null) {
            instance = new MultiHolder(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Primary maps keys to lists of value names, and secondary holds the last accepted
     * KeyValueMap. Each null-keyed entry must see the same filtered values in the new map as in
     * the old one, or the method throws. The first non-null key goes to ErrorReporter.unexpected
     * and returns without storing. Example: with list [a], old {a:1,b:2} and new {a:1,b:5} both
     * filter to {a:1}, so the new values are accepted.
     */
    public static void verifyEntries(MultiHolder multiHolder, KeyValueMap values) {
        multiHolder.getClass();
        // Iterates over a copy of the map, so changes to primary made during the loop do not
        // disturb the iteration.
        for (Iterator iterator = new HashMap<>((HashMap) multiHolder.primary).entrySet().iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (entry.getKey() == null) {
                List keys = (List) entry.getValue();
                if (!filterKeys(values, keys).equals(filterKeys((KeyValueMap) multiHolder.secondary, keys))) {
                    // Throwing null raises a NullPointerException, which rejects the values and
                    // leaves secondary unchanged.
                    throw null;
                }
                continue;
            }
            ErrorReporter.unexpected();
            return;
        }
        // Reached only when every entry had a null key and passed its comparison, including the
        // case of an empty map.
        multiHolder.secondary = values;
    }

    /**
     * Returns a new KeyValueMap that keeps only the listed keys, and leaves the source untouched.
     * Listed keys missing from the source are simply absent from the result. Example: source
     * {a,b,c} with keys [a,z] gives {a}.
     */
    public static KeyValueMap filterKeys(KeyValueMap source, List keys) {
        source.getClass();
        Map values;
        HashMap map = new HashMap<>(values = source.values);
        HashSet keySet = new HashSet<>(keys);
        // Loops over the original key set while removing from the copy, which avoids
        // ConcurrentModificationException.
        for (String key : (Set<String>) values.keySet()) {
            if (!keySet.contains(key)) {
                map.remove(key);
            }
        }
        return new KeyValueMap(map);
    }

    /**
     * Keeps only the changes whose type matches, sorts them, and adds one event for each pairing
     * of a change with a registration that responds to the type. Primary must hold the QuerySpec
     * and secondary its index, as set by the QuerySpec constructor. An index mismatch logs an
     * error and returns early, and events added before that point stay in the events list.
     */
    public void collectNodes(ArrayList events, int type, ArrayList changes, List registrations, IndexedTree tree) {
        ArrayList matching = new ArrayList<>();
        int size = changes.size();
        int j = 0;
        int i = 0;
        while (i < size) {
            Object item = changes.get(i);
            i++;
            NodeChange change = (NodeChange) item;
            if (StringBuilders.isType(change.type, type)) {
                matching.add(change);
            }
        }
        // Sorting first makes events come out in the comparator's order rather than in the arrival
        // order of the changes.
        Collections.sort(matching, new ChangeComparator(this, 0));
        int matchingSize = matching.size();
        while (j < matchingSize) {
            Object item = matching.get(j);
            j++;
            NodeChange change = (NodeChange) item;
            for (EventRegistration registration : (List<EventRegistration>) registrations) {
                if (registration.respondsTo(type)) {
                    NodeChange prepared;
                    // Changes of type 5 or 1 are passed through unchanged, so no previous-sibling
                    // name is looked up for them.
                    if (!StringBuilders.isType(change.type, 5) && !StringBuilders.isType(change.type, 1)) {
                        ChildName childKey = change.childKey;
                        TreeNode node = change.indexedNode.node;
                        NodeIndex index = (NodeIndex) this.secondary;
                        NodeIndex treeIndex = tree.index;
                        // The tree must be indexed either by key order or by this query's own
                        // index. Otherwise a predecessor found in the tree would not match the
                        // order the query expects.
                        if (!treeIndex.equals(KeyOrder.INSTANCE) && !treeIndex.equals(index)) {
                            Logger2.error("Index not available in IndexedNode!");
                            return;
                        }
                        // Must run before tree.indexed is read, since the indexed set may not have
                        // been built yet.
                        tree.ensureIndexed();
                        ChildName previous;
                        // With no separate index, the node's own key order supplies the
                        // predecessor.
                        if (Objects.equals(tree.indexed, IndexedTree.NO_INDEX)) {
                            previous = tree.node.predecessorOf(childKey);
                        } else {
                            SortedNodeSet indexed = tree.indexed;
                            NamedTreeNode named = new NamedTreeNode(childKey, node);
                            // Probes the sorted set with a name and node pair for the child. A
                            // null result means the child sorts first, so previous becomes null.
                            NamedTreeNode lower = (NamedTreeNode) indexed.map.predecessor(named);
                            previous = lower != null ? lower.name : null;
                        }
                        prepared = new NodeChange(change.type, change.indexedNode, change.childKey, previous, change.oldNode);
                    } else {
                        prepared = change;
                    }
                    events.add(registration.createEvent(prepared, (QuerySpec) this.primary));
                }
            }
        }
    }

    /**
     * Returns the cached serializer for the Java class behind type, and creates it through the
     * Mapper in primary on a cache miss. Kind 6 keeps a SoftHolder per class, whose soft reference
     * may be cleared under memory pressure and then rebuilt. Every other kind uses a
     * ConcurrentHashMap.
     */
    public ValueSerializer serializerFor(TypeRef type) {
        switch (kind) {
            case 6:
                {
                    Object holder = ((ClassMemo) this.secondary).get(StateFlowUtils.javaClassOf(type));
                    holder.getClass();
                    SoftHolder softHolder = (SoftHolder) holder;
                    Object entry = softHolder.ref.get();
                    // Double-checked locking on the holder: the lock is taken only on a miss, and
                    // the value is read again inside so two threads do not both rebuild it.
                    if (entry == null) {
                        synchronized (softHolder) {
                            entry = softHolder.ref.get();
                            if (entry == null) {
                                entry = new SerializerEntry((ValueSerializer) ((Mapper) primary).invoke(type));
                                softHolder.ref = new SoftReference<>(entry);
                            }
                        }
                    }
                    return ((SerializerEntry) entry).serializer;
                }
            default:
                {
                    ConcurrentHashMap cache = (ConcurrentHashMap) this.secondary;
                    Class javaClass = StateFlowUtils.javaClassOf(type);
                    Object entry = cache.get(javaClass);
                    if (entry == null) {
                        // Two threads can both build an entry here. putIfAbsent keeps the first
                        // one stored, and the losing thread returns that stored entry instead of
                        // its own.
                        entry = new SerializerEntry((ValueSerializer) ((Mapper) primary).invoke(type));
                        Object existing = cache.putIfAbsent(javaClass, entry);
                        if (existing != null) {
                            entry = existing;
                        }
                    }
                    return ((SerializerEntry) entry).serializer;
                }
        }
    }

    /**
     * Fetches the clipboard service on first use and caches it in secondary. If the service comes
     * back null, getClass throws before anything is cached.
     */
    public ClipboardManager getClipboardManager() {
        ClipboardManager clipboard = (ClipboardManager) this.secondary;
        if (clipboard == null) {
            Object systemService = ((Context) primary).getSystemService("clipboard");
            systemService.getClass();
            clipboard = (ClipboardManager) systemService;
            this.secondary = clipboard;
        }
        return clipboard;
    }

    /**
     * Caches only a non-null manager. A null lookup logs a warning and returns null, and the next
     * call tries the lookup again.
     */
    public AutofillManager getAutofillManager() {
        AutofillManager manager = (AutofillManager) this.secondary;
        if (manager == null) {
            AutofillManager systemService = ((Context) primary).getSystemService(AutofillManager.class);
            if (systemService != null) {
                this.secondary = systemService;
                return systemService;
            }
            Logger2.warn("Could not locate AutofillManager from context");
            return null;
        }
        return manager;
    }

    /**
     * Returns null when no playback info is available. The volume control id is read only on API
     * 30 and above and is null below that.
     */
    public PlaybackInfoData getPlaybackInfo() {
        MediaController.PlaybackInfo playbackInfo = ((androidx.media3.session.legacy.a) primary).a.getPlaybackInfo();
        String noControlId = null;
        if (playbackInfo != null) {
            return new PlaybackInfoData(playbackInfo.getPlaybackType(), AudioAttributesConverter.convert(playbackInfo.getAudioAttributes()),
                    playbackInfo.getVolumeControl(), playbackInfo.getMaxVolume(), playbackInfo.getCurrentVolume(),
                    Build.VERSION.SDK_INT >= 30 ? playbackInfo.getVolumeControlId() : noControlId);
        }
        return null;
    }

    /**
     * Prefers the session binder's state. A RemoteException or SecurityException is logged, and
     * the code then falls back to the framework PlaybackState, converted to the compat type. A
     * null state stays null.
     */
    public PlaybackStateCompat getPlaybackState() {
        androidx.media3.session.legacy.a controller = (androidx.media3.session.legacy.a) this.primary;
        MediaSessionBinder session = controller.e.a();
        if (session != null) {
            try {
                return session.getPlaybackState();
            } catch (RemoteException | SecurityException e) {
                LegacyLog.error("MediaControllerCompat", "Dead object in getPlaybackState.", e);
            }
        }
        PlaybackState playbackState = controller.a.getPlaybackState();
        return playbackState != null ? PlaybackStateCompat.fromPlaybackState(playbackState) : null;
    }

    /**
     * Synchronized, and builds the unmodifiable copy only once. Later changes to the primary map
     * do not appear in the snapshot, because nothing here resets secondary to null.
     */
    public synchronized Map getSnapshot() {
        if ((Map) secondary == null) {
            secondary = Collections.unmodifiableMap(new HashMap<>((HashMap) primary));
        }
        return (Map) secondary;
    }

    /**
     * API 29 and above get the subclass wrapper, and older releases get the base wrapper.
     */
    public TransportControlsWrapper getTransportControls() {
        MediaController.TransportControls transportControls = ((androidx.media3.session.legacy.a) this.primary).a.getTransportControls();
        if (Build.VERSION.SDK_INT >= 29) {
            return new TransportControlsWrapperApi29(transportControls);
        }
        return new TransportControlsWrapper(transportControls);
    }

    /**
     * A result of 0 from either check means the permission is granted. With a negative pid only
     * the package can be checked. Otherwise both the pid and the uid are checked against the
     * context.
     */
    public boolean checkPermission(CallerInfo caller, String permission) {
        int pid = caller.pid;
        Context context = (Context) this.primary;
        // a negative pid means only the package name is known
        if (pid < 0 ? context.getPackageManager().checkPermission(permission, caller.packageName) == 0 : context.checkPermission(permission, pid, caller.uid) == 0) {
            return true;
        }
        return false;
    }

    /**
     * Needs API 29 and a non-null autofill id for the view in secondary, since requireNonNull
     * throws otherwise. Below API 29 it returns null.
     */
    public AutofillId newAutofillId(long virtualId) {
        if (Build.VERSION.SDK_INT >= 29) {
            ContentCaptureSession session = (ContentCaptureSession) this.primary;
            AutofillIdHolder holder = ViewAutofillUtils.getAutofillId((View) secondary);
            Objects.requireNonNull(holder);
            return ContentCaptureUtils.newAutofillId(session, (AutofillId) holder.id, virtualId);
        }
        return null;
    }

    /**
     * Silently does nothing below API 27 or when no AutofillManager can be found.
     */
    public void notifyViewVisibilityChanged(View view, int virtualId, boolean isVisible) {
        if (Build.VERSION.SDK_INT >= 27) {
            AutofillManager manager = getAutofillManager();
            if (manager != null) {
                manager.notifyViewVisibilityChanged(view, virtualId, isVisible);
            }
        }
    }

    /**
     * Tells the wrapped callback first, while the mode is still set. It then cancels a pending
     * popup show, fades the mode view out, clears the mode, and asks for insets and state to be
     * refreshed.
     */
    public void onDestroyActionMode(ActionModeCompat mode) {
        ActionModeCallbackWrapper wrapper = (ActionModeCallbackWrapper) this.primary;
        ((ActionMode.Callback) wrapper.callback).onDestroyActionMode(wrapper.wrapMode(mode));
        DelegateImpl delegate = (DelegateImpl) this.secondary;
        if (delegate.actionModePopup != null) {
            delegate.window.getDecorView().removeCallbacks(delegate.showActionModePopup);
        }
        if (delegate.actionModeView != null) {
            ViewAnimator fadeAnim = delegate.fadeAnim;
            // Cancels any fade already running, so two animators do not both drive the view's
            // alpha.
            if (fadeAnim != null) {
                fadeAnim.cancel();
            }
            ViewAnimator animator = ViewCompatHelper.animate(delegate.actionModeView);
            animator.alpha(0.0F);
            delegate.fadeAnim = animator;
            // The listener is created with this holder and the tag 2.
            animator.setListener(new FadeOutListener(this, 2));
        }
        delegate.actionMode = null;
        View subDecor = delegate.subDecor;
        WeakHashMap animators = ViewCompatHelper.ANIMATORS;
        subDecor.requestApplyInsets();
        delegate.refreshState();
    }

    /**
     * Requests new insets before delegating. Each framework menu's wrapper is cached in the menus
     * map, so repeated prepares reuse one MenuWrapper. The menu must be a SupportMenuImpl, or the
     * cast fails on first wrap.
     */
    public boolean onPrepareActionMode(ActionModeCompat mode, Menu menu) {
        View subDecor = ((DelegateImpl) secondary).subDecor;
        WeakHashMap animators = ViewCompatHelper.ANIMATORS;
        subDecor.requestApplyInsets();
        ActionModeCallbackWrapper wrapper = (ActionModeCallbackWrapper) this.primary;
        ActionMode.Callback callback = (ActionMode.Callback) wrapper.callback;
        ModeWrapper wrappedMode = wrapper.wrapMode(mode);
        SmallArrayMap menus = (SmallArrayMap) wrapper.menus;
        Menu wrappedMenu = (Menu) menus.get(menu);
        if (wrappedMenu == null) {
            wrappedMenu = new MenuWrapper((Context) wrapper.context, (SupportMenuImpl) menu);
            menus.put(menu, wrappedMenu);
        }
        return callback.onPrepareActionMode(wrappedMode, wrappedMenu);
    }

    /**
     * Clears the in-flight session and empties the waiting set before notifying anyone. Notifying
     * a snapshot means a session's onError can call enqueue again without touching the list being
     * iterated. A thrownByExoMediaDrm value of true passes 1, and false passes 3.
     */
    public void onError(Exception exc, boolean thrownByExoMediaDrm) {
        this.secondary = null;
        HashSet sessions = (HashSet) this.primary;
        FrozenList pending = FrozenList.copyOf(sessions);
        sessions.clear();
        FrozenListIterator iterator = pending.listIterator(0);
        while (iterator.hasNext()) {
            ProvisionedSession session = (ProvisionedSession) iterator.next();
            session.getClass();
            session.onError(exc, thrownByExoMediaDrm ? 1 : 3);
        }
    }

    /**
     * Adds the session to the waiting set. While another session is in flight, secondary is
     * non-null and the call only queues. Otherwise this session becomes current, and its provision
     * request is posted to its response handler as message 1.
     */
    public void enqueue(ProvisionedSession partialDownload) {
        ((HashSet) primary).add(partialDownload);
        if ((ProvisionedSession) this.secondary != null) {
            return;
        }
        this.secondary = partialDownload;
        ProvisionTicket request = partialDownload.mediaDrm.getProvisionRequest();
        partialDownload.currentProvisionRequest = request;
        Handler handler = partialDownload.responseHandler;
        String value = StringConstants.VALUE;
        request.getClass();
        handler.getClass();
        // Each task gets the next id from the shared counter and is stamped with elapsedRealtime,
        // which keeps counting through deep sleep.
        handler.obtainMessage(1, new RequestTask(TaskIds.NEXT_ID.getAndIncrement(), true, SystemClock.elapsedRealtime(), request)).sendToTarget();
    }

    /**
     * Does nothing unless bit 4 of the session flags is set. Otherwise the description, converted
     * to the support-library parcel type, is sent as a custom command.
     */
    public void removeQueueItem(MediaDescriptionCompat descWrapper) {
        androidx.media3.session.legacy.a controller = (androidx.media3.session.legacy.a) this.primary;
        if ((controller.a.getFlags() & 4L) == 0L) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("android.support.v4.media.session.command.ARGUMENT_MEDIA_DESCRIPTION",
                CompatUtils.toPlatform(descWrapper, android.support.v4.media.MediaDescriptionCompat.CREATOR));
        controller.a.sendCommand("android.support.v4.media.session.command.REMOVE_QUEUE_ITEM", bundle, null);
    }

    /**
     * Finds files in the directory that are not yet among the records, are not the path held in
     * secondary, and have a supported extension once dots are stripped. The method returns what it
     * has found so far even after an error.
     */
    public ArrayList scanFiles(String directory, ArrayList records) {
        ArrayList found = new ArrayList<>();
        HashSet knownPaths = new HashSet<>();
        int size = records.size();
        int i = 0;
        int j = 0;
        while (j < size) {
            Object item = records.get(j);
            j++;
            // Known paths are absolute, so they match the absolute paths built below.
            knownPaths.add(((Record) item).filePath);
        }
        // API 26 and above stream the directory through java.nio. Older releases fall back to
        // File.listFiles.
        if (Build.VERSION.SDK_INT >= 26) {
            Path path = Paths.get(directory);
            try {
                DirectoryStream<Path> stream = Files.newDirectoryStream(path);
                try {
                    for (Path entry : stream) {
                        String absolutePath = entry.toAbsolutePath().toString();
                        if (!knownPaths.contains(absolutePath) && !absolutePath.equals((String) secondary)
                                && FileNames.isSupportedExtension(FileNames.extensionOf(absolutePath).replace(".", ""))) {
                            found.add(new File(entry.toString()));
                        }
                    }
                } catch (Throwable th) {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (Throwable closeError) {
                            th.addSuppressed(closeError);
                        }
                    }
                    throw th;
                }
                stream.close();
                return found;
            } catch (Exception e) {
                e.printStackTrace();
                return found;
            }
        }
        File[] files = new File(directory).listFiles();
        // listFiles returns null when the path is not a readable directory, which yields an empty
        // result.
        if (files != null) {
            int length = files.length;
            for (; i < length; i++) {
                File file = files[i];
                String absolutePath = file.getAbsolutePath();
                if (!knownPaths.contains(absolutePath) && !absolutePath.equals((String) secondary)
                        && FileNames.isSupportedExtension(FileNames.extensionOf(absolutePath).replace(".", ""))) {
                    found.add(file);
                }
            }
        }
        return found;
    }

    /**
     * Accepts only 16 or 32, meaning AES-128 or AES-256 keys in bytes. Any other value throws,
     * leaving the previous size in place.
     */
    public void setKeySize(int i) throws InvalidAlgorithmParameterException {
        if (i != 16 && i != 32) {
            throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte and 32-byte AES keys are supported", Integer.valueOf(i)));
        }
        this.primary = Integer.valueOf(i);
    }

    /**
     * Takes the full list from the source in primary. A negative position in the paged state means
     * there is no range to add, so the list is returned as-is. Otherwise the range collected
     * around that position is combined with the list.
     */
    @Override
    public List getItems(Integer key) {
        List list = ((ListSource) primary).getItems(null);
        PagedState state = (PagedState) this.secondary;
        int position = state.position;
        if (position < 0) {
            return list;
        }
        return CollectionUtils.plus((Collection) CompatUtils.collectRange(state, key, position, state.itemsAt(state.items, position)), (Iterable) list);
    }

    @Override
    public ApplyResult apply() {
        return ((ResultFactory) primary).create(secondary);
    }

    @Override
    public boolean isReady() {
        return ((ListSource) primary).isReady();
    }

    /**
     * Arrays of at most 1024 frames are returned unchanged. Otherwise only trimmers[0] is tried,
     * on the original array, and the fallback helper in secondary trims further if the result is
     * still over 1024. Example: 2000 frames trimmed to 900 by the first trimmer returns those 900.
     */
    @Override
    public StackTraceElement[] trim(StackTraceElement[] stackTraceElementArr) {
        if (stackTraceElementArr.length <= 1024) {
            return stackTraceElementArr;
        }
        StackTraceTrimmer[] trimmers = (StackTraceTrimmer[]) this.primary;
        StackTraceElement[] stackTraceElementArr2 = stackTraceElementArr;
        // The bound of 1 means only the first trimmer is ever consulted, whatever the array's
        // length.
        for (int i = 0; i < 1; i++) {
            StackTraceTrimmer trimmer = trimmers[i];
            if (stackTraceElementArr2.length <= 1024) {
                break;
            }
            stackTraceElementArr2 = trimmer.trim(stackTraceElementArr);
        }
        if (stackTraceElementArr2.length > 1024) {
            return ((VersatileHelper) secondary).trim(stackTraceElementArr2);
        }
        return stackTraceElementArr2;
    }

    @Override
    public void cancel() {
    }

    @Override
    public boolean accepts(RecordingListener2 recordingListener2) {
        return true;
    }

    /**
     * Same flag gate as removeQueueItem. The target index is added to the bundle next to the
     * description.
     */
    public void addQueueItemAt(MediaDescriptionCompat descWrapper, int index) {
        androidx.media3.session.legacy.a controller = (androidx.media3.session.legacy.a) this.primary;
        if ((controller.a.getFlags() & 4L) == 0L) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("android.support.v4.media.session.command.ARGUMENT_MEDIA_DESCRIPTION",
                CompatUtils.toPlatform(descWrapper, android.support.v4.media.MediaDescriptionCompat.CREATOR));
        bundle.putInt("android.support.v4.media.session.command.ARGUMENT_INDEX", index);
        controller.a.sendCommand("android.support.v4.media.session.command.ADD_QUEUE_ITEM_AT", bundle, null);
    }

    /**
     * Both setKeySize and the variant must be set first. A missing one is reported through
     * ErrorReporter.illegalState, and then null is returned.
     */
    public KeyParameters buildConfig() {
        Integer num = (Integer) this.primary;
        if (num != null) {
            if (((KeyVariant) this.secondary) != null) {
                return new KeyParameters(num, (KeyVariant) this.secondary);
            }
            ErrorReporter.illegalState("Variant is not set");
            return null;
        }
        ErrorReporter.illegalState("Key size is not set");
        return null;
    }

    /**
     * Creates an empty file named by secondary in the store's root directory. If the file already
     * exists, createNewFile returns false and that is ignored. An IOException is only logged.
     */
    public void writeMarker() {
        String str = (String) this.secondary;
        try {
            CrashFileStore fileStore = (CrashFileStore) this.primary;
            fileStore.getClass();
            new File((File) fileStore.rootDir, str).createNewFile();
        } catch (IOException e) {
            Log.e("FirebaseCrashlytics", "Error creating marker: ".concat(str), e);
        }
    }

    @Override
    public void process(ObservedSet observed) {
        ObjectIntCounter counter = (ObjectIntCounter) this.secondary;
        counter.clear();
        LinkedScatterSet set = (LinkedScatterSet) observed.backing;
        Object[] elements = set.elements;
        long[] links = set.links;
        int next;
        // Integer.MAX_VALUE marks the end of the linked order.
        for (int index = set.head; index != Integer.MAX_VALUE; index = next) {
            // The next index sits in bits 31 to 61 of the link word. It is read before any
            // removal, so removing the current element does not break the walk.
            next = (int) (links[index] >> 31 & 0x7fffffffL);
            Object element = elements[index];
            Object key = ((KeyExtractor) this.primary).keyOf(element);
            int slot = counter.indexOf(key);
            int count;
            if (slot >= 0) {
                count = counter.values[slot];
            } else {
                count = 0;
            }
            // an element is dropped once its key has been counted seven times
            if (count == 7) {
                observed.remove(element);
            } else {
                count++;
                counter.put(count, key);
            }
        }
    }

    @Override
    public boolean isComplete() {
        return true;
    }

    /**
     * Forwards to the parent fragment's manager with true when there is a parent, so ancestors
     * hear about nested fragments. It then inspects only the first registered entry: a null entry
     * raises NullPointerException through throw null, and a non-null one goes to
     * ErrorReporter.unexpected. The other dispatch methods below follow this same pattern.
     */
    public void dispatchOnFragmentActivityCreated(Fragment fragment, boolean onlyRecursive) {
        fragment.getClass();
        Fragment parent = ((FragmentManager) primary).z_2;
        if (parent != null) {
            FragmentManager parentFragmentManager = parent.getParentFragmentManager();
            parentFragmentManager.getClass();
            parentFragmentManager.p.dispatchOnFragmentActivityCreated(fragment, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) this.secondary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw null;
                }
                throw null;
            }
            ErrorReporter.unexpected();
        }
    }

    @Override
    public boolean sameKey(Object first, Object second) {
        KeyExtractor extractor = (KeyExtractor) this.primary;
        // Compares the keys extracted from both objects, not the objects themselves.
        return Checks.areEqual(extractor.keyOf(first), extractor.keyOf(second));
    }

    /**
     * Same forwarding pattern as dispatchOnFragmentActivityCreated. The host context read from the
     * manager is not used afterwards.
     */
    public void dispatchOnFragmentAttached(Fragment fragment, boolean onlyRecursive) {
        fragment.getClass();
        FragmentManager manager = (FragmentManager) this.primary;
        androidx.fragment.app.s hostContext = manager.x.b;
        Fragment parent = manager.z_2;
        if (parent != null) {
            FragmentManager parentFragmentManager = parent.getParentFragmentManager();
            parentFragmentManager.getClass();
            parentFragmentManager.p.dispatchOnFragmentAttached(fragment, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) this.secondary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw null;
                }
                throw null;
            }
            ErrorReporter.unexpected();
        }
    }

    public void dispatchOnFragmentCreated(Fragment fragment, boolean onlyRecursive) {
        fragment.getClass();
        Fragment parent = ((FragmentManager) primary).z_2;
        if (parent != null) {
            FragmentManager parentFragmentManager = parent.getParentFragmentManager();
            parentFragmentManager.getClass();
            parentFragmentManager.p.dispatchOnFragmentCreated(fragment, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) this.secondary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw null;
                }
                throw null;
            }
            ErrorReporter.unexpected();
        }
    }

    public void dispatchOnFragmentDestroyed(Fragment fragment, boolean onlyRecursive) {
        fragment.getClass();
        Fragment parent = ((FragmentManager) primary).z_2;
        if (parent != null) {
            FragmentManager parentFragmentManager = parent.getParentFragmentManager();
            parentFragmentManager.getClass();
            parentFragmentManager.p.dispatchOnFragmentDestroyed(fragment, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) this.secondary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw null;
                }
                throw null;
            }
            ErrorReporter.unexpected();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // isActive prevents resuming a continuation that has already completed or been cancelled,
        // since resuming it twice would fail.
        PendingContinuation continuation = (PendingContinuation) this.secondary;
        if (continuation.isActive()) {
            continuation.resumeWith(Boolean.TRUE);
        }
    }

    /**
     * Response code 0 means success, so the setup action in primary runs and the continuation is
     * not resumed here. Any other code resumes the continuation with TRUE, as a disconnect does.
     */
    @Override
    public void onBillingSetupFinished(BillingOutcome outcome) {
        PendingContinuation continuation = (PendingContinuation) this.secondary;
        outcome.getClass();
        if (outcome.responseCode == 0) {
            ((SetupAction) primary).invoke();
            return;
        }
        if (continuation.isActive()) {
            continuation.resumeWith(Boolean.TRUE);
        }
    }

    public void dispatchOnFragmentDetached(Fragment fragment, boolean onlyRecursive) {
        fragment.getClass();
        Fragment parent = ((FragmentManager) primary).z_2;
        if (parent != null) {
            FragmentManager parentFragmentManager = parent.getParentFragmentManager();
            parentFragmentManager.getClass();
            parentFragmentManager.p.dispatchOnFragmentDetached(fragment, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) this.secondary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw null;
                }
                throw null;
            }
            ErrorReporter.unexpected();
        }
    }

    public void dispatchOnFragmentPaused(Fragment fragment, boolean onlyRecursive) {
        fragment.getClass();
        Fragment parent = ((FragmentManager) primary).z_2;
        if (parent != null) {
            FragmentManager parentFragmentManager = parent.getParentFragmentManager();
            parentFragmentManager.getClass();
            parentFragmentManager.p.dispatchOnFragmentPaused(fragment, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) this.secondary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw null;
                }
                throw null;
            }
            ErrorReporter.unexpected();
        }
    }

    /**
     * Same pattern as dispatchOnFragmentAttached, including the unused host context.
     */
    public void dispatchOnFragmentPreAttached(Fragment fragment, boolean onlyRecursive) {
        fragment.getClass();
        FragmentManager manager = (FragmentManager) this.primary;
        androidx.fragment.app.s hostContext = manager.x.b;
        Fragment parent = manager.z_2;
        if (parent != null) {
            FragmentManager parentFragmentManager = parent.getParentFragmentManager();
            parentFragmentManager.getClass();
            parentFragmentManager.p.dispatchOnFragmentPreAttached(fragment, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) this.secondary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw null;
                }
                throw null;
            }
            ErrorReporter.unexpected();
        }
    }

    public void dispatchOnFragmentPreCreated(Fragment fragment, boolean onlyRecursive) {
        fragment.getClass();
        Fragment parent = ((FragmentManager) primary).z_2;
        if (parent != null) {
            FragmentManager parentFragmentManager = parent.getParentFragmentManager();
            parentFragmentManager.getClass();
            parentFragmentManager.p.dispatchOnFragmentPreCreated(fragment, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) this.secondary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw null;
                }
                throw null;
            }
            ErrorReporter.unexpected();
        }
    }

    public void dispatchOnFragmentResumed(Fragment fragment, boolean onlyRecursive) {
        fragment.getClass();
        Fragment parent = ((FragmentManager) primary).z_2;
        if (parent != null) {
            FragmentManager parentFragmentManager = parent.getParentFragmentManager();
            parentFragmentManager.getClass();
            parentFragmentManager.p.dispatchOnFragmentResumed(fragment, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) this.secondary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw null;
                }
                throw null;
            }
            ErrorReporter.unexpected();
        }
    }

    @Override
    public String toString() {
        // Kind 28 prints the nine matrix values in order, each followed by a space, between "[ "
        // and "] ", and then appends the matrix object itself. The kind 28 constructor leaves
        // primary null, so the values appear only after primary is assigned.
        switch (this.kind) {
            case 28:
                {
                    TransformMatrix matrix = (TransformMatrix) this.primary;
                    String str = "[ ";
                    if (matrix != null) {
                        for (int i = 0; i < 9; i++) {
                            str = StringBuilders.builderOf(str).append(((TransformMatrix) this.primary).values[i]).append(" ").toString();
                        }
                    }
                    return Joiner.join(str, "] ").append((TransformMatrix) this.primary).toString();
                }
            default:
                return super.toString();
        }
    }

    /**
     * Passes outState unchanged to the parent's manager, using the same pattern as the other
     * dispatch methods.
     */
    public void dispatchOnFragmentSaveInstanceState(Fragment fragment, Bundle outState, boolean onlyRecursive) {
        fragment.getClass();
        Fragment parent = ((FragmentManager) primary).z_2;
        if (parent != null) {
            FragmentManager parentFragmentManager = parent.getParentFragmentManager();
            parentFragmentManager.getClass();
            parentFragmentManager.p.dispatchOnFragmentSaveInstanceState(fragment, outState, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) this.secondary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw null;
                }
                throw null;
            }
            ErrorReporter.unexpected();
        }
    }

    public void dispatchOnFragmentStarted(Fragment fragment, boolean onlyRecursive) {
        fragment.getClass();
        Fragment parent = ((FragmentManager) primary).z_2;
        if (parent != null) {
            FragmentManager parentFragmentManager = parent.getParentFragmentManager();
            parentFragmentManager.getClass();
            parentFragmentManager.p.dispatchOnFragmentStarted(fragment, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) this.secondary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw null;
                }
                throw null;
            }
            ErrorReporter.unexpected();
        }
    }

    public void dispatchOnFragmentStopped(Fragment fragment, boolean onlyRecursive) {
        fragment.getClass();
        Fragment parent = ((FragmentManager) primary).z_2;
        if (parent != null) {
            FragmentManager parentFragmentManager = parent.getParentFragmentManager();
            parentFragmentManager.getClass();
            parentFragmentManager.p.dispatchOnFragmentStopped(fragment, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) this.secondary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw null;
                }
                throw null;
            }
            ErrorReporter.unexpected();
        }
    }

    /**
     * Rejects a null view as well as a null fragment before forwarding.
     */
    public void dispatchOnFragmentViewCreated(Fragment fragment, View view, boolean onlyRecursive) {
        fragment.getClass();
        view.getClass();
        Fragment parent = ((FragmentManager) primary).z_2;
        if (parent != null) {
            FragmentManager parentFragmentManager = parent.getParentFragmentManager();
            parentFragmentManager.getClass();
            parentFragmentManager.p.dispatchOnFragmentViewCreated(fragment, view, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) this.secondary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw null;
                }
                throw null;
            }
            ErrorReporter.unexpected();
        }
    }

    public void dispatchOnFragmentViewDestroyed(Fragment fragment, boolean onlyRecursive) {
        fragment.getClass();
        Fragment parent = ((FragmentManager) primary).z_2;
        if (parent != null) {
            FragmentManager parentFragmentManager = parent.getParentFragmentManager();
            parentFragmentManager.getClass();
            parentFragmentManager.p.dispatchOnFragmentViewDestroyed(fragment, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) this.secondary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw null;
                }
                throw null;
            }
            ErrorReporter.unexpected();
        }
    }

    /**
     * Shares the records' files through a chooser. One record uses SEND with a single stream, and
     * more than one uses SEND_MULTIPLE with a list. Flag 1 grants read access to the content URIs.
     * URIs use the authority made of the package name plus ".provider", which must match the
     * declared FileProvider.
     */
    public void onClose(List list) {
        Context mainActivity = (MainActivity) this.primary;
        list.getClass();
        Intent intent = new Intent(list.size() > 1 ? "android.intent.action.SEND_MULTIPLE" : "android.intent.action.SEND");
        intent.setType("audio/*");
        intent.addFlags(1);
        ArrayList arrayList = new ArrayList<>();
        for (Record record : (List<Record>) list) {
            File file = new File(record.filePath);
            arrayList.add(FileProvider.getUriForFile(mainActivity, mainActivity.getApplicationContext().getPackageName() + ".provider", file));
        }
        // With an empty list the else branch runs, so the intent carries an empty stream list.
        if (list.size() == 1) {
            intent.putExtra("android.intent.extra.STREAM", (Parcelable) arrayList.get(0));
        } else {
            intent.putParcelableArrayListExtra("android.intent.extra.STREAM", arrayList);
        }
        mainActivity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * Stores both slots as given. The trailing boolean only gives the constructor a distinct
     * signature.
     */
    public MultiHolder(int kind, Object first, Object second, boolean unused) {
        this.kind = kind;
        primary = first;
        secondary = second;
    }

    /**
     * Leaves both slots null for roles that fill them later, such as setKeySize.
     */
    public MultiHolder(int kind, boolean unused) {
        this.kind = kind;
    }

    public MultiHolder(Context context, int kind) {
        this.kind = kind;
        primary = context;
    }

    /**
     * Kind 17: the manager goes in primary, and secondary starts as an empty copy-on-write list of
     * callback entries read by the dispatch methods.
     */
    public MultiHolder(FragmentManager fragmentManager) {
        kind = 17;
        primary = fragmentManager;
        secondary = new CopyOnWriteArrayList<>();
    }

    /**
     * Kind 0, used by getInstance: primary holds the transcription database helper, and secondary
     * starts null.
     */
    public MultiHolder(Context context) {
        kind = 0;
        secondary = null;
        primary = TranscriptionDatabaseHelper.getInstance(context);
    }

    /**
     * Kind 23: a VersatileHelper built with 6 serves as the fallback trimmer in trim.
     */
    public MultiHolder(StackTraceTrimmer[] trimmers) {
        kind = 23;
        primary = trimmers;
        secondary = new VersatileHelper(6);
    }

    /**
     * Kind 15: keeps the query and its index, which collectNodes compares against the tree's
     * index.
     */
    public MultiHolder(QuerySpec query) {
        kind = 15;
        primary = query;
        secondary = query.params.index;
    }

    public MultiHolder(TransformSource source) {
        kind = 28;
        this.secondary = source;
    }

    /**
     * Kind 7 caches serializers in a ConcurrentHashMap. Any other kind uses a ClassMemo, which
     * serializerFor reads only for kind 6.
     */
    public MultiHolder(int kind, Mapper factory) {
        this.kind = kind;
        switch (kind) {
            case 7:
                primary = factory;
                secondary = new ConcurrentHashMap<>();
                return;
            default:
                primary = factory;
                secondary = new ClassMemo();
                return;
        }
    }

    /**
     * Kind 12: records a development platform label in secondary and an editor version in primary.
     * A string resource found by name, with a non-zero id, sets the first label and version.
     * Otherwise, if the notice asset opens, the second label is set with no version. If neither is
     * found, both slots are null.
     */
    public MultiHolder(ContextProvider e) {
        kind = 12;
        Context ctx = (Context) e.context;
        int id = CompatUtils.getResourceId(ctx, "com.google.firebase.crashlytics.unity_version", "string");
        if (id != 0) {
            this.secondary = "Unity";
            String editorVersion = ctx.getResources().getString(id);
            this.primary = editorVersion;
            String message = Texts.concat("Unity Editor version is: ", editorVersion);
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", message, null);
            }
        } else {
            flutterCheck: {
                if (ctx.getAssets() != null) {
                    try {
                        // Only whether the asset opens matters here. It is closed right away, and
                        // an IOException breaks out of the labelled block to the null assignments.
                        InputStream is2 = ctx.getAssets().open("flutter_assets/NOTICES.Z");
                        if (is2 != null) {
                            is2.close();
                        }
                    } catch (IOException e2) {
                        break flutterCheck;
                    }
                    this.secondary = "Flutter";
                    this.primary = null;
                    if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                        Log.v("FirebaseCrashlytics", "Development platform is: Flutter", null);
                    }
                    return;
                }
            }
            this.secondary = null;
            this.primary = null;
        }
    }

    /**
     * Kind 20: the extractor supplies keys for process and sameKey, and secondary holds the
     * per-key counter.
     */
    public MultiHolder(KeyExtractor extractor) {
        kind = 20;
        primary = extractor;
        ObjectIntCounter empty = ObjectIntMaps.EMPTY;
        secondary = new ObjectIntCounter();
    }

    /**
     * Kind 21: API 29 and above get the newer controller class. Secondary starts as a synchronized
     * set.
     */
    public MultiHolder(Context context, MediaSessionCompat.Token token) {
        kind = 21;
        secondary = Collections.synchronizedSet(new HashSet<>());
        if (Build.VERSION.SDK_INT >= 29) {
            primary = new ControllerApi29(context, token);
        } else {
            primary = new androidx.media3.session.legacy.a(context, token);
        }
    }

    /**
     * Kind 14: attaches a watcher to the field and installs one shared editable factory for all
     * fields. The factory is created once, under its lock, with a second null check.
     */
    public MultiHolder(EditText editText) {
        kind = 14;
        primary = editText;
        EditTextWatcher watcher = new EditTextWatcher(editText);
        secondary = watcher;
        editText.addTextChangedListener(watcher);
        if (WatcherEditableFactory.instance == null) {
            Object lock;
            lock = WatcherEditableFactory.LOCK;
            synchronized (lock) {
                if (WatcherEditableFactory.instance == null) {
                    WatcherEditableFactory factory = new WatcherEditableFactory();
                    try {
                        // A failed class lookup is ignored, leaving watcherClass unset, and the
                        // factory is still installed.
                        WatcherEditableFactory.watcherClass = Class.forName("android.text.DynamicLayout$ChangeWatcher", false, WatcherEditableFactory.class.getClassLoader());
                    } catch (Throwable th) {
                    }
                    WatcherEditableFactory.instance = factory;
                }
            }
        }
        editText.setEditableFactory(WatcherEditableFactory.instance);
    }

    /**
     * Kind 24: keeps a frozen copy of the items, so later changes to the source collection do not
     * show here.
     */
    public MultiHolder(ItemCollection items, int[] values) {
        kind = 24;
        primary = FrozenList.copyOf(items);
        this.secondary = values;
    }

    /**
     * Note the argument order: the second slot comes before the first, unlike the four-argument
     * constructor.
     */
    public MultiHolder(int kind, Object second, Object first) {
        this.kind = kind;
        secondary = second;
        primary = first;
    }
}
