/*
 * Stores one transcription row per recording in an SQLite database at schema version 6, and reads
 * a row back as a MetadataInfo. One shared helper is kept in the static field: getInstance creates
 * it only when none exists, while initialize always replaces it. getTranscription looks a row up
 * by audio uuid, clears a blank or "auto" language, and parses the segment JSON. onCreate builds
 * the full table. onUpgrade rebuilds it for versions below 2, and otherwise adds each later
 * version's columns in order.
 */
package app.prefs;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sollatra.transclib.TranscriptionSegment;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The transcriptions table at version 6.
 */
public final class TranscriptionDatabase extends SQLiteOpenHelper {
    public static TranscriptionDatabase instance;

    public TranscriptionDatabase(Context context) {
        super(context, "RecordingTranscriptionsDatabase.db", null, 6);
    }

    /**
     * Synchronized, so at most one instance is created. It is built from the application context.
     */
    public static synchronized TranscriptionDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new TranscriptionDatabase(context.getApplicationContext());
        }
        return instance;
    }

    /** Opens the database of this application at start-up. */
    public static synchronized void initialize(Context context) {
        // Unlike getInstance, this replaces any helper already held, so objects built on the
        // previous helper no longer match instance.
        instance = new TranscriptionDatabase(context.getApplicationContext());
    }

    public MetadataInfo getTranscription(String uuid) {
        String language;
        String summary;
        String activeTabs;
        String noteJson;
        String quizJson;
        String tasksJson;
        String flashcardsJson;
        long completionMs;
        // A null uuid returns null before the database is opened.
        if (uuid == null) {
            return null;
        }
        String[] fields = {"_transcription", "_summary", "_lang", "_completed", "_completion_ms", "_active_tabs", "_note_json", "_quiz_json", "_tasks_json", "_flashcards_json"};
        String[] args = {uuid};
        boolean completed = true;
        Cursor cursor = getReadableDatabase().query("transcriptions", fields, "_audio_uuid = ?", args, null, null, null, null);
        if (cursor == null) {
            return null;
        }
        String transcriptionJson = null;
        if (cursor.getCount() != 0) {
            // Only the first matching row is read; if a uuid had several rows, the others are
            // ignored.
            cursor.moveToPosition(0);
            transcriptionJson = cursor.getString(0);
            summary = cursor.getString(1);
            language = cursor.getString(2);
            // Any stored value other than 1 counts as not completed, so 0 or 2 both give false.
            completed = cursor.getInt(3) == 1;
            completionMs = cursor.getLong(4);
            activeTabs = cursor.getString(5);
            noteJson = cursor.getString(6);
            quizJson = cursor.getString(7);
            tasksJson = cursor.getString(8);
            flashcardsJson = cursor.getString(9);
        } else {
            // These defaults only satisfy definite assignment: with no row, transcriptionJson
            // stays null and the method returns null.
            summary = "";
            language = null;
            completionMs = 0L;
            activeTabs = null;
            noteJson = null;
            quizJson = null;
            tasksJson = null;
            flashcardsJson = null;
        }
        // An empty language or "auto" becomes null, so callers see "auto" the same as no language.
        if (language != null && (language.isEmpty() || language.equals("auto"))) {
            language = null;
        }
        cursor.close();
        // A row whose _transcription is null also yields null, even when its summary or tab
        // columns are set.
        if (transcriptionJson != null) {
            try {
                List<TranscriptionSegment> result = TranscriptionSegment.fromJSON(new JSONObject(transcriptionJson));
                return new MetadataInfo(uuid, result, summary, language, completed, completionMs, activeTabs, noteJson, quizJson, tasksJson, flashcardsJson);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // getTranscription selects ten of these columns by name, so renaming one here also breaks
        // that query.
        db.execSQL("CREATE TABLE IF NOT EXISTS transcriptions (_audio_uuid TEXT,_summary TEXT,_lang TEXT,_completed INTEGER DEFAULT 1,_completion_ms INTEGER DEFAULT 0,_active_tabs TEXT,_note_json TEXT,_quiz_json TEXT,_tasks_json TEXT,_flashcards_json TEXT,_transcription TEXT)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int i, int i2) {
        // Version 1 databases lose their transcriptions: the table is dropped and rebuilt rather
        // than migrated.
        if (i < 2) {
            db.execSQL("DROP TABLE transcriptions");
            db.execSQL("CREATE TABLE IF NOT EXISTS transcriptions (_audio_uuid TEXT,_summary TEXT,_lang TEXT,_completed INTEGER DEFAULT 1,_completion_ms INTEGER DEFAULT 0,_active_tabs TEXT,_note_json TEXT,_quiz_json TEXT,_tasks_json TEXT,_flashcards_json TEXT,_transcription TEXT)");
            // The recreated table already has every column.
            return;
        }
        // The steps add up in order. Upgrading from version 3 runs the i < 4, i < 5 and i < 6
        // blocks, which add _completed, _completion_ms, the four tab columns and then
        // _flashcards_json.
        if (i < 3) {
            db.execSQL("ALTER TABLE transcriptions ADD COLUMN _summary TEXT DEFAULT NULL;");
        }
        if (i < 4) {
            db.execSQL("ALTER TABLE transcriptions ADD COLUMN _completed INTEGER DEFAULT 1;");
            db.execSQL("ALTER TABLE transcriptions ADD COLUMN _completion_ms INTEGER DEFAULT 0;");
        }
        if (i < 5) {
            db.execSQL("ALTER TABLE transcriptions ADD COLUMN _active_tabs TEXT DEFAULT NULL;");
            db.execSQL("ALTER TABLE transcriptions ADD COLUMN _note_json TEXT DEFAULT NULL;");
            db.execSQL("ALTER TABLE transcriptions ADD COLUMN _quiz_json TEXT DEFAULT NULL;");
            db.execSQL("ALTER TABLE transcriptions ADD COLUMN _tasks_json TEXT DEFAULT NULL;");
        }
        if (i < 6) {
            db.execSQL("ALTER TABLE transcriptions ADD COLUMN _flashcards_json TEXT DEFAULT NULL;");
            return;
        }
    }
}
