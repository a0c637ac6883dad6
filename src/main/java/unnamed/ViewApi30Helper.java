/*
 * Static pass-throughs to View methods; getStateDescription and setStateDescription exist only
 * from API 30, so callers must check the SDK level before using them.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public abstract class ViewApi30Helper {
    public static WindowInsets applyWindowInsets(View view, WindowInsets windowInsets) {
        return view.dispatchApplyWindowInsets(windowInsets);
    }

    public static CharSequence getStateDescription(View view) {
        return view.getStateDescription();
    }

    public static void setStateDescription(View view, CharSequence charSequence) {
        view.setStateDescription(charSequence);
    }
}
