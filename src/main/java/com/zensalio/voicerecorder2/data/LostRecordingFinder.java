package com.zensalio.voicerecorder2.data;

import android.content.Context;

import com.zensalio.voicerecorder2.model.Record;
import com.zensalio.voicerecorder2.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import app.prefs.RecordingDatabase;

/**
 * Finds recordings that lie in the older recordings folder on shared storage (where earlier
 * versions of the app recorded) but are missing from the app's list.
 */
public class LostRecordingFinder {
    static final String[] AUDIO_EXTENSIONS = {".m4a", ".mp3", ".wav", ".aac", ".flac", ".ogg", ".opus", ".amr", ".3gp"};
    private final Context context;

    public LostRecordingFinder(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The audio files of the older folder whose paths are neither listed nor among known. */
    public List<Record> findLostRecordings(List<Record> known) {
        return findFiles(Utils.getExternalRecordingsDir(), known);
    }

    /** Audio files of the folder that neither the database nor known holds, newest first. */
    public List<Record> findFiles(File folder, List<Record> known) {
        Set<String> listed = new HashSet<>();
        for (Record record : RecordingDatabase.getInstance(context).getAllRecords()) listed.add(record.getPath());
        for (Record record : known) listed.add(record.getPath());
        List<Record> result = new ArrayList<>();
        File[] files = folder == null ? null : folder.listFiles();
        if (files == null) return result;
        for (File file : files) {
            if (!file.isFile() || file.getName().startsWith(".") || !isAudio(file.getName())
                    || listed.contains(file.getAbsolutePath())) continue;
            String name = file.getName().substring(0, file.getName().lastIndexOf('.'));
            Record record = new Record(name, file.lastModified(), "" + Utils.getDuration(file),
                    file.getAbsolutePath(), UUID.randomUUID().toString());
            result.add(record);
        }
        result.sort((a, b) -> Long.compare(b.getTimestamp(), a.getTimestamp()));
        return result;
    }

    static boolean isAudio(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String extension : AUDIO_EXTENSIONS) {
            if (lower.endsWith(extension)) return true;
        }
        return false;
    }
}
