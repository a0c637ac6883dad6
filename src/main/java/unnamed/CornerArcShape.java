/*
 * Adds a 90-degree corner arc to a shape path, scaled by size times scale. It records the arc, its
 * shadow operation, the end heading and the end point directly on the path.
 */
package unnamed;

public final class CornerArcShape extends MediaHelpers {
    @Override
    public final void D(he6 shapePath, float size, float scale) {
        float radius = size * scale;
        shapePath.d(0.0f, radius, 180.0f, 90.0f);
        // The arc sits in a square from 0 to twice the radius, starts at 180 degrees and sweeps
        // 90, so it ends at 270 degrees.
        float diameter = 2.0f * radius;
        ArcPathShape arcPathShape = new ArcPathShape(0.0f, 0.0f, diameter, diameter);
        arcPathShape.startAngle = 180.0f;
        arcPathShape.sweepAngle = 90.0f;
        shapePath.g.add(arcPathShape);
        be6 shadowOperation = new be6(arcPathShape);
        shapePath.a(180.0f);
        shapePath.h.add(shadowOperation);
        shapePath.e = 270.0f;
        // End point of the arc: centre plus radius times cos/sin of 270 degrees. For size 10 and
        // scale 0.5, radius is 5 and diameter 10, so c is about 5 and d is 5·(-1)+5 = 0.
        shapePath.c = (((0.0f + diameter) * 0.5f) + (((float) Math.cos(Math.toRadians(270.0d))) * ((diameter - 0.0f) / 2.0f)));
        shapePath.d = (((diameter - 0.0f) / 2.0f) * ((float) Math.sin(Math.toRadians(270.0d)))) + ((0.0f + diameter) * 0.5f);
    }

    public CornerArcShape() {
        super(0);
    }
}
