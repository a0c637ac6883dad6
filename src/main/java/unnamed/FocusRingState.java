/*
 * Constant state shared by FocusRingDrawable instances. The copy constructor clones another state,
 * getChangingConfigurations merges its flags with an optional delegate's, and both newDrawable
 * methods build a drawable from this object. Int attributes default to Integer.MIN_VALUE and float
 * ones to NaN until they are copied from another state.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.google.android.material.focus.FocusRingDrawable;

import java.util.Arrays;

public final class FocusRingState extends Drawable.ConstantState {

    public Drawable.ConstantState delegateState;
    public int changingFlags = 0;
    public boolean hasStateFlag = false;
    public int strokeWidthAttr = Integer.MIN_VALUE;
    public boolean hasStrokeAttr = false;
    public int strokeColorAttr = Integer.MIN_VALUE;
    public int fillColorAttr = Integer.MIN_VALUE;
    public int insetAttr = Integer.MIN_VALUE;
    public int cornerAttr = Integer.MIN_VALUE;
    public float alphaAttr = Float.NaN;
    public int colorAttr = Integer.MIN_VALUE;
    public float scaleAttr = Float.NaN;
    public int durationAttr = Integer.MIN_VALUE;
    public float offsetAttr = Float.NaN;
    public int radiusAttr = Integer.MIN_VALUE;
    public float ratioAttr = Float.NaN;
    public int opacityAttr = Integer.MIN_VALUE;
    public float strengthAttr = Float.NaN;
    public int paddingAttr = Integer.MIN_VALUE;
    public TintSpec tintState = null;
    public int styleAttr = Integer.MIN_VALUE;
    public int gravityAttr = Integer.MIN_VALUE;
    public Rect bounds = null;
    /**
     * Starts as the shared FocusRingDrawable.q array; only the copy constructor replaces it with a
     * private copy.
     */
    public int[] stateSet = FocusRingDrawable.q;

    public FocusRingState(FocusRingState other) {
        // With a null source every field keeps its default.
        if (other == null) {
            return;
        }

        // The delegate state is shared by reference, not cloned.
        this.delegateState = other.delegateState;
        this.changingFlags = other.changingFlags;
        this.hasStateFlag = other.hasStateFlag;
        this.strokeWidthAttr = other.strokeWidthAttr;
        this.hasStrokeAttr = other.hasStrokeAttr;
        this.strokeColorAttr = other.strokeColorAttr;
        this.fillColorAttr = other.fillColorAttr;
        this.insetAttr = other.insetAttr;
        this.cornerAttr = other.cornerAttr;
        this.alphaAttr = other.alphaAttr;
        this.colorAttr = other.colorAttr;
        this.scaleAttr = other.scaleAttr;
        this.durationAttr = other.durationAttr;
        this.offsetAttr = other.offsetAttr;
        this.radiusAttr = other.radiusAttr;
        this.ratioAttr = other.ratioAttr;
        this.opacityAttr = other.opacityAttr;
        this.strengthAttr = other.strengthAttr;
        this.paddingAttr = other.paddingAttr;
        this.styleAttr = other.styleAttr;
        this.gravityAttr = other.gravityAttr;

        // Mutable tint specs are copied so both states do not share one instance
        TintSpec otherTintState = other.tintState;
        // BuildableTintSpec is tested before CopyableTintSpec, so a spec matching both takes the
        // first path; any other spec, or null, is shared as it is.
        if (otherTintState instanceof BuildableTintSpec) {
            this.tintState = ((BuildableTintSpec) otherTintState).toBuilder().build();
        } else if (otherTintState instanceof CopyableTintSpec) {
            this.tintState = ((CopyableTintSpec) otherTintState).toBuilder().build();
        } else {
            this.tintState = otherTintState;
        }

        // A fresh Rect keeps later edits to one state's bounds out of the other; null bounds stay
        // null.
        if (other.bounds != null) {
            this.bounds = new Rect(other.bounds);
        }

        // Copies the array so the two states do not share it; a null stateSet in the source would
        // throw here.
        this.stateSet = Arrays.copyOf(other.stateSet, other.stateSet.length);
    }

    @Override
    public int getChangingConfigurations() {
        Drawable.ConstantState delegate = delegateState;
        // Example: delegate flags 0x4 and changingFlags 0x1 give 0x5; with no delegate only
        // changingFlags is returned.
        return (delegate != null ? delegate.getChangingConfigurations() : 0) | changingFlags;
    }

    @Override
    public Drawable newDrawable() {
        return new FocusRingDrawable(this, null, null);
    }

    @Override
    public Drawable newDrawable(Resources resources) {
        // Same as the no-argument form, but resources are passed through to the drawable.
        return new FocusRingDrawable(this, resources, null);
    }
}
