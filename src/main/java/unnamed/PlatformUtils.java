/*
 * Static helpers, most with no shared flow between them. They find a ZIP End of Central Directory
 * record at the end of a file, write URL parts into a string builder, bridge a gms Task to a
 * continuation, interpolate shadow styles, move work database files to no-backup storage and
 * choose a Cronet API level. The URL helpers work together: appendUrl calls buildAuthority and
 * buildPath, and buildPath reads the segment list that setPathSegments writes.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.Pair;

import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;

import org.chromium.net.ApiVersion;

abstract public class PlatformUtils {
    public static PlatformState sharedState;

    /**
     * Returns a little-endian view that starts at the record signature, paired with the record's
     * absolute file offset. It returns null for a bad maxCommentSize, for a file shorter than the
     * 22-byte fixed record, or when nothing matches. Example: a 1000-byte file with maxCommentSize
     * 100 reads its last 122 bytes from offset 878. A record with no comment sits at buffer index
     * 100, which gives file offset 978.
     */
    public static Pair findZipEndRecord(RandomAccessFile raf, int maxCommentSize) throws IOException {

        // 65535 is the largest comment that a 16-bit comment-length field can hold.
        if (maxCommentSize < 0 || maxCommentSize > 65535) {
            Logger2.report(SharedHelpers.buildMessage(maxCommentSize, "maxCommentSize: "));
            return null;
        }

        final long rafSize = raf.length();
        if (rafSize < 22) {
            return null;
        }

        // Read the End of Central Directory record from the end of the file, together with room
        // for a trailing comment of up to maxCommentSize bytes.
        final int bufSize = (int) Math.min(maxCommentSize, rafSize - 22);
        final ByteBuffer buffer = ByteBuffer.allocate(22 + bufSize);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // The buffer ends exactly at end of file, so buffer index k is file offset rafOffset + k.
        final long rafOffset = rafSize - buffer.capacity();

        raf.seek(rafOffset);
        raf.readFully(buffer.array(), buffer.arrayOffset(), buffer.capacity());

        // Now scan backwards on the assumption that this is ECOD.
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
            Logger2.report("ByteBuffer byte order must be little endian");
            return null;
        }
        final int capacity = buffer.capacity();
        int stopIndex = -1;
        if (capacity >= 22) {
            int start = capacity - 22;
            // start is where a record with no comment would begin. Each step back by i assumes a
            // comment of i bytes, and the scan is capped at 65535.
            int end = Math.min(start, 65535);
            // A candidate matches when its signature is found and its comment length equals its distance from the end.
            for (int i = 0; i <= end; i++) {
                int candidate = start - i;
                // The comment length is read unsigned at offset 20 of the record. Requiring it to
                // equal i rejects any candidate whose length field does not reach exactly to end
                // of file.
                if (buffer.getInt(candidate) == 101010256 && (buffer.getShort(candidate + 20) & 0xffff) == i) {
                    stopIndex = candidate;
                    break;
                }
            }
        }

        if (stopIndex != -1) {

            // Found the ECOD, switch index to point to beginning of this structure and create
            // a view of it, with byte order set appropriately.
            buffer.position(stopIndex);
            // The slice starts at the record and runs to the buffer's end, so it includes the
            // comment. A new slice reads big-endian by default, so the order must be set again.
            ByteBuffer eocd = buffer.slice();
            eocd.order(ByteOrder.LITTLE_ENDIAN);

            return Pair.create(eocd, rafOffset + stopIndex);
        }

        return null;
    }

    /**
     * Looks up a nested object by name and builds an opaque colour from its r, g and b integers. A
     * missing object, or any exception while reading the channels, yields null.
     */
    public static final Integer parseRgbColor(RequestParams depsArray, String depName) {
        int sdkFlag = ads_mobile_sdk.SdkFlags.current;
        try {
            RequestParams color = ads_mobile_sdk.JsonObjects.getObject(depsArray, depName);

            if (color != null) { return Color.rgb(color.get("r").asInt(), color.get("g").asInt(), color.get("b").asInt()); }

        } catch (Exception e) { return null; }

        return null;
    }

    public static void logInfo(String str) {
        LogSink sink = ads_mobile_sdk.SdkLog.sink;
        ads_mobile_sdk.SdkLog.log("4: ".concat(str), null);
    }

    /**
     * Writes the protocol name, then a scheme-specific tail for mailto, file and about. Every
     * other protocol gets authority, path, query and fragment.
     */
    public static final void appendUrl(UrlSpec url, StringBuilder to) {
        to.append(url.protocol().name);
        String str = url.protocol().name;
        // The hash switch picks a case, and each case confirms the match with equals, breaking to
        // the generic form on mismatch. Default falls into the mailto check, which also breaks for
        // any other name.
        switch (str.hashCode()) {
            default:
            case -1081572750:
                if (!str.equals("mailto")) {
                    break;
                }
                String user = "";

                String str2 = url.user; String str3 = url.password;
                if (str2 != null) {
                    StringBuilder userInfo = new StringBuilder();
                    userInfo.append(str2);
                    if (str3 != null) {
                        userInfo.append(':');
                        userInfo.append(str3);
                    }
                    userInfo.append("@");
                    user = userInfo.toString();

                }

                to.append(":").append(user).append(url.host);
                return;

            case 3143036:
                if (!str.equals("file")) {
                    break;
                }
                String user2 = url.host;
                String path = buildPath(url);
                to.append("://").append(user2);
                if (path.length() <= 0 || !CharMatch.charsEqual(path.charAt(0), '/', false)) {
                    to.append('/');
                }
                to.append(path);
                return;
            case 92611469:
                if (!str.equals("about")) {
                    break;
                }
                String str4 = url.host;
                to.append(":").append(str4);
                return;
        }
        to.append("://");
        to.append((CharSequence) buildAuthority(url));
        String buildPath = buildPath(url);
        UrlParameters query = url.parameters;
        boolean z = url.trailingQuery;
        // Unlike the file branch, a blank path gets no slash here.
        if (!(StringSearch.isBlank(buildPath) || StringMatch.startsWith(buildPath, "/", false))) {
            to.append('/');
        }
        to.append(buildPath);
        // The question mark is written when at least one parameter exists or trailingQuery is set,
        // so an empty query can still end in ?.
        if (!((Map) query.values).isEmpty() || z) {
            to.append("?");
        }
        // One key/value pair per parameter value; a parameter without values yields a single pair with a null value.
        Iterable entries = (Iterable) query.entries();
        ArrayList pairs = new ArrayList<>();
        for (Map.Entry entry : (Iterable<Map.Entry>) entries) {
            String key = (String) entry.getKey();
            List values = (List) entry.getValue();
            List keyPairs;
            if (values.isEmpty()) {
                keyPairs = ListFactory.listOf(new KeyValue(key, null));
            } else {
                ArrayList valuePairs = new ArrayList<>(CollectionSizes.sizeOrDefault((Iterable) values, 10));
                for (String value : (Iterable<String>) values) {
                    valuePairs.add(new KeyValue(key, value));
                }
                keyPairs = valuePairs;
            }
            CollectionAdditions.addAll(pairs, (Iterable) keyPairs);
        }
        // The pairs are written in entry order, separated by &, and each is formatted by the
        // FormatterLambda.
        IterableHelpers.joinTo(pairs, to, "&", new FormatterLambda(27), 60);

        // fragment must be non-null; an empty fragment writes no #.
        if (url.fragment.length() > 0) {
            to.append('#');
            to.append(url.fragment);
        }
    }

    /**
     * A completed task is resolved at once. A failure rethrows its exception unchecked, a
     * cancellation throws CancellationException, and otherwise the result is returned. A pending
     * task gets a cancellable continuation that a completion listener resumes, and the
     * continuation's getResult is returned instead.
     */
    public static final Object awaitTask(Task task, InterceptingContinuation interceptingContinuation) {

        if (!task.isComplete()) {
            AwaitContinuation cont = new AwaitContinuation(1, Checks.intercepted(interceptingContinuation));
            // Cancellability is set up before the listener is added, so the continuation is ready
            // by the time the listener can resume it.
            cont.initCancellability();
            task.addOnCompleteListener(DirectExecutors.direct, new CompletionListener(cont, 2));
            return cont.getResult();
        }
        Exception exception = task.getException();
        // The exception is checked before cancellation, so a failed task surfaces its own error.
        if (exception != null) { throw sneakyThrow(exception); }
        if (!task.isCanceled()) { return task.getResult(); }
        throw new CancellationException("Task " + task + " was cancelled normally.");

    }

    public static final long currentThreadId() {
        return Thread.currentThread().getId();
    }

    public static final String buildAuthority(UrlSpec url) {
        StringBuilder builder = new StringBuilder();
        String str = "";

        StringBuilder userInfo = new StringBuilder();
        String str2 = url.user; String str3 = url.password;
        if (str2 != null) {

            userInfo.append(str2);
            if (str3 != null) {
                userInfo.append(':');
                userInfo.append(str3);
            }
            userInfo.append("@");
            str = userInfo.toString();

        }

        builder.append(str);
        builder.append(url.host);
        int port = url.port;
        if (port != 0 && port != url.protocol().defaultPort) { builder.append(":").append(String.valueOf(port)); }
        return builder.toString();
    }

    /**
     * Turns the segment list back into text. No segments give "", a lone empty segment gives "/",
     * a lone segment is returned as is, and several are joined by "/", so ["", "a", "b"] gives
     * "/a/b".
     */
    public static final String buildPath(UrlSpec url) {
        List list = url.pathSegments;
        if (list.isEmpty()) {
            return "";
        }
        if (list.size() == 1) {
            if (((CharSequence) IterableHelpers.first(list)).length() == 0) {
                return "/";
            }
            return (String) IterableHelpers.first(list);
        }
        return IterableHelpers.joinToString((Iterable) list, "/", null, null, 0, null, 62);
    }

    /**
     * Only the major number before the first dot is parsed. So 58.0.1 reads as 58 and uses
     * getApiLevel, while 59 or above uses the maximum available level. A non-numeric major throws
     * NumberFormatException.
     */
    public static int getCronetApiLevel() {
        String cronetVersion = ApiVersion.getCronetVersion();
        String[] split = cronetVersion.split("\\.");
        String versionNumber = split[0];
        if (Integer.parseInt(versionNumber) < 59) {
            return ApiVersion.getApiLevel();
        }

        return ApiVersion.getMaximumAvailableApiLevel();
    }

    /**
     * Each offset packs two floats into one long, the first coordinate in the high 32 bits and the
     * second in the low 32. Each half is unpacked, interpolated with the same fraction and packed
     * again, alongside the interpolated colour and blur radius.
     */
    public static final ShadowStyle lerpTransform(ShadowStyle start, ShadowStyle stop, float fraction) {
        Object companion = ShadowStyle.Companion;
        long lerp = ColorMath.lerp(start.color, stop.color, fraction);
        long j = start.offset;
        float x1 = Float.intBitsToFloat((int) (j >> 32));
        long j2 = stop.offset;
        float lerp2 = MathChecks.lerp(x1, Float.intBitsToFloat((int) (j2 >> 32)), fraction);
        float lerp3 = MathChecks.lerp(Float.intBitsToFloat((int) (j & 4294967295L)), Float.intBitsToFloat((int) (j2 & 4294967295L)), fraction);
        // The second value's bits are masked to the low 32, so sign extension of a negative int
        // cannot overwrite the high half.
        return new ShadowStyle(lerp, ((long) Float.floatToRawIntBits(lerp2) << 32) | (Float.floatToRawIntBits(lerp3) & 4294967295L), MathChecks.lerp(start.blurRadius, stop.blurRadius, fraction));
    }

    /**
     * Runs only if the old database file exists. That file and each companion file named by a
     * suffix are renamed to a path built from the no-backup directory path, and each outcome is
     * logged.
     */
    public static final void migrateWorkDatabase(Context context) {
        String str = "androidx.work.workdb";
        File databasePath = context.getDatabasePath(str);
        if (databasePath.exists()) {
            TrackHolder.get().debug(WorkDatabasePaths.TAG, "Migrating WorkDatabase to the no-backup directory");
            File file = context.getDatabasePath(str);
            File file2 = context.getNoBackupFilesDir();
            String[] strArr = WorkDatabasePaths.EXTRA_SUFFIXES;
            int capacity = CapacityMath.mapCapacity(strArr.length);
            if (capacity < 16) {
                capacity = 16;
            }
            Map linkedHashMap = new LinkedHashMap(capacity);
            for (String suffix : strArr) {
                linkedHashMap.put(new File(file.getPath() + suffix), new File(file2.getPath() + suffix));
            }
            Map paths;
            // With suffixes, the main database is added last to a copy of the insertion-ordered
            // map, so companion files are renamed before it. With no suffixes, only the main pair
            // is handled.
            if (linkedHashMap.isEmpty()) {
                paths = Collections.singletonMap(file, file2);
            } else {
                LinkedHashMap linkedHashMap2 = new LinkedHashMap(linkedHashMap);
                linkedHashMap2.put(file, file2);

                paths = linkedHashMap2;
            }

            for (Map.Entry entry : (Set<Map.Entry>) paths.entrySet()) {
                File file3 = (File) entry.getKey();
                File file4 = (File) entry.getValue();
                // Missing sources are skipped. An existing target only triggers a warning before
                // the rename, and a failed rename is logged at debug level while the loop
                // continues.
                if (file3.exists()) {
                    if (file4.exists()) {
                        TrackHolder.get().warning(WorkDatabasePaths.TAG, "Over-writing contents of " + file4);
                    }
                    if (file3.renameTo(file4)) {
                        TrackHolder.get().debug(WorkDatabasePaths.TAG, "Migrated " + file3 + "to " + file4);
                    } else {
                        TrackHolder.get().debug(WorkDatabasePaths.TAG, "Renaming " + file3 + " to " + file4 + " failed");
                    }

                }
            }
        }
    }

    /**
     * Inverse of buildPath: blank text clears the segments, "/" uses the shared root segment list,
     * and anything else is split on '/' into a new mutable list.
     */
    public static final void setPathSegments(UrlSpec url, String str) {
        List list;
        if (StringSearch.isBlank(str)) {
            list = EmptyLists.EMPTY;

        } else if (str.equals("/")) {
            list = RootPath.SEGMENTS;

        } else {
            list = new ArrayList((Collection) StringSearch.split(str, new char[]{'/'}));

        }
        url.pathSegments = list;
    }

    public PlatformUtils() {
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so no check happens and the original throwable propagates.
        // Callers write throw sneakyThrow(...) only to satisfy flow analysis, because it never
        // returns normally.
        throw (T) thrown;
    }
}
