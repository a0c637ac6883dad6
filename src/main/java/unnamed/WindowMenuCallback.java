/*
 * Menu presenter callback for a WindowDelegate. When a menu closes, it finds the panel showing
 * that menu, or its root for a submenu, and closes it. Opening a root menu while an action bar is
 * present sends feature 108 to the window callback. dismissFeaturePanel initializes the action bar
 * before passing it the feature id.
 */
package unnamed;

import android.view.Window;

public final class WindowMenuCallback implements MenuPresenterCallback {
   public WindowMenuCallback(WindowDelegate delegate) {
      this.delegate = delegate;
   }

   public void dismissFeaturePanel(int featureId) {
      WindowDelegate delegate = this.delegate;
      // initActionBar runs first so that actionBar is filled in, but it can still be null.
      delegate.initActionBar();
      ob1 actionBar = delegate.actionBar;
      if(actionBar != null) {
         actionBar.W(featureId);
      }
   }

   @Override
   public void onMenuClosed(AppMenu menu, boolean allMenusAreClosing) {
      AppMenu rootMenu = menu.getRootMenu();
      boolean isSubMenu;
      if(rootMenu != menu) {
         isSubMenu = true;
      } else {
         isSubMenu = false;
      }

      AppMenu panelMenu;
      // Panels hold root menus, so a submenu is matched through its root.
      if(isSubMenu) {
         panelMenu = rootMenu;
      } else {
         panelMenu = menu;
      }

      WindowDelegate delegate = this.delegate;
      PanelState[] panels = delegate.panels;
      int panelCount;
      // A null panel array is treated as empty, so there is no match.
      if(panels != null) {
         panelCount = panels.length;
      } else {
         panelCount = 0;
      }

      int index = 0;

      // Find the panel that shows the closed menu.
      PanelState panel;
      while(true) {
         if(index < panelCount) {
            PanelState candidate = panels[index];
            // Null slots and panels showing other menus are skipped, and the first match wins.
            if(candidate == null || candidate.menu != panelMenu) {
               ++index;
               continue;
            }

            panel = candidate;
            break;
         }

         panel = null;
         break;
      }

      if(panel != null) {
         // A closing submenu first reports the root panel as closed and then closes it with true;
         // a root menu closes with the caller's allMenusAreClosing flag.
         if(isSubMenu) {
            delegate.callOnPanelClosed(panel.featureId, panel, rootMenu);
            delegate.closePanel(panel, true);
         } else {
            delegate.closePanel(panel, allMenusAreClosing);
         }
      }

   }

   @Override
   public boolean onOpenSubMenu(AppMenu subMenu) {
      // Only root menus notify the window callback, and only while the delegate is not destroyed;
      // every call returns true.
      if(subMenu == subMenu.getRootMenu()) {
         WindowDelegate delegate = this.delegate;
         if(delegate.hasActionBar) {
            Window.Callback callback = delegate.window.getCallback();
            if(callback != null && !delegate.destroyed) {
               callback.onMenuOpened(108, subMenu);
            }
         }
      }

      return true;
   }

   public final WindowDelegate delegate;
}
