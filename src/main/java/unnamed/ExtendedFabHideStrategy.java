/*
 * Hide strategy for an extended floating action button. Starting the animation cancels any
 * animator the shared tracker holds, makes the button visible and sets its field T to 1. The end
 * clears the tracker, resets T to 0 and sets the button GONE unless the animation was cancelled.
 * hide() sets GONE at once, without animating.
 */
package unnamed;

import android.animation.Animator;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public final class ExtendedFabHideStrategy extends BaseHideStrategy {
   public final ExtendedFloatingActionButton fab;
   /**
    * Set by a cancel so that the end callback leaves the button visible; cleared at each start.
    */
   public boolean cancelled;

   public ExtendedFabHideStrategy(ExtendedFloatingActionButton button, TaggedDelegate tracker) {
      super(button, tracker);
      this.fab = button;
   }

   public final void onAnimationCancel() {
      super.onAnimationCancel();
      this.cancelled = true;
   }

   public final void onAnimationStart(Animator animator) {
      TaggedDelegate tracker = this.tagged;
      Animator current = (Animator)tracker.delegate;
      if (current != null) {
         current.cancel();
      }

      tracker.delegate = animator;
      this.cancelled = false;
      ExtendedFloatingActionButton button = this.fab;
      button.setVisibility(0);
      button.T = 1;
   }

   public final boolean isOrWillBeShown() {
      int ignored = ExtendedFloatingActionButton.m0;
      int visibility = this.fab.getVisibility();
      int state = this.fab.T;
      boolean result;
      // True when the button is visible with T at 1, or not visible with T other than 2.
      if (visibility == 0) {
         if (state == 1) {
            result = true;
         } else {
            result = false;
         }
      } else if (state != 2) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public final void onAnimationEnd() {
      this.tagged.delegate = null;
      ExtendedFloatingActionButton button = this.fab;
      button.T = 0;
      if (!this.cancelled) {
         button.setVisibility(8);
      }
   }

   public final int getMotionSpecResId() {
      return AnimatorResources.mtrl_extended_fab_hide_motion_spec;
   }

   public final void hide() {
      this.fab.setVisibility(8);
   }
}
