/*
 * Pushes each frame of a ValueAnimator onto the view held by an Animated object, with the kind
 * chosen at construction deciding which view property changes.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public final class AnimatedViewUpdater implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Kind 0 animates alpha, kind 1 animates uniform scale, and 2 or any other value animates
     * vertical translation.
     */
    public final int kind;
    public final Animated target;

    public AnimatedViewUpdater(Animated animated, int i) {
        this.kind = i;
        this.target = animated;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = this.kind;
        Animated animated = this.target;
        switch (i) {
            case 0:
                // The animator must produce Float values for kinds 0 and 1 and Integer values
                // otherwise; on a mismatch the casts throw ClassCastException.
                Object animatedValue = valueAnimator.getAnimatedValue();
                animated.view.setAlpha(((Float) animatedValue).floatValue());
                return;
            case 1:
                Object animatedValue2 = valueAnimator.getAnimatedValue();
                float floatValue = ((Float) animatedValue2).floatValue();
                View view = animated.view;
                // Setting X and Y scale to the same value keeps the view's aspect ratio.
                view.setScaleX(floatValue);
                view.setScaleY(floatValue);
                return;
            case 2:
                Object animatedValue3 = valueAnimator.getAnimatedValue();
                animated.view.setTranslationY(((Integer) animatedValue3).intValue());
                return;
            default:
                Object animatedValue4 = valueAnimator.getAnimatedValue();
                animated.view.setTranslationY(((Integer) animatedValue4).intValue());
                return;
        }
    }
}
