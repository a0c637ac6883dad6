/*
 * One update listener dispatches on a type code fixed at construction and drives one of nine
 * target kinds on each animation frame. Types 0 to 7 cast the stored target to a specific class
 * and push the animated value or fraction into it. Any other type, including 8 from the Handler
 * constructor, invalidates the parent of the host's content view. The target's class must match
 * its type, or the cast throws ClassCastException.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.zensalio.voicerecorder2.ui.views.ResizableActionButton;
import com.zensalio.voicerecorder2.ui.views.waveform.EditorWaveFormSurface;

import java.util.ArrayList;

public final class ViewAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final Object target;
    public final int type;

    public ViewAnimatorUpdateListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Type 8 matches no case, so updates go to the default branch, which reaches the view through
     * the handler's host.
     */
    public ViewAnimatorUpdateListener(Handler handler, View view) {
        this.type = 8;
        this.target = handler;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int type = this.type;
        int index = 0;
        float fallback = 0.0f;
        Object target = this.target;
        switch (type) {
            case 0:
                ((CenterGradientDrawable) target).setGradientCenter(((Float) valueAnimator.getAnimatedValue()).floatValue(), 0.5f);
                return;
            case 1:
                com.google.android.material.slider.b slider = (com.google.android.material.slider.b) target;
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                ArrayList arrayList = slider.l;
                int size = arrayList.size();
                // Gives every indicator drawable in the list the same scale and a derived alpha,
                // invalidates each one, and then asks the slider once to redraw on the next
                // animation frame.
                while (index < size) {
                    Object item = arrayList.get(index);
                    index++;
                    ((SliderIndicatorDrawable) item).revealScaleX = floatValue;
                    ((SliderIndicatorDrawable) item).revealScaleY = floatValue;
                    ((SliderIndicatorDrawable) item).revealAlpha = AnimUtils.lerp(0.0f, 1.0f, 0.19f, 1.0f, floatValue);
                    ((SliderIndicatorDrawable) item).invalidateSelf();
                }
                slider.postInvalidateOnAnimation();
                return;
            case 2:
                InterpolatedAnimationState interpolatedAnimationState = (InterpolatedAnimationState) target;
                // Takes the animator's raw fraction and runs it through the state's own
                // interpolator, ignoring the animated value.
                interpolatedAnimationState.progressState.value = interpolatedAnimationState.interpolator.getInterpolation(interpolatedAnimationState.animator.getAnimatedFraction());
                return;
            case 3:
                ((DrawerLayout) target).setScrimColor(ColorUtilsCompat.withAlpha(-1728053248, AnimUtils.lerpInt(valueAnimator.getAnimatedFraction(), ScrimConstants.scrimAlpha, 0)));
                return;
            case 4:
                ((Animator) target).view.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
                return;
            case 5:
                EditorWaveFormSurface editorWaveFormSurface = (EditorWaveFormSurface) target;
                int staticState = EditorWaveFormSurface.staticState;
                editorWaveFormSurface.zoom = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                float duration = editorWaveFormSurface.duration;
                // The center is the mean of the playback position and the marker position, each as
                // a fraction of the duration, and it is 0 when the duration is not positive. For
                // example, with a duration of 10, playback at 2000 ms and a marker of 6 seconds,
                // the center is (0.2 + 0.6) / 2 = 0.4.
                float center = ((duration > 0.0f ? (editorWaveFormSurface.playback.positionMs / 1000.0f) / duration : 0.0f)
                        + (duration > 0.0f ? editorWaveFormSurface.toSeconds(editorWaveFormSurface.markerPosition) / editorWaveFormSurface.duration : fallback)) / 2.0f;
                editorWaveFormSurface.zoomTo(editorWaveFormSurface.zoom, center);
                editorWaveFormSurface.refresh();
                return;
            case 6:
                ProgressHolder progressHolder = (ProgressHolder) target;
                float floatValue2 = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                // A value of 0.5 gives an indicator alpha of (int) 127.5 = 127, while the unscaled
                // value is kept in alphaFraction.
                progressHolder.indicator.setAlpha((int) (floatValue2 * 255.0f));
                progressHolder.alphaFraction = floatValue2;
                return;
            case 7:
                ((ResizableActionButton) target).controller.setProgress(((Float) valueAnimator.getAnimatedValue()).floatValue());
                return;
            default:
                ((View) ((AnimatedSurface) ((Handler) target).host).contentView.getParent()).invalidate();
                return;
        }
    }
}
