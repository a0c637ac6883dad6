/*
 * Static helpers for shadow offsets. With corner padding, (1 − cos 45°) × maxShadowSize, about
 * 0.293 × size, is added to the corner radius, or to 1.5 × the radius in the scaled version. For
 * example, radius 10 and shadow 8 give about 12.34, or 17.34 scaled.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public abstract class ShadowDrawableUtils extends Drawable {
    public static final double COS_45 = Math.cos(Math.toRadians(45));

    public static float computeShadowOffset(
            float cornerRadius, float maxShadowSize, boolean addPaddingForCorners) {
        return addPaddingForCorners
                ? (float) (cornerRadius + (1 - COS_45) * maxShadowSize)
                : cornerRadius;
    }


    public static float computeScaledShadowOffset(
            float cornerRadius, float maxShadowSize, boolean addPaddingForCorners) {
        return addPaddingForCorners
                ? (float) ((1.5f * cornerRadius) + ((1 - COS_45) * maxShadowSize))
                : 1.5f * cornerRadius;
    }

}
