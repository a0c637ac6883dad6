/*
 * Static helpers shared across the app: choosing themes from the appearance preference and system
 * night mode, opening store pages, deleting recordings and temporary files, sorting recordings and
 * categories, formatting sizes and durations, finding storage folders, and reading media metadata.
 * The mutable shared value is currentStore, which decides the URLs in openStorePage and the answer
 * of isAlternateStore. The three record comparators use one order: starred records first when
 * enabled, then search match field through compareByField, then their own date, size or name key.
 */
package com.zensalio.voicerecorder2.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Uri;
import android.os.Environment;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.model.Bookmark;
import com.zensalio.voicerecorder2.model.Category;
import com.zensalio.voicerecorder2.model.Record;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Inet4Address;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import app.ui.TextFormatter;
import app.prefs.AppPreferences;
import recording.RecordingTypeResolver;
import app.media.StorageUtils;

public abstract class Utils {

    /**
     * This is public, static and mutable; whatever value it holds when openStorePage or
     * isAlternateStore runs decides their result.
     */
    public static AppStore currentStore = AppStore.GOOGLE_PLAY;

    public enum AppStore {
        /**
         * HUWAEI has no case of its own: openStorePage keeps its default URLs for it, and
         * isAlternateStore reaches its default branch and returns true.
         */
        GOOGLE_PLAY, AMAZON, SAMSUNG_STORE, HUWAEI
    }

    /**
     * An appearance of 1 forces dark, -1 follows the system night mode, and any other value gives
     * light. As with any setTheme call, only views inflated afterwards use the theme.
     */
    public static void applyDialogTheme(Activity activity, boolean secondaryScreen) {
        AppPreferences preferences = AppPreferences.Companion.getInstance(activity.getApplication());
        int uiStyle = preferences.getAppearance();
        AccentColor selectedTheme = preferences.getTheme();
        boolean dark = uiStyle == 1 || (uiStyle == -1 && (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES);
        if (secondaryScreen)
            activity.setTheme(ThemeHelper.Companion.getSecondaryDialogTheme(selectedTheme, dark));
        else
            activity.setTheme(ThemeHelper.Companion.getDialogTheme(selectedTheme, dark));
    }

    public static void applyMapTheme(Activity activity) {
        int uiStyle = AppPreferences.Companion.getInstance(activity.getApplication()).getAppearance();
        // This uses the same dark rule as the other theme helpers, but picks from two fixed map
        // styles and ignores the accent color.
        if (uiStyle == 1 || (uiStyle == -1 && (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES))
            activity.setTheme(R.style.MapTheme_Dark);
        else
            activity.setTheme(R.style.MapTheme);
    }

    public static void applyAppTheme(AppCompatActivity activity) {
        AppPreferences appPreferences = AppPreferences.Companion.getInstance(activity.getApplication());
        int uiStyle = appPreferences.getAppearance();
        AccentColor selectedTheme = appPreferences.getTheme();
        boolean dark = uiStyle == 1 || (uiStyle == -1 && (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES);
        // The theme is set before edge-to-edge is enabled on the same activity.
        activity.setTheme(ThemeHelper.Companion.getActivityTheme(selectedTheme, dark));
        EdgeToEdge.Companion.enableEdgeToEdge(activity);
    }

    /**
     * GOOGLE_PLAY is the only value that returns false.
     */
    public static boolean isAlternateStore() {
        switch (currentStore) {
            case GOOGLE_PLAY:
                return false;
            case AMAZON:
            case SAMSUNG_STORE:
                return true;
            default:
                return true;
        }
    }

    public static boolean isDarkTheme(Context context) {
        int uiStyle = AppPreferences.Companion.getInstance(context.getApplicationContext()).getAppearance();
        // This is the same dark rule as the theme helpers, so appearance -1 defers to the current
        // configuration's night mode.
        return uiStyle == 1 || (uiStyle == -1 && (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES);
    }

    public static boolean isServiceRunning(Context context, Class clazz) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matching uses the fully qualified class name against each service reported by the
        // system.
        for (ActivityManager.RunningServiceInfo service : activityManager.getRunningServices(Integer.MAX_VALUE)) {
            if (clazz.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isCustomCategory(Category category, Context context) {
        // A category counts as custom only if it is not a default, its name is not "Wear" in any
        // letter case, and its name is not the localized call recordings string.
        return !category.isDefault && !category.getName().equalsIgnoreCase("Wear") && !category.getName().equals(context.getString(R.string.call_recordings));
    }

    public static void openStorePage(Context context) {
        // These starting values match the GOOGLE_PLAY case, so any store without its own case,
        // such as HUWAEI, uses them.
        String url = String.format("%s%s", "market://details?id=", context.getPackageName());
        String url2 = String.format("%s%s", "http://play.google.com/store/apps/details?id=", context.getPackageName());
        switch (currentStore) {
            case GOOGLE_PLAY:
                url = String.format("%s%s", "market://details?id=", context.getPackageName());
                url2 = String.format("%s%s", "http://play.google.com/store/apps/details?id=", context.getPackageName());
                break;
            case AMAZON:
                url = String.format("%s%s", "amzn://apps/android?p=", context.getPackageName());
                url2 = String.format("%s%s", "http://www.amazon.com/gp/mas/dl/android?p=", context.getPackageName());
                break;
            case SAMSUNG_STORE:
                url = String.format("%s%s", "samsungapps://ProductDetail/", context.getPackageName());
                url2 = String.format("%s%s", "http://www.samsungapps.com/appquery/appDetail.as?appId=", context.getPackageName());
                break;
        }

        // The store app's own scheme is tried first. If no activity can handle it, the web URL is
        // opened; that second call is not inside the try.
        try {
            context.startActivity(buildViewIntent(url));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(buildViewIntent(url2));
        }
    }

    /**
     * The result is true only when the file existed and was deleted. A null, missing or
     * non-regular file returns false.
     */
    public static boolean deleteRecording(File file, boolean deleteOnExit, boolean onlyDeleteMarked) {
        boolean deleted = false;
        if (file != null && file.isFile() && file.exists()) {
            if (onlyDeleteMarked) {
                // With onlyDeleteMarked, a file is deleted only if its name both starts with
                // ".deleted" and contains "#"; any other name returns false untouched.
                if (!file.getName().startsWith(".deleted") || !file.getName().contains("#")) {
                    return false;
                }
            }
            if (!file.exists() || file.delete()) {
                deleted = true;
            }
            // When delete fails, deleteOnExit only queues deletion for when the VM exits, and the
            // method still returns false.
            if (!deleted && deleteOnExit)
                file.deleteOnExit();
        }
        return deleted;
    }

    public static String serializeBookmarks(List<Bookmark> bookmarks) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bookmarks.size(); i++) {
            if (i != 0)
                sb.append(";");
            Bookmark bookmark = bookmarks.get(i);
            // Entries take the form label|name|time joined by ";". %f uses the default locale and
            // six decimals, so a time of 1.5 becomes "1.500000", or "1,500000" in a comma locale.
            sb.append(String.format("%s|%s|%f", bookmark.getLabel(), bookmark.getName(), bookmark.getTime()));
        }
        return sb.toString();
    }

    /**
     * The retriever is released in finally on every path, and any failure, including an unreadable
     * file, returns null.
     */
    public static String getMimeType(File file) {
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever.setDataSource(file.getAbsolutePath());
                String mimeType = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
                return mimeType;
            } finally {
                mediaMetadataRetriever.release();
            }
        } catch (Exception ex) {
            return null;
        }
    }

    static int compareByField(Record.MatchField old, Record.MatchField aNew) {
        // Equal fields tie at 0, so the comparator's own key decides.
        if (old == aNew) return 0;
        return compareSortKeys(old, aNew);
    }

    // Starred recordings first (optional), then search matches, then by value
    public static class RecordDateComparator implements Comparator {

        /**
         * Both flags are fixed when the comparator is built. descending reverses only the final
         * key, not the starred or match field order.
         */
        boolean sortFavoritesFirst;
        boolean descending;

        public RecordDateComparator(boolean sortFavoritesFirst, boolean descending) {
            this.sortFavoritesFirst = sortFavoritesFirst;
            this.descending = descending;
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            Record firstRecord = (Record) lhs;
            Record secondRecord = (Record) rhs;
            long lhsDate = firstRecord.getTimestamp();
            long rhsDate = secondRecord.getTimestamp();
            if (sortFavoritesFirst) {
                if (firstRecord.starred != secondRecord.starred) {
                    return firstRecord.starred ? -1 : 1;
                }
            }
            int fieldOrder = compareByField(firstRecord.getMatchField(), secondRecord.getMatchField());
            if (fieldOrder != 0) {
                return fieldOrder;
            }
            // Descending order is made by swapping the arguments to Long.compare rather than
            // negating its result.
            return descending ? Long.compare(rhsDate, lhsDate) : Long.compare(lhsDate, rhsDate);
        }
    }

    public static class RecordSizeComparator implements Comparator {

        boolean sortFavoritesFirst;
        boolean descending;

        public RecordSizeComparator(boolean sortFavoritesFirst, boolean descending) {
            this.sortFavoritesFirst = sortFavoritesFirst;
            this.descending = descending;
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            Record firstRecord = (Record) lhs;
            Record secondRecord = (Record) rhs;
            // Sizes are read from disk on each comparison; a missing file has length 0 and sorts
            // as the smallest.
            long lhsSize = new File(firstRecord.getFilePath()).length();
            long rhsSize = new File(secondRecord.getFilePath()).length();
            if (sortFavoritesFirst) {
                if (firstRecord.starred != secondRecord.starred) {
                    return firstRecord.starred ? -1 : 1;
                }
            }
            int fieldOrder = compareByField(firstRecord.getMatchField(), secondRecord.getMatchField());
            if (fieldOrder != 0) {
                return fieldOrder;
            }
            return descending ? Long.compare(rhsSize, lhsSize) : Long.compare(lhsSize, rhsSize);
        }
    }

    public static class RecordNameComparator implements Comparator {

        boolean sortFavoritesFirst;
        boolean descending;

        public RecordNameComparator(boolean sortFavoritesFirst, boolean descending) {
            this.sortFavoritesFirst = sortFavoritesFirst;
            this.descending = descending;
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            Record firstRecord = (Record) lhs;
            Record secondRecord = (Record) rhs;
            if (sortFavoritesFirst) {
                if (firstRecord.starred != secondRecord.starred) {
                    return firstRecord.starred ? -1 : 1;
                }
            }
            int fieldOrder = compareByField(firstRecord.getMatchField(), secondRecord.getMatchField());
            if (fieldOrder != 0) {
                return fieldOrder;
            }
            // String.compareTo is case sensitive, so "Zed" sorts before "alpha" in ascending
            // order.
            return descending ? secondRecord.getFileName().compareTo(firstRecord.getFileName()) : firstRecord.getFileName().compareTo(secondRecord.getFileName());
        }
    }

    public static class CategoryComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            Category c1 = (Category) lhs;
            Category c2 = (Category) rhs;
            // Categories sort by ascending sortOrder only; equal orders tie.
            return Integer.compare(c1.getSortOrder(), c2.getSortOrder());
        }
    }

    private static boolean isTemporaryFile(File file, boolean deletedOnly) {
        String type = RecordingTypeResolver.getType(file.getAbsolutePath());
        // In deletedOnly mode only the types "temp", "cut_recording_tempVR" and "recovery" count;
        // otherwise TextFormatter.isTemporaryType decides.
        if (deletedOnly)
            return type.equals("temp") || type.equals("cut_recording_tempVR") || type.equals("recovery");
        else
            return TextFormatter.isTemporaryType(type);
    }

    // Name matches sort before location matches
    private static int compareSortKeys(Record.MatchField lhsKey, Record.MatchField rhsKey) {
        // Callers reach this only with unequal keys. NAME comes before any other key, then
        // LOCATION before the rest, and other pairs tie. Example: (LOCATION, NAME) returns 1
        // because the right side is NAME.
        if (lhsKey == Record.MatchField.NAME || rhsKey == Record.MatchField.NAME) {
            return lhsKey == Record.MatchField.NAME ? -1 : 1;
        } else if (lhsKey == Record.MatchField.LOCATION || rhsKey == Record.MatchField.LOCATION) {
            return lhsKey == Record.MatchField.LOCATION ? -1 : 1;
        }
        return 0;
    }

    /** The active network's first IPv4 address, or null when it has none. */
    public static String activeIpv4Address(ConnectivityManager cm) {
        LinkProperties properties = cm.getLinkProperties(cm.getActiveNetwork());
        // A null result means there are no link properties to read, so there is no address.
        if (properties == null) return null;
        for (LinkAddress linkAddress : properties.getLinkAddresses()) {
            // Addresses are checked in list order and IPv6 entries are skipped.
            if (linkAddress.getAddress() instanceof Inet4Address) return linkAddress.getAddress().getHostAddress();
        }
        return null;
    }

    public static boolean deleteFileSafely(File file) {
        boolean deleted = false;
        // A null, missing or non-regular file such as a directory returns false; otherwise the
        // result of delete is returned.
        if (file == null || !file.isFile() || !file.exists())
            return false;
        deleted = file.delete();
        return deleted;
    }

    public static boolean deleteTemporaryFile(File file, boolean deletedOnly) {
        boolean deleted = false;
        // This has the same checks as deleteFileSafely, plus the file must count as temporary
        // under isTemporaryFile with the same deletedOnly rule.
        if (file == null || !file.isFile() || !file.exists() || !isTemporaryFile(file, deletedOnly))
            return false;
        deleted = file.delete();
        return deleted;
    }

    public static void deleteOnExitIfTemporary(File file, boolean deletedOnly) {
        if (file == null || !file.isFile() || !file.exists() || !isTemporaryFile(file, deletedOnly))
            return;
        // Deletion is only queued for when the VM exits, not done now.
        file.deleteOnExit();
    }

    public static class URLSpanNoUnderline extends URLSpan {

        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // super sets the link color and an underline first, so the underline must be turned
            // off after that call or it would come back.
            ds.setUnderlineText(false);
        }
    }

    public static String formatFileSize(long sizeInBytes) {
        // Bytes become whole KB by truncation. Up to 1024 KB it shows KB, up to 1048575 KB it
        // shows MB, and above that GB. Example: 5,000,000 bytes gives 4882 KB, and 4882 / 1024 is
        // 4.77, shown as "4.8 MB".
        int kbytes = (int) (sizeInBytes / 1024);
        if (kbytes > 1024 && kbytes < 1048576) {
            float f = ((float) kbytes) / 1024f;
            return String.format("%.1f MB", f);
        } else if (kbytes <= 1024) {
            return String.format("%d KB", kbytes);
        } else {
            float f = ((float) kbytes) / 1048576f;
            return String.format("%.1f GB", f);
        }
    }

    public static String formatSize(long sizeInBytes) {
        // sizeInBytes / 1024 is whole long division, and only the second step is float. Example:
        // 1,572,864 bytes gives 1536 KB, then 1.50 MB. Values over 1024 MB switch to GB.
        float size = sizeInBytes / 1024 / 1024f;
        boolean useGB = size > 1024f;
        if (useGB)
            size /= 1024f;
        return String.format("%.2f %s", size, useGB ? "GB" : "MB");
    }

    public static int dpToPx(float dp) {
        // System display metrics are used, not a context's, and the cast cuts the fraction toward
        // zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static String sanitizeFileName(String filename) {
        // This removes backslash, slash, colon, dot, asterisk, question mark, double quote, angle
        // brackets and pipe. Dots go too, so "my.file?" becomes "myfile" and a file extension must
        // be added after cleaning.
        return filename.replaceAll("[\\\\/:.*?\"<>|]", "");
    }

    public static File getRecordingsDir(Context context) {
        // This is the app-specific external folder "Recordings", and it can be null when external
        // storage is not available.
        return context.getExternalFilesDir("Recordings");
    }

    public static File getExternalRecordingsDir() {
        File extStorageDir = Environment.getExternalStorageDirectory();
        String extSdPath = extStorageDir != null ? extStorageDir.getAbsolutePath() : null;
        // Candidates are tried in this order, and the first existing, writable directory wins. The
        // null check below skips extSdPath when external storage gives no directory.
        String[] potentialExtSdCards = {extSdPath, extSdPath + "/external_sd", extSdPath + "/sd", "/sdcard2", "/mnt/emmc", "/mnt/sdcard-ext", "/mnt/external1", "/mnt/sdcard2", "/mnt/extSdCard", "/mnt/ext_card", "/mnt/extsd", "/mnt/external_sd", "/mnt/sdcard1"};
        for (String potentialExtSdPath : potentialExtSdCards) {
            if (potentialExtSdPath == null || potentialExtSdPath.isEmpty())
                continue;

            File extSdCard = new File(potentialExtSdPath);
            if (extSdCard.exists()
                    && extSdCard.isDirectory()
                    && extSdCard.canWrite()) {
                // The "VoiceRecorder" subfolder is only named here and is not created.
                return new File(extSdCard.getAbsolutePath() + "/VoiceRecorder");
            }
        }
        return null;
    }

    public static File getSaveDir(Context context, boolean internal) {
        // Prefer the custom storage location when it is writable
        if (!internal) {
            File additionalStorageDir = StorageUtils.getSecondaryStorage(context);
            if (additionalStorageDir != null && additionalStorageDir.canWrite())
                return additionalStorageDir;
        }
        return getRecordingsDir(context);
    }

    /**
     * Each band divides before it multiplies, and the result is capped at 640. Examples: 1300
     * gives 86 * 9 = 774, capped to 640; 1000 gives 83 * 8 = 664, capped to 640; 700 gives 87 * 6
     * = 522; sizes under 600 are returned as they are.
     */
    public static int getScaledSize(int size) {
        if (size >= 1280) {
            size = size / 15 * 9;
        } else if (size >= 900) {
            size = size / 12 * 8;
        } else if (size >= 600) {
            size = size / 8 * 6;
        }
        return Math.min(640, size);
    }

    public static int getCategoryDrawable(Category category, Context context) {
        // Default categories are matched by their localized name: favorites get the heart, all
        // recordings get their own icon, and any other default gets the label icon.
        if (category.isDefault) {
            if (category.getName().equals(context.getResources().getString(R.string.fav_records)))
                return R.drawable.heart;
            return category.getName().equals(context.getResources().getString(R.string.all_record)) ? R.drawable.all_recordings : R.drawable.label;
        }
        // Custom categories map their end position through getCategoryIconRes.
        return getCategoryIconRes(category.getEndPosition(), context);
    }

    public static int getThemeColor(Context context, int attr) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        // The attribute must refer to a color resource, since getResourceId returns 0 when there
        // is none. recycle comes before the lookup because the TypedArray is no longer needed.
        int attributeResourceId = a.getResourceId(0, 0);
        a.recycle();
        return ContextCompat.getColor(context, attributeResourceId);
    }

    public static int getThemeResourceId(Context context, int attr) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        int attributeResourceId = a.getResourceId(0, 0);
        a.recycle();
        return attributeResourceId;
    }

    public static int getCategoryIconRes(int pos, Context context) {
        // Positions 2 to 18 each have an icon; every other value, including 0, 1 and negatives,
        // gets the label icon.
        switch (pos) {
            case 2:
                return R.drawable.important;
            case 3:
                return R.drawable.group_dark;
            case 4:
                return R.drawable.phone_talk_dark;
            case 5:
                return R.drawable.guitar_dark;
            case 6:
                return R.drawable.work;
            case 7:
                return R.drawable.bulletin;
            case 8:
                return R.drawable.music;
            case 9:
                return R.drawable.school;
            case 10:
                return R.drawable.trash;
            case 11:
                return R.drawable.cactus;
            case 12:
                return R.drawable.folder;
            case 13:
                return R.drawable.cat_microphone;
            case 14:
                return R.drawable.pet;
            case 15:
                return R.drawable.nature;
            case 16:
                return R.drawable.home_heart;
            case 17:
                return R.drawable.phone_talk;
            case 18:
                return R.drawable.shopping_bag;
            default:
                return R.drawable.label;
        }
    }

    /**
     * This returns the duration in milliseconds from the file's metadata. Missing metadata, a
     * non-numeric value or any exception gives 0, and the retriever is released first in every
     * case.
     */
    public static int getDuration(File file) {
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            String value;
            try {
                mediaMetadataRetriever.setDataSource(file.getAbsolutePath());
                value = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            } finally {
                mediaMetadataRetriever.release();
            }
            if (value == null)
                return 0;
            return Integer.parseInt(value);
        } catch (Exception ex) {
        }
        return 0;
    }

    public static String formatDuration(long durationInMillis) {
        long second = (durationInMillis / 1000) % 60;
        long minute = durationInMillis / 1000 / 60;
        long millis = durationInMillis % 1000;

        // Minutes do not roll into hours: 3,723,456 ms gives "62:03.456".
        return String.format("%d:%02d.%03d", minute, second, millis);
    }

    public static String formatMinutesSeconds(long durationInMillis) {
        // This cuts to whole seconds, so 125,900 ms gives "02:05". Minutes above 99 simply print
        // more digits.
        int duration = (int) (durationInMillis / 1000);
        return String.format("%02d:%02d", duration / 60, duration % 60);
    }

    public static Intent buildViewIntent(String address) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
        // These flags open the target as a new document task that is not kept in history.
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        // Market links are tied to a fixed store package, so no app chooser appears; other
        // addresses let the system choose.
        if (address.startsWith("market://details"))
            intent.setPackage("com.android.vending");
        return intent;
    }

    public static File writeCacheFile(Context context, String cacheName, String content) {
        try {
            File outputDir = context.getCacheDir();
            File outputFile = new File(outputDir, cacheName);
            // Any existing cache file with this name is replaced. The content is written as UTF-8,
            // the stream is closed in finally, and any IOException returns null.
            if (outputFile.exists())
                outputFile.delete();
            outputFile.createNewFile();
            byte[] bytes = content.getBytes(StandardCharsets.UTF_8);
            FileOutputStream fos = new FileOutputStream(outputFile);
            try {
                fos.write(bytes);
                fos.flush();
            } finally {
                fos.close();
            }
            return outputFile;
        } catch (IOException e) {
            return null;
        }
    }

    public static String getExtensionForMime(String mimeType) {
        // Each listed MP3 or WAV alias maps to one extension, and any other type, including AAC
        // variants, gives ".m4a".
        switch (mimeType) {
            case "audio/x-mpeg-3":
            case "audio/mpeg3":
            case "audio/mp3":
            case "audio/mpeg":
                return ".mp3";
            case "audio/x-wav":
            case "audio/raw":
            case "audio/wave":
            case "audio/wav":
                return ".wav";
            case "audio/flac":
                return ".flac";
        }
        return ".m4a";
    }

    public static int getBitRateArrayRes(int prefFormat, boolean is48kHz) {
        // Format 5 is WAV, 7 is FLAC and any other value is AAC. FLAC ignores is48kHz.
        if (prefFormat == 5) { //WAV
            return is48kHz ? R.array.bitRateWAV_48 : R.array.bitRateWAV;
        } else if (prefFormat == 7) { //FLAC
            return R.array.bitRateFLAC;
        } else { //AAC
            return is48kHz ? R.array.bitRateAAC_48 : R.array.bitRateAAC;
        }
    }

    public static int getBitRateValuesRes(int prefFormat) {
        // WAV and FLAC share one values array; only AAC has its own.
        if (prefFormat == 5) { //WAV
            return R.array.bitRateValues;
        } else if (prefFormat == 7) { //FLAC
            return R.array.bitRateValues;
        } else { //AAC
            return R.array.bitRateValuesAAC;
        }
    }
}
