/*
 * Lazily created singleton that forwards drawable lookup to the shared DrawableManager and applies
 * tint to drawables. createInstance installs hooks on the manager once, under the manager's own
 * lock; instance stays null until getInstance or createInstance runs.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.Log;

public final class TintResourceManager {
    public static TintResourceManager instance;
    public DrawableManager delegate;
    public static final PorterDuff.Mode TINT_MODE = PorterDuff.Mode.SRC_IN;

    public static synchronized TintResourceManager getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    public static synchronized PorterDuffColorFilter getPorterDuffColorFilter(int color, PorterDuff.Mode mode) {
        return DrawableManager.getPorterDuffColorFilter(color, mode);
    }

    /**
     * The null check repeats here because createInstance is public and may be called directly, not
     * only through getInstance.
     */
    public static synchronized void createInstance() {
        if (instance == null) {
            instance = new TintResourceManager();
            instance.delegate = DrawableManager.getInstance();
            DrawableManager manager = instance.delegate;
            CloudSync hooks = new CloudSync(2);
            synchronized (manager) {
                manager.hooks = hooks;
            }
        }
    }

    public final synchronized Drawable getDrawable(final int n, final Context context) {
        return this.delegate.getDrawable(n, context);
    }

    public static void tintDrawable(Drawable drawable, TintState tintInfo, int[] state) {
        PorterDuff.Mode defaultTintMode = DrawableManager.defaultTintMode;
        int[] state2 = drawable.getState();
        // Tinting needs the drawable to mutate in place; if mutate returns another instance, the
        // tint is skipped because it would not reach the caller's drawable.
        if (drawable.mutate() != drawable) {
            Log.d("ResourceManagerInternal", "Mutated drawable is not the same instance as the input.");
            return;
        }

        // Layer drawables need a state reset so their children pick up the mutation
        if (drawable instanceof LayerDrawable && drawable.isStateful()) {
            drawable.setState(new int[0]);
            drawable.setState(state2);
        }

        // With no tint list and no tint mode, any filter is cleared. Otherwise a missing mode
        // falls back to the manager's default, and the filter uses the list's colour for the given
        // state, or is null when the list is absent.
        if (!tintInfo.hasTintList && !tintInfo.hasTintMode) {
            drawable.clearColorFilter();
        } else {
            ColorStateList tintList = tintInfo.hasTintList ? (ColorStateList)tintInfo.tintList : null;
            PorterDuff.Mode tintMode = tintInfo.hasTintMode ? (PorterDuff.Mode)tintInfo.tintMode : defaultTintMode;
            drawable.setColorFilter((tintList != null && tintMode != null) ? DrawableManager.getPorterDuffColorFilter(tintList.getColorForState(state, 0), tintMode) : null);
        }
    }

}
