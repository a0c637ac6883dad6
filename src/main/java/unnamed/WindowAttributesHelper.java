/*
 * Passes the given window's current attributes to WindowParamsCompat.applyLayoutParams.
 */
package unnamed;

import android.view.Window;

public class WindowAttributesHelper extends WindowAttributesHelperBase {
    @Override
    public void applyWindowAttributes(Window window) {
        WindowParamsCompat.applyLayoutParams(window.getAttributes());
    }
}
