/*
 * Groups ViewAnimatorItems so they start and cancel together. start applies the shared start
 * delay, interpolator and listener to each item and then starts each view's animator. cancel
 * cancels each item. The started flag turns repeated calls into no-ops until the other method
 * runs.
 */
package unnamed;

import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;

public final class ViewPropertyAnimatorSet {
   public final ArrayList animators;
   public final e77 updateListener;
   public boolean started;
   public hq7 listener;
   public long startDelay;
   public Interpolator interpolator;

   public ViewPropertyAnimatorSet() {
      // -1 means there is no shared delay; only a value of 0 or more overrides each item's own
      // delay.
      this.startDelay = -1L;
      this.updateListener = new e77(this);
      this.animators = new ArrayList();
   }

   public final void cancel() {
      if(this.started) {
         ArrayList animators = this.animators;
         int size = animators.size();

         for(int i = 0; i < size; i++) {
            ViewAnimatorItem item = (ViewAnimatorItem)animators.get(i);
            item.cancel();
         }

         // Cleared so that start can run again.
         this.started = false;
      }

   }

   public final void start() {
      if(!this.started) {
         ArrayList animators = this.animators;
         int size = animators.size();

         for(int i = 0; i < size; i++) {
            ViewAnimatorItem item = (ViewAnimatorItem)animators.get(i);
            if(this.startDelay >= 0L) {
               item.setStartDelay(this.startDelay);
            }

            Interpolator interpolator = this.interpolator;
            View view;
            if(interpolator != null) {
               // An item whose view reference returns null is skipped here and again before
               // starting.
               view = (View)item.viewRef.get();
               if(view != null) {
                  view.animate().setInterpolator(interpolator);
               }
            }

            // Items get the shared updateListener only when an outer listener has been set.
            if(this.listener != null) {
               e77 updateListener = this.updateListener;
               item.setListener(updateListener);
            }

            view = (View)item.viewRef.get();
            if(view != null) {
               view.animate().start();
            }
         }

         // Set only after every item has been started.
         this.started = true;
      }

   }
}
