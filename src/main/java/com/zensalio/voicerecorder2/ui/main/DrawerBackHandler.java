/*
 * Routes back presses and screen changes for the main activity. The constructor registers the
 * handler with the activity's back dispatcher, tied to the activity's lifecycle. state holds the
 * current screen and starts as NOT_INITIALIZED, so the first switchState call to a real screen
 * always does its work. switchState swaps fragments, sets the requested orientation, and updates
 * the drawer lock and the toolbar. handleOnBackPressed either sends the user back to MAIN or,
 * failing that, closes the drawer, ends the action mode or finishes the activity. actionMode is
 * ended whenever the state changes.
 */
package com.zensalio.voicerecorder2.ui.main;

import android.view.ActionMode;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zensalio.voicerecorder2.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class DrawerBackHandler extends OnBackPressedCallback {
   public final MainActivity activity;
   /**
    * Current contextual action mode, or null when none is open; a back press checks it before
    * finishing the activity.
    */
   public ActionMode actionMode;
   public final DrawerLayout drawer;
   public final View drawerContent;
   public final ActionBarDrawerToggle drawerToggle;
   /**
    * Current screen. Here it is written only by switchState, which may rewrite RECORD to MAIN in
    * two-pane mode.
    */
   public MainDispatcher state;
   public final DrawerBackCallback backCallback;

   public final void finishActionMode() {
      ActionMode mode = this.actionMode;
      if (mode != null) {
         mode.finish();
      }

   }

   public final void goToMain() {
      this.switchState(MainDispatcher.MAIN);
      // Besides swapping the fragments, this reports MAIN to the activity's main view model.
      this.activity.getMainViewModel().show(MainDispatcher.MAIN);
   }

   @Override
   public final void handleOnBackPressed() {
      int ordinal = this.state.ordinal();
      boolean drawerOpen = false;
      // Ordinals 1 and 3 go back to MAIN. Any other ordinal falls through to the drawer,
      // action-mode and finish checks.
      if (ordinal != 1) {
         if (ordinal != 3) {
            DrawerLayout drawer = this.drawer;
            drawerOpen = drawer.isDrawerOpen(GravityCompat.START);

            // Priority order: an open start drawer is closed first, then a live action mode is
            // finished, and only when neither applies does back finish the activity.
            if (drawerOpen) {
               drawer.closeDrawers();
            } else if (this.actionMode != null) {
               this.finishActionMode();
            } else {
               this.activity.finish();
            }
         } else {
            this.goToMain();
         }
      } else {
         this.goToMain();
      }

   }

   public final void switchState(MainDispatcher newState) {
      // A call for the state already held does nothing, so repeated requests never rebuild the
      // fragments or reset the orientation.
      if (this.state != newState) {
         boolean tabletSupported = this.activity.getResources().getBoolean(R.bool.isTabletSupported);
         FirebaseCrashlytics.getInstance().log("Switching state to: " + newState.name());
         // The new state is stored before any fragment or toolbar work so that every check below
         // sees it.
         this.state = newState;
         this.finishActionMode();
         // Phones lock PLAYER and RECORD to orientation 12. In every other case, a requested
         // orientation of 7 or 12 is reset to -1 and any other request is kept.
         if (this.state != MainDispatcher.PLAYER && this.state != MainDispatcher.RECORD || tabletSupported) {
            if (this.activity.getRequestedOrientation() == 7 || this.activity.getRequestedOrientation() == 12) {
               this.activity.setRequestedOrientation(-1);
            }
         } else {
            this.activity.setRequestedOrientation(12);
         }

         // All removals and replacements go into this one transaction, which is committed once
         // further down.
         FragmentTransaction transaction = this.activity.getSupportFragmentManager().beginTransaction();
         // In two-pane mode activity_fragment always gets MAIN, and activity_player gets PLAYER or
         // else RECORD. For example, switchState(RECORD) ends with state MAIN, an unlocked drawer
         // and RECORD in the right pane.
         if (MainActivity.isTwoPane) {
            if (this.state == MainDispatcher.RECORD) {
               this.state = MainDispatcher.MAIN;
            }

            show(transaction, MainDispatcher.MAIN, R.id.activity_fragment);
            if (this.state != MainDispatcher.PLAYER) {
               show(transaction, MainDispatcher.RECORD, R.id.activity_player);
            } else {
               show(transaction, MainDispatcher.PLAYER, R.id.activity_player);
            }
         } else {
            // In single-pane mode any fragment left in the player container is removed. The screen
            // for the ordinal then fills activity_fragment; an ordinal other than 1, 2 or 3 leaves
            // that container as it was.
            Fragment playerFragment = this.activity.getSupportFragmentManager().findFragmentById(R.id.activity_player);
            if (playerFragment != null) {
               transaction.remove(playerFragment);
            }

            int ordinal = this.state.ordinal();
            if (ordinal != 1) {
               if (ordinal != 2) {
                  if (ordinal == 3) {
                     show(transaction, MainDispatcher.PLAYER, R.id.activity_fragment);
                  }
               } else {
                  show(transaction, MainDispatcher.MAIN, R.id.activity_fragment);
               }
            } else {
               show(transaction, MainDispatcher.RECORD, R.id.activity_fragment);
            }
         }

         try {
            // The commit runs synchronously and tolerates a saved instance state. Any other
            // failure is logged and reported rather than thrown, so the toolbar and drawer update
            // below still runs.
            transaction.commitNowAllowingStateLoss();
         } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
         }

         // With no support action bar, the drawer lock and the toggle indicator are left
         // unchanged.
         ActionBar actionBar = this.activity.getSupportActionBar();
         if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            boolean isMain = this.state == MainDispatcher.MAIN;
            // Only MAIN gets lock mode 0, and the same flag turns the toggle's drawer indicator on
            // only for MAIN.
            int lockMode = isMain ? 0 : 1;
            DrawerLayout drawer = this.drawer;
            View drawerContent = this.drawerContent;
            // drawerContent must be a DrawerLayout child with a non-zero layout_gravity. Otherwise
            // this throws, after the fragment commit has already happened.
            if (drawerContent.getLayoutParams() instanceof DrawerLayout.LayoutParams
                    && ((DrawerLayout.LayoutParams) drawerContent.getLayoutParams()).gravity != 0) {
               drawer.setDrawerLockMode(lockMode, ((DrawerLayout.LayoutParams) drawerContent.getLayoutParams()).gravity);
               ActionBarDrawerToggle toggle = this.drawerToggle;
               if (isMain != toggle.isDrawerIndicatorEnabled()) {
                  toggle.setDrawerIndicatorEnabled(isMain);
               }

               this.activity.invalidateToolbar();
               if (this.state == MainDispatcher.PLAYER) {
                  // PLAYER clears the title after the toolbar is invalidated.
                  actionBar.setTitle("");
               }
            } else {
               throw new IllegalArgumentException("View " + drawerContent + " is not a drawer with appropriate layout_gravity");
            }
         }

      }
   }

   /**
    * Passing true enables the callback at once. Registering it with the activity as owner ties its
    * removal to the activity's lifecycle.
    */
   public DrawerBackHandler(MainActivity activity, DrawerLayout drawer, View drawerContent, ActionBarDrawerToggle drawerToggle) {
      super(true);
      this.activity = activity;
      this.drawer = drawer;
      this.drawerContent = drawerContent;
      this.drawerToggle = drawerToggle;
      this.state = MainDispatcher.NOT_INITIALIZED;
      activity.getOnBackPressedDispatcher().addCallback(activity, this);
      this.backCallback = new DrawerBackCallback(this, 0);
   }

   /** Puts the fragment of this screen (MainActivity.screens) into the container. */
   private void show(FragmentTransaction transaction, MainDispatcher screen, int container) {
      // A screen with no class in the map is skipped, leaving the container's current fragment in
      // place.
      Class<? extends Fragment> fragment = MainActivity.screens.get(screen);
      if (fragment != null) {
         transaction.replace(container, fragment, null);
      }
   }
}
