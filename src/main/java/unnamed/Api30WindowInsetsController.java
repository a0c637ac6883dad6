/*
 * Switches the system status and navigation bars between light and dark styling through the base
 * class's insets controller, by writing and reading bit flags of the system-bars appearance.
 */
package unnamed;

import android.view.Window;

public final class Api30WindowInsetsController extends InsetsControllerBase {

    
    public Api30WindowInsetsController(Window window, MultiRoleHelper multiRoleHelper) {
        super(window, multiRoleHelper);
    }

    @Override
    public final boolean isLightStatusBars() {
        // Tests the same bit 8 that setLightStatusBars writes, so this is true only while that
        // flag is set.
        return (insetsController.getSystemBarsAppearance() & 8) != 0;
    }

    @Override
    public final void setLightNavigationBars(boolean isLight) {
        // Writing 0 for dark both sets and clears through one call, so no separate clear method is
        // needed.
        InsetsControllerCalls.setNavigationBarsAppearance(insetsController, isLight ? 16 : 0);
    }

    @Override
    public final void setLightStatusBars(boolean isLight) {
        InsetsControllerCalls.setStatusBarsAppearance(insetsController, isLight ? 8 : 0);
    }

    @Override
    public final void updateSystemBars() {
        InsetsControllerCalls.updateSystemBars(insetsController);
    }
}
