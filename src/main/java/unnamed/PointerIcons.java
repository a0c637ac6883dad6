/*
 * Static helper that sets the given pointer icon on a view.
 */
package unnamed;

import android.view.PointerIcon;
import android.view.View;

public abstract class PointerIcons {
   public static void setPointer(View view, PointerIcon icon) {
      view.setPointerIcon(icon);
   }
}
