package app.prefs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sollatra.transclib.TranscriptionSegment;

import org.json.JSONObject;

import java.util.List;

/**
 * Writes transcriptions into the transcriptions table. A transcription for activePath (a recording
 * deleted while it was transcribed) is not saved.
 */
public final class TranscriptionStore {
    private static TranscriptionStore instance;
    public final TranscriptionDatabase database;
    private String activePath;

    private TranscriptionStore(TranscriptionDatabase database) {
        this.database = database;
    }

    public static synchronized TranscriptionStore getInstance(Context context) {
        TranscriptionDatabase database = TranscriptionDatabase.getInstance(context);
        if (instance == null || instance.database != database) {
            instance = new TranscriptionStore(database);
        }
        return instance;
    }

    public void setActivePath(String uuid) {
        activePath = uuid;
    }

    /**
     * Sets the summary of the row with this audio uuid. When no such row exists, no row changes.
     */
    public void updateSummary(String uuid, String summary) {
        TranscriptionDatabase transcriptionDatabaseHelper = database;
        ContentValues contentValues = new ContentValues();
        contentValues.put("_summary", summary);
        transcriptionDatabaseHelper.getWritableDatabase().update("transcriptions", contentValues, "_audio_uuid= ?", new String[]{uuid});
    }

    /**
     * Does nothing when the uuid equals activePath. Otherwise a row count decides
     * between updating the existing row and inserting a new one, so each audio uuid keeps one row.
     * completed is stored as 1 or 0.
     */
    public void saveTranscription(String uuid, List<TranscriptionSegment> segments, String language, boolean completed, long completionMs) {
        if (uuid.equals(activePath)) {
            return;
        }
        JSONObject json = TranscriptionSegment.toJSON(segments);
        TranscriptionDatabase transcriptionDatabaseHelper = database;
        String jsonText = json.toString();
        String[] whereArgs = {uuid};
        Cursor rawQuery = transcriptionDatabaseHelper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM transcriptions WHERE _audio_uuid = ?", whereArgs);
        int exists = (rawQuery.moveToFirst() && rawQuery.getInt(0) > 0) ? 1 : 0;
        rawQuery.close();
        ContentValues contentValues = new ContentValues();
        contentValues.put("_audio_uuid", uuid);
        contentValues.put("_transcription", jsonText);
        contentValues.put("_lang", language);
        contentValues.put("_completed", Integer.valueOf(completed ? 1 : 0));
        contentValues.put("_completion_ms", Long.valueOf(completionMs));
        if (exists != 0) {
            transcriptionDatabaseHelper.getWritableDatabase().update("transcriptions", contentValues, "_audio_uuid = ?", whereArgs);
            return;
        }
        transcriptionDatabaseHelper.getWritableDatabase().insert("transcriptions", null, contentValues);
    }

    /** Removes the transcription of this audio uuid. */
    public void deleteTranscription(String uuid) {
        database.getWritableDatabase().delete("transcriptions", "_audio_uuid= ?", new String[]{uuid});
    }
}
