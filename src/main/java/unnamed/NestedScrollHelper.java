/*
 * Picks the scroll feedback implementation for a NestedScrollView: the API 35 class on API level
 * 35 and above, otherwise a VersatileHelper built with 20.
 */
package unnamed;

import android.os.Build;

import androidx.core.widget.NestedScrollView;

public final class NestedScrollHelper {
    public final ScrollFeedbackImpl impl;

    public NestedScrollHelper(NestedScrollView nestedScrollView) {
        if (Build.VERSION.SDK_INT >= 35) {
            impl = new ScrollFeedbackApi35(nestedScrollView);
            return;
        }
        impl = new VersatileHelper(20);
    }

}
