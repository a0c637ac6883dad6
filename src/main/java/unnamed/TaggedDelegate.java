/*
 * Packs many unrelated roles into one class. The int type set by each constructor decides what the
 * untyped delegate field holds, and most methods cast delegate to the single type they need, so a
 * method called on an instance built for another role fails with a ClassCastException. Roles
 * include a protobuf schema factory composite, a CodedOutput writer, a ContentInfo builder, a
 * frame layout forwarder, a context holder for package checks, a packed-size canvas state, a WAVE
 * sample reader, a child-change map, a breadcrumb handler and a recording connection callback.
 */
package unnamed;

import android.content.ClipData;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.ContentInfo;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.internal.api.AdComponentFrameLayout;
import com.facebook.ads.internal.api.AdComponentViewParentApi;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

public class TaggedDelegate implements MenuCallback, AdComponentViewParentApi, ResultCallback2, RequirementCheck, AnalyticsEventListener, TreeVisitor, ContentInfoBuilderImpl, DelegateMarker, BreadcrumbSource {
    /**
     * Created lazily by getInstance under lock; volatile, so the assigned reference becomes
     * visible to every thread.
     */
    public static volatile TaggedDelegate instance;
    /**
     * Type 1 instance that wraps the float matrix built in the static block; toString reports it
     * as Bradford.
     */
    public static final TaggedDelegate defaultInstance;
    /**
     * Used by the default constructor branch when the reflective lookup of the protobuf descriptor
     * factory fails.
     */
    public static final InfoFactoryVariant fallbackFactory;
    /**
     * Guards the check-and-create in getInstance.
     */
    public static final Object lock;
    /**
     * Selects the role of this instance, and with it the runtime type that each method expects in
     * delegate.
     */
    public final int type;
    /**
     * Holds the role object. Its class depends on the constructor used, and
     * registerBreadcrumbHandler can replace it later.
     */
    public Object delegate;

    static {
        // Bradford chromatic adaptation matrix
        float[] fArr = {0.8951f, -0.7502f, 0.0389f, 0.2664f, 1.7135f, -0.0685f, -0.1614f, 0.0367f, 1.0296f};
        // The matrix array itself becomes the delegate, with type 1.
        defaultInstance = new TaggedDelegate(fArr, 1);
        fallbackFactory = new InfoFactoryVariant(1);
        lock = new Object();
    }

    /**
     * Builds the delegate from the type code. Code 4 picks a node provider by API level; 13, 17
     * and 23 create an empty AtomicReference, CopyOnWriteArrayList and HashMap in that order;
     * every other code builds a composite schema info factory.
     */
    public TaggedDelegate(int type) {
        this.type = type;
        switch (type) {
            case 4:
                if (Build.VERSION.SDK_INT >= 26) {
                    this.delegate = new NodeProviderApi26(this);
                } else {
                    this.delegate = new NodeProviderBase(this);
                }
                return;
            case 13:
                this.delegate = new AtomicReference<>(null);
                return;
            case 17:
                this.delegate = new CopyOnWriteArrayList<>();
                return;
            case 23:
                this.delegate = new HashMap<>();
                return;
            default: {
                SchemaInfoFactory descriptorFactory;
                // Loads the protobuf descriptor factory by reflection, so no direct reference to
                // that class is needed; any failure, such as the class being absent, falls back to
                // fallbackFactory.
                try {
                    descriptorFactory = (SchemaInfoFactory) Class.forName("com.google.protobuf.DescriptorMessageInfoFactory")
                            .getDeclaredMethod("getInstance", null).invoke(null, null);
                } catch (Exception e) {
                    descriptorFactory = fallbackFactory;
                }
                // PRIMARY comes first in the array and the descriptor or fallback factory comes
                // second.
                SchemaInfoFactory[] factories = {InfoFactoryVariant.PRIMARY, descriptorFactory};
                CompositeInfoFactory composite = new CompositeInfoFactory();
                composite.factories = factories;
                Charset charset = EncodingConstants.CHARSET;
                this.delegate = composite;
                return;
            }
        }
    }

    /**
     * Wraps an existing object under the given type code without checking that it matches what
     * that type's methods cast to.
     */
    public TaggedDelegate(Object delegate, int type) {
        this.type = type;
        this.delegate = delegate;
    }

    /**
     * Type 25 writer: it links the CodedOutput back to this instance through output.wrapper, which
     * writeGroup later hands to the schema.
     */
    public TaggedDelegate(CodedOutput output) {
        this.type = 25;
        Checks.checkNotNull(output, "output");
        this.delegate = output;
        output.wrapper = this;
    }

    /**
     * Sets only the type and leaves delegate null; getInstance fills it in afterwards.
     */
    public TaggedDelegate(int type, boolean flag) {
        this.type = type;
    }

    /**
     * Type 0: uses the API 26 implementation on API level 26 and above and the base one otherwise,
     * passing every argument through.
     */
    public TaggedDelegate(Context context, ComponentName componentName, ConnectionCallback callback, Bundle rootHints) {
        this.type = 0;
        if (Build.VERSION.SDK_INT >= 26) {
            this.delegate = new BrowserImplApi26(context, componentName, callback, rootHints);
        } else {
            this.delegate = new BrowserImplBase(context, componentName, callback, rootHints);
        }
    }

    /**
     * Type 28: the delegate is a ContentInfo builder, which setLinkUri, setExtras, setFlags and
     * build work on.
     */
    public TaggedDelegate(ClipData clip, int source) {
        this.type = 28;
        this.delegate = ContentInfoApi.createBuilder(clip, source);
    }

    /**
     * Returns the process-wide type 3 instance and creates it on the first call. The whole
     * check-and-create runs under lock, so concurrent first calls get the same object.
     */
    public static TaggedDelegate getInstance(Context context) {
        TaggedDelegate taggedDelegate;
        synchronized (lock) {
            if (instance == null) {
                // Keeps the application context rather than the one passed in, so the singleton
                // does not hold on to a shorter-lived context.
                Context applicationContext = context.getApplicationContext();
                TaggedDelegate created = new TaggedDelegate(3, false);
                ContextHolder holder = new ContextHolder(22, false);
                holder.context = applicationContext;
                holder.contentResolver = applicationContext.getContentResolver();
                // isTrusted later casts delegate to this ContextHolder, built with type code 22.
                created.delegate = holder;
                instance = created;
            }
            taggedDelegate = instance;
        }
        return taggedDelegate;
    }

    /**
     * Builds a JSON object with the event name and a nested parameters object that holds each
     * bundle entry as Bundle.get returns it. For example, name click with bundle {id=5} gives
     * {"name":"click","parameters":{"id":5}}, though JSONObject decides the key order.
     * JSONObject.put throws JSONException for values it rejects, such as non-finite doubles.
     */
    public static String toEventJson(Bundle bundle, String name) throws JSONException {
        JSONObject event = new JSONObject();
        JSONObject parameters = new JSONObject();
        for (String key : bundle.keySet()) {
            parameters.put(key, bundle.get(key));
        }
        event.put("name", name);
        event.put("parameters", parameters);
        return event.toString();
    }

    @Override
    public void setLinkUri(Uri uri) {
        ContentInfoApi.setLinkUri((ContentInfo.Builder) this.delegate, uri);
    }

    @Override
    public void addView(View view, int i, ViewGroup.LayoutParams layoutParams) {
        // Forwards to one of AdComponentFrameLayout's static access methods with the delegate as
        // the layout; the other AdComponentViewParentApi overrides follow the same pattern.
        AdComponentFrameLayout.access$801((AdComponentFrameLayout) this.delegate, view, i, layoutParams);
    }

    @Override
    public void onCloseMenu(MenuModel menu, boolean allMenusAreClosing) {
        // A closing submenu also closes the root of its parent menu, with false passed to close.
        SubMenuModel subMenu = menu instanceof SubMenuModel ? (SubMenuModel) menu : null;
        if (subMenu != null) {
            subMenu.parentMenu.getRootMenu().close(false);
        }
        // Then forwards to the MenuCallback read from field e of the delegate, when one is set.
        MenuCallback callback = ((androidx.appcompat.widget.b) this.delegate).e;
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusAreClosing);
        }
    }

    @Override
    public void bringChildToFront(View view) {
        AdComponentFrameLayout.access$501((AdComponentFrameLayout) this.delegate, view);
    }

    @Override
    public ContentInfoWrapper build() {
        // Builds the platform ContentInfo from the builder and wraps it in PlatformContentInfo and
        // then in ContentInfoWrapper.
        return new ContentInfoWrapper(new PlatformContentInfo(((ContentInfo.Builder) this.delegate).build()));
    }

    @Override
    public void registerBreadcrumbHandler(BreadcrumbHandler handler) {
        // Replaces whatever delegate held with the handler that onEvent casts to; level 3 is
        // Log.DEBUG.
        this.delegate = handler;
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null);
        }
    }

    public void addExtraData(int virtualViewId, NodeInfoWrapper info, String extraDataKey, Bundle arguments) {
    }

    @Override
    public boolean onOpenSubMenu(MenuModel menu) {
        androidx.appcompat.widget.b presenter = (androidx.appcompat.widget.b) this.delegate;
        // Acts only when menu is not the object in field c of the delegate. It then casts menu to
        // SubMenuModel, stores that submenu's item id in field y and returns the callback's
        // answer. In every other case it returns false.
        if (menu != presenter.c) {
            presenter.y = ((SubMenuModel) menu).item.itemId;
            MenuCallback callback = presenter.e;
            if (callback != null) {
                return callback.onOpenSubMenu(menu);
            }
        }
        return false;
    }

    @Override
    public boolean check(Requirement requirement) {
        // Leaves the test to the given requirement and passes the wrapped Requirement as its
        // argument.
        return requirement.isSatisfiedBy((Requirement) this.delegate);
    }

    /**
     * No node info is built for any virtual view here.
     */
    public NodeInfoWrapper createNodeInfo(int virtualViewId) {
        return null;
    }

    public NodeInfoWrapper findFocus(int focus) {
        return null;
    }

    /**
     * Shrinks the drawing size by the insets and moves the origin to the inset top-left. The size
     * is a long that packs two float bit patterns, width in the high 32 bits and height in the low
     * 32. For a 100 by 50 size, inset(10, 5, 10, 5) gives 80 by 40 and then translates by (10, 5).
     */
    public void inset(float left, float top, float right, float bottom) {
        CanvasDrawState state = (CanvasDrawState) this.delegate;
        CanvasTransform transform = state.getTransform();
        float width = Float.intBitsToFloat((int) (state.getSize() >> 32)) - (right + left);
        float height = Float.intBitsToFloat((int) (state.getSize() & 4294967295L)) - (bottom + top);
        long packedWidth = Float.floatToRawIntBits(width);
        long size = Float.floatToRawIntBits(height) & 4294967295L | packedWidth << 32;
        // The negated >= form rejects NaN as well as negative dimensions.
        if (!(Float.intBitsToFloat((int) (size >> 32)) >= 0.0f)
                || !(Float.intBitsToFloat((int) (size & 4294967295L)) >= 0.0f)) {
            ArgumentChecks.fail("Width and height must be greater than or equal to zero");
        }
        state.setSize(size);
        transform.translate(left, top);
    }

    /**
     * Returns false when the package is unknown. It returns true for uid 1000, for this process's
     * uid, or for a holder of either named permission. Otherwise it returns true only when one of
     * the package's components is an enabled notification listener.
     */
    public boolean isTrusted(RemoteUser user) {
        ContextHolder holder = (ContextHolder) this.delegate;
        RemoteUserRecord record = user.record;
        int uid = record.uid;
        String packageName = record.packageName;
        try {
            ApplicationInfo applicationInfo = ((Context) holder.context).getPackageManager().getApplicationInfo(packageName, 0);
            if (applicationInfo == null) {
                return false;
            }
            // Below API level 28, the record's uid is replaced by the uid that the package manager
            // reports for the package.
            if (Build.VERSION.SDK_INT < 28) {
                uid = applicationInfo.uid;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logs.debug("MediaSessionManager", "Package " + packageName + " doesn't exist");
            return false;
        }
        if (uid != 1000 && uid != android.os.Process.myUid()
                && !holder.hasPermission(record, "android.permission.STATUS_BAR_SERVICE")
                && !holder.hasPermission(record, "android.permission.MEDIA_CONTENT_CONTROL")) {
            // The setting is split on colons into flattened component names. Entries that fail to
            // parse are skipped, and a null setting gives false.
            String listeners = Settings.Secure.getString((ContentResolver) holder.contentResolver, "enabled_notification_listeners");
            if (listeners != null) {
                String[] components = listeners.split(":");
                for (int i = 0; i < components.length; i++) {
                    ComponentName componentName = ComponentName.unflattenFromString(components[i]);
                    if (componentName != null && componentName.getPackageName().equals(packageName)) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        }
        return true;
    }

    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return false;
    }

    /**
     * Decodes the WAVE file held in delegate into floats, treating each two bytes as one sample
     * and starting offsetMs into the audio; an offset of zero or below starts at the first sample.
     * At 16000 Hz and 250 ms the byte offset is 250 * 16000 / 1000 * 2 = 8000, so 44 + 8000 bytes
     * are skipped.
     */
    public float[] readSamples(int sampleRate, long offsetMs) throws IOException {
        long startByte;
        if (offsetMs <= 0) {
            startByte = 0;
        } else {
            long byteOffset = ((offsetMs * sampleRate) / 1000) * 2;
            // Rounds down to an even byte count so reading starts on a sample boundary, and
            // Math.max keeps the start at zero or above.
            startByte = Math.max(0L, byteOffset - (byteOffset % 2));
        }
        File file = (File) this.delegate;
        float[] samples;
        BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
        try {
            // skip the 44-byte WAVE header plus the requested offset
            long headerSize = 44;
            long remaining = headerSize + startByte;
            // skip can return 0 before the end of the file. A single read then either detects the
            // end of the file and throws EOFException, or advances one byte.
            while (remaining > 0) {
                long skip = bufferedInputStream.skip(remaining);
                if (skip <= 0) {
                    if (bufferedInputStream.read() == -1) {
                        throw new EOFException("Reached EOF while skipping");
                    }
                    skip = 1;
                }
                remaining -= skip;
            }
            // Counts the bytes left after the header and the offset; zero or fewer yields an empty
            // array.
            long available = Math.max(0L, file.length() - headerSize) - startByte;
            if (available <= 0) {
                samples = new float[0];
            } else {
                // Two bytes per sample give the capacity, capped at Integer.MAX_VALUE to fit an
                // array length.
                int capacity = (int) Math.min(2147483647L, available / 2);
                float[] buffer = new float[capacity];
                byte[] bytes = new byte[8192];
                int count = 0;
                while (true) {
                    int read = bufferedInputStream.read(bytes);
                    // Stops at the end of the stream or once the array is full, even if the file
                    // holds more bytes.
                    if (read == -1 || count >= capacity) {
                        break;
                    }
                    // Rounds each chunk down to whole two-byte samples.
                    int evenRead = read - (read % 2);
                    int offset = 0;
                    // Masking the low byte stops sign extension and the cast to short restores the
                    // sign. Dividing by 32767 maps -32768 to about -1.00003, which the clamp
                    // brings back to -1.
                    while (offset < evenRead && count < capacity) {
                        // 16-bit little-endian PCM sample scaled to [-1, 1]
                        float sample = ((short) ((bytes[offset + 1] << 8) | (bytes[offset] & 255))) / 32767.0f;
                        buffer[count] = Math.max(-1.0f, Math.min(1.0f, sample));
                        offset += 2;
                        count++;
                    }
                }
                // When the stream ends before capacity samples are read, the result is copied down
                // to the count actually decoded.
                if (count != capacity) {
                    float[] trimmed = new float[count];
                    System.arraycopy(buffer, 0, trimmed, 0, count);
                    buffer = trimmed;
                }
                samples = buffer;
            }
        } catch (Throwable th) {
            try {
                bufferedInputStream.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
        bufferedInputStream.close();
        return samples;
    }

    /**
     * Rotates about the pivot by translating to it, rotating, and translating back. The pivot
     * packs x in the high 32 bits and y in the low 32 bits as float bit patterns, the same layout
     * as the size in inset.
     */
    public void rotate(long pivot, float degrees) {
        CanvasTransform transform = ((CanvasDrawState) this.delegate).getTransform();
        float pivotX = Float.intBitsToFloat((int) (pivot >> 32));
        float pivotY = Float.intBitsToFloat((int) (pivot & 4294967295L));
        transform.translate(pivotX, pivotY);
        transform.rotate(degrees);
        transform.translate(-pivotX, -pivotY);
    }

    /**
     * Uses the same translate, apply, translate-back order as rotate, so the pivot point stays
     * fixed while scaling.
     */
    public void scale(float scaleX, float scaleY, long pivot) {
        CanvasTransform transform = ((CanvasDrawState) this.delegate).getTransform();
        float pivotX = Float.intBitsToFloat((int) (pivot >> 32));
        float pivotY = Float.intBitsToFloat((int) (pivot & 4294967295L));
        transform.translate(pivotX, pivotY);
        transform.scale(scaleX, scaleY);
        transform.translate(-pivotX, -pivotY);
    }

    @Override
    public void onAttachedToWindow() {
        AdComponentFrameLayout.access$201((AdComponentFrameLayout) this.delegate);
    }

    @Override
    public void onDetachedFromWindow() {
        AdComponentFrameLayout.access$301((AdComponentFrameLayout) this.delegate);
    }

    @Override
    public void onEvent(String name, Bundle params) {
        // Turns an analytics event into a breadcrumb: the $A$: prefix followed by the JSON from
        // toEventJson, time-stamped relative to core.startTime and submitted to the core's primary
        // worker. Without a registered handler the event is dropped, and a serialization failure
        // only logs a warning.
        BreadcrumbHandler handler = (BreadcrumbHandler) this.delegate;
        if (handler != null) {
            try {
                String breadcrumb = "$A$:" + toEventJson(params, name);
                CrashCore core = handler.core;
                long timestamp = System.currentTimeMillis() - core.startTime;
                ((TaskWorker) core.workers.primary).submit(new LogWriteTask(core, timestamp, breadcrumb));
                return;
            } catch (JSONException e) {
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null);
                return;
            }
        }
    }

    @Override // unnamed.ResultCallback2
    public void onFailure(Throwable throwable) {
        // Reports the throwable to Crashlytics, prints its trace and flags the recording holder as
        // failed.
        FirebaseCrashlytics.getInstance().recordException(throwable);
        throwable.printStackTrace();
        ((RecordingHolder) this.delegate).failed = true;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AdComponentFrameLayout.access$101((AdComponentFrameLayout) this.delegate, widthMeasureSpec, heightMeasureSpec);
    }

    @Override // unnamed.ResultCallback2
    public void onSuccess(Object result) {
        // Stores the connected handle first, because every later step reads it back from the
        // holder. It then attaches a state listener, marks the holder connected and publishes
        // metadata and playback status from the handle. Last, it replays one pending command and
        // clears it so the command runs only once.
        RecorderHandle recorderHandle = (RecorderHandle) result;
        RecordingHolder recordingHolder = (RecordingHolder) this.delegate;
        recordingHolder.handle = recorderHandle;
        recorderHandle.addListener(new PlayerStateListener(recordingHolder));
        ((MutableLiveValue) recordingHolder.connected).setValue(Boolean.TRUE);
        LiveValue metadata = (MutableLiveValue) recordingHolder.metadata;
        RecorderHandle current = (RecorderHandle) recordingHolder.handle;
        metadata.setValue(RecordingHolder.toMetadata(current.getCurrentMediaInfo()));
        LiveValue playbackStatus = (MutableLiveValue) recordingHolder.playbackStatus;
        RecorderHandle stateSource = (RecorderHandle) recordingHolder.handle;
        int playbackState = stateSource.getPlaybackState();
        RecorderHandle readySource = (RecorderHandle) recordingHolder.handle;
        playbackStatus.setValue(recordingHolder.toPlaybackStatus(playbackState, readySource.getPlayWhenReady()));
        PendingCommand pendingCommand = (PendingCommand) recordingHolder.pendingCommand;
        if (pendingCommand != null) {
            RecordingHolder.applyPending(recordingHolder, pendingCommand.action, pendingCommand.argument);
            recordingHolder.pendingCommand = null;
        }
    }

    @Override
    public void onVisibilityChanged(View view, int visibility) {
        AdComponentFrameLayout.access$701((AdComponentFrameLayout) this.delegate, view, visibility);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        AdComponentFrameLayout.access$601((AdComponentFrameLayout) this.delegate, hasWindowFocus);
    }

    @Override
    public Object onNodeValue(TreePath relativePath, Object value, Object accumulator) {
        // Adds the node to the accumulator under this instance's path extended by relativePath and
        // returns whatever add returns as the new accumulator.
        TreeNode node = (TreeNode) value;
        return ((PathAccumulator) accumulator).add(((TreePath) this.delegate).child(relativePath), node);
    }

    /**
     * Merges a child change into the per-key map so each child key holds one net change. Only
     * event types 1, 2 and 4 are accepted, and the reserved key is rejected.
     */
    public void trackChildChange(ChildChange change) {
        HashMap changes = (HashMap) this.delegate;
        int eventType = change.eventType;
        IndexedNodeRef node = change.node;
        ChildKeyRef childKey = change.childKey;
        Assertions.check("Only child changes supported for tracking", eventType == 2 || eventType == 4 || eventType == 1);
        Assertions.check(!childKey.equals(ChildKeyRef.RESERVED_KEY));
        if (changes.containsKey(childKey)) {
            ChildChange previous = (ChildChange) changes.get(childKey);
            int previousType = previous.eventType;
            IndexedNodeRef previousOldNode = previous.oldNode;
            // Type 2 after type 1 becomes type 4, carrying the new node and, as the last
            // constructor argument, the earlier change's node.
            if (eventType == 2 && previousType == 1) {
                IndexedNodeRef previousNode = previous.node;
                changes.put(childKey, new ChildChange(4, node, childKey, null, previousNode));
                return;
            }
            // Type 1 after type 2 cancel each other out, so the entry is removed.
            if (eventType == 1 && previousType == 2) {
                changes.remove(childKey);
                return;
            }
            // Type 1 after type 4 becomes type 1 for the earlier change's old node.
            if (eventType == 1 && previousType == 4) {
                changes.put(childKey, new ChildChange(1, previousOldNode, childKey, null, null));
                return;
            }
            // Type 4 after type 2 stays type 2, with the newer node.
            if (eventType == 4 && previousType == 2) {
                changes.put(childKey, new ChildChange(2, node, childKey, null, null));
                return;
            }
            // Two type 4 changes merge into one that has the newest node and the first change's
            // old node.
            if (eventType == 4 && previousType == 4) {
                changes.put(childKey, new ChildChange(4, node, childKey, null, previousOldNode));
                return;
            }
            // Any other pairing, such as two type 1 changes, is reported and the map is left as it
            // was.
            ErrorHelper.fail("Illegal combination of changes: ", change, " occurred after ", previous);
            return;
        }
        // The first change for a key is stored as given.
        changes.put(childKey, change);
    }

    /**
     * Moves only the origin; unlike inset, it leaves the size unchanged.
     */
    public void translate(float left, float top) {
        ((CanvasDrawState) this.delegate).getTransform().translate(left, top);
    }

    @Override
    public void setExtras(Bundle bundle) {
        ContentInfoApi.setExtras((ContentInfo.Builder) this.delegate, bundle);
    }

    @Override
    public void setFlags(int flags) {
        ContentInfoApi.setFlags((ContentInfo.Builder) this.delegate, flags);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        AdComponentFrameLayout.access$001((AdComponentFrameLayout) this.delegate, layoutParams);
    }

    @Override
    public void setMeasuredDimension(int measuredWidth, int measuredHeight) {
        AdComponentFrameLayout.access$401((AdComponentFrameLayout) this.delegate, measuredWidth, measuredHeight);
    }

    /**
     * Writes the message as a protobuf group: a start-group tag (wire type 3), then the body
     * written through output.wrapper, then an end-group tag (wire type 4) with the same field
     * number.
     */
    public void writeGroup(int fieldNumber, Object message, SerializationSchema schema) {
        CodedOutput output = (CodedOutput) this.delegate;
        LiteMessage value = (LiteMessage) message;
        output.writeTag(fieldNumber, 3);
        schema.writeTo(value, output.wrapper);
        output.writeTag(fieldNumber, 4);
    }

    @Override
    public String toString() {
        // Only type 1 instances, such as the static Bradford instance, get a name; every other
        // type falls back to Object.toString.
        switch (this.type) {
            case 1:
                return "Bradford";
            default:
                return super.toString();
        }
    }

    /**
     * Writes a length-delimited field: a tag with wire type 2, then the message's serialized size
     * as a varint, then the body. The size goes before the body so a reader can tell where the
     * body ends.
     */
    public void writeMessage(int fieldNumber, Object message, SerializationSchema schema) {
        LiteMessage value = (LiteMessage) message;
        CodedOutput output = (CodedOutput) this.delegate;
        output.writeTag(fieldNumber, 2);
        output.writeVarint(value.serializedSize(schema));
        schema.writeTo(value, this);
    }

    @Override
    public void addView(View view) {
        // Each of the four addView overloads forwards to its own access method on the frame
        // layout.
        AdComponentFrameLayout.access$901((AdComponentFrameLayout) this.delegate, view);
    }

    @Override
    public void addView(View view, int i) {
        AdComponentFrameLayout.access$1001((AdComponentFrameLayout) this.delegate, view, i);
    }

    @Override
    public void addView(View view, ViewGroup.LayoutParams layoutParams) {
        AdComponentFrameLayout.access$1101((AdComponentFrameLayout) this.delegate, view, layoutParams);
    }

    @Override
    public void addView(View view, int width, int height) {
        AdComponentFrameLayout.access$1201((AdComponentFrameLayout) this.delegate, view, width, height);
    }
}
