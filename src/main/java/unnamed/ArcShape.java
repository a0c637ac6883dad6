/*
 * Builds a curved path from (left, top) to (right, bottom). It picks a control point at the same
 * distance from both ends and keeps that point within a ring around the chord's midpoint, with the
 * ring's edges set by the radius fields. It then draws one cubic curve whose handles sit halfway
 * between each end and the control point.
 */
package unnamed;

import android.graphics.Path;

public final class ArcShape extends PathProvider {
    public static final float TAN_35_DEGREES = (float) Math.tan(Math.toRadians(35.0d));
    public float radiusA;
    public float radiusB;
    public float radiusC;

    /**
     * Returns tan(angle/2) for angles from 0 to 90 degrees, so 90 gives tan 45° = 1. Outside that
     * range it logs an error and returns 0.
     */
    public static float tanHalfAngle(float angleDegrees) {
        if (angleDegrees < 0.0f || angleDegrees > 90.0f) {
            Logger2.error("Arc must be between 0 and 90 degrees");
            return 0.0f;
        }
        return (float) Math.tan(Math.toRadians(angleDegrees / 2.0f));
    }

    /**
     * The radii are fractions of half the chord length. radiusB (tall boxes) or radiusA (wide or
     * square boxes) sets the control point's minimum distance from the midpoint, and radiusC sets
     * the maximum.
     */
    @Override
    public final Path createPath(float left, float top, float right, float bottom) {
        float controlX;
        float controlY;
        Path path = new Path();
        path.moveTo(left, top);
        float width = right - left;
        float height = bottom - top;
        float lengthSquared = (height * height) + (width * width);
        float midX = (left + right) / 2.0f;
        float midY = (top + bottom) / 2.0f;
        float quarterLengthSquared = 0.25f * lengthSquared;
        // inverted (top greater than bottom) decides which end's line holds the control point.
        boolean inverted = top > bottom;
        if (Math.abs(width) < Math.abs(height)) {
            // A point this far along the vertical line through one end is d²/(2|h|) from both
            // ends. Example: left 0, top 0, right 10, bottom 20 gives d² 500, an offset of 12.5
            // and a control point at (0, 12.5).
            float cornerOffset = Math.abs(lengthSquared / (height * 2.0f));
            if (inverted) {
                controlY = bottom + cornerOffset;
                controlX = right;
            } else {
                controlY = top + cornerOffset;
                controlX = left;
            }
            float radiusB = this.radiusB;
            float r1 = quarterLengthSquared * radiusB * radiusB;
            float distSquared = ((controlX - midX) * (controlX - midX)) + ((controlY - midY) * (controlY - midY));
            float radiusC = this.radiusC;
            float r2 = quarterLengthSquared * radiusC * radiusC;
            // Pull the control point into the allowed ring around the midpoint
            float nudgeX = 0.0f;
            // Continuing the example with radiusB 1: distSquared is 31.25 and r1 is 125, so the
            // point is too close and is pushed out.
            if (distSquared < r1) {
                nudgeX = r1;
            } else if (distSquared > r2) {
                nudgeX = r2;
            }
            if (nudgeX != 0.0f) {
                // sqrt(bound / distSquared) is the ratio that brings the distance to the bound. In
                // the example, sqrt(125 / 31.25) = 2.
                float scale = (float) Math.sqrt(nudgeX / distSquared);
                controlX = InterpolationUtils.scaleAround(controlX, midX, scale, midX);
                controlY = InterpolationUtils.scaleAround(controlY, midY, scale, midY);
            }
            path.cubicTo((controlX + left) / 2.0f, (controlY + top) / 2.0f, (right + controlX) / 2.0f, (bottom + controlY) / 2.0f, right, bottom);
        } else {
            // When width is at least height, the control point lies on the horizontal line through
            // one end instead.
            float cornerOffset = lengthSquared / (width * 2.0f);
            if (inverted) {
                controlX = left + cornerOffset;
                controlY = top;
            } else {
                controlX = right - cornerOffset;
                controlY = bottom;
            }
            float radiusA = this.radiusA;
            float r1 = quarterLengthSquared * radiusA * radiusA;
            float distSquared = ((controlX - midX) * (controlX - midX)) + ((controlY - midY) * (controlY - midY));
            float radiusC = this.radiusC;
            float r2 = quarterLengthSquared * radiusC * radiusC;
            float nudgeX = 0.0f;
            if (distSquared < r1) {
                nudgeX = r1;
            } else if (distSquared > r2) {
                nudgeX = r2;
            }
            if (nudgeX != 0.0f) {
                float scale = (float) Math.sqrt(nudgeX / distSquared);
                controlX = InterpolationUtils.scaleAround(controlX, midX, scale, midX);
                controlY = InterpolationUtils.scaleAround(controlY, midY, scale, midY);
            }
            path.cubicTo((left + controlX) / 2.0f, (top + controlY) / 2.0f, (controlX + right) / 2.0f, (controlY + bottom) / 2.0f, right, bottom);
        }
        return path;
    }
}
