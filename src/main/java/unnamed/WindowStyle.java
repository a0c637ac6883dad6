/*
 * Base for window styling: setupWindow is an optional no-op hook, and subclasses must implement
 * applyStyles.
 */
package unnamed;

import android.view.View;
import android.view.Window;

public abstract class WindowStyle {
    public void setupWindow(Window window) {}

    public abstract void applyStyles(ww6 systemBarStyle, ww6 navigationBarStyle, Window window, View view, boolean statusBarFlag, boolean navigationBarFlag);
}
