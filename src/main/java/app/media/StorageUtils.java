package app.media;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import androidx.core.content.ContextCompat;
import java.io.File;

public final class StorageUtils {
    private StorageUtils() {
    }

    /** The app's recordings folder on a removable volume (an SD card), or null when none is mounted. */
    public static File getSecondaryStorage(Context context) {
        File[] dirs = ContextCompat.getExternalFilesDirs(context, "Recordings");
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dirs[i]))) {
                return dirs[i];
            }
        }
        return null;
    }

    /** Bytes free for the app on the volume that holds the path. */
    public static long getAvailableBytes(String path) {
        return new StatFs(path).getAvailableBytes();
    }

    /** Size in bytes of the volume that holds the path. */
    public static long getTotalBytes(String path) {
        return new StatFs(path).getTotalBytes();
    }
}
