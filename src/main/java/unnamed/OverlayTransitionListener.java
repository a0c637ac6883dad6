/*
 * Keeps overlayView in sceneRoot's overlay while a transition animator runs, and takes it out when
 * the run is over. removeOverlay clears hostView's save_overlay_view tag, removes the view, and
 * clears overlayAttached. Pause removes the view and resume re-adds it, without touching the tag
 * or the flag.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

public final class OverlayTransitionListener extends AnimatorListenerAdapter implements DownloadListener {

    /**
     * True while the view is in the overlay and the tag is set; removeOverlay clears it.
     */
    public boolean overlayAttached = true;
    public final VisibilityTransition transition;
    public final ViewGroup sceneRoot;
    public final View overlayView;
    public final View hostView;

    public OverlayTransitionListener(VisibilityTransition transition, ViewGroup sceneRoot, View overlayView, View hostView) {
        this.transition = transition;
        this.sceneRoot = sceneRoot;
        this.overlayView = overlayView;
        this.hostView = hostView;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        removeOverlay();
    }

    @Override
    public void onAnimationPause(Animator animator) {
        sceneRoot.getOverlay().remove(overlayView);
    }

    @Override
    public void onAnimationResume(Animator animator) {
        if (overlayView.getParent() == null) {
            sceneRoot.getOverlay().add(overlayView);
        } else {
            // A view that has a parent cannot be added to the overlay, so the transition is
            // cancelled instead.
            transition.cancel();
        }
    }

    @Override
    public void onAnimationStart(Animator animation, boolean isReverse) {
        if (isReverse) {
            hostView.setTag(TransitionIds.save_overlay_view, overlayView);
            sceneRoot.getOverlay().add(overlayView);
            overlayAttached = true;
        }
    }

    /**
     * Overriding this form replaces the default, which calls onAnimationEnd(Animator), so a
     * reverse run ends with the overlay still in place.
     */
    @Override
    public void onAnimationEnd(Animator animation, boolean isReverse) {
        if (!isReverse) {
            removeOverlay();
        }
    }

    @Override
    public void onStart() {}

    @Override
    public void onCancel() {}

    @Override
    public void onProgress(DownloadTask task) {
        // The first progress event removes the overlay, and the flag keeps later events from
        // repeating the removal.
        if (overlayAttached) {
            removeOverlay();
        }
    }

    @Override
    public void onComplete(DownloadTask task) {
        task.removeListener(this);
    }

    @Override
    public void onFailed(DownloadTask task) {}

    public void removeOverlay() {
        hostView.setTag(TransitionIds.save_overlay_view, null);
        sceneRoot.getOverlay().remove(overlayView);
        overlayAttached = false;
    }
}
