package com.zensalio.voicerecorder2.utils;

import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.model.Category;

import java.io.File;

/**
 * TEMPORARY (branch rec only): the members of src/main/java/.../utils/Utils.java that the record
 * service and the save screen call, while that file is still out of the build: deleteFileSafely,
 * getDuration and sanitizeFileName are copies; applyDialogTheme and getCategoryDrawable are cut
 * down (one dialog theme, one icon for user categories) because ThemeHelper and the category
 * icons are not in this branch. Delete this file as soon as utils/Utils.java is in the build
 * (the lead's area).
 */
public class Utils {
    public static boolean deleteFileSafely(File file) {
        boolean deleted = false;
        if (file == null || !file.isFile() || !file.exists())
            return false;
        deleted = file.delete();
        return deleted;
    }

    public static int getDuration(File file) {
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(file.getAbsolutePath());
            String value = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            mediaMetadataRetriever.release();
            if (value == null)
                return 0;
            return Integer.parseInt(value);
        } catch (Exception ex) {
        }
        return 0;
    }

    public static void applyDialogTheme(Activity activity, boolean secondaryScreen) {
        activity.setTheme(R.style.RecDialogTheme);
    }

    public static String sanitizeFileName(String filename) {
        return filename.replaceAll("[\\\\/:.*?\"<>|]", "");
    }

    public static int getCategoryDrawable(Category category, Context context) {
        if (category.isDefault) {
            if (category.getName().equals(context.getResources().getString(R.string.fav_records)))
                return R.drawable.heart;
            return category.getName().equals(context.getResources().getString(R.string.all_record)) ? R.drawable.all_recordings : R.drawable.label;
        }
        return R.drawable.label;
    }
}
