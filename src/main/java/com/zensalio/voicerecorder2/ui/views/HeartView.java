/*
 * Heart-shaped toggle that swaps between an outline image and a filled image, with a scale
 * animation and a short burst effect on each user toggle. A press that ends on this view flips the
 * selected flag, gives haptic feedback, runs the select or deselect animation and then notifies
 * the StateListener. setState instead jumps straight to a state with no animation, feedback or
 * callback. The three animators are shared fields, and every transition first pauses whatever is
 * still running. A paused animator never reaches its end listener, so each transition resets the
 * scale, alpha and visibility it relies on before starting.
 */
package com.zensalio.voicerecorder2.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zensalio.voicerecorder2.R;

import android.view.animation.OvershootInterpolator;

public class HeartView extends FrameLayout {

    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL, so a release only toggles when
     * the press began on this view.
     */
    private boolean pressed = false;
    /**
     * Starts false, so the outline is shown and the filled heart hidden until a toggle or
     * setState.
     */
    private boolean selected = false;

    private StateListener listener;
    private ImageView fullHeart;
    private ImageView outlineHeart;
    private ImageView effectView;

    /**
     * Reused across transitions: outlineAnimator holds the filled-heart shrink during deselect and
     * the outline shrink during select.
     */
    ObjectAnimator effectAnimator, outlineAnimator, fullAnimator;

    public HeartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    private void setupViews() {
        // The inflated layout must provide views with the ids heart_full, heart_outline and
        // effect.
        inflate(getContext(), R.layout.view_heart, this);
        fullHeart = findViewById(R.id.heart_full);
        outlineHeart = findViewById(R.id.heart_outline);
        effectView = findViewById(R.id.effect);
        setClickable(true);
        setFocusable(true);
        fullHeart.setVisibility(selected ? VISIBLE : GONE);
        outlineHeart.setVisibility(selected ? GONE : VISIBLE);
        effectView.setVisibility(GONE);
    }

    /**
     * Pausing leaves properties at mid-animation values and skips end listeners, which is why
     * callers reset scale, alpha and visibility afterwards.
     */
    private void pauseAnimators() {
        if (effectAnimator != null && effectAnimator.isRunning())
            effectAnimator.pause();
        if (outlineAnimator != null && outlineAnimator.isRunning())
            outlineAnimator.pause();
        if (fullAnimator != null && fullAnimator.isRunning())
            fullAnimator.pause();
    }

    private void animateDeselect() {
        pauseAnimators();
        // An interrupted select can leave the outline shrunk and faded, so it is restored to full
        // size and opacity before being shown.
        outlineHeart.setScaleX(1f);
        outlineHeart.setScaleY(1f);
        outlineHeart.setAlpha(1f);
        fullHeart.setScaleX(1f);
        fullHeart.setScaleY(1f);
        effectView.setVisibility(GONE);
        // Both hearts stay visible, so the outline shows through as the filled heart shrinks away.
        fullHeart.setVisibility(VISIBLE);
        outlineHeart.setVisibility(VISIBLE);
        // Five evenly spaced keyframes split 380 ms into four 95 ms steps: grow to 1.3, settle at
        // 1, collapse to 0, then hold at 0.
        outlineAnimator = ObjectAnimator.ofPropertyValuesHolder(fullHeart,
                PropertyValuesHolder.ofFloat("scaleX", 1.f, 1.3f, 1f, 0f, 0f),
                PropertyValuesHolder.ofFloat("scaleY", 1.f, 1.3f, 1f, 0f, 0f));
        outlineAnimator.setDuration(380);
        outlineAnimator.setInterpolator(new DecelerateInterpolator());
        outlineAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                // Hiding the filled heart and returning it to scale 1 gives setState a known
                // starting size.
                getFullView(HeartView.this).setVisibility(GONE);
                getFullView(HeartView.this).setScaleX(1f);
                getFullView(HeartView.this).setScaleY(1f);
            }
        });
        outlineAnimator.start();
    }

    private void animateSelect() {
        pauseAnimators();
        // The filled heart pops from zero to full size, and the overshoot interpolator briefly
        // takes it past 1.
        fullHeart.setScaleX(0f);
        fullHeart.setScaleY(0f);
        fullHeart.setAlpha(1f);
        fullAnimator = ObjectAnimator.ofPropertyValuesHolder(fullHeart,
                PropertyValuesHolder.ofFloat("scaleX", 1.f),
                PropertyValuesHolder.ofFloat("scaleY", 1.f));
        fullAnimator.setDuration(340);
        fullAnimator.setInterpolator(new OvershootInterpolator());

        // The outline shrinks to 70% and fades to 70% opacity over the same 340 ms, then its end
        // listener hides it and restores it.
        outlineAnimator = ObjectAnimator.ofPropertyValuesHolder(outlineHeart,
                PropertyValuesHolder.ofFloat("scaleX", 0.7f),
                PropertyValuesHolder.ofFloat("scaleY", 0.7f),
                PropertyValuesHolder.ofFloat("alpha", 0.7f));
        outlineAnimator.setDuration(340);
        outlineAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                getOutlineView(HeartView.this).setVisibility(GONE);
                getOutlineView(HeartView.this).setScaleX(1f);
                getOutlineView(HeartView.this).setScaleY(1f);
                getOutlineView(HeartView.this).setAlpha(1f);
            }
        });

        // Start values are set here because the scale holders give only the end value 1.2 and take
        // their start from the view.
        effectView.setScaleX(0.7f);
        effectView.setScaleY(0.7f);
        effectView.setAlpha(0f);
        effectAnimator = ObjectAnimator.ofPropertyValuesHolder(effectView,
                PropertyValuesHolder.ofFloat("scaleX", 1.2f),
                PropertyValuesHolder.ofFloat("scaleY", 1.2f),
                PropertyValuesHolder.ofFloat("alpha", 0.25f, 0.7f, 0f));
        effectAnimator.setInterpolator(new DecelerateInterpolator());
        // The burst starts 157 ms in and ends at 412 ms, after the 340 ms heart animations, with
        // alpha rising from 0.25 to 0.7 and falling to 0.
        effectAnimator.setStartDelay(157);
        effectAnimator.setDuration(255);
        effectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                getEffectView(HeartView.this).setVisibility(GONE);
            }
        });
        fullHeart.setVisibility(VISIBLE);
        effectView.setVisibility(VISIBLE);

        fullAnimator.start();
        outlineAnimator.start();
        effectAnimator.start();
    }

    private void toggle() {
        // The flag flips first, so true here means the heart is becoming filled.
        selected = !selected;
        performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK);
        if (selected)
            animateSelect();
        else
            animateDeselect();

        if (listener != null) {
            listener.onCheckedChanged(selected);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                break;
            case MotionEvent.ACTION_UP:
                if (pressed) {
                    // Toggling before super performs the click means click listeners already see
                    // the new state.
                    toggle();
                }
                pressed = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    /**
     * Stops running transitions, restores all scales and the outline alpha, and sets visibility
     * directly.
     */
    public void setState(boolean selected) {
        pauseAnimators();
        fullHeart.setScaleX(1f);
        fullHeart.setScaleY(1f);
        outlineHeart.setScaleX(1f);
        outlineHeart.setScaleY(1f);
        outlineHeart.setAlpha(1f);
        this.selected = selected;
        fullHeart.setVisibility(selected ? VISIBLE : GONE);
        outlineHeart.setVisibility(this.selected ? GONE : VISIBLE);
        effectView.setVisibility(GONE);
    }

    public interface StateListener {
        void onCheckedChanged(boolean isChecked);
    }

    /**
     * Let the anonymous end listeners reach the child views through the host instance.
     */
    static ImageView getEffectView(HeartView host) {
        return host.effectView;
    }

    static ImageView getFullView(HeartView host) {
        return host.fullHeart;
    }

    static ImageView getOutlineView(HeartView host) {
        return host.outlineHeart;
    }
}
