/*
 * Holds four int identifiers for card view background and shadow colors.
 */
package unnamed;

public abstract class CardViewColorResources {
    public static final int cardview_dark_background;
    public static final int cardview_light_background;
    public static final int cardview_shadow_end_color = 2131099798;
    public static final int cardview_shadow_start_color = 2131099799;

    static {
        // Because these are assigned here rather than inline, the two background fields are not
        // compile-time constants, and other classes read them at run time.
        cardview_dark_background = 2131099796;
        cardview_light_background = 2131099797;
    }
}
