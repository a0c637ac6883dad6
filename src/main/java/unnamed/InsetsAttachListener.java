/*
 * Waits for a view to be attached to a window, then unregisters itself and asks the view to
 * dispatch its window insets again, once.
 */
package unnamed;

import android.view.View;

public final class InsetsAttachListener implements View.OnAttachStateChangeListener {
    @Override
    public final void onViewAttachedToWindow(final View view) {
        view.removeOnAttachStateChangeListener(this);
        view.requestApplyInsets();
    }

    @Override
    public final void onViewDetachedFromWindow(final View view) {
    }
}
