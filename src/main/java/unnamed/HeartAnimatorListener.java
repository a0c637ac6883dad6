/*
 * Resets part of a heart view when an animation ends, with kind choosing which child view. Kind 0
 * hides the fading view and restores its scale and alpha to 1. Kind 1 only hides the hidden view.
 * Any other kind hides the scaled view and restores its scale. Restoring these values lets the
 * next run start from full size and opacity.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.zensalio.voicerecorder2.ui.views.HeartView;

public final class HeartAnimatorListener extends AnimatorListenerAdapter {
    public final int kind;
    public final HeartView heart;

    public HeartAnimatorListener(HeartView heart, int kind) {
        super();
        this.kind = kind;
        this.heart = heart;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.kind) {
            case 0:
                HeartView heart = this.heart;
                // 8 is View.GONE.
                heart.fadingView.setVisibility(8);
                heart.fadingView.setScaleX(1.0f);
                heart.fadingView.setScaleY(1.0f);
                heart.fadingView.setAlpha(1.0f);
                break;
            case 1:
                this.heart.hiddenView.setVisibility(8);
                break;
            default:
                this.heart.scaledView.setVisibility(8);
                this.heart.scaledView.setScaleX(1.0f);
                this.heart.scaledView.setScaleY(1.0f);
                break;
        }
    }
}
