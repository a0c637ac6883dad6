/*
 * Handles the end of a RecyclerView item's move animation for a vj1 owner. A cancel puts the
 * view's translation back to zero on each axis with a non-zero offset. The end detaches the
 * listener, calls the owner's c with the holder, removes the holder from the owner's p collection
 * and calls i().
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class ItemAnimatorListener extends AnimatorListenerAdapter {
    public final View itemView;
    public final androidx.recyclerview.widget.l holder;
    public final int translateX;
    public final int translateY;
    public final vj1 owner;
    public final ViewPropertyAnimator viewAnimator;

    public ItemAnimatorListener(vj1 owner, androidx.recyclerview.widget.l holder, int translateX, View itemView, int translateY, ViewPropertyAnimator viewPropertyAnimator) {
        this.owner = owner;
        this.holder = holder;
        this.translateX = translateX;
        this.itemView = itemView;
        this.translateY = translateY;
        this.viewAnimator = viewPropertyAnimator;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        int dx = this.translateX;
        View view = this.itemView;
        // Only axes whose stored offset is non-zero are reset to 0; an axis with a zero offset is
        // left alone.
        if (dx != 0) {
            view.setTranslationX(0.0f);
        }
        if (this.translateY != 0) {
            view.setTranslationY(0.0f);
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // The ViewPropertyAnimator belongs to the view and is reused, so the listener is cleared
        // first; a later animation on the same view then won't call back into this one.
        this.viewAnimator.setListener((Animator.AnimatorListener) null);
        vj1 itemAnimator = this.owner;
        androidx.recyclerview.widget.l viewHolder = this.holder;
        itemAnimator.c(viewHolder);
        // The holder leaves owner.p only after c(viewHolder), and i() runs last, once the holder
        // is gone from the collection.
        itemAnimator.p.remove(viewHolder);
        itemAnimator.i();
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        // Only dereferences owner, so a null owner throws here.
        this.owner.getClass();
    }
}
