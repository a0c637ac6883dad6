/*
 * Loads drawables by resource id for a context, tints them and caches the results per context.
 * getDrawable goes through getDrawableInternal. That method checks vector support once, then tries
 * loadDrawable, falls back to the context's own drawable, and finally applies tintDrawable.
 * loadDrawable keeps constant states weakly in a map keyed by context. Tint lists go in a second
 * per-context map, and color filters in a static cache shared under the class lock. The delegate
 * chooses which ids get composite layers and tints. While it is null, loadDrawable builds no
 * composites, getTintList creates no new tint lists and tintDrawable applies no filters.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class DrawableManager {
    /**
     * Lazily created by getInstance under the class lock.
     */
    public static DrawableManager instance;
    public static final PorterDuff.Mode defaultTintMode;
    /**
     * Shared by every instance and read or written only inside the class-locked
     * getPorterDuffColorFilter.
     */
    public static final FilterCache colorFilterCache;
    /**
     * Created on the first tint list that is stored. Weak keys let a collected context drop its
     * whole map.
     */
    public WeakHashMap tintListCache;
    /**
     * Reused by every loadDrawable call instead of allocating a TypedValue per lookup.
     */
    public TypedValue tempValue;
    /**
     * Set before the test load so the nested getDrawable call skips the check instead of
     * recursing. It is reset on failure so a later call tries again.
     */
    public boolean vectorCheckDone;
    public CloudSync delegate;
    /**
     * Maps each context to a LongKeyMap from the packed resource key to a weak reference to a
     * constant state.
     */
    public final WeakHashMap drawableCache;

    static {
        defaultTintMode = PorterDuff.Mode.SRC_IN;
        colorFilterCache = new FilterCache(6);
    }

    public DrawableManager() {
        this.tempValue = null;
        this.drawableCache = new WeakHashMap(0);
    }

    public static synchronized DrawableManager getInstance() {
        DrawableManager inst;
        synchronized (DrawableManager.class) {
            if (instance == null) {
                instance = new DrawableManager();
            }
            inst = instance;
        }
        return inst;
    }

    public static synchronized PorterDuffColorFilter getPorterDuffColorFilter(int color, PorterDuff.Mode mode) {
        PorterDuffColorFilter filter;
        synchronized (DrawableManager.class) {
            BoundedCache cache = colorFilterCache;
            // Example: color 0 gives colorKey 31 * 31 = 961, and color 1 gives 32 * 31 = 992. The
            // mode's hash code is added to get the lookup key.
            int colorKey = (31 + color) * 31;
            filter = (PorterDuffColorFilter) cache.get(mode.hashCode() + colorKey);
            if (filter == null) {
                filter = new PorterDuffColorFilter(color, mode);
                cache.put(mode.hashCode() + colorKey, filter);
            }
        }
        return filter;
    }

    public final Drawable loadDrawable(int resId, Context context) {
        if (this.tempValue == null) {
            this.tempValue = new TypedValue();
        }
        TypedValue value = this.tempValue;
        // resolveRefs is true, so references are followed and the cookie and data describe the
        // final resource.
        context.getResources().getValue(resId, value, true);
        // Cache key combines the asset cookie and the resource data.
        long key = (((long) value.assetCookie) << 32) | ((long) value.data);
        Drawable dr = null;
        // Example key: cookie 2 and data 5 give (2 << 32) | 5 = 8589934597. A live weak reference
        // yields a fresh drawable from its constant state. A cleared one is removed so the dead
        // entry does not stay in the map.
        synchronized (this) {
            LongKeyMap cache = (LongKeyMap) this.drawableCache.get(context);
            if (cache != null) {
                WeakReference weakReference = (WeakReference) cache.get(key);
                if (weakReference != null) {
                    Drawable.ConstantState constantState = (Drawable.ConstantState) weakReference.get();
                    if (constantState != null) {
                        dr = constantState.newDrawable(context.getResources());
                    } else {
                        cache.remove(key);
                    }
                }
            }
        }
        if (dr != null) {
            return dr;
        }
        // Composites are built only when a delegate is set. The cab background stacks two
        // drawables, each fetched through getDrawable and therefore tinted. The three rating bars
        // come from layeredStar, each with its own star dimension.
        if (this.delegate != null) {
            if (resId == DrawableIds.abc_cab_background_top_material) {
                dr = new LayerDrawable(new Drawable[]{getDrawable(DrawableIds.abc_cab_background_internal_bg, context), getDrawable(DrawableIds.abc_cab_background_top_mtrl_alpha, context)});
            } else if (resId == DrawableIds.abc_ratingbar_material) {
                dr = CloudSync.layeredStar(this, context, DimenIds.abc_star_big);
            } else if (resId == DrawableIds.abc_ratingbar_indicator_material) {
                dr = CloudSync.layeredStar(this, context, DimenIds.abc_star_medium);
            } else if (resId == DrawableIds.abc_ratingbar_small_material) {
                dr = CloudSync.layeredStar(this, context, DimenIds.abc_star_small);
            }
        }
        if (dr != null) {
            // Only drawables that expose a constant state are cached. The per-context map is
            // created on first use, and the entry is stored weakly under the same key used for the
            // lookup.
            dr.setChangingConfigurations(value.changingConfigurations);
            synchronized (this) {
                Drawable.ConstantState constantState2 = dr.getConstantState();
                if (constantState2 != null) {
                    LongKeyMap cache2 = (LongKeyMap) this.drawableCache.get(context);
                    if (cache2 == null) {
                        cache2 = new LongKeyMap(null);
                        this.drawableCache.put(context, cache2);
                    }
                    cache2.put(key, new WeakReference(constantState2));
                }
            }
        }
        return dr;
    }

    /**
     * Passes failIfNotKnown as false, so a drawable that tintDrawable does not tint is still
     * returned.
     */
    public final synchronized Drawable getDrawable(int resId, Context context) {
        return getDrawableInternal(context, resId, false);
    }

    public final synchronized Drawable getDrawableInternal(Context context, int resId, boolean failIfNotKnown) {
        boolean z = this.vectorCheckDone;
        if (!z) {
            this.vectorCheckDone = true;
            Drawable drawable = getDrawable(TestDrawableIds.abc_vector_test, context);
            // The test resource must load as a CompatVectorDrawable or as the platform
            // VectorDrawable, which is matched by class name. Otherwise the flag is cleared and an
            // IllegalStateException is thrown.
            if (drawable == null || (!(drawable instanceof CompatVectorDrawable) && !"android.graphics.drawable.VectorDrawable".equals(drawable.getClass().getName()))) {
                this.vectorCheckDone = false;
                throw new IllegalStateException("This app has been built with an incorrect configuration. Please configure your build for VectorDrawableCompat.");
            }
        }
        // Cached or composite drawables are tried before context.getDrawable. Every non-null
        // result is tinted and then passed to DrawableFixes.fix.
        Drawable drawable = loadDrawable(resId, context);
        if (drawable == null) {
            drawable = context.getDrawable(resId);
        }
        if (drawable != null) {
            drawable = tintDrawable(context, resId, failIfNotKnown, drawable);
        }
        if (drawable != null) {
            DrawableFixes.fix(drawable);
        }
        return drawable;
    }

    public final synchronized ColorStateList getTintList(int resId, Context context) {
        ColorStateList created;
        IntKeyMap cachedLists;
        ColorStateList tintList;
        WeakHashMap weakHashMap = this.tintListCache;
        created = null;
        // A missing map or missing entry counts as a miss. Only non-null lists from the delegate
        // are cached, so a null answer is asked for again on every call.
        if (weakHashMap == null || (cachedLists = (IntKeyMap) weakHashMap.get(context)) == null) {
            tintList = null;
        } else {
            tintList = (ColorStateList) cachedLists.get(resId);
        }
        if (tintList == null) {
            CloudSync cloudSync = this.delegate;
            if (cloudSync != null) {
                created = cloudSync.tintListFor(resId, context);
            }
            if (created != null) {
                if (this.tintListCache == null) {
                    this.tintListCache = new WeakHashMap();
                }
                IntKeyMap contextLists = (IntKeyMap) this.tintListCache.get(context);
                if (contextLists == null) {
                    contextLists = new IntKeyMap(0);
                    this.tintListCache.put(context, contextLists);
                }
                contextLists.append(resId, created);
            }
            tintList = created;
        }
        return tintList;
    }

    /**
     * Tries in order: a tint list, then layer filters for the seekbar track and rating bars, then
     * a color filter chosen from the delegate's id groups. If none applies, the drawable is
     * returned as is, or null when fail is true.
     */
    public final Drawable tintDrawable(Context context, int resId, boolean fail, Drawable drawable) {
        ColorStateList tintList = getTintList(resId, context);
        if (tintList != null) {
            // mutate() keeps the tint from leaking into other drawables that share the same
            // constant state.
            Drawable mutated = drawable.mutate();
            mutated.setTintList(tintList);
            CloudSync cloudSync = this.delegate;
            PorterDuff.Mode mode = null;
            // The switch thumb alone gets MULTIPLY instead of the default tint mode, and only
            // while a delegate is set.
            if (cloudSync != null && resId == DrawableIds.abc_switch_thumb_material) {
                mode = PorterDuff.Mode.MULTIPLY;
            }
            if (mode != null) {
                mutated.setTintMode(mode);
            }
            return mutated;
        }
        CloudSync cloudSync2 = this.delegate;
        if (cloudSync2 != null) {
            if (resId == DrawableIds.abc_seekbar_track_material) {
                // These ids are assumed to load as a LayerDrawable; any other type throws
                // ClassCastException. The background and secondary progress layers get
                // colorControlNormal, and the progress layer gets colorControlActivated.
                LayerDrawable layerDrawable = (LayerDrawable) drawable;
                Drawable background = layerDrawable.findDrawableByLayerId(android.R.id.background);
                int normalColor = ThemeColors.themeColor(AttrIds.colorControlNormal, context);
                PorterDuff.Mode tintMode = TintResourceManager.TINT_MODE;
                CloudSync.applyFilter(background, normalColor, tintMode);
                CloudSync.applyFilter(layerDrawable.findDrawableByLayerId(android.R.id.secondaryProgress), ThemeColors.themeColor(AttrIds.colorControlNormal, context), tintMode);
                CloudSync.applyFilter(layerDrawable.findDrawableByLayerId(android.R.id.progress), ThemeColors.themeColor(AttrIds.colorControlActivated, context), tintMode);
                return drawable;
            }
            // For rating bars the background uses the disabled form of colorControlNormal, and
            // both progress layers use colorControlActivated.
            if (resId == DrawableIds.abc_ratingbar_material || resId == DrawableIds.abc_ratingbar_indicator_material || resId == DrawableIds.abc_ratingbar_small_material) {
                LayerDrawable layerDrawable2 = (LayerDrawable) drawable;
                Drawable background = layerDrawable2.findDrawableByLayerId(android.R.id.background);
                int disabledColor = ThemeColors.disabledThemeColor(AttrIds.colorControlNormal, context);
                PorterDuff.Mode tintMode = TintResourceManager.TINT_MODE;
                CloudSync.applyFilter(background, disabledColor, tintMode);
                CloudSync.applyFilter(layerDrawable2.findDrawableByLayerId(android.R.id.secondaryProgress), ThemeColors.themeColor(AttrIds.colorControlActivated, context), tintMode);
                CloudSync.applyFilter(layerDrawable2.findDrawableByLayerId(android.R.id.progress), ThemeColors.themeColor(AttrIds.colorControlActivated, context), tintMode);
                return drawable;
            }
        }
        // The first matching group wins. Normal ids use colorControlNormal, activated ids use
        // colorControlActivated, and background ids use colorBackground with MULTIPLY. The list
        // divider uses colorForeground with a lowered alpha, and the dialog background uses
        // colorBackground. Any other id leaves tinted false.
        if (cloudSync2 != null) {
            PorterDuff.Mode filterMode = TintResourceManager.TINT_MODE;
            boolean tinted = true;
            int colorAttr;
            int alpha;
            if (CloudSync.contains((int[]) cloudSync2.normalIds, resId)) {
                colorAttr = AttrIds.colorControlNormal;
                alpha = -1;
            } else if (CloudSync.contains((int[]) cloudSync2.activatedIds, resId)) {
                colorAttr = AttrIds.colorControlActivated;
                alpha = -1;
            } else if (CloudSync.contains((int[]) cloudSync2.backgroundIds, resId)) {
                filterMode = PorterDuff.Mode.MULTIPLY;
                colorAttr = android.R.attr.colorBackground;
                alpha = -1;
            } else if (resId == DrawableIds.abc_list_divider_mtrl_alpha) {
                // Math.round(40.8f) is 41 out of 255, about 16 percent opacity.
                alpha = Math.round(40.8f);
                colorAttr = android.R.attr.colorForeground;
            } else {
                if (resId != DrawableIds.abc_dialog_material_background) {
                    tinted = false;
                    colorAttr = 0;
                } else {
                    colorAttr = android.R.attr.colorBackground;
                }
                alpha = -1;
            }
            if (tinted) {
                Drawable mutated = drawable.mutate();
                mutated.setColorFilter(TintResourceManager.getPorterDuffColorFilter(ThemeColors.themeColor(colorAttr, context), filterMode));
                // -1 marks that the drawable's alpha is left unchanged.
                if (alpha != -1) {
                    mutated.setAlpha(alpha);
                }
                return drawable;
            }
        }
        // When fail is true, a drawable that no branch tinted yields null.
        if (!fail) {
            return drawable;
        }
        return null;
    }
}
