package unnamed;

import android.view.ActionMode;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.ui.main.MainActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Handles back presses and swaps fragments, orientation and drawer state for the main screen.
 */
public final class DrawerBackHandler extends BackPressedHandler {
   public final MainActivity activity;
   public ActionMode actionMode;
   public final ResourceHolder contentHolder;
   public final DrawerLayout drawer;
   public final View drawerContent;
   public final DrawerToggle drawerToggle;
   public final MainActivity launchActivity;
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
   }

   @Override
   public final void handleOnBackPressed() {
      // Ordinals 1 and 3 return to MAIN. Otherwise an open start drawer closes first, then an
      // action mode ends, and only then does the activity finish.
      int ordinal = this.state.ordinal();
      boolean drawerOpen = false;
      if (ordinal != 1) {
         if (ordinal != 3) {
            DrawerLayout drawer = this.drawer;
            // 8388611 is Gravity.START.
            View drawerView = drawer.f(8388611);
            if (drawerView != null) {
               drawerOpen = DrawerLayout.m(drawerView);
            }

            if (drawerOpen) {
               drawer.d();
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
      // Does nothing when the state is unchanged, so repeated calls never rebuild fragments.
      if (this.state != newState) {
         boolean tabletSupported = this.activity.getResources().getBoolean(R.bool.isTabletSupported);
         FirebaseCrashlytics.getInstance().log("Switching state to: " + newState.name());
         this.state = newState;
         this.finishActionMode();
         // Phones lock PLAYER and RECORD to orientation 12. In every other case, a requested
         // orientation of 7 is reset to -1 and any other request is kept.
         if (this.state != MainDispatcher.PLAYER && this.state != MainDispatcher.RECORD || tabletSupported) {
            if (this.activity.getRequestedOrientation() == 7) {
               this.activity.setRequestedOrientation(-1);
            }
         } else {
            this.activity.setRequestedOrientation(12);
         }

         androidx.fragment.app.y fragmentManager = this.activity.getSupportFragmentManager();
         androidx.fragment.app.a transaction = new androidx.fragment.app.a(fragmentManager);
         // In two-pane mode, RECORD falls back to MAIN. The list always fills activity_fragment,
         // and the second pane shows the player only in PLAYER.
         if (MainActivity.isTwoPane) {
            if (this.state == MainDispatcher.RECORD) {
               this.state = MainDispatcher.MAIN;
            }

            transaction.e(RecordingsFragment.class, R.id.activity_fragment);
            if (this.state != MainDispatcher.PLAYER) {
               transaction.e(RecordFragment.class, R.id.activity_player);
            } else {
               transaction.e(PlayerFragment.class, R.id.activity_player);
            }
         } else {
            // In single-pane mode, whatever sits in activity_player is removed. States outside
            // ordinals 1 to 3 add no fragment.
            androidx.fragment.app.n playerFragment = this.activity.getSupportFragmentManager().C(R.id.activity_player);
            if (playerFragment != null) {
               transaction.k(playerFragment);
            }

            int ordinal = this.state.ordinal();
            if (ordinal != 1) {
               if (ordinal != 2) {
                  if (ordinal == 3) {
                     transaction.e(PlayerFragment.class, R.id.activity_fragment);
                  }
               } else {
                  transaction.e(RecordingsFragment.class, R.id.activity_fragment);
               }
            } else {
               transaction.e(RecordFragment.class, R.id.activity_fragment);
            }
         }

         // A failed commit is reported but does not stop the toolbar and drawer update below.
         try {
            transaction.h(true, true);
         } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
         }

         ActionBarController actionBar = this.activity.getActionBarController();
         if (actionBar != null) {
            actionBar.beginUpdate();
            actionBar.setHomeAsUpEnabled(true);
            actionBar.endUpdate();
            boolean isMain = this.state == MainDispatcher.MAIN;
            // The drawer is unlocked (0) only on MAIN and locked closed (1) everywhere else.
            int lockMode = isMain ? 0 : 1;
            DrawerLayout drawer = this.drawer;
            View drawerContent = this.drawerContent;
            // drawerContent must be a drawer view with a layout gravity, otherwise illegalArgument
            // is raised.
            if (DrawerLayout.n(drawerContent)) {
               drawer.r(lockMode, ((DrawerLayoutParams)drawerContent.getLayoutParams()).gravity);
               DrawerToggle toggle = this.drawerToggle;
               // The indicator is redrawn only when MAIN-ness changes. On MAIN its description
               // follows whether the drawer is open.
               if (isMain != toggle.indicatorEnabled) {
                  if (isMain) {
                     DrawerArrowIcon arrowIcon = toggle.arrowIcon;
                     View drawerView = toggle.drawerLayout.f(8388611);
                     boolean drawerOpen = drawerView != null ? DrawerLayout.m(drawerView) : false;
                     toggle.setUpIndicator(arrowIcon, drawerOpen ? toggle.closeDescription : toggle.openDescription);
                  } else {
                     toggle.setUpIndicator(toggle.homeIndicator, 0);
                  }

                  toggle.indicatorEnabled = isMain;
               }

               this.activity.invalidateToolbar();
               if (this.state == MainDispatcher.PLAYER) {
                  // The player screen shows no title text.
                  actionBar.setTitleText("");
               }
            } else {
               Failures.illegalArgument("View ", drawerContent, " is not a drawer with appropriate layout_gravity");
            }
         }

      }
   }

   public DrawerBackHandler(MainActivity activity, ResourceHolder contentHolder, DrawerLayout drawer, View drawerContent, DrawerToggle drawerToggle, MainActivity launchActivity) {
      super(true);
      this.activity = activity;
      this.contentHolder = contentHolder;
      this.drawer = drawer;
      this.drawerContent = drawerContent;
      this.drawerToggle = drawerToggle;
      this.launchActivity = launchActivity;
      // Starts as NOT_INITIALIZED, so the first switchState always performs a full setup.
      this.state = MainDispatcher.NOT_INITIALIZED;
      BackPressedDispatcher dispatcher = activity.getOnBackPressedDispatcher();
      NavigationEventHandler handler = this.createNavigationEventHandler$activity(new BackHandlerInput(null, this));
      HandlerRegistry.register(dispatcher.getNavigationDispatcher().inputs, handler);
      this.backCallback = new DrawerBackCallback(this, 0);
   }
}
