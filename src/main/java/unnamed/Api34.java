/*
 * Caches once, at class initialization, whether the device runs API level 34 or newer.
 */
package unnamed;

import android.os.Build;

public abstract class Api34 {
    public static final boolean IS_SDK_34_OR_NEWER = Build.VERSION.SDK_INT >= 34;
}
