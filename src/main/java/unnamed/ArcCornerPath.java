/*
 * Traces a right-angled point for an edge: two 45-degree lines meeting at a tip centred on the
 * height argument.
 */
package unnamed;

public final class ArcCornerPath extends EmptyValue {
    public final float radius;

    public ArcCornerPath(float radius) {
        super(0);
        // The radius is stored 0.001 smaller than the value given.
        this.radius = radius - 0.001F;
    }

    @Override
    public final void buildEdgePath(float width, float height, float outerDiameter, PathConsumer path) {
        double radius = this.radius;
        // r/√2; with a stored radius of 10 this is about 7.07, and rise below comes out equal to
        // it, since r² − r²/2 = (r/√2)².
        float sqrt = (float) (Math.sqrt(2.0) * radius / 2.0);
        float rise = (float) Math.sqrt(Math.pow(radius, 2.0) - Math.pow(sqrt, 2.0));
        // With r = 10 the tip sits at y ≈ −4.14, so the path goes from (height − 7.07, 2.93) up to
        // (height, −4.14) and down to (height + 7.07, 2.93).
        path.start(height - sqrt, (float) -(Math.sqrt(2.0) * radius - radius) + rise, 270.0F, 0.0F);
        path.lineTo(height, (float) -(Math.sqrt(2.0) * radius - radius));
        path.lineTo(height + sqrt, (float) -(Math.sqrt(2.0) * radius - radius) + rise);
    }
}
