/*
 * Holds one of several unrelated kinds of state in five untyped slots (source, items, target,
 * secondary, handler) plus a type tag, and each constructor fills the slots for one role that only
 * some of the methods understand. The roles are trimming video cache folders, building timed cues
 * from a parsed tree, a lock-guarded subscriber list with a packed generation counter,
 * per-paragraph bidirectional run caching for cursor placement on a Layout, recording
 * notifications and rebuilding a damaged MP4 recording, an authenticated JSON POST with retry
 * backoff, a lazy ViewModel, paragraph splitting of styled text, and provider factories. Instance
 * methods read the slots through casts, so calling one on an instance built for another role fails
 * when the slots hold other types or are null.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.widget.RemoteViews;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.model.Record;
import com.zensalio.voicerecorder2.services.RecordService;
import com.zensalio.voicerecorder2.ui.main.MainActivity;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.AndroidUtilsLight;
import com.google.android.gms.common.util.Hex;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuthRegistrar;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.Bidi;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each interface method below belongs to one role; the type field set by the constructor tells
 * which role an instance plays, though only get() branches on it.
 */
public final class BidiHolder implements i92, g05, h92, pt6, wm3, m28, m18, rw0 {

    /**
     * Builds the set of absolute paths that cache trimming must spare: for every non-null entry in
     * the static maps ic8.e and si8.a that has a non-null qi8, both the ni6.g and the ni6.k path
     * derived from its ct() and xh() are added. Null entries and entries without a qi8 add
     * nothing, and duplicates collapse because the result is a set.
     */
    public static HashSet collectKeepFiles() {
        HashSet<String> keep = new HashSet<>();
        for (ic8 videoSlot : (Collection<ic8>) ic8.e.values()) {
            if (videoSlot != null) {
                qi8 recording = videoSlot.d;
                if (recording != null) {
                    keep.add(ni6.g(recording.ct(), recording.xh()).getAbsolutePath());
                    keep.add(ni6.k(recording.ct(), recording.xh()).getAbsolutePath());
                }
            }
        }
        for (r18 splashItem : (Collection<r18>) si8.a.values()) {
            if (splashItem != null) {
                qi8 recording = splashItem.a;
                if (recording != null) {
                    keep.add(ni6.g(recording.ct(), recording.xh()).getAbsolutePath());
                    keep.add(ni6.k(recording.ct(), recording.xh()).getAbsolutePath());
                }
            }
        }
        return keep;
    }

    /**
     * Deletes every file from position fromIndex onward in the order set by the comparator
     * yj2(29), skipping paths in keep; earlier positions are never touched. Example: with seven
     * files and fromIndex 3, sorted positions 3 to 6 are deleted unless kept.
     */
    public static void deleteOldFiles(File[] dirFiles, int fromIndex, HashSet keep) {
        try {
            // Nothing happens for a negative index, a null listing or a listing with no file at or
            // after fromIndex.
            if (fromIndex >= 0 && dirFiles != null && dirFiles.length > fromIndex) {
                // Arrays.asList is backed by the array, so the sort also reorders the caller's
                // dirFiles.
                List files = Arrays.asList(dirFiles);
                Collections.sort(files, new yj2(29));

                for (int i = fromIndex; i < files.size(); i++) {
                    // The return value of delete is ignored, so a file that cannot be removed is
                    // left in place without notice.
                    if (!keep.contains(((File) files.get(i)).getAbsolutePath())) {
                      ((File) files.get(i)).delete();
                    }
                }
            }
        } catch (Throwable e) {
            // Any Throwable from sorting or deleting is passed to the static kgy call with the
            // code 187 instead of propagating, so a failed trim never reaches cleanUpCache.
            com.bytedance.sdk.openadsdk.fpz.rz.kgy(e, "", "", "", 187);
        }
    }

    /**
     * Trims each cache folder from listCacheDirs whose file count has reached its threshold;
     * synchronized so two trims on this instance cannot run over the same listings at once.
     */
    public synchronized void cleanUpCache() {
        List<nc8> caches = listCacheDirs();
        Iterator<nc8> iterator = caches.iterator();

        // The keep set is computed lazily, at most once per call, and only when some folder needs
        // trimming, so a pass where every folder is under its limit never scans the static maps.
        HashSet keepFiles = null;
        while (iterator.hasNext()) {
            nc8 cacheDir = iterator.next();
            // A null listing, as listFiles returns for a missing or unreadable folder, is skipped;
            // otherwise trimming starts once the count reaches the threshold b, not only when it
            // exceeds it.
            if (cacheDir.a != null && cacheDir.a.length >= cacheDir.b){
                if (keepFiles == null) {
                  keepFiles = collectKeepFiles();
                }
                // Keeps the first b - 2 files in sorted order and deletes the rest, clamped so a
                // threshold below 2 deletes from index 0. Example: b = 5 with 5 files gives
                // fromIndex 3, so files 3 and 4 go unless kept, leaving 3.
                int fromIndex = cacheDir.b - 2;
                if (fromIndex < 0) {
                    fromIndex = 0;
                }
                deleteOldFiles(cacheDir.a, fromIndex, keepFiles);
            }
        }
    }

    /**
     * Resolves four h28 dependencies through their own a_4 at call time and pairs them with the
     * Context held by the na1 inside the f18 source, producing a new d38 on each call.
     */
    @Override
    public Object a_4() {
        Context context = ((na1) ((f18) this.source).b).a;
        Object obj1 = ((h28) this.items).a_4();
        Object obj2 = ((h28) this.target).a_4();
        Object obj3 = ((h28) this.secondary).a_4();
        Object obj4 = ((h28) this.handler).a_4();
        return new d38(context, (r38) obj1, (wc8) obj2, (f58) obj3, (f78) obj4);
    }

    /**
     * Scans the f05 paragraphs built by the type 6 constructor and returns true as soon as the a
     * member of one paragraph reports true from b(); an empty list gives false.
     */
    @Override
    public boolean b() {
        ArrayList paragraphs = (ArrayList) this.handler;
        int size = paragraphs.size();
        for (int i = 0; i < size; i++) {
            if (((f05) paragraphs.get(i)).a.b()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public List c(long ms) {
        kd7 root = (kd7) this.source;
        Map styles = (Map) this.target;
        HashMap regions = (HashMap) this.secondary;
        HashMap imageMap = (HashMap) this.handler;
        // Each Pair holds a region key in first and an image key in second, as the lookups below
        // use them.
        List<Pair> images = new ArrayList<>();
        root.g(ms, root.h, images);
        TreeMap layouts = new TreeMap<>();
        root.i(ms, false, root.h, layouts);
        root.h(ms, styles, regions, root.h, layouts);
        List cues = new ArrayList<>();
        for (Pair image : images) {
            String bitmapDataStr = (String) imageMap.get(image.second);
            // An image key with no entry in imageMap yields no cue rather than an error.
            if (bitmapDataStr == null) {
                continue;
            }
            // Flag 0 is Base64.DEFAULT; decodeByteArray returns null for bytes that are not a
            // decodable image, and that null bitmap is still put into the cue.
            byte[] bitmapData = Base64.decode(bitmapDataStr, 0);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length);
            // Every region named by an image must exist in regions, since its metrics are read
            // without a null check.
            nd7 metrics = (nd7) regions.get(image.first);
            float f6 = metrics.b;
            float f7 = metrics.c;
            int i6 = metrics.e;
            float f8 = metrics.f;
            float f9 = metrics.g;
            int i14 = metrics.j;
            // The bitmap and region metrics fill the ac1 constructor positionally; the first three
            // arguments are null and the remaining ones are fixed constants.
            ac1 cue = new ac1(null, null, null, bitmap, f7, 0, i6, f6, 0, Integer.MIN_VALUE, -3.4028235E38F, f8, f9, false, -16777216, i14, 0.0F, 0);
            cues.add(cue);
        }
        // TreeMap iteration orders the text cues by region key.
        for (Map.Entry entry : (Set<Map.Entry>) layouts.entrySet()) {
            nd7 metrics = (nd7) regions.get(entry.getKey());
            zb1 builder = (zb1) entry.getValue();
            SpannableStringBuilder text = (SpannableStringBuilder) builder.a;
            // Removes the text covered by each ko1 span before whitespace is normalised.
            for (ko1 span : text.getSpans(0, text.length(), ko1.class)) {
                text.replace(text.getSpanStart(span), text.getSpanEnd(span), "");
            }
            // Collapse runs of spaces into a single space
            for (int i = 0; i < text.length(); i++) {
                // The kept space is the last of the run: for "a", three spaces and "b", i = 1, j =
                // 4, count = 2, and delete(1, 3) leaves one space before "b".
                if (text.charAt(i) == ' ') {
                    int j = i + 1;
                    while (j < text.length() && text.charAt(j) == ' ') {
                        j++;
                    }
                    int count = j - (i + 1);
                    if (count > 0) {
                        text.delete(i, i + count);
                    }
                }
            }
            // After collapsing, a leading run is at most one space, so deleting one character is
            // enough.
            if (text.length() > 0 && text.charAt(0) == ' ') {
                text.delete(0, 1);
            }
            // Drops the single space that can follow a newline; running after the collapse
            // guarantees there is never more than one.
            for (int i = 0; i < text.length() - 1; i++) {
                if (text.charAt(i) == '\n' && text.charAt(i + 1) == ' ') {
                    text.delete(i + 1, i + 2);
                }
            }
            // Only one trailing space can remain after collapsing, so one deletion suffices.
            if (text.length() > 0 && text.charAt(text.length() - 1) == ' ') {
                text.delete(text.length() - 1, text.length());
            }
            // Together with the passes around it this reduces "x \n " to "x": the newline pass
            // drops the last space, this pass the space before the newline, and the final check
            // the newline.
            for (int i = 0; i < text.length() - 1; i++) {
                if (text.charAt(i) == ' ' && text.charAt(i + 1) == '\n') {
                    text.delete(i, i + 1);
                }
            }
            // Only one trailing newline is removed; "a\n\n" becomes "a\n".
            if (text.length() > 0 && text.charAt(text.length() - 1) == '\n'){
                text.delete(text.length() - 1, text.length());
            }
            // Copies the region's nd7 metrics into the builder fields before a() builds the cue;
            // as with images, the region must be present in regions.
            float f = metrics.c;
            int i8 = metrics.d;
            builder.e = f;
            builder.f = i8;
            builder.g = metrics.e;
            builder.h = metrics.b;
            builder.l = metrics.f;
            float textSize = metrics.i;
            int textSizeType = metrics.h;
            builder.k = textSize;
            builder.j = textSizeType;
            builder.p = metrics.j;
            cues.add(builder.a());
        }
        return cues;
    }

    @Override
    public float d() {
        return ((Number) ((wm3) this.secondary).getValue()).floatValue();
    }

    @Override
    public float e() {
        return ((Number) ((wm3) this.target).getValue()).floatValue();
    }

    /**
     * Registers subscriber unless an error is already stored, counting it in the packed state
     * word; the first subscriber of a generation triggers onRequest, whose failure is broadcast to
     * every registered subscriber. Returns jo5.r when an error was already present, otherwise a
     * jh5 around a v50 carrying the subscriber, this holder and the generation seen at
     * registration.
     */
    public sj0 subscribe(w50 subscriber, qo2 onRequest) {
        vs5 added = new vs5();
        added.a = -1;
        boolean becameActive;
        // The lock object in source guards the stored error, the subscriber lists and the state
        // update together, so drain and the error path see a consistent list.
        synchronized (this.source) {
            // A stored error is delivered at once and the subscriber is not added, so late
            // subscribers learn of the failure without onRequest running again.
            Throwable error = (Throwable) this.items;
            if (error != null) {
                subscriber.b(error);
                return jo5.r;
            }
            // The state word packs a 27-bit subscriber count in bits 0 to 26 and a 4-bit
            // generation in bits 27 to 30.
            AtomicInteger state = (mw) this.target;
            int current;
            int next;
            do {
                current = state.get();
                next = current + 1;
            } while (!state.compareAndSet(current, next));
            // True only when this increment took the count from 0 to 1. Example: state 0x10000000
            // (generation 2, count 0) becomes 0x10000001, so becameActive is true and added.a is
            // 2.
            becameActive = (0x7ffffff & next) == 1;
            added.a = next >>> 27 & 0xf;
            ((ml4) this.secondary).a(subscriber);
        }
        // onRequest runs outside the lock, so other subscribers may register while it runs; any of
        // them that are listed when it fails also receive the error.
        if (becameActive && onRequest != null) {
            try {
                onRequest.invoke();
            } catch (Throwable throwable) {
                synchronized (this.source) {
                    // Only the first error is kept; a later failure of onRequest leaves the stored
                    // error and the list untouched.
                    if ((Throwable) this.items == null) {
                        this.items = throwable;

                        // Every subscriber currently listed receives the error, then the list is
                        // cleared.
                        ml4 subscribers = (ml4) this.secondary;
                        Object[] content = subscribers.a;
                        int count = subscribers.b;
                        for (int i = 0; i < count; i++) {
                            ((w50) content[i]).b(throwable);
                        }
                        ((ml4) this.secondary).d();

                        // Advances the generation modulo 16 and zeroes the count in one CAS.
                        // Example: 0x08000003 (generation 1, count 3) becomes 0x10000000, and
                        // generation 15 wraps to 0.
                        AtomicInteger state = (mw) this.target;
                        while (true) {
                            int statesNow = state.get();
                            int newStateNow = (((statesNow >>> 27) + 1) & 15) << 27;
                            if (state.compareAndSet(statesNow, newStateNow)) {
                                break;
                            }
                        }
                    }
                }
            }
        }
        return new jh5(new v50(0, subscriber, this, added));
    }

    /**
     * Returns the video_splash folder under the base path in source, building the path with ia7.s
     * and creating the folder on first use.
     */
    public String getSplashDir()
    {
        // The path is cached in secondary; once cached, later calls neither check nor recreate the
        // folder, and a failed mkdirs is not reported.
        if ((String) this.secondary == null) {
            this.secondary = ia7.s(new StringBuilder().append((String) this.source), File.separator, "video_splash");
            File file = new File((String) this.secondary);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return (String) this.secondary;
    }

    /**
     * Builds a fresh object on every call from five providers resolved at call time: type 1 yields
     * an xk1, type 9 an lu5, and every other type a zb6 whose first argument is read directly from
     * the o4 in source rather than through get().
     */
    @Override
    public Object get() {
        switch (this.type) {
            case 1:
                {
                    Executor executor = (Executor) ((yh5) this.source).get();
                    pf4 second = (pf4) ((yh5) this.items).get();
                    gy3 third = (gy3) ((oh4) this.target).get();
                    x06 fourth = (x06) ((yh5) this.secondary).get();
                    x06 fifth = (x06) ((yh5) this.handler).get();
                    return new xk1(executor, second, third, fourth, fifth);
                }
            case 9:
                {
                    h57 first = (h57) ((xh5) this.source).get();
                    yc2 second = (yc2) ((xh5) this.items).get();
                    du third = (du) ((xh5) this.target).get();
                    mu5 fourth = (mu5) ((xh5) this.secondary).get();
                    hd6 fifth = (hd6) ((xh5) this.handler).get();
                    return new lu5(first, second, third, fourth, fifth);
                }
            default:
                {
                    cc2 first = (cc2) ((o4) this.source).a;
                    yc2 second = (yc2) ((xh5) this.items).get();
                    qc6 third = (qc6) ((xh5) this.target).get();
                    s42 fourth = (s42) ((xh5) this.secondary).get();
                    v61 fifth = (v61) ((xh5) this.handler).get();
                    return new zb6(first, second, third, fourth, fifth);
                }
        }
    }

    @Override
    public Object getValue() {
        // The ViewModel is cached in handler, which is also what isInitialized checks.
        tp7 viewModel = (tp7) this.handler;
        if (viewModel == null) {
            // On each uncached call all three producers run before the key is built.
            bq7 store = (bq7) ((qo2) this.items).invoke();
            yp7 factory = (yp7) ((qo2) this.target).invoke();
            y91 extras = (y91) ((qo2) this.secondary).invoke();
            yn5 provider = new yn5(store, factory, extras);
            aq0 viewModelClass = (aq0) this.source;
            // The key is the fixed prefix plus the class name from aq0.f(), so the same class
            // always maps to the same entry in the store.
            String className = viewModelClass.f();
            if (className != null) {
                // Assigns and returns in one step so the next call takes the cached path.
                return this.handler = provider.v(viewModelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(className));
            }
            // A class with no name is reported through mb.i; if that returns, null is returned and
            // nothing is cached, so a later call tries again.
            mb.i("Local and anonymous classes can not be ViewModels");
            return null;
        }
        return viewModel;
    }

    /**
     * Returns the event time at index from the sorted, deduplicated times built by the type 13
     * constructor; an index outside 0 to k() - 1 throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public long h(int index){
        return ((long[]) this.items)[index];
    }

    /**
     * Returns the Bidi for one newline-delimited run of the layout text, computing it once and
     * caching the result, including null, per run.
     */
    public Bidi getBidi(int run) {
        Layout layout = (Layout) this.source;
        ArrayList mRunEnds = (ArrayList) this.items;
        ArrayList mEllipsizedBidis = (ArrayList) this.target;
        boolean[] mComputed = (boolean[]) this.secondary;
        // The computed flag, not a null check, marks cached runs, because null is a valid cached
        // answer for runs that need no reordering.
        if (mComputed[run]) {
            return (Bidi) mEllipsizedBidis.get(run);
        }
        // Run bounds come from the run ends list: run 0 starts at 0 and run n at the end of run n
        // - 1. Example: ends [3, 5] give run 1 the range 3 to 5, size 2.
        int start = (run == 0) ? 0 : ((Number) mRunEnds.get(run - 1)).intValue();
        int limit = ((Number) mRunEnds.get(run)).intValue();
        int size = limit - start;
        char[] cached = (char[]) this.handler;
        // Reuses the scratch array in handler when it is long enough; only the first size
        // characters are meaningful.
        char[] buf = cached == null || cached.length < size ? new char[size] : cached;
        TextUtils.getChars(layout.getText(), start, limit, buf, 0);
        Bidi bidi;
        // Text that needs no bidirectional handling gets no Bidi object, so null stands for a
        // single-direction run.
        if (Bidi.requiresBidi(buf, 0, size)) {
            // Flag 1 is Bidi.DIRECTION_RIGHT_TO_LEFT and 0 DIRECTION_LEFT_TO_RIGHT, chosen from
            // the paragraph direction of the line holding the run start, where -1 means right to
            // left.
            int flags = layout.getParagraphDirection(layout.getLineForOffset(getRunStart(run))) == -1 ? 1 : 0;
            bidi = new Bidi(buf, 0, null, 0, size, flags);
            // A Bidi with a single run carries no reordering, so it is cached as null as well.
            if (bidi.getRunCount() == 1) {
                bidi = null;
            }
        } else {
            bidi = null;
        }
        mEllipsizedBidis.set(run, bidi);
        mComputed[run] = true;
        // A Bidi keeps a reference to its buffer, so that buffer must not be reused
        if (bidi != null) {
            // If the new Bidi took the cached scratch array, the scratch is dropped so the next
            // call allocates; if it took a fresh array, the old scratch is kept.
            char[] current = (char[]) this.handler;
            if (buf == current) {
                buf = null;
            } else {
                buf = current;
            }
        }
        // When no Bidi was made, buf becomes the scratch, so a larger fresh array replaces a
        // smaller cached one. Example: a 10-char scratch and a 20-char run leave a 20-char
        // scratch.
        this.handler = buf;
        return bidi;
    }

    @Override
    public boolean isInitialized() {
        return this.handler != null;
    }

    /**
     * Hands the five ej5 slots and the container to the registrar's static component factory; the
     * slots must be filled by the generic constructor in that order.
     */
    @Override
    public Object j(zd2 container) {
        return FirebaseAuthRegistrar._lambda$getComponents$0((ej5) this.source, (ej5) this.items, (ej5) this.target, (ej5) this.secondary, (ej5) this.handler, container);
    }

    /**
     * Number of distinct event times, matching the valid index range of h.
     */
    @Override
    public int k(){
        return ((long[]) this.items).length;
    }

    /**
     * Builds the completion notification for a finished recording on the
     * "Voice_Recorder_finished_channel" channel; tapping it opens MainActivity with the recording
     * path.
     */
    public Notification buildFinishedNotification(String filename, String  recordingPath) {

        // The title is the file name passed through la3.G; the text is the record_completed
        // string.
        final String title = la3.G(filename);
        Context context = (RecordService) this.source;

        es4 mBuilder = new es4(context, "Voice_Recorder_finished_channel");
        mBuilder.c(true);
        mBuilder.e = es4.b(title);
        mBuilder.f = es4.b(context.getString(R.string.record_completed));
        mBuilder.s = Color.rgb(1, 133, 119);
        mBuilder.i = 0;
        // The icon is set through the icon field of the y member as a literal resource id.
        mBuilder.y.icon = 2131231252;
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction("_ACTION_NOTIFICATION_OPEN_RECORDING");
        intent.putExtra("RECORDING_PATH", recordingPath);
        // Request code 1 with FLAG_UPDATE_CURRENT means a later notification replaces the path
        // extra of an existing pending intent with the same code, so tapping an older notification
        // delivers the newest path; FLAG_IMMUTABLE states the mutability that newer Android
        // versions require.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mBuilder.g = resultPendingIntent;
        return mBuilder.a();
    }

    /**
     * Rebuilds a playable file from the damaged recording in source: reads a saved header
     * description from the recovery file that gy3.v maps it to, writes a rebuilt MP4 header
     * followed by media data copied from after the damaged file's mdat atom header, then registers
     * the result as a new Record. Returns null on each handled failure; open and read errors
     * before the copy propagate as IOException.
     */
    public File recoverFile() throws IOException {
        gy3 storage = (gy3) this.handler;
        File audioFile = (File) this.source;
        File recoverFile = storage.v(audioFile.getAbsolutePath());
        // The recovery file is kept in items so it can be deleted after a successful import.
        this.items = recoverFile;

        if (!recoverFile.exists()) {
            Log2.log("Recovery file is missing!");
            return null;
        }
        String recoverPath = ((File) this.items).getAbsolutePath();
        FileInputStream is = new FileInputStream(recoverPath);
        DataInputStream dis = new DataInputStream(is);
        // DataInputStream reads big-endian ints: three header values, then the rest as the
        // stszPayload entries.
        int moovHdrSize = dis.readInt();
        int moovHdrType = dis.readInt();
        int moovHdrSizeExt = dis.readInt();

        // The array size comes from the bytes left after the three ints; trailing bytes short of
        // four are ignored. Example: 4014 bytes in total leave 4002, giving 1000 entries and 2
        // unread bytes.
        int stszPayloadLength = dis.available()/4;
        int[] stszPayload = new int[stszPayloadLength];
        int index = 0;
        while (dis.available() >= 4){
            stszPayload[index] = dis.readInt();
            index++;
        }
        // Close streams
        dis.close();
        is.close();

        // Arguments go in the order size, extended size, type, which differs from the order they
        // were read.
        Mp4Header header = new Mp4Header(moovHdrSize, moovHdrSizeExt, moovHdrType, stszPayload);
        byte[] header_data = header.header;
        // A header under two bytes is treated as a failed rebuild.
        if (header_data == null || header_data.length < 2){
            Log2.log("Unable to reinstance MP4 header");
            return null;
        }
        // Create new recovery file
        String fileName = la3.G(audioFile.getName());
        File parent = audioFile.getParentFile();
        // The first candidate name is the la3.G form of the original name with "_recovered.m4a";
        // createNewFile returns false when that name already exists.
        String resultName = ia7.p(fileName, "_recovered.m4a");
        File result = new File(parent, resultName);
        boolean created = result.createNewFile();

        if (!created) {
            // Falls back to the nine names ending "_recovered0" through "_recovered8", which carry
            // no extension; if all exist, the method gives up below.
            for (int i = 0; i < 9; i++) {
                resultName = fileName + "_recovered" + i + "";
                result = new File(parent, resultName);
                created = result.createNewFile();
                if (created) {
                    break;
                }
            }
        }
        // The chosen file is kept in target even when no file was created.
        this.target = result;

        if (!created){
            Log2.log("Unable to create recovery file");
            return null;
        }

        FileInputStream fis = new FileInputStream(audioFile.getAbsolutePath());
        try
        {
            // findMdatOffset consumes fis up to the mdat data, so the copy below starts at the
            // media bytes; a result of 0 or -1 aborts.
            if (findMdatOffset(fis) <= 0) throw new IOException("Failed reading header of damaged file");

            // At most payloadSize bytes of media data are copied.
            int payload_size = header.payloadSize;
            String resultPath = ((File) this.target).getAbsolutePath();
            FileOutputStream fos = new FileOutputStream(resultPath);
            // Write header
            fos.write(header_data);

            // Write data, no more than the payload size
            byte[] data = new byte[32768];
            int total_read = 0;

            while (true) {
                int r = fis.read(data);
                if (r <= 0) {
                    break;
                }
                int next = total_read + r;
                // Once a chunk would pass the limit, only the remainder is written. Example:
                // payload 50000 with 32768-byte reads writes 32768, then 17232; later reads write
                // zero bytes, so the rest of the damaged file is read but dropped.
                if (next > payload_size) {
                    int payload_left = payload_size - total_read;
                    fos.write(data, 0, payload_left);
                    total_read += payload_left;
                    continue;
                }
                fos.write(data, 0, r);
                total_read = next;
            }

            // Close streams
            fos.close();
            fis.close();
        } catch (IOException e)
        {
            fis.close();
            Log2.log("Error during repacking files");
            return null;
        }
        // A file whose duration is not positive is not registered.
        int ms = MediaFiles.getMediaDuration((File) this.target);
        if (ms > 0) {

            // The stored duration is truncated to whole seconds: 61500 ms becomes "61000".
            int seconds = ms / 1000;
            Context context = (Context) this.secondary;

            RecordingRepository repository = RecordingRepository.Companion.getInstance(context.getApplicationContext());
            // The original recording must have a Record for its path, since its date, category and
            // bookmarks are copied to the new entry under a fresh random UUID.
            Record record = RecordingDatabase.getInstance(context.getApplicationContext()).getRecord(audioFile.getAbsolutePath());

            String uuid = UUID.randomUUID().toString();
            String dispName = la3.G(((File) this.target).getName());
            long date = record.date;
            String duration = "" + seconds * 1000L;
            String path = ((File) this.target).getAbsolutePath();
            Record newRecord = new Record(date, dispName, duration, path, uuid);
            newRecord.category = record.category;
            newRecord.bookmarks = record.bookmarks;

            repository.insert(newRecord);

            // Delete the recovery data file
            File recoverFile2 = (File) this.items;
            // The recovery data is deleted only after the new Record has been inserted.
            if (recoverFile2 != null && recoverFile2.exists()) {
                MediaFiles.deleteTempFile((File) this.items, true);
            }
            return (File) this.target;

        } else {
            Log2.log("Recovery failed - duration must be greater than 0");
            return null;
        }
    }

    // Walks the MP4 atoms up to the "mdat" atom and returns the offset of its data, or -1
    public static int findMdatOffset(FileInputStream fis) throws IOException {
        // Wrapping fis directly, without a buffer, keeps the channel position equal to the bytes
        // consumed, which the rewind below relies on.
        DataInputStream dis = new DataInputStream(fis);
        String marker;
        int offset = 0;

        try{
            while(dis.available() > 0){
                // Each atom starts with a 4-byte big-endian size that includes its own 8-byte
                // header; a size of 0 aborts with -1.
                int size = dis.readInt();
                if (size == 0) {
                    throw new IOException("Invalid size");
                }
                int type = dis.readInt();
                // Turns the four type bytes into their characters, most significant byte first.
                marker = xg8.o(xg8.o(xg8.o("" + (char) (byte) (type >> 24 & 0xff))
                        .append((char) (byte) (type >> 16 & 0xff)).toString())
                        .append((char) (byte) (type >> 8 & 0xff)).toString())
                        .append((char) (byte) (type & 0xff)).toString();
                // offset counts the bytes consumed so far, the header here and the skipped body
                // below. Example: a 24-byte first atom adds 8 + 16, and an mdat header right after
                // it gives 32.
                offset += 8;
                if (marker.equals("mdat")){
                    // Reads the next 8 bytes and compares them with a fixed value; if they differ,
                    // the channel moves back 8 bytes so those bytes stay part of the copied data,
                    // and if they match they remain consumed. The returned offset is the same
                    // either way.
                    if (dis.readLong() != 4557430888798830399L) {
                        fis.getChannel().position(fis.getChannel().position() - 8);
                        return offset;
                    }
                    return offset;
                }
                size -= 8;
                // skipBytes may skip fewer bytes at end of file, and a size below 8 gives a
                // negative count that skips nothing; offset adds only what was actually skipped.
                offset += dis.skipBytes(size);
            }
        } catch (Exception e) {
            // Any failure, including the size 0 case, closes dis and with it fis, then falls
            // through to -1.
            e.printStackTrace();
            dis.close();
        }
        // Also reached when the stream ends without an mdat atom.
        return -1;
    }

    /**
     * Converts event into an internal event for the destination derived from event.b and hands it
     * to the transport context's executor, so transform returns before the send runs.
     */
    public void transform(s30 event, yb7 sink) {
        xb7 parent = (xb7) this.handler;
        y40 destination = (y40) this.source;
        String encoding = (String) this.items;
        oa7 transform = (oa7) this.secondary;
        // With no transformer in secondary, nothing is scheduled and h08.h is called with "Null
        // transformer".
        if (transform != null) {
            z22 data = (z22) this.target;
            xk1 transportContext = parent.c;
            y40 eventDestination = destination.b(event.b);
            t30 uploadBuilder = new t30();
            uploadBuilder.i = new HashMap<>();
            // g and h are read from parent.a and parent.b at the moment of transformation.
            uploadBuilder.g = parent.a.c();
            uploadBuilder.h = parent.b.c();
            uploadBuilder.b = encoding;
            // The payload pairs the z22 in target with the transformer's output for event.a.
            uploadBuilder.f = new v22(data, (byte[]) transform.apply(event.a));
            uploadBuilder.d = null;
            u30 internalEvent = uploadBuilder.d();
            transportContext.b.execute(new vk1(transportContext, eventDestination, sink, internalEvent, 0));
            return;
        }
        h08.h("Null transformer");
    }

    /**
     * Stores the value under name in the source map, then pushes it into the yo6 registered for
     * name in the target and in the secondary map, if any; the items map is not touched here.
     */
    public void addHeader2(String name, Object writer) {
        ((LinkedHashMap) this.source).put(name, writer);
        yo6 mutableLiveData = (yo6) ((LinkedHashMap) this.target).get(name);
        if (mutableLiveData != null) {
            mutableLiveData.k(writer);
        }
        yo6 mutableLiveData2 = (yo6) ((LinkedHashMap) this.secondary).get(name);
        if (mutableLiveData2 != null) {
            mutableLiveData2.k(writer);
        }
    }

    /**
     * Refreshes the elapsed time shown in the progress notification; it does nothing until both
     * the notification in target and its RemoteViews in secondary are set, which the type 8
     * constructor does not do.
     */
    public void updateProgressNotification(int duration) {
        int seconds;
        if (((Notification) this.target) == null || (RemoteViews) this.secondary == null) {
            return;
        }
        seconds = duration / 1000;
        String timeString = "";
        // Under an hour the text is mm:ss, otherwise h:mm:ss. Example: 125000 ms gives "02:05",
        // and 3725000 ms gives "1:02:05".
        if (seconds < 3600) {
            timeString = String.format("%02d:%02d", new Object[] {seconds / 60, seconds % 60});
        } else {
            timeString = String.format("%d:%02d:%02d", new Object[] {seconds / 3600, seconds % 3600 / 60, seconds % 60});
        }
        ((RemoteViews) this.secondary).setTextViewText(R.id.current, timeString);
        ((NotificationManager) this.items).notify(1, (Notification) this.target);
    }

    /**
     * Hands every registered subscriber to function and empties the registration, starting a new
     * generation; all of it runs under the lock, so subscribe blocks until drain finishes and
     * function runs while the lock is held.
     */
    public void drain(so2 function) {
        synchronized (this.source) {
            // Swaps the active list with the spare one, so new registrations go into the empty
            // spare while the old list is walked and then cleared for reuse as the next spare.
            ml4 subscribers = (ml4) this.secondary;
            this.secondary = (ml4) this.handler;
            this.handler = subscribers;

            AtomicInteger state = (mw) this.target;
            // Same CAS as in the error path of subscribe: bump the generation modulo 16 and reset
            // the count to 0, so the next subscribe counts as the first and triggers onRequest
            // again.
            while (true) {
                int statesNow = state.get();
                int newStateNow = (((statesNow >>> 27) + 1) & 15) << 27;
                if (state.compareAndSet(statesNow, newStateNow)) {
                    break;
                }
            }

            int i3 = subscribers.b;
            int i2 = 0;

            while (i2 < i3) {
                function.invoke(subscribers.g(i2));
                i2++;
            }
            subscribers.d();
        }
    }

    /**
     * Horizontal position of offset on its line, clamped to the line end; offsetTranslated picks
     * the primary rather than the secondary position.
     */
    public float getOffsetHorizontal(int offset, boolean offsetTranslated) {
        Layout layout = (Layout) this.source;
        int line = layout.getLineForOffset(offset);
        int lineEnd = layout.getLineEnd(line);

        int offset2;
        if (offset > lineEnd) {
            offset2 = lineEnd;
        } else {
            offset2 = offset;
        }
        return offsetTranslated ?
                layout.getPrimaryHorizontal(offset2):
                layout.getSecondaryHorizontal(offset2);
    }

    /**
     * Returns the package signing certificate hash as uppercase hex, or null after logging with
     * tag "x50" when no hash or no package is found.
     */
    public String getCertHash() {
        Context context = (Context) this.source;
        try {
            byte[] certificateHashBytes =
                    AndroidUtilsLight.getPackageCertificateHashBytes(
                            context,
                            context.getPackageName());
            if (certificateHashBytes == null) {
                Log.e("x50", "Could not get fingerprint hash for package: " + context.getPackageName());
                return null;
            } else {
                return Hex.bytesToStringUppercase(certificateHashBytes, false);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("x50", "No such package: " + context.getPackageName(), e);
            return null;
        }
    }

    /**
     * Returns the cursor x for offset, treating line boundaries inside the text specially when
     * primary is set; every other case uses getOffsetHorizontal. At a boundary it works out from
     * the bidi runs which line edge, or which neighbouring run edge, the caret belongs to.
     */
    public float getCursorX(int offset, boolean offsetTranslated, boolean primary) {
        Layout layout = (Layout) this.source;

        if (!primary) {
            return getOffsetHorizontal(offset, offsetTranslated);
        }

        int line = la3.w(layout, offset, primary);
        int lineStart = layout.getLineStart(line);
        int lineEnd = layout.getLineEnd(line);

        // Offsets strictly inside a line need no run analysis.
        if (offset != lineStart && offset != lineEnd)
            return getOffsetHorizontal(offset, offsetTranslated);

        // The very start and end of the text also use the plain position.
        if (offset == 0 || offset == layout.getText().length())
            return getOffsetHorizontal(offset, offsetTranslated);

        int run = getRunIndex(offset, primary);
        // rtl starts as the paragraph direction of the run holding the offset.
        boolean rtl = layout.getParagraphDirection(layout.getLineForOffset(getRunStart(run))) == -1;

        int trimEnd = lineEnd;
        // Trailing spaces are left out of the line Bidi so they do not form their own run at the
        // line end.
        if (trimEnd > lineStart) {
            trimEnd = trimTrailingSpace(trimEnd, lineStart);
        }

        int runStart = getRunStart(run);
        // createLineBidi takes offsets relative to the run text the Bidi was built from, so the
        // line bounds are shifted by runStart.
        int lineStartRelative = lineStart - runStart;
        int trimmedEndRelative = trimEnd - runStart;
        Bidi bidi = getBidi(run);

        if (bidi != null) {
            bidi = bidi.createLineBidi(lineStartRelative, trimmedEndRelative);
        }

        ol3[] lineRuns = null;
        // The multi-run path lists each run with absolute bounds, the line start plus the Bidi's
        // line-relative bounds, and an RTL flag from an odd level; reorderVisually then puts them
        // in display order.
        if (bidi != null && bidi.getRunCount() != 1) {
            int count = bidi.getRunCount();
            lineRuns = new ol3[count];
            for (int i = 0; i < lineRuns.length; i++) {
                int lstart = bidi.getRunStart(i) + lineStart;
                int lend = bidi.getRunLimit(i) + lineStart;
                boolean isRtl = bidi.getRunLevel(i) % 2 == 1;
                lineRuns[i] = new ol3(lstart, lend, isRtl);
            }

            int runCount = bidi.getRunCount();
            byte[] levels = new byte[runCount];
            for (int i = 0; i < levels.length; i += 1) {
                levels[i] = (byte) bidi.getRunLevel(i);
            }

            Bidi.reorderVisually(levels, 0, lineRuns, 0, lineRuns.length);
        }
        else {
            // With one direction on the line, the caret goes to a line edge. Example:
            // left-to-right paragraph and text with offsetTranslated false: the directions match,
            // rtl flips to true, so the line start returns getLineLeft and the line end
            // getLineRight.
            boolean rtlLine = layout.isRtlCharAt(lineStart);
            if (offsetTranslated || rtl == rtlLine) {
                rtl = !rtl;
            }
            return (offset == lineStart ? rtl : !rtl) ? layout.getLineLeft(line) : layout.getLineRight(line);
        }

        int lineStartIndex = -1;
        int lineEndIndex = -1;
        if (offset == lineStart) {
            // Finds the visual position of the run starting at the line start; this relies on such
            // a run existing.
            for (int i = 0; i < lineRuns.length; i++) {
                if (lineRuns[i].a == offset) {
                    lineStartIndex = i;
                    break;
                }
            }
            ol3 lineStartRun = lineRuns[lineStartIndex];
            boolean lineStartRtl = lineStartRun.c;
            // At the line start rtl flips when offsetTranslated is set or the paragraph and run
            // directions match.
            if (offsetTranslated || rtl == lineStartRtl) {
                rtl = !rtl;
            }
            // The leftmost run with rtl, or the rightmost without, puts the caret on the line
            // edge; otherwise it goes to the start of the visual neighbour, left for rtl and right
            // otherwise.
            if (lineStartIndex == 0 && rtl) {
                return layout.getLineLeft(line);
            }
            if (lineStartIndex == lineRuns.length - 1 && !rtl) {
                return layout.getLineRight(line);
            }
            return rtl
                    ? layout.getPrimaryHorizontal(lineRuns[lineStartIndex - 1].a)
                    : layout.getPrimaryHorizontal(lineRuns[lineStartIndex + 1].a);
        }
        else {
            int endOffset = offset;
            // An offset past the trimmed end is pulled back over trailing spaces so it can match a
            // run end.
            if (endOffset > trimEnd) {
                endOffset = trimTrailingSpace(endOffset, lineStart);
            }
            for (int i = 0; i < lineRuns.length; i++) {
                if (lineRuns[i].b == endOffset) {
                    lineEndIndex = i;
                    break;
                }
            }
            ol3 lineEndRun = lineRuns[lineEndIndex];
            boolean lineEndRtl = lineEndRun.c;
            // At the line end the rule differs from the start: rtl flips only when
            // offsetTranslated is not set and the paragraph and run directions differ.
            if (!offsetTranslated && rtl != lineEndRtl) {
                rtl = !rtl;
            }
            // The edge cases mirror the line start, using the neighbour's end instead of its
            // start.
            if (lineEndIndex == 0 && rtl) {
                return layout.getLineLeft(line);
            }
            if (lineEndIndex == lineRuns.length - 1 && !rtl) {
                return layout.getLineRight(line);
            }
            return rtl
                    ? layout.getPrimaryHorizontal(lineRuns[lineEndIndex - 1].b)
                    : layout.getPrimaryHorizontal(lineRuns[lineEndIndex + 1].b);
        }
    }

    /**
     * Maps offset to its run index from s05.l on the run ends: a negative result is decoded with
     * ~, and a non-negative one, an offset equal to a run end, moves to the next run.
     */
    public int getRunIndex(int offset, boolean primary) {
        ArrayList mRunEnds = (ArrayList) this.items;
        int index = s05.l(mRunEnds, offset);

        if (index < 0) {
            index = ~index;
        } else {
            index += 1;
        }

        // With primary, an offset equal to the previous run's end stays in that earlier run.
        // Example: ends [6, 12] and a result of 0 for offset 6 give index 1, and primary turns it
        // back to 0.
        if (primary && index > 0) {
            int i = index - 1;
            if (offset == ((Number) mRunEnds.get(i)).intValue()) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Run 0 starts at 0; run n starts where run n - 1 ends.
     */
    public int getRunStart(int run){
        return run == 0 ? 0 : ((Number) ((ArrayList) this.items).get(run - 1)).intValue();
    }

    /**
     * Same lazy creation as getSplashDir for the video_reward_full folder, cached in items.
     */
    public String getRewardDir()
    {
        if ((String) this.items == null) {
            this.items = ia7.s(new StringBuilder().append((String) this.source), File.separator, "video_reward_full");
            File file = new File((String) this.items);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return (String) this.items;
    }

    /**
     * Moves start backwards toward limit while the character before it counts as space, returning
     * the first index after the kept text; limit itself is never passed.
     */
    public int trimTrailingSpace(int start, int limit){
        int i = start;
        while (i > limit) {
            char s = ((Layout) this.source).getText().charAt(i - 1);
            // Counted as space: ' ', newline, U+1680, U+205F, U+3000, and the characters admitted
            // by the two ma3.n tests against 8192 and 8202, from which U+2007 is exempt.
            if (s != ' ' && s != '\n' && s != '\u1680'
                    && (ma3.n(s, 8192) < 0 || ma3.n(s, 8202) > 0 || s == '\u2007') && s != '\u205f'
                    && s != '\u3000') {
                break;
            } else {
                i--;
            }
        }
        return i;
    }

    /**
     * POSTs body as JSON with the package name, certificate hash and optional heartbeat header and
     * returns the response text; non-2xx answers update backoff and throw sc2. The connection is
     * disconnected on every path.
     */
    public String postJson(URL url, byte[] body, ww5 backoff, boolean resetBackoff) throws IOException, JSONException, sc2 {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(body.length);
            connection.setRequestProperty("Content-Type", "application/json");
            // The heartbeat value is awaited synchronously with Tasks.await, which blocks the
            // calling thread and throws on the main thread; any failure only omits the header.
            vv2 heartbeatInfo = (vv2) ((zh5) this.handler).get();
            String fisValue = null;
            if (heartbeatInfo != null) {
                try {
                    fisValue = (String) Tasks.await(((ej1) heartbeatInfo).a());
                } catch (Exception e) {
                    Log.w("x50", "Unable to get heartbeats!");
                }
            }
            if (fisValue != null) {
                connection.setRequestProperty("X-Firebase-Client", fisValue);
            }
            connection.setRequestProperty("X-Android-Package", ((Context) this.source).getPackageName());
            connection.setRequestProperty("X-Android-Cert", getCertHash());
            // The buffer size equals the body length, and fixed-length streaming requires exactly
            // body.length bytes to be written.
            try (OutputStream os = new BufferedOutputStream(connection.getOutputStream(), body.length)) {
                os.write(body, 0, body.length);
            }
            int code = connection.getResponseCode();
            InputStream responseStream =
                    code >= HttpURLConnection.HTTP_OK && code < HttpURLConnection.HTTP_MULT_CHOICE
                            ? connection.getInputStream()
                            : connection.getErrorStream();

            // Lines are joined without their line breaks.
            StringBuilder responseBodyBuilder = new StringBuilder();
            try (BufferedReader br = new BufferedReader(new InputStreamReader(responseStream, StandardCharsets.UTF_8))) {
                String responseLine = null;
                while ((responseLine = br.readLine()) != null) {
                    responseBodyBuilder.append(responseLine);
                }
            }
            String responseBody = responseBodyBuilder.toString();
            if (code < HttpURLConnection.HTTP_OK || code >= HttpURLConnection.HTTP_MULT_CHOICE) {
                Object backoffState = backoff.c;
                // Each failure increments the counter in backoff.a and sets backoff.b to a future
                // time in milliseconds.
                backoff.a++;
                // 400 and 404 set that time one day ahead regardless of the counter.
                if (code == HttpURLConnection.HTTP_BAD_REQUEST ||
                    code == HttpURLConnection.HTTP_NOT_FOUND) {
                    // One day (24h*60m*60s*1000ms)
                    backoff.b = System.currentTimeMillis() + 86400000L;
                } else {
                    // Otherwise the delay is 1000 * 2^(a * r) ms with r in [1, 1.5), capped at
                    // four hours. Example: a = 3 gives 8000 to about 22627 ms; from a = 14 the cap
                    // always applies.
                    double randomness = 0.5 * Math.random() + 1.0;
                    long backoffTime = (long) (1000L
                            * Math.pow(2, backoff.a * randomness));
                    backoffTime = Math.min(backoffTime, 14400000L);// 4 hours in ms
                    long now = System.currentTimeMillis();
                    backoff.b = now + backoffTime;
                }
                // The error body must be JSON whose "error" field is itself a JSON object string;
                // otherwise JSONException is thrown, after backoff has already been updated.
                JSONObject jsonError = new JSONObject(responseBody);
                JSONObject errorObject =
                        new JSONObject(jsonError.optString("error"));
                int errorCode = errorObject.optInt("code");
                String status = errorObject.optString("message");
                throw new sc2(
                        "Error returned from API. code: "
                                + errorCode
                                + " body: "
                                + status);
            }
            // Success clears the backoff only when resetBackoff is set.
            if (resetBackoff) {
                backoff.a = 0L;
                backoff.b = -1L;
            }

            return responseBody;
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Lists the four cache folders with their thresholds in the order reward, splash, brand,
     * default, creating any missing folder; listFiles may return null, which cleanUpCache skips.
     */
    public ArrayList listCacheDirs() {
        ArrayList caches = new ArrayList<>();
        caches.add(new nc8(new File(getRewardDir()).listFiles(), xa6.c));
        caches.add(new nc8(new File(getSplashDir()).listFiles(), xa6.b));

        // The brand folder path is built inline and cached in target, the same way the getters
        // cache theirs.
        if ((String) this.target == null) {
            this.target = ia7.s(new StringBuilder().append((String) this.source), File.separator, "video_brand");
            File brandDir = new File((String) this.target);
            if (!brandDir.exists()) {
                brandDir.mkdirs();
            }
        }
        caches.add(new nc8(new File((String) this.target).listFiles(), xa6.d));

        caches.add(new nc8(new File(getDefaultDir()).listFiles(), xa6.e));

        return caches;
    }

    /**
     * Same lazy creation for the video_default folder, cached in handler; in this role handler
     * holds a String.
     */
    public String getDefaultDir()
    {
        if ((String) this.handler == null) {
            this.handler = ia7.s(new StringBuilder().append((String) this.source), File.separator, "video_default");
            File dir = new File((String) this.handler);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        return (String) this.handler;
    }

    /**
     * Returns the index that gl7.a gives for offset in the sorted event times, or -1 when that
     * index equals the array length.
     */
    @Override
    public int a(long offset) {
        long[] mSubpages = (long[]) this.items;
        int offsetIndex = gl7.a(mSubpages, offset, false);
        if (offsetIndex < mSubpages.length) {
            return offsetIndex;
        }
        return -1;
    }

    /**
     * Role tag set by each constructor; get() selects its factory from it.
     */
    public final int type;

    /**
     * The five slots hold different things per role, such as a lock, Context, Layout or base path
     * in source, and are reassigned by the lazy folder getters and by recoverFile.
     */
    public Object source;

    public Object items;

    public Object target;

    public Object secondary;

    public Object handler;

    /**
     * Type 7 role for postJson and getCertHash: source is the application Context and handler the
     * provider container of the wi1 component.
     */
    public BidiHolder(cc2 app) {
        this.type = 7;
        app.b();
        Context applicationContext = app.a;
        app.b();
        ed2 options = app.c;
        zh5 baseContainer = ((wi1) app.c(wi1.class)).b;
        Preconditions.checkNotNull(applicationContext);
        Preconditions.checkNotNull(options);
        Preconditions.checkNotNull(baseContainer);
        this.source = applicationContext;
        this.items = options.a;
        this.target = options.b;
        // options.h is required; when it is null, mb.i is called and throw null raises a
        // NullPointerException.
        if ((this.secondary = options.h) == null) {
            mb.i("");
            throw null;
        }
        this.handler = baseContainer;
    }

    /**
     * Type 13 role for the cue methods c, h, k and a: keeps the tree, a read-only view of the
     * styles, the region and image maps, and the event times in items.
     */
    public BidiHolder(kd7 root, HashMap styles, HashMap regionMap, HashMap imageMap) {
        this.type = 13;
        this.source = root;
        this.secondary = regionMap;
        this.handler = imageMap;
        this.target = Collections.unmodifiableMap(styles);
        // A TreeSet sorts and deduplicates the times root.d reports. Example: 0, 500, 500, 1200
        // become [0, 500, 1200].
        TreeSet treeSet = new TreeSet();
        root.d(treeSet, false);
        long[] eventTimes = new long[treeSet.size()];
        Iterator iterator = treeSet.iterator();
        int i = 0;
        while (iterator.hasNext()) {
            eventTimes[i] = ((Long) iterator.next()).longValue();
            i++;
        }
        this.items = eventTimes;
    }

    /**
     * Sets only the type; every slot stays null until assigned by a caller.
     */
    public BidiHolder(int i) {
        this.type = i;
    }

    /**
     * Generic role filling all five slots as given, used by the provider and cache folder methods.
     */
    public BidiHolder(Object source, Object items, Object target, Object secondary, Object handler, int type) {
        this.type = type;
        this.source = source;
        this.items = items;
        this.target = target;
        this.secondary = secondary;
        this.handler = handler;
    }

    /**
     * Type 8 role: keeps the service and its NotificationManager; the notification and RemoteViews
     * slots stay null here.
     */
    public BidiHolder(RecordService b) {
        this.type = 8;
        this.source = b;
        Object systemService = b.getSystemService("notification");
        // getClass() throws a NullPointerException if the notification service is unavailable.
        systemService.getClass();
        this.items = (NotificationManager)systemService;
    }

    /**
     * Type 10 role for addHeader2: an insertion-ordered copy of map plus three empty ordered maps,
     * and a cw0 bound to this holder.
     */
    public BidiHolder(Map map) {
        this.type = 10;
        // getClass() rejects a null map with a NullPointerException.
        map.getClass();
        this.source = new LinkedHashMap((Map) map);
        this.items = new LinkedHashMap();
        this.target = new LinkedHashMap();
        this.secondary = new LinkedHashMap();
        this.handler = new cw0(this, 3);
    }

    /**
     * Type 0 role for subscribe and drain: a private lock object, a state word starting at
     * generation 0 and count 0, and an active and a spare subscriber list; items, the stored
     * error, starts null.
     */
    public BidiHolder() {
        this.type = 0;
        this.source = new Object();
        this.target = new mw(0);
        this.secondary = new ml4();
        this.handler = new ml4();
    }

    /**
     * Type 4 role for the cursor methods: splits the layout text into runs ending just after each
     * newline, with a lazily filled Bidi per run.
     */
    public BidiHolder(Layout layout) {
        this.type = 4;
        this.source = layout;
        ArrayList paragraphEnds = new ArrayList();
        int end = 0;
        do {
            // mr6.J searches for the next newline from end; when it reports none the run ends at
            // the text length, otherwise just after the newline. Example: "ab\ncd" gives ends [3,
            // 5], and "ab\n" gives [3].
            end = mr6.J(((Layout) this.source).getText(), '\n', end, 4);
            if (end < 0) {
                end = ((Layout) this.source).getText().length();
            } else {
                end++;
            }
            paragraphEnds.add(end);
        } while (end < ((Layout) this.source).getText().length());

        this.items = paragraphEnds;
        int size = paragraphEnds.size();
        // The Bidi cache starts as one null per run, with a matching array of computed flags.
        ArrayList array = new ArrayList(size);
        for (int j = 0; j < size; j++) {
            array.add(null);
        }

        this.target = array;
        this.secondary = new boolean[((ArrayList)this.items).size()];
        ((ArrayList)this.items).size();
    }

    /**
     * Type 14 role for getValue: stores the class and the three producers; handler stays null
     * until the ViewModel is created.
     */
    public BidiHolder(aq0 viewModelClass, qo2 storeProducer, qo2 factoryProducer, qo2 extrasProducer) {
        this.type = 14;
        this.source = viewModelClass;
        this.items = storeProducer;
        this.target = factoryProducer;
        this.secondary = extrasProducer;
    }

    public static int VERSION = 2;

    /**
     * Type 6 role: splits the text of rawObject into paragraphs where each position gets exactly
     * one paragraph style, then builds an aj per paragraph with its span styles and placeholders,
     * stored in handler as f05 entries with their offsets.
     */
    public BidiHolder(go rawObject, q37 style, List placeholders, po1 density, dk2 resourceLoader, boolean needMaxLines) {
        this.type = 6;
        this.source = rawObject;
        this.items = placeholders;
        wo3 mode = wo3.NONE;
        // target and secondary hold lazy values created by q58.O in NONE mode from nj4 with
        // selectors 0 and 1.
        this.target = q58.O(mode, new nj4(this, 0));
        this.secondary = q58.O(mode, new nj4(this, 1));
        i05 defaultStyle = style.b;
        go initialText = ho.a;

        ArrayList boundaries = rawObject.d;
        String someString = rawObject.b;
        List emptyList = n22.a;
        List sorted;
        if (boundaries != null) {
            // Paragraph style ranges are sorted with yj2(7); a null list means no ranges.
            sorted = jt0.B0(new yj2(7), boundaries);
        } else {
            sorted = emptyList;
        }

        // Split the paragraph styles into non-overlapping ranges covering the whole text
        ArrayList list2 = new ArrayList();
        // workStack holds the open ranges, innermost last, while forceParaStart marks how far the
        // output has reached.
        vu workStack = new vu();
        int forceParaStart = 0;

        int size = ((Collection) sorted).size();
        for (int k = 0; k < size; k++) {
            fo range = (fo) sorted.get(k);
            // Each range's style is combined with the default style through defaultStyle.a before
            // use.
            range = fo.a(range, defaultStyle.a((i05) range.a), 0, 14);
            Object lastStyle = range.a;
            int last = range.c;
            int start = range.b;

            // Emits output up to the new range's start from the open ranges, closing every range
            // that ends at the point reached.
            while (forceParaStart < start && !workStack.isEmpty()) {
                fo foreground = (fo) workStack.last();
                int foregroundEnd = foreground.c;
                Object foregroundSpan = foreground.a;

                if (start < foregroundEnd) {
                    list2.add(new fo(forceParaStart, start, foregroundSpan));
                    forceParaStart = start;
                } else {
                    list2.add(new fo(forceParaStart, foregroundEnd, foregroundSpan));
                    forceParaStart = foreground.c;

                    while (!workStack.isEmpty() && forceParaStart == ((fo) workStack.last()).c) {
                        workStack.removeLast();
                    }
                }
            }

            // A gap not covered by any open range gets the default style.
            if (forceParaStart < start) {
                list2.add(new fo(forceParaStart, start, defaultStyle));
                forceParaStart = start;
            }

            fo top = (fo) workStack.n();
            if (top != null) {
                int topEnd = top.c;
                Object topStyle = top.a;
                int topStart = top.b;

                // A range with the same bounds as the top merges into it; a zero-length top is
                // emitted and replaced; otherwise the new range must end within the top and is
                // pushed with the combined style, while one ending past it reaches lz5.d and throw
                // null.
                if (topStart == start && topEnd == last) {
                    workStack.removeLast();
                    i05 combined = ((i05) topStyle).a((i05) lastStyle);
                    workStack.addLast(new fo(start, last, combined));
                }
                else if (topStart == topEnd) {
                    list2.add(new fo(topStart, topEnd, topStyle));
                    workStack.removeLast();
                    workStack.addLast(new fo(start, last, lastStyle));
                }
                else {
                    if (topEnd < last) {
                        lz5.d();
                        throw null;
                    }
                    i05 combined = ((i05) topStyle).a((i05) lastStyle);
                    workStack.addLast(new fo(start, last, combined));
                }
            }
            else {
                workStack.addLast(new fo(start, last, lastStyle));
            }
        }

        // Flushes the ranges still open after the last start.
        while (forceParaStart <= someString.length() && !workStack.isEmpty()) {
            fo foreground = (fo) workStack.last();
            Object foregroundSpan = foreground.a;
            int foregroundEnd = foreground.c;
            list2.add(new fo(forceParaStart, foregroundEnd, foregroundSpan));
            forceParaStart = foregroundEnd;

            while (!workStack.isEmpty() && forceParaStart == ((fo) workStack.last()).c) {
                workStack.removeLast();
            }
        }

        // Text after the last range gets the default style. Example: length 10 and one range [2,
        // 5) with merged style S produce [0, 2) default, [2, 5) S and [5, 10) default.
        if (forceParaStart < someString.length()) {
            int length = someString.length();
            list2.add(new fo(forceParaStart, length, defaultStyle));
        }

        // Empty text with no ranges still yields one empty paragraph.
        if (list2.isEmpty()) {
            list2.add(new fo(0, 0, defaultStyle));
        }

        ArrayList collectionParagraph = new ArrayList(list2.size());
        int listCount = list2.size();
        for (int i = 0; i < listCount; i += 1) {
            fo span = (fo) list2.get(i);
            int startOffset = span.b;
            int endOffset = span.c;
            String paragraphText = startOffset != endOffset ? someString.substring(startOffset, endOffset) : "";
            // ho.a narrows the styles of rawObject to this paragraph with the k(14) filter.
            List subStyles = ho.a(rawObject, startOffset, endOffset, new k(14));
            go subContainer = new go(paragraphText, subStyles == null ? emptyList : subStyles);
            i05 textStyle = (i05) span.a;

            if (textStyle.b == 0) {
                // Use the default text direction when the paragraph style leaves it unspecified
                textStyle =
                        new i05(
                                textStyle.a,
                                defaultStyle.b,
                                textStyle.c,
                                textStyle.d,
                                textStyle.e,
                                textStyle.f,
                                textStyle.g,
                                textStyle.h,
                                textStyle.i);
            }

            q37 paragraphStyle = new q37(style.a, defaultStyle.a(textStyle));
            List spanStyles = subContainer.a;
            if (spanStyles == null) {
                spanStyles = emptyList;
            }

            List placeholders2 = (List) this.items;
            ArrayList paragraphPlaceholders = new ArrayList(placeholders2.size());
            int size4 = placeholders2.size();
            for (int i4 = 0; i4 < size4; i4++) {
                fo info = (fo) placeholders2.get(i4);
                int placeholderStart = info.b;
                int placeholderEnd = info.c;
                // A placeholder touching the paragraph must lie fully inside it, otherwise r63.a
                // is called; it is stored with paragraph-relative offsets. Example: paragraph [5,
                // 10) and placeholder [7, 8) give [2, 3).
                if (ho.b(startOffset, endOffset, placeholderStart, placeholderEnd)) {
                    if (startOffset > placeholderStart || placeholderEnd > endOffset) {
                        r63.a("placeholder can not overlap with paragraph.");
                    }
                    paragraphPlaceholders.add(new fo(placeholderStart - startOffset, placeholderEnd - startOffset, info.a));
                }
            }
            aj paragraph = new aj(paragraphText, paragraphStyle, spanStyles, paragraphPlaceholders, resourceLoader, density, needMaxLines);
            collectionParagraph.add(new f05(paragraph, startOffset, endOffset));
        }

        this.handler = collectionParagraph;
    }
}
