package com.zensalio.voicerecorder2.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.media.MediaMetadataRetriever;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.Locale;

/**
 * TEMPORARY: the members of src/main/java/.../utils/Utils.java that the record service (branch rec)
 * and the player's waveform views, ResizableActionButton and utils/UiHelper (branch play) call,
 * copied from it while that file is still out of the build. Delete this file as soon as
 * utils/Utils.java is in the build (the lead's area).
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

    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static int getThemeColor(Context context, int attr) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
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

    public static class URLSpanNoUnderline extends URLSpan {

        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }
}
