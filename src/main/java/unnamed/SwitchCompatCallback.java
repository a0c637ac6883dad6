/*
 * Calls c() on a SwitchCompat when emoji initialization finishes, whether it succeeded or failed.
 * The switch is held through a weak reference, so a view that has been collected is skipped and
 * this callback does not keep it alive.
 */
package unnamed;

import androidx.appcompat.widget.SwitchCompat;

import java.lang.ref.WeakReference;

public final class SwitchCompatCallback extends EmojiInitCallback {
    public final WeakReference viewRef;

    public SwitchCompatCallback(SwitchCompat switchCompat) {
        this.viewRef = new WeakReference(switchCompat);
    }

    @Override
    public final void onInitialized() {
        SwitchCompat switchCompat = (SwitchCompat) this.viewRef.get();
        if (switchCompat != null) {
            switchCompat.c();
        }
    }

    @Override
    public final void onFailed() {
        SwitchCompat switchCompat = (SwitchCompat) this.viewRef.get();
        if (switchCompat != null) {
            switchCompat.c();
        }
    }
}
