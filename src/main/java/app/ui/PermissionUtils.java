package app.ui;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** The storage permissions that reading recordings outside the app's own folder needs. */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    /** True when they are granted; otherwise, with request set, asks for them (reqCode). */
    public static boolean checkPermissions(Activity activity, boolean request, int reqCode) {
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? new String[]{Manifest.permission.READ_MEDIA_AUDIO}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) missing.add(permission);
        }
        if (!missing.isEmpty() && request) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), reqCode);
        }
        return missing.isEmpty();
    }
}
