package com.zensalio.voicerecorder2.utils;

import android.media.MediaMetadataRetriever;

import java.io.File;

/**
 * TEMPORARY (branch rec only): the two members of src/main/java/.../utils/Utils.java that the
 * record service calls, copied from it while that file is still out of the build. Delete this
 * file as soon as utils/Utils.java is in the build (the lead's area).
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
}
