/*
 * Holds an int type tag and two untyped slots, first and second, and implements many unrelated
 * callback interfaces. Each constructor sets the tag and fills the slots, and each method casts
 * the slots to the types it expects, so a method only works on an instance built by the matching
 * constructor. For example, the Action constructor pairs with cancel, the HttpRequestData
 * constructor with onFailure and onResponse, and a CloudSync plus RecordingRepository pair with
 * importRemoteRecording and applyRemoteChange. The only state any method touches is first, second
 * and type; toString is the only method that branches on type.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.Xml;
import android.view.animation.Animation;

import androidx.work.impl.WorkDatabase_Impl;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.model.Bookmark;
import com.zensalio.voicerecorder2.model.DeletedRecord;
import com.zensalio.voicerecorder2.model.Record;
import com.google.android.gms.internal.play_billing.zzca;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.SocketTimeoutException;
import java.security.GeneralSecurityException;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Stream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.xmlpull.v1.XmlPullParserException;

/**
 * The interfaces are implemented side by side, and each method reads the slots in its own way, so
 * which overrides are meaningful depends on the constructor used.
 */
public final class MultiTypeHolder
        implements ValueProvider, TokenProvider, SuccessContinuation, SnapshotHandler, FutureCallable, Factory, Callback, Cancellable {

    /**
     * Static and shared by every instance built with a FileStore; closing its log file in one
     * constructor affects all holders that still reference it.
     */
    public static final NoOpLogStore FACTORY_POOL = new NoOpLogStore(4);
    /**
     * Set by every constructor; toString reads it, and the int constructor at 74 uses it to choose
     * what goes in the slots.
     */
    public int type;
    /**
     * Runtime type depends on the constructor; methods cast it without checking, so a mismatched
     * instance fails with ClassCastException.
     */
    public Object first;
    public Object second;

    /**
     * Type 19 gets two SparseIntArrays (clearCache relies on this), type 29 gets two HashMaps, and
     * every other value gets two Rects.
     */
    public MultiTypeHolder(int i) {
        this.type = i;
        switch (i) {
            case 19:
                this.first = new SparseIntArray();
                this.second = new SparseIntArray();
                break;
            case 29:
                this.first = new HashMap();
                this.second = new HashMap();
                break;
            default:
                this.first = new Rect();
                this.second = new Rect();
                break;
        }
    }

    /**
     * Returns a fresh MapPair whose two maps start empty and are not shared with any holder.
     */
    public static MapPair createMapPair() {
        MapPair pair = new MapPair();
        pair.firstMap = new HashMap();
        pair.secondMap = new HashMap();
        return pair;
    }

    /**
     * Goes through the (int, Object, Object) constructor, which stores its second argument in
     * first, so the wrapped source ends up in first and the original source in second.
     */
    public static MultiTypeHolder wrap(WrappedSource source) {
        return new MultiTypeHolder(0, source, SourceWrappers.wrap(source.source()));
    }

    /**
     * Counts only full rows. For rowSize of 1 or more, position is reset whenever it reaches
     * rowSize, so it ends between 0 and rowSize-1 and the check after the loop never fires; the
     * result is itemCount / rowSize rounded down. Example: 5 items with rowSize 2 hit position 2
     * at the second and fourth items, giving 2, and the fifth item is left over. With rowSize 0,
     * every item takes the else-if branch and the final check adds one more, so 5 items give 6.
     */
    public static int countChunks(int itemCount, int rowSize) {
        int position = 0;
        int chunks = 0;
        for (int i = 0; i < itemCount; i++) {
            position = position + 1;
            if (position == rowSize) {
                chunks++;
                position = 0;
            } else if (position > rowSize) {
                chunks++;
                position = 1;
            }
        }
        if (position + 1 > rowSize) {
            chunks++;
        }
        return chunks;
    }

    /**
     * Recursively feeds a node into the hash builder. A leaf appends its hash text at the current
     * depth, a non-empty ChildrenNode visits its children through ChildHashVisitor, and any other
     * non-empty node or an empty node is reported as an error.
     */
    public static void appendNodeHash(TreeNode node, CompoundHashBuilder hasher) {
        if (node.isLeafNode()) {
            TreeNode leaf = (LeafNode) node;
            // The range is opened before the leaf is appended, so each leaf lands inside a range
            // that is open at this point.
            hasher.ensureRange();
            hasher.lastLeafDepth = hasher.currentPathDepth;
            ((StringBuilder) hasher.currentHashBuilder).append(leaf.hashRepresentation(2));
            hasher.needsComma = true;
            SizeSplitStrategy splitStrategy = (SizeSplitStrategy) hasher.splitStrategy;
            // getClass is used only for its side effect: it throws NullPointerException when the
            // holder has no split strategy.
            splitStrategy.getClass();
            // A range is closed only once the accumulated text exceeds the threshold, and not when
            // the current path ends in the priority key, so such a leaf stays in the same range as
            // whatever follows it.
            if (((StringBuilder) hasher.currentHashBuilder).length() > splitStrategy.splitThreshold && (hasher.currentPath(hasher.currentPathDepth).isEmpty() || !hasher.currentPath(hasher.currentPathDepth).getBack().equals(ChildKey.PRIORITY))) {
                hasher.endRange();
            }
        } else if (!node.isEmpty()) {
            if (node instanceof ChildrenNode) {
                ChildrenNode childrenNode = (ChildrenNode) node;
                childrenNode.forEachChild(new ChildHashVisitor(hasher), true);
            } else {
                Precondition.throwIllegalState(node, "Expected children node, but got: ");
            }
        } else {
            Logger2.throwIllegalArgument("Can't calculate hash on empty node!");
        }
    }

    /**
     * Applies the commands in list order to the EditingBuffer in second, then builds the new
     * EditorValue from the buffer's text, selection and composition and stores it in first, so the
     * next call compares against this result.
     */
    public EditorValue applyEdits(List list) {

        Pair4 selection = null;
        EditCommand editCommand = null;

        try {
            int size = list.size();
            int i = 0;
            while (i < size) {
                // editCommand keeps the last command that was fetched, so when an exception
                // escapes it is the failing command, and it is handed to the formatter that writes
                // the batch into the error text.
                editCommand = (EditCommand) list.get(i);
                editCommand.applyTo((EditingBuffer) second);
                ++i;
            }
        } catch (Exception e) {
            // Any failure is rethrown as a RuntimeException whose message holds the buffer length,
            // composition, selection and up to 60 formatted commands, one per line, with the
            // original exception as its cause.
            StringBuilder builder = new StringBuilder();
            int length = ((GapBuffer) ((EditingBuffer) second).text).length();
            Pair4 composition = ((EditingBuffer) second).composition();
            EditingBuffer buffer2 = (EditingBuffer) second;
            String text = Pair4.format(RangePacker.pack(buffer2.selectionStart, buffer2.selectionEnd));

            builder.append("Error while applying EditCommand batch to buffer (length=" + length + ", composition=" + composition + ", selection=" + text + "):");

            builder.append('\n');
            Iterable iterable = (Iterable) list;
            EditCommandFormatter formatter = new EditCommandFormatter(editCommand, this);
            CollectionsKt.joinTo((List) iterable, builder, "\n", formatter, 60);
            String tap = builder.toString();
            throw new RuntimeException(tap, e);
        }
        EditingBuffer buffer = (EditingBuffer) second;
        buffer.getClass();
        String string = ((GapBuffer) buffer.text).toString();
        AnnotatedText annotatedText = new AnnotatedText(string);
        EditingBuffer buffer2 = (EditingBuffer) second;
        long cursorPos = RangePacker.pack(buffer2.selectionStart, buffer2.selectionEnd);
        Pair4 caret = new Pair4(cursorPos);
        // When the previous value's selection is not reversed, the buffer's packed selection is
        // used as it is; otherwise the ends are repacked as Pair4.max then Pair4.min of that
        // range.
        if (!Pair4.isReversed(((EditorValue) first).selection)) {
            selection = caret;
        }
        long newCursor;
        if (selection != null) {
            newCursor = selection.packedValue;
        } else {
            newCursor = RangePacker.pack(Pair4.max(cursorPos), Pair4.min(cursorPos));
        }
        Pair4 newComposition = ((EditingBuffer) second).composition();
        EditorValue result = new EditorValue(annotatedText, newCursor, newComposition);
        first = result;
        return result;
    }

    @Override
    public void fetchToken(boolean forceRefresh, TokenListener listener) {
        // second is an AtomicReference that stays empty until the provider given to the type-2
        // constructor calls back. Until then, listeners get null right away instead of waiting.
        AuthTokenSource tokenService = (AuthTokenSource) ((AtomicReference) second).get();
        if (tokenService == null) {
            listener.onToken(null);
        } else tokenService.getToken(forceRefresh).addOnSuccessListener(new TokenSuccessRelay(listener, 1)).addOnFailureListener(new TokenFailureRelay(listener, 1));
    }
    
    /**
     * first must be a non-empty list with no null ProductDetailsParams entries; either violation
     * is reported through Logger2 and null is returned.
     */
    public BillingFlowParams buildPurchaseParams() {
        List productDetailsParamsList = (ArrayList) first;
        if (productDetailsParamsList == null || productDetailsParamsList.isEmpty()) {
            Logger2.throwIllegalArgument("Details of the products must be provided.");
            return null;
        }

        if (((ArrayList) first) != null) {
            int productDetailsParamsListSize = ((ArrayList) first).size();
            for (int i = 0; i < productDetailsParamsListSize; i++) {
                ProductDetailsParams productDetailsParams = (ProductDetailsParams) ((ArrayList) first).get(i);

                if (productDetailsParams == null) {
                    Logger2.throwIllegalArgument("ProductDetailsParams cannot be null.");
                    return null;
                }
            }
        }

        BillingFlowParams result = new BillingFlowParams();
        // hasPackageName reflects only the first product: it is true when that product's JSON has
        // a non-empty packageName.
        result.hasPackageName = !((ProductDetailsParams) ((ArrayList) first).get(0)).productDetails.json.optString("packageName").isEmpty();

        ((DownloadRecordingHelper) second).getClass();

        int hasOldSku = !TextUtils.isEmpty(null) || !TextUtils.isEmpty(null) ? 1 : 0;
        boolean isItemOfTypeSubs = TextUtils.isEmpty(null);
        if (hasOldSku != 0 && !isItemOfTypeSubs) {
            Logger2.throwIllegalArgument("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
            return null;
        }
        result.updateParams = new FlowOptions(4);
        result.legacyDetailsList = new ArrayList<>();

        if (((ArrayList) first) != null) {
            // The product list in first is passed to zzca.zzj, whose result becomes the params
            // list.
            result.productDetailsParamsList = zzca.zzj((ArrayList) first);
        } else{
            result.productDetailsParamsList = zzca.zzk();
        }

        return result;
    }

    @Override
    public ListenableFuture call() throws ExecutionException {
        AtomicReference atomicReference = (SequencedRunner) first;
        int state = SequencedRunner.INITIAL_STATE;
        if (!atomicReference.compareAndSet(RunState.NOT_RUN, RunState.STARTED)) {
            CancelledFuture future = CancelledFuture.INSTANCE;
            if (future == null) {
                return new CancelledFuture();
            }
            return future;
        }
        return ((FutureCallable) second).call();
    }

    @Override
    public void cancel() {
        // compareAndSet(0, 1) moves the state from 0 to 1. The action runs only on that first
        // move, so later calls do nothing.
        if (((AtomicState) second).compareAndSet(0, 1)) {
            ((Action) first).invoke();
        }
    }

    /**
     * Checks that the private value in second matches the public key in first and only then
     * returns the key pair. The value k must satisfy 0 < k < order, the curve must be NIST P-256,
     * P-384 or P-521, and k times the generator must equal the public point. Each failed check
     * goes through ErrorReporter.throwGeneralSecurity and returns null.
     */
    public EcdsaPrivateKey buildKeyPair() {
        EcdsaPublicKey epub;
        if ((epub = (EcdsaPublicKey) first) != null) {
            if (((AnimatedHost) second) != null) {
                BigInteger k = ((BigInteger) ((AnimatedHost) second).value);
                ECPoint w = epub.publicPoint;
                CurveType curveType = epub.parameters.curveType;
                BigInteger order = curveType.spec.getOrder();
                if (!(k.signum() > 0) || !(k.compareTo(order) < 0)) {
                    ErrorReporter.throwGeneralSecurity("Invalid private value");
                    return null;
                } else {
                    ECParameterSpec spec = curveType.spec;
                    if (!EllipticCurves.isSameSpec(spec, EllipticCurves.NIST_P256) && !EllipticCurves.isSameSpec(spec, EllipticCurves.NIST_P384) && !EllipticCurves.isSameSpec(spec, EllipticCurves.NIST_P521)) {
                        ErrorReporter.throwGeneralSecurity("spec must be NIST P256, P384 or P521");
                        return null;
                    } else if (k.signum() != 1) {
                        ErrorReporter.throwGeneralSecurity("k must be positive");
                        return null;
                    } else if (!(k.compareTo(spec.getOrder()) < 0)) {
                        ErrorReporter.throwGeneralSecurity("k must be smaller than the order of the generator");
                        return null;
                    } else {
                        EllipticCurve ec = spec.getCurve();
                        ECPoint generator = spec.getGenerator();
                        // Both the generator and the computed point are checked against the curve,
                        // so a spec whose generator is not on its own curve is rejected before any
                        // arithmetic.
                        EllipticCurves.checkPointOnCurve(generator, ec);
                        BigInteger a = spec.getCurve().getA();
                        BigInteger prime = EllipticCurves.getModulus(ec);
                        // ret starts at the point at infinity and m at the generator, so m - ret
                        // equals the generator throughout the ladder.
                        ProjectivePoint ret = EllipticCurves.toProjective(ECPoint.POINT_INFINITY, prime);
                        ProjectivePoint m = EllipticCurves.toProjective(generator, prime);
                        // Montgomery ladder: computes k * generator
                        for (int i = k.bitLength(); i >= 0; i--) {
                            if (k.testBit(i)) {
                                ret = EllipticCurves.addPoints(ret, m, a, prime);
                                m = EllipticCurves.doublePoint(m, a, prime);
                            } else {
                                m = EllipticCurves.addPoints(ret, m, a, prime);
                                ret = EllipticCurves.doublePoint(ret, a, prime);
                            }
                        }

                        ECPoint q;
                        // A zero Z coordinate is the projective form of the point at infinity,
                        // which has no affine x and y.
                        if (ret.z.equals(BigInteger.ZERO)) {
                            q = ECPoint.POINT_INFINITY;
                        } else {
                            // Converts back to affine coordinates as x = X·Z⁻² and y = Y·Z⁻³ mod
                            // p, using a single modular inverse of Z.
                            BigInteger zInv = ret.z.modInverse(prime);
                            BigInteger zInv2 = zInv.multiply(zInv).mod(prime);
                            q = new ECPoint(ret.x.multiply(zInv2).mod(prime), ret.y.multiply(zInv2).mod(prime).multiply(zInv).mod(prime));
                        }
                        EllipticCurves.checkPointOnCurve(q, ec);
                        // The check is on the point value, so any k whose multiple of the
                        // generator equals the public point is accepted.
                        if (q.equals(w)) {
                            return new EcdsaPrivateKey((EcdsaPublicKey) first, (AnimatedHost) second);
                        }
                        ErrorReporter.throwGeneralSecurity("Invalid private value");
                        return null;
                    }
                }
            } else {
                ErrorReporter.throwGeneralSecurity("Cannot build without a private value");
                return null;
            }
        } else {
            ErrorReporter.throwGeneralSecurity("Cannot build without a ecdsa public key");
            return null;
        }
    }

    /**
     * Returns false only when it has started importing a new recording from the remote document;
     * it returns true for uploading or trashed documents, for UUIDs already stored, for file-name
     * conflicts and for recently deleted UUIDs. applyRemoteChange does its own sync only when this
     * returns true.
     */
    public boolean importRemoteRecording(RemoteDocument jsonObjectWrapper) {
        RemoteRecording documentRemote = new RemoteRecording(jsonObjectWrapper);
        boolean isUploading;
        if (jsonObjectWrapper.contains("isUploading")) {
            Object value = jsonObjectWrapper.field("isUploading").value();
            // A field that is present but holds a null value throws NullPointerException here
            // instead of counting as false.
            value.getClass();
            isUploading = (Boolean) value;
        } else {
            isUploading = false;
        }
        boolean isTrashed;
        if (jsonObjectWrapper.contains("isTrashed")) {
            Object value = jsonObjectWrapper.field("isTrashed").value();
            value.getClass();
            isTrashed = (Boolean) value;
        } else {
            isTrashed = false;
        }
        if (!isUploading && !isTrashed) {
            RecordingRepository repo = (RecordingRepository) second;
            String cloudUUID = documentRemote.cloudUuid;
            SQLiteOpenHelper database = repo.database;
            boolean uuidInDatabase;
            // The lookup holds the database helper's monitor, so it is serialized with other code
            // that locks on the same helper.
            synchronized (database) {
                String[] selectionArgs = {cloudUUID};
                String[] columns = {"_cloud_uuid"};
                Cursor cursor = database.getReadableDatabase()
                        .query("recordings", columns, "_cloud_uuid= ?", selectionArgs, null, null, null, null);
                uuidInDatabase = cursor.getCount() > 0;
                cursor.close();
            }
            if (!uuidInDatabase) {
                String[] selectionArgs = new String[1];
                RecordingRepository repo2 = (RecordingRepository) second;
                String fileName = documentRemote.fileName;
                fileName.getClass();
                // The candidate path is the storage directory, "/", then the remote file name,
                // matched exactly against the _data column.
                selectionArgs[0] = StringJoin.join(RecordingFiles.getStorageDir(repo2.context, false).getAbsolutePath(), "/", fileName);
                SQLiteOpenHelper database2 = repo2.database;
                String[] columns = {"_data"};
                Cursor cursor = database2.getReadableDatabase().query("recordings", columns, "_data= ?", selectionArgs, null, null, null);
                boolean fileExists = cursor.getCount() > 0;
                cursor.close();
                // A local row with the same file path but no matching cloud UUID is left alone,
                // and the remote copy is not imported.
                if (fileExists) {
                    FirebaseCrashlytics.getInstance()
                            .log("Conflict We have recording with the same file name, so ignoring");
                    return true;
                } else if (!((RecordingRepository) second).isRecentlyDeleted(documentRemote.cloudUuid)) {

                    FirebaseCrashlytics.getInstance()
                            .log("Importing new recording from remote:" + documentRemote.cloudUuid);
                    CloudSync syncCloud = (CloudSync) first;
                    Dispatchers dispatchers = CoroutineDispatchers.defaultDispatcher;
                    // The import runs in a coroutine on the IO dispatcher scope, so this method
                    // returns before the import finishes.
                    ArrayFactory.launch(CoroutineScopes.scopeOf(IoDispatcher.DEFAULT), null, null,
                            new SuspendTask(syncCloud, documentRemote, null, 3), 3);
                    return false;
                }
            }
        }

        return true;

    }

    @Override
    public Object get() {

        Context context = (Context) ((ContextHolder) first).context;

        RecordingSession recordingSession = (RecordingSession) ((ConsentContext) second).get();

        return new SessionController(context, recordingSession);

    }

    @Override
    public StorageBackend create() {
        // SpanRange.build is called on each create, so every StorageBackend gets its own built
        // value together with the context set by the type-11 constructor.
        return new ContextStorageBackend((Context) first, ((SpanRange) second).build());
    }

    public void postToHandler(PendingMessage messageBuilder) {
        // The empty synchronized block acquires and releases the message's monitor, so this call
        // waits for any thread that is holding that lock at the moment.
        synchronized (messageBuilder) {
        }
        Handler handler = (Handler) first;
        // With no Handler in first, the message is dropped without being posted.
        if (handler != null) {
            handler.post(new DispatchRunnable(11, this, messageBuilder));
        }
    }

    /**
     * Brings local state in line with a remote recording that importRemoteRecording did not
     * import. A live remote whose UUID was deleted locally is restored from the trash or
     * downloaded again. A live remote that matches an in-memory record has its metadata synced. An
     * uploading or trashed remote runs a blocking task and, if trashed, drops its recently deleted
     * row.
     */
    public void applyRemoteChange(RemoteDocument dataSnapshot) {
        if (importRemoteRecording(dataSnapshot)) {
            RemoteRecording remote = new RemoteRecording(dataSnapshot);
            // Read before any branch, because the recently deleted table is checked both for live
            // remotes and for uploading or trashed ones.
            boolean fileDeleted = ((RecordingRepository) second).isRecentlyDeleted(remote.cloudUuid);
            boolean uploading = remote.uploading;
            String path = null;
            File restoredFile = null;
            boolean needsReload = false;

            if (!uploading && !remote.trashed) {
                RecordingRepository repository = (RecordingRepository) second;

                // A recording that was deleted locally is brought back from the recently deleted files
                if (fileDeleted) {
                    String cloudUuid = remote.cloudUuid;
                    SQLiteOpenHelper database = repository.database;
                    String deletedPath;
                    // Reading the trashed path and deleting its row happen under one monitor, so
                    // the row is removed even if the file is later found to be missing.
                    synchronized (database) {
                        String[] selectionArgs = {cloudUuid};
                        String[] columns = {"_path"};
                        Cursor cursor = database.getReadableDatabase()
                                .query("recentlyDeleted", columns, "_cloud_uuid= ?", selectionArgs, null, null, null, null);
                        if (cursor.moveToFirst()) {
                            deletedPath = cursor.getString(0);
                        } else {
                            deletedPath = null;
                        }
                        cursor.close();
                        database.getWritableDatabase().delete("recentlyDeleted", "_cloud_uuid= ?", selectionArgs);
                    }
                    if (deletedPath != null) {
                        File deletedFile = new File(deletedPath);
                        if (deletedFile.exists()) {
                            String name = deletedFile.getName();
                            int duration = RecordingFiles.getDuration(deletedFile);
                            long lastModified = deletedFile.lastModified();
                            DeletedRecord deletedRecord;
                            // Trashed file names carry a ".deleted" prefix and a "#"-separated suffix
                            if (name.startsWith(".deleted") && name.contains("#")) {
                                // Drops the 8-character ".deleted" prefix and splits at the last
                                // "#". For example, ".deletedtalk.m4a#123" gives the name
                                // "talk.m4a" and parses the timestamp from "123"; a name that
                                // itself contains "#" keeps everything before the last one.
                                String trimmed = name.substring(8);
                                int separator = trimmed.lastIndexOf("#");
                                String originalName = trimmed.substring(0, separator);
                                long timestamp = TrashFiles.parseTimestamp(trimmed.substring(separator + 1));
                                deletedRecord = new DeletedRecord(originalName, deletedFile.getAbsolutePath(), timestamp, lastModified,
                                        deletedFile.length(), duration);
                            } else {
                                // Files without the trash naming pattern keep their current name
                                // and take the current time as their deletion timestamp.
                                deletedRecord = new DeletedRecord(deletedFile.getName(), deletedFile.getAbsolutePath(),
                                        System.currentTimeMillis(), lastModified, deletedFile.length(), duration);
                            }
                            // restoredFile stays null if renameTo returns false or throws, and
                            // then no Record is added; the log call and return below run either
                            // way.
                            try {
                                File source = new File(deletedRecord.path);
                                File target = TrashFiles.restoreTarget(deletedRecord);
                                if (source.renameTo(target)) {
                                    restoredFile = target;
                                }
                            } catch (Exception e) {}
                            if (restoredFile != null) {
                                Record record = new Record(restoredFile.getAbsolutePath(), cloudUuid);
                                record.name = restoredFile.getName();
                                // Restored recordings always go into the default category string
                                // from resources, not the remote category.
                                record.category = repository.context.getString(R.string.records);
                                record.setDuration(RecordingFiles.getDuration(restoredFile));
                                record.cloudUuid = cloudUuid;
                                repository.addRecord(record);
                            }
                            FirebaseCrashlytics.getInstance().log("Successfully restored deleted file");
                            return;
                        }
                    }
                    // Reached when no trashed path was stored or the file no longer exists; the
                    // recording is then fetched from the cloud in the background.
                    CloudSync syncCloud = (CloudSync) first;
                    Dispatchers dispatchers = CoroutineDispatchers.defaultDispatcher;
                    ArrayFactory.launch(CoroutineScopes.scopeOf(IoDispatcher.DEFAULT), null, null,
                            new SuspendTask(syncCloud, remote, null, 3), 3);
                    return;
                }

                RecordingsDatabase database = repository.database;
                String category = remote.category;
                String bookmarks = remote.bookmarks;
                String description = remote.description;
                String cloudUuid = remote.cloudUuid;
                Record record;
                // A linear search over the in-memory records by cloud UUID. With an empty list or
                // a null UUID nothing matches and no metadata is synced.
                if (!repository.records.isEmpty() && cloudUuid != null) {
                    Stream stream = repository.records.stream();
                    UuidMatcher matcher = new UuidMatcher(cloudUuid, 2);
                    record = (Record) stream.filter(new PredicateAdapter(1, matcher)).findFirst().orElse(null);
                } else {
                    record = null;
                }
                boolean hasChanges;
                if (record != null) {
                    // Update metadata
                    if (description != null && !Checks.areEqual(record.description, description)) {
                        record.description = description;
                        database.updateDescription(record.path, description, null);
                    }
                    boolean starred = remote.starred;
                    if (starred != record.starred) {
                        record.starred = starred;
                        database.updateStarred(record.path, starred);
                        hasChanges = true;
                    } else {
                        hasChanges = false;
                    }
                    // Bookmarks are compared in serialized form, so the remote string is parsed
                    // and stored only when it differs from the serialization of the local list.
                    if (!Bookmark.serialize(record.bookmarks).equals(bookmarks)) {
                        ArrayList list = record.bookmarks = Bookmark.parse(bookmarks);
                        database.updateBookmarks(record.path, list);
                    }
                    if (!Checks.areEqual(record.category, category)) {
                        record.category = category;
                        database.updateCategory(record.path, category);
                        needsReload = true;
                    }

                    // Names are compared after both are normalized. If renameFile returns null,
                    // the record keeps its old name and path, and the rename adds nothing to
                    // hasChanges.
                    String newFileName = FileNames.normalize(remote.fileName);
                    if (!Checks.areEqual(FileNames.normalize(record.name), newFileName)) {
                        FirebaseCrashlytics.getInstance().log("File was renamed so we have to handle it");
                        String oldPath = record.path;
                        newFileName.getClass();
                        File newFile = repository.renameFile(oldPath, newFileName);
                        if (newFile != null) {
                            record.name = newFileName;
                            record.path = newFile.getAbsolutePath();
                            hasChanges = true;
                        }
                    }
                } else {
                    hasChanges = false;
                }

                if (needsReload || hasChanges) {
                    FirebaseCrashlytics.getInstance().log("Metadata changes needs refresh/reload");
                }

                // A category change takes precedence: it triggers a full startRefresh and skips
                // the lighter refreshRecords even when other fields also changed.
                if (needsReload) {
                    repository.startRefresh(null, true);
                    return;
                }
                if (hasChanges) {
                    repository.refreshRecords();
                    return;
                }
            } else {
                if (!fileDeleted) {
                    // runBlocking holds the calling thread until the task finishes; it is skipped
                    // for UUIDs in the recently deleted table.
                    ArrayFactory.runBlocking(new SuspendTask(this, remote, null, 0));
                }
                if (remote.trashed) {
                    RecordingRepository repository = (RecordingRepository) second;
                    String cloudUuid = remote.cloudUuid;
                    SQLiteOpenHelper database = repository.database;
                    synchronized (database) {
                        String[] selectionArgs = {cloudUuid};
                        String[] columns = {"_path"};
                        Cursor cursor = database.getReadableDatabase()
                                .query("recentlyDeleted", columns, "_cloud_uuid= ?", selectionArgs, null, null, null, null);
                        if (cursor.moveToFirst()) {
                            path = cursor.getString(0);
                        }
                        cursor.close();
                    }
                    // The recently deleted entry is removed only when its file still exists on
                    // disk.
                    if (path != null && new File(path).exists()) {
                        repository.database.deleteRecentlyDeleted(path);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Parses one ConstraintSet element whose id comes from the first "id" attribute, and stores
     * the result in the SparseArray in second under that id. An element with no id attribute
     * stores nothing.
     */
    public void parseConstraintSet(Context context, XmlResourceParser xmlParser) {
        ConstraintSetState constraintSet = new ConstraintSetState();
        int n = xmlParser.getAttributeCount();

        for (int i = 0; i < n; i++) {
            String attrName = xmlParser.getAttributeName(i);
            String attrValue = xmlParser.getAttributeValue(i);
            if (attrName != null && attrValue != null && "id".equals(attrName)) {
                int id = -1;
                // A value such as "@+id/start" is looked up by the name after the slash.
                // Resources.getIdentifier returns 0 when no such id exists, so the numeric
                // fallback below runs only for values without a slash.
                if (attrValue.contains("/")) {
                    String name = attrValue.substring(attrValue.indexOf('/') + 1);
                    id = context.getResources().getIdentifier(name, "id", context.getPackageName());
                }

                if (id == -1) {
                    // Without a slash, the text after the first character is parsed as an int, so
                    // "@12" gives 12. A one-character value only logs an error and leaves the id
                    // at -1.
                    if (attrValue.length() > 1) {
                        id = Integer.parseInt(attrValue.substring(1));
                    } else {
                        Log.e("ConstraintLayoutStates", "error in parsing id");
                    }
                }

                try {
                    int eventType = xmlParser.getEventType();
                    ConstraintEntry stateConstraints = null;
                    // 0: start document, 1: end document, 2: start tag, 3: end tag
                    parsing:
                    for (; eventType != 1; eventType = xmlParser.next()) {
                        if (eventType == 0) {
                            xmlParser.getName();
                        } else if (eventType == 2) {
                            // Constraint, Guideline, Barrier and ConstraintOverride open a new
                            // entry, and ConstraintOverride passes true to createConstraint.
                            // Layout, Motion, PropertySet, Transform and the custom tags fill the
                            // open entry and throw with the parser's line number when none is
                            // open.
                            switch (xmlParser.getName()) {
                                case "Layout":
                                    if (stateConstraints == null) {
                                        throw new RuntimeException("XML parser error must be within a Constraint " + xmlParser.getLineNumber());
                                    }
                                    stateConstraints.layout.load(context, Xml.asAttributeSet(xmlParser));
                                    break;
                                case "Motion":
                                    if (stateConstraints == null) {
                                        throw new RuntimeException("XML parser error must be within a Constraint " + xmlParser.getLineNumber());
                                    }
                                    stateConstraints.motion.load(context, Xml.asAttributeSet(xmlParser));
                                    break;
                                case "ConstraintOverride":
                                    stateConstraints = ConstraintSetState.createConstraint(context, Xml.asAttributeSet(xmlParser), true);
                                    break;
                                case "PropertySet":
                                    if (stateConstraints == null) {
                                        throw new RuntimeException("XML parser error must be within a Constraint " + xmlParser.getLineNumber());
                                    }
                                    stateConstraints.propertySet.load(context, Xml.asAttributeSet(xmlParser));
                                    break;
                                case "Transform":
                                    if (stateConstraints == null) {
                                        throw new RuntimeException("XML parser error must be within a Constraint " + xmlParser.getLineNumber());
                                    }
                                    stateConstraints.transform.load(context, Xml.asAttributeSet(xmlParser));
                                    break;
                                case "Guideline":
                                    stateConstraints = ConstraintSetState.createConstraint(context, Xml.asAttributeSet(xmlParser), false);
                                    stateConstraints.layout.isGuideline = true;
                                    break;
                                case "Barrier":
                                    stateConstraints = ConstraintSetState.createConstraint(context, Xml.asAttributeSet(xmlParser), false);
                                    stateConstraints.layout.helperType = 1;
                                    break;
                                case "CustomMethod":
                                case "CustomAttribute":
                                    if (stateConstraints == null) {
                                        throw new RuntimeException("XML parser error must be within a Constraint " + xmlParser.getLineNumber());
                                    }
                                    CustomAttributeParser.parse(context, xmlParser, stateConstraints.customAttributes);
                                    break;
                                case "Constraint":
                                    stateConstraints = ConstraintSetState.createConstraint(context, Xml.asAttributeSet(xmlParser), false);
                                    break;
                                default:
                                    break;
                            }
                        } else if (eventType == 3) {
                            // End tags are matched case-insensitively with Locale.ROOT. Closing a
                            // constraint stores it under its viewId and clears the open entry, and
                            // closing the set ends the scan early.
                            switch (xmlParser.getName().toLowerCase(Locale.ROOT)) {
                                case "guideline":
                                case "constraint":
                                case "constraintoverride":
                                    constraintSet.constraints.put(stateConstraints.viewId, stateConstraints);
                                    stateConstraints = null;
                                    break;
                                case "constraintset":
                                    break parsing;
                                default:
                                    break;
                            }
                        }
                    }
                } catch (XmlPullParserException e) {
                    Log.e("ConstraintSet", "Error parsing XML resource", e);
                } catch (IOException e) {
                    Log.e("ConstraintSet", "Error parsing XML resource", e);
                }

                SparseArray mConstraintSetMap = (SparseArray) second;
                mConstraintSetMap.put(id, constraintSet);
                return;
            }
        }

    }

    /**
     * Valid only for type-19 instances, whose first slot is a SparseIntArray.
     */
    public void clearCache() {
        ((SparseIntArray) first).clear();
    }

    @Override
    public void onFailure(Call call, IOException iOException) {
        Throwable cause;
        cause = iOException;
        SuspendedCall continuation = (SuspendedCall) second;
        // Checking the continuation's state first keeps a late failure from resuming a call that
        // has already been resumed.
        if (SuspendedCall.STATE.get(continuation) instanceof CompletedState) {
            return;
        }
        HttpRequestData requestData = (HttpRequestData) first;
        if (iOException instanceof WrappedIOException) {
            Throwable innerCause = iOException.getCause();
            if (innerCause != null) {
                cause = innerCause;
            }
        } else if (iOException instanceof SocketTimeoutException) {
            String str = iOException.getMessage();
            if (str != null && StringSearch.contains(str, "connect", true)) {
                PluginKey pluginKey = HttpTimeouts.PLUGIN_KEY;
                requestData.getClass();
                Object timeout = "unknown";
                StringBuilder sb = new StringBuilder("Connect timeout has expired [url=");
                sb.append(requestData.url);
                sb.append(", connect_timeout=");
                TimeoutConfig timeoutConfig = (TimeoutConfig) requestData.timeoutConfig();
                if (timeoutConfig != null) {
                    Object connectTimeout = timeoutConfig.connectTimeoutMillis;
                    if (connectTimeout != null) {
                        timeout = connectTimeout;
                    }
                }
                sb.append(timeout);
                sb.append(" ms]");
                cause = new ConnectTimeoutException(sb.toString(), iOException);
            } else {
                cause = HttpTimeouts.wrapSocketTimeout(requestData, iOException);
            }
        }
        continuation.resumeWith(new FailureResult(cause));
    }

    @Override
    public void onResponse(Call call, Response response) {
        // A canceled call never resumes the continuation with its response.
        if (!call.isCanceled()) {
            ((SuspendedCall) second).resumeWith(response);
        }
    }

    /**
     * Keys constructors by the pair of key class and primitive class. A new key is stored. For an
     * existing key, the error fires unless the stored value is both equal to and the very same
     * object as the new one, so re-registering that same object is a no-op and registering an
     * equal copy is rejected.
     */
    public void registerPrimitiveConstructor(PrimitiveConstructor primitiveConstructor) {
        HashMap hashMap = (HashMap) first;
        if (primitiveConstructor == null) {
            ErrorReporter.throwNullPointer("primitive constructor must be non-null");
            return;
        }
        ConstructorIndex index = new ConstructorIndex(primitiveConstructor.keyClass, primitiveConstructor.primitiveClass);
        if (!hashMap.containsKey(index)) {
            hashMap.put(index, primitiveConstructor);
            return;
        }
        PrimitiveConstructor existing = (PrimitiveConstructor) hashMap.get(index);
        if (!existing.equals(primitiveConstructor) || primitiveConstructor != existing) {
            Precondition.throwGeneralSecurity(index, "Attempt to register non-equal PrimitiveConstructor object for already existing object of type: ");
        }
    }

    public void registerPrimitiveWrapper(PrimitiveWrapper primitiveWrapper) {
        HashMap hashMap = (HashMap) second;

        Class clazz;
        // Kinds 0 to 3 map to four specific input classes, and any other kind falls back to
        // VerifierInput, so unknown kinds share a single slot in the map.
        switch (primitiveWrapper.kind) {
            case 0:
                clazz = AeadInput.class;
                break;
            case 1:
                clazz = DeterministicAeadInput.class;
                break;
            case 2:
                clazz = MacInput.class;
                break;
            case 3:
                clazz = SignerInput.class;
                break;
            default:
                clazz = VerifierInput.class;
                break;
        }

        if (!hashMap.containsKey(clazz)) {
            hashMap.put(clazz, primitiveWrapper);
            return;
        }
        PrimitiveWrapper existing = (PrimitiveWrapper) hashMap.get(clazz);
        // A second registration for the same input class is accepted only when the two wrappers
        // are equal in both directions.
        if (!existing.equals(primitiveWrapper)
                || !primitiveWrapper.equals(existing)) {
            Precondition.throwGeneralSecurity(clazz, "Attempt to register non-equal PrimitiveWrapper object or input class object for already existing object of type");
        }
    }

    /**
     * first is the Messenger built by the type-22 constructor. If its binder is dead, the message
     * is dropped without an exception; otherwise it goes out with arg1 always 1 and replies routed
     * to the given messenger.
     */
    public void sendMessage(int i, Bundle bundle, Messenger messenger) throws RemoteException {
        Messenger target = (Messenger) first;
        if (!target.getBinder().isBinderAlive()) {
            return;
        }
        // Message.obtain takes a message from the platform's shared pool instead of allocating
        // one.
        Message message = Message.obtain();
        message.what = i;
        message.arg1 = 1;
        if (bundle != null) {
            message.setData(bundle);
        }
        message.replyTo = messenger;
        target.send(message);
    }

    public void setPaddedBounds(int left, int top, int right, int bottom) {
        PaddedCardView cardView = (PaddedCardView) second;
        // The shadow bounds are stored as given, and the padding applied is these bounds plus the
        // content padding. For example, bounds (4,4,4,6) with content padding of 8 on each side
        // give padding (12,12,12,14).
        cardView.shadowBounds.set(left, top, right, bottom);
        Rect contentPadding = cardView.contentPadding;
        PaddedCardView.applyPadding(cardView, left + contentPadding.left, top + contentPadding.top, right + contentPadding.right, bottom + contentPadding.bottom);

    }

    @Override
    public Task then(Object o) {
        Boolean shouldSend = (Boolean) o;
        CrashlyticsController crashlytics = (CrashlyticsController) second;
        if (!shouldSend) {
            // Level 2 is Log.VERBOSE and level 3, further down, is Log.DEBUG, so each message is
            // printed only when that log tag is enabled at that level.
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", null);
            }

            FileStore fileManager = crashlytics.fileStore;
            SessionFileFilter sessionFilesFilter = CrashlyticsController.SESSION_FILE_FILTER;
            // safeList wraps the result of listFiles, which can be null when the directory cannot
            // be read.
            List openSessions = FileStore.safeList(((File) fileManager.sessionsDir).listFiles(sessionFilesFilter));
            for (File file : (List<File>) openSessions) {
                file.delete();
            }

            FileStore reportFiles = ((ReportPersistence) crashlytics.reportingCoordinator.reportPersistence).fileStore;
            ReportPersistence.deleteFiles(FileStore.safeList(((File) reportFiles.reportsDir).listFiles()));
            ReportPersistence.deleteFiles(FileStore.safeList(((File) reportFiles.priorityReportsDir).listFiles()));
            ReportPersistence.deleteFiles(FileStore.safeList(((File) reportFiles.nativeReportsDir).listFiles()));

            crashlytics.unsentReportsHandled.trySetResult(null);
            return Tasks.forResult(null);
        }
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Sending cached crash reports...", null);
        }
        boolean booleanValue = shouldSend;
        DataCollectionArbiter arbiter = crashlytics.dataCollectionArbiter;
        if (booleanValue) {
            ((TaskCompletionSource) arbiter.explicitApproval).trySetResult(null);
            // The continuation is built around this holder, so the chained step can read the same
            // CrashlyticsController in second.
            return ((Task) first).onSuccessTask((WorkerExecutor) crashlytics.backgroundWorker.executor, new ConsentContext(this, 26));
        }
        arbiter.getClass();
        Logger2.throwIllegalState("An invalid data collection token was used.");
        return null;
    }

    @Override
    public String toString() {
        switch (type) {
            case 16:
                return ((FutureCallable) second).toString();
            default:
                return super.toString();
        }
    }

    public Enum toEnum(Object proto) throws GeneralSecurityException {
        // second maps objects to enum constants and first holds the reverse mapping; a missing
        // entry in either direction is a security error, never a null result.
        Enum enumVal = (Enum) ((Map) second).get(proto);
        if (enumVal != null) {
            return enumVal;
        }
        throw new GeneralSecurityException(StringBuilders.concat(proto, "Unable to convert object enum: "));
    }

    public Object fromProtoEnum(Enum protoEnum) {
        Object obj = ((Map) first).get(protoEnum);
        if (obj != null) {
            return obj;
        }
        Precondition.throwGeneralSecurity(protoEnum, "Unable to convert proto enum: ");
        return null;
    }

    public void loadAccountAvatar(Uri photoUri, ResultCallback actionCallback) {
        // Both the preference flag and the cached file must exist to skip loading; if either is
        // missing, a fresh AvatarLoadTask is started and delivers through the same callback.
        boolean cachedPhoto = ((SharedPreferences) first).getBoolean("_INTERNAL_CACHED_PHOTO", false);
        File file = new File(((Context) second).getCacheDir(), "account-avatar.bmp");

        if (cachedPhoto && file.exists()){
            actionCallback.deliver(file.getAbsolutePath());
        } else
        new AvatarLoadTask(this, photoUri, actionCallback).execute();

    }

    /**
     * Type 22: wraps the binder in a Messenger so sendMessage can reach the remote side.
     */
    public MultiTypeHolder(IBinder iBinder, Bundle bundle) {
        this.type = 22;
        first = new Messenger(iBinder);
        second = bundle;
    }


    public MultiTypeHolder(WorkDatabase_Impl workDatabase_Impl) {
        this.type = 20;
        this.first = workDatabase_Impl;
        // The set uses reference identity from IdentityHashMap, so two equal but distinct objects
        // are both kept.
        Set newSetFromMap = Collections.newSetFromMap(new IdentityHashMap());
        newSetFromMap.getClass();
        this.second = newSetFromMap;
    }

    public MultiTypeHolder(List list, List list2) {
        this.type = 7;
        // With n hashes in list2, list must hold n-1 entries; for example, 3 hashes need 2
        // entries. Any other size is rejected before either slot is set.
        if (list.size() != list2.size() - 1) {
            Logger2.throwIllegalArgument("Number of posts need to be n-1 for n hashes in CompoundHash");
            throw null;
        }
        this.first = list;
        this.second = list2;
    }

    public MultiTypeHolder(AppContextWrapper appContext) {
        this.type = 28;
        // Mode 0 is Context.MODE_PRIVATE. loadAccountAvatar reads its cache flag from this file
        // and uses the context in second for the cache directory.
        this.first = appContext.getSharedPreferences("VOICE_RECORDER_PREFERENCE", 0);
        this.second = appContext;
    }

    public MultiTypeHolder(HttpRequestData requestData, SuspendedCall continuation) {
        this.type = 26;
        // getClass makes a null request fail here, before the holder is handed to OkHttp as a
        // callback.
        requestData.getClass();
        this.first = requestData;
        this.second = continuation;
    }

    public MultiTypeHolder(DeferredProvider provider) {
        this.type = 2;
        this.first = provider;
        this.second = new AtomicReference();
        // The callback is registered last, after second already holds the empty AtomicReference
        // that the callback fills in.
        provider.whenAvailable(new ResultCallback(this, 4));

    }

    public MultiTypeHolder(FileStore fileStore) {
        this.type = 1;
        this.first = fileStore;
        // Starts with the shared no-op store, so writes go nowhere until a file-backed store
        // replaces it.
        this.second = FACTORY_POOL;

    }

    public MultiTypeHolder(Action action) {
        this.type = 27;
        this.first = action;
        // The AtomicState starts at 0, which is the value cancel's compareAndSet expects for its
        // single run.
        this.second = new AtomicState(0);

    }

    public MultiTypeHolder(FileStore ra, String str) {
        this(ra);
        this.type = 1;
        LogStore pool = FACTORY_POOL;
        // Closes the shared store's log file before deciding which store to use, which touches
        // every holder that uses FACTORY_POOL.
        pool.closeLogFile();
        this.second = pool;
        // With a session id, logs go to that session's "userlog" file; with null they keep going
        // to the shared no-op store.
        if (str != null) {
            File logFile = ra.getSessionFile(str, "userlog");
            this.second = new FileLogStore(logFile);
        }
    }

    public MultiTypeHolder(PrimitiveRegistry registry) {
        this.type = 29;
        // The maps are copied, so registrations on this holder do not change the registry's own
        // maps.
        this.first = new HashMap(registry.constructors);
        this.second = new HashMap(registry.wrappers);
    }

    public MultiTypeHolder(Context applicationContext) {
        this.type = 11;
        SpanRange spanRange = new SpanRange(5, false);
        // Keeps the application context instead of the caller's context, so create always builds
        // the backend on the application context.
        this.first = applicationContext.getApplicationContext();
        this.second = spanRange;
    }

    public MultiTypeHolder(Animation animation) {
        this.type = 18;
        this.first = animation;
        this.second = null;
    }

    public MultiTypeHolder(EmptyTags emptyTags, int[] iArr) {
        this.type = 25;
        this.first = TagConverters.convert(emptyTags);
        this.second = iArr;
    }

    public MultiTypeHolder(Animator animator) {
        this.type = 18;
        this.first = null;
        // The single animator is wrapped in a new AnimatorSet kept in second; first stays null,
        // which is how this form differs from the Animation form above.
        AnimatorSet animatorSet = new AnimatorSet();
        this.second = animatorSet;
        animatorSet.play(animator);
    }

    public MultiTypeHolder(int i, boolean z) {
        // Only the tag is set; both slots stay null, and the boolean is ignored.
        this.type = i;
    }

    /**
     * Stores the arguments in reverse order: obj goes to second and obj2 to first, unlike the
     * four-argument form below.
     */
    public MultiTypeHolder(int i, Object obj, Object obj2) {
        this.type = i;
        this.second = obj;
        this.first = obj2;
    }

    public MultiTypeHolder(Object obj, int i) {
        this.type = i;
        // first stays null; only second is filled.
        this.second = obj;
    }

    /**
     * Keeps argument order, so obj goes to first and obj2 to second; the boolean is ignored.
     */
    public MultiTypeHolder(int i, Object obj, Object obj2, boolean z) {
        this.type = i;
        this.first = obj;
        this.second = obj2;
    }
}
