/*
 * Builds one share intent for a list of recordings and opens the system chooser with it. Each
 * recording's file path becomes a content URI from the FileProvider whose authority is the package
 * name plus ".provider", and the flag grants the receiving app read access to those URIs.
 */
package com.zensalio.voicerecorder2.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.zensalio.voicerecorder2.model.Record;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Sharing recordings with another app, picked in the system's chooser. */
public final class MediaHelpers {
    private MediaHelpers() {
    }

    /** One recording goes as ACTION_SEND, several as ACTION_SEND_MULTIPLE, each file through the app's FileProvider. */
    public static void shareWithChoice(Activity activity, List<Record> records) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (Record record : records) {
            // The authority must match the provider the app declares; getUriForFile throws
            // IllegalArgumentException for a file outside that provider's configured roots.
            uris.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(record.getPath())));
        }
        // An empty list also gets ACTION_SEND_MULTIPLE, with an empty stream list.
        Intent intent = new Intent(uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        intent.setType("audio/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (uris.size() == 1) {
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
