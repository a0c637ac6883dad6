/*
 * Splash-screen handling for MainActivity. applySplashTheme switches to the post-splash theme and,
 * below API 33, watches the decor view's hierarchy. bindHost stores the host listener and keeps
 * exactly one pre-draw listener on the content view's observer, replacing any earlier one.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.zensalio.voicerecorder2.ui.main.MainActivity;

public final class SplashScreenController extends SplashScreenImpl {
   public final SplashHierarchyListener hierarchyListener;
   public SplashPreDrawListener preDrawListener;

   @Override
   public final void applySplashTheme() {
      MainActivity activity = (MainActivity)this.activity;
      Resources.Theme theme = activity.getTheme();
      TypedValue value = new TypedValue();
      boolean resolved = theme.resolveAttribute(SplashScreenAttr.postSplashScreenTheme, value, true);
      // A failed lookup or a resourceId of 0 leaves the current theme in place.
      if (resolved && value.resourceId != 0) {
         activity.setTheme(value.resourceId);
      }

      // On API 33 and above, no hierarchy listener is installed on the decor view.
      if (Build.VERSION.SDK_INT < 33) {
         View decorView = activity.getWindow().getDecorView();
         ((ViewGroup)decorView).setOnHierarchyChangeListener(this.hierarchyListener);
      }

   }

   @Override
   public final void bindHost(MultiTypeListener listener) {
      this.hostListener = listener;
      View view = ((MainActivity)this.activity).findViewById(android.R.id.content);
      ViewTreeObserver observer = view.getViewTreeObserver();
      // The old listener is removed only from a live observer, since ViewTreeObserver throws when
      // a dead one is used.
      if (this.preDrawListener != null && observer.isAlive()) {
         observer.removeOnPreDrawListener(this.preDrawListener);
      }

      SplashPreDrawListener listenerForView = new SplashPreDrawListener(this, view, 1);
      this.preDrawListener = listenerForView;
      observer.addOnPreDrawListener(listenerForView);
   }

   public SplashScreenController(MainActivity activity) {
      super(activity);
      this.hierarchyListener = new SplashHierarchyListener(this, activity);
   }
}
