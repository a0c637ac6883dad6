/*
 * Path segment holding two points, (x1, y1) and (x2, y2), compared and hashed as a value. Equality
 * uses Float.compare, so NaN matches NaN while 0.0 and -0.0 count as different. hashCode folds the
 * coordinates in the order x1, y1, x2, y2 and is built on Float.hashCode, which agrees with that
 * comparison.
 */
package unnamed;

public final class PathQuadTo extends PathSegment {
    public final float x1;
    public final float x2;
    public final float y1;
    public final float y2;

    public PathQuadTo(float x1, float y1, float x2, float y2) {
        // The constructor passes the fixed value 1 to the PathSegment superclass.
        super(1);
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PathQuadTo)) {
            return false;
        }
        PathQuadTo other2 = (PathQuadTo) other;
        if (Float.compare(this.x1, other2.x1) != 0) {
            return false;
        }
        if (Float.compare(this.y1, other2.y1) != 0) {
            return false;
        }
        if (Float.compare(this.x2, other2.x2) != 0) {
            return false;
        }
        return Float.compare(this.y2, other2.y2) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.y2) + HashCodes.mixFloat(this.x2, HashCodes.mixFloat(this.y1, Float.hashCode(this.x1) * 31, 31), 31);
    }

    @Override
    public final String toString() {
        // Produces text of the form QuadTo(x1=1.0, y1=2.0, x2=3.0, y2=4.0).
        StringBuilder sb = new StringBuilder("QuadTo(x1=");
        sb.append(this.x1);
        sb.append(", y1=");
        sb.append(this.y1);
        sb.append(", x2=");
        sb.append(this.x2);
        sb.append(", y2=");
        sb.append(this.y2);
        sb.append(")");
        return sb.toString();
    }
}
