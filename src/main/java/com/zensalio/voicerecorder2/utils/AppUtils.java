package com.zensalio.voicerecorder2.utils;

import android.content.Intent;
import android.net.Uri;

/** Small helpers of the app's screens. */
public final class AppUtils {
    private AppUtils() {
    }

    /** Opens the store listing of [packageName]: base is "market://details" or the web address. */
    public static Intent buildStoreIntent(String base, String packageName) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(base + "?id=" + packageName));
    }
}
