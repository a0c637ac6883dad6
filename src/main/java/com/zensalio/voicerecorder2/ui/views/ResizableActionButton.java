/*
 * Material image button whose background corner radius moves between two sizes as the expanded
 * state changes. initDrawable installs a MaterialShapeDrawable with an elevation overlay, filled
 * with the theme's primary colour. It starts at the small corner size to match the initial
 * expanded state. setExpanded tweens the corner size through a ValueAnimator that writes into that
 * drawable on every frame, while setExpandedNoAnim writes the final size at once.
 */
package com.zensalio.voicerecorder2.ui.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.view.ViewCompat;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.utils.Utils;

/**
 * Image button whose background drawable changes its corner size between two sizes. expanded maps to
 * the smaller size (22 dp) and collapsed to the larger (36 dp).
 */
public class ResizableActionButton extends AppCompatImageButton {

    /**
     * Starts true to match the small corner size set in initDrawable.
     */
    private boolean expanded = true;
    /**
     * Holds the running tween, or null once it has ended, so a later state change can cancel it.
     */
    private ValueAnimator animator = null;
    private MaterialShapeDrawable drawable;
    private final float smallSize = Utils.dpToPx(22);
    private final float largeSize = Utils.dpToPx(36);

    public ResizableActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawable(context);
    }

    private void initDrawable(Context context) {
        drawable = MaterialShapeDrawable.createWithElevationOverlay(context,
                Utils.dpToPx(6));
        drawable.setCornerSize(smallSize);
        @ColorInt int color = Utils.getThemeColor(context, R.attr.colorPrimary);
        drawable.setFillColor(ColorStateList.valueOf(color));
        ViewCompat.setBackground(this, drawable);
    }

    private void applyAnimatedSize(ValueAnimator animator) {
        float size = (float) animator.getAnimatedValue();
        drawable.setCornerSize(size);
    }

    public void setExpanded(boolean expanded) {
        // Repeating the current state does nothing, so a running tween is neither restarted nor
        // cancelled.
        if (this.expanded == expanded) return;
        this.expanded = expanded;
        // Cancelling also delivers onAnimationEnd, which clears the field before the new animator
        // replaces it.
        if (animator != null)
            animator.cancel();
        final float targetSize = (this.expanded ? smallSize : largeSize);
        // Each tween starts from the opposite end size, not from a cancelled tween's value.
        // Expanding runs from 36 dp down to 22 dp over 160 ms, and collapsing runs from 22 dp up
        // to 36 dp.
        animator = ValueAnimator.ofFloat(
                (this.expanded ? largeSize : smallSize),
                targetSize);
        animator.setDuration(160);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(this::applyAnimatedSize);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * Sets the final size directly; an animation still running is cancelled first.
     */
    public void setExpandedNoAnim(boolean expanded) {
        if (this.expanded == expanded) return;
        this.expanded = expanded;
        if (animator != null)
            animator.cancel();
        float size = this.expanded ? smallSize : largeSize;
        drawable.setCornerSize(size);
    }
}
