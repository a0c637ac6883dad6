/*
 * Calls the callback on every global layout of a view while the view is attached to a window. A
 * layout listener is added on attach and removed on detach, and the registered flag stops it from
 * being added twice.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

public final class ViewAttachListener implements View.OnAttachStateChangeListener, ViewTreeObserver.OnGlobalLayoutListener {
    public final Action2 callback;
    public boolean registered;
    public final View view;

    public ViewAttachListener(View view, Action2 action2) {
        this.view = view;
        this.callback = action2;
        // The attach listener is never removed. If the view is already attached, the layout
        // listener is added right away, because no attach event will come for the current
        // attachment.
        view.addOnAttachStateChangeListener(this);
        if (this.registered || !view.isAttachedToWindow()) {
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
        this.registered = true;
    }

    @Override
    public final void onGlobalLayout() {
        // Runs on every layout pass of the tree, not just the first.
        this.callback.invoke();
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        if (this.registered || !this.view.isAttachedToWindow()) {
            return;
        }
        this.view.getViewTreeObserver().addOnGlobalLayoutListener(this);
        this.registered = true;
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        // A detach without a matching registration does nothing.
        if (!this.registered) {
            return;
        }
        this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.registered = false;
    }
}
