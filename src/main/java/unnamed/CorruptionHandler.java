/*
 * Handles SQLite corruption reports by passing the affected database paths to oc.d. It first makes
 * sure the wrapper cached in the shared holder matches the reported database. It then logs that
 * database's path and, if the database is still open, closes it. After that it hands over every
 * attached database path, or the main path if the attached list could not be read. A database that
 * is already closed only has its own path handed over, and a null path is skipped.
 */
package unnamed;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import android.util.Pair;

import java.io.IOException;
import java.util.List;

public final class CorruptionHandler implements DatabaseErrorHandler {
    public final ji1 holder;
    public final oc owner;

    public CorruptionHandler(oc owner, ji1 holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void onCorruption(SQLiteDatabase database) {
        int flag = ko2.h;
        database.getClass();
        ji1 box = this.holder;
        go2 wrapper = (go2) box.b;
        // The cached wrapper is replaced when it is missing or wraps a different database object,
        // so the log and the close act on the reported database.
        if (wrapper == null || !wrapper.a.equals(database)) {
            wrapper = new go2(database);
            box.b = wrapper;
        }
        this.owner.getClass();
        Log.e("SupportSQLite", "Corruption reported by sqlite on database: " + wrapper.a.getPath());
        SQLiteDatabase db = wrapper.a;
        if (!db.isOpen()) {
            String path = db.getPath();
            if (path != null) {
                oc.d(path);
                return;
            }
            return;
        }
        // The attached databases are listed before the close because they cannot be queried
        // afterwards; a SQLiteException leaves list null, which falls back to the main path.
        List<Pair<String, String>> list = null;
        try {
            try {
                list = db.getAttachedDbs();
            } catch (SQLiteException ignored) {
            }
            try {
                // makes the checked IOException handler compile
                if (false) {
                    throw (IOException) null;
                }
                wrapper.close();
            } catch (IOException ignored) {
            }
        } finally {
            // Because this is a finally block, the paths are handed over even when the close
            // throws an unchecked exception.
            if (list != null) {
                for (Pair<String, String> pair : list) {
                    Object second = pair.second;
                    second.getClass();
                    oc.d((String) second);
                }
            } else {
                String path2 = db.getPath();
                if (path2 != null) {
                    oc.d(path2);
                }
            }
        }
    }
}
