/*
 * Sub-menu whose shortcut mode is applied to itself first and then passed on to parentMenu, so the
 * two menus stay in the same mode.
 */
package unnamed;

import android.content.Context;

public final class ConfigurableView extends SubMenuBase {
   @Override
   public final void setShortcutMode(boolean enabled) {
      super.setShortcutMode(enabled);
      this.parentMenu.setShortcutMode(enabled);
   }

   public ConfigurableView(Context context, MenuModel menu, MenuEntry entry) {
      super(context, menu, entry);
   }
}
