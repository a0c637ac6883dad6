/*
 * Runnable that focuses a view or shows the soft keyboard for it, with the behavior picked by
 * kind.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class ViewFocusRunnable implements Runnable {
    public final int kind;
    public final View view;

    public ViewFocusRunnable(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        View view = this.view;
        switch (kind) {
            case 0:
                // Kind 0 focuses the view, then posts kind 2 so the keyboard request runs in a
                // later message handled by the view, after focus is taken.
                view.requestFocus();
                view.post(new ViewFocusRunnable(2, view));
                return;
            case 1:
                ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
                return;
            default:
                view.getContext().getSystemService(InputMethodManager.class).showSoftInput(view, 1);
                return;
        }
    }
}
