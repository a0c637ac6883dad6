package com.zensalio.voicerecorder2.data;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.model.Category;
import com.zensalio.voicerecorder2.model.Record;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.prefs.RecordingDatabase;

/**
 * Puts recordings found on storage into the app's list: a file with no row gets one, in the given
 * category ("Recovered"), and that category is created on first use. The caller reloads the list.
 */
public class RecordImporter {
    private final Context context;
    private final RecordingDatabase database;

    public RecordImporter(Context context) {
        this.context = context.getApplicationContext();
        this.database = RecordingDatabase.getInstance(context);
    }

    /** The row id of the recording at this path, -1 when the list lacks it. */
    public long getMediaId(String path) {
        try (Cursor c = database.getReadableDatabase().query("recordings", new String[]{"_id"}, "_data= ?",
                new String[]{path}, null, null, null)) {
            return c.moveToFirst() ? c.getLong(0) : -1;
        }
    }

    /** The id of the category for recovered recordings, -1 while there is none. */
    public int findCategoryId(Resources resources) {
        String name = resources.getString(R.string.recovered_category);
        for (Category category : database.getCategories()) {
            if (name.equals(category.getName())) return category.getId();
        }
        return -1;
    }

    public long createCategory(Resources resources) {
        return database.addCategory(resources.getString(R.string.recovered_category), -1);
    }

    /** The recordings of the list in the category of this id. */
    public List<Record> getCategoryRecords(int categoryId) {
        List<Record> result = new ArrayList<>();
        String name = null;
        for (Category category : database.getCategories()) {
            if (category.getId() == categoryId) name = category.getName();
        }
        for (Record record : database.getAllRecords()) {
            if (name != null && name.equals(record.category)) result.add(record);
        }
        return result;
    }

    public void addToCategory(String path, long id, String category) {
        database.setCategory(path, category);
    }

    /** Adds the file to the list where it lies; duration in seconds, date in milliseconds. */
    public void importFile(File file, int duration, String name, long date, String category) {
        database.saveRecord(file, date, name, category, null, null, false, null, "" + duration * 1000L, null);
    }
}
