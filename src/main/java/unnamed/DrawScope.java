/*
 * A drawing interface whose implementations draw arcs, circles, images, lines, ovals, paths and
 * rectangles against a RecordingSession that supplies the size. Each static Defaults helper takes
 * a bit mask as its last int, replaces each optional argument whose bit is set with a default, and
 * calls the matching draw method. Sizes and offsets travel as longs that pack two floats, which
 * subtractOffsets works on.
 */
package unnamed;

public interface DrawScope extends Density {
    static void drawPathDefaults(DrawScope that, Path path, Brush brush, float f, ColorFilter colorFilter, int i) {
        // Mask 12 sets bits 4 and 8, so the float becomes 1.0f and the filter Defaults.NONE; the
        // last int is 3 only when bit 32 is set, else 0.
        that.drawPath(path, brush, (i & 4) != 0 ? 1.0f : f, (i & 8) != 0 ? Defaults.NONE : colorFilter, (i & 32) != 0 ? 3 : 0);
    }

    static void drawRectDefaults(DrawScope that, long j, long j2, long j3, float f, int i) {
        long j4 = (i & 2) != 0 ? 0L : j2;
        // With bit 4 set, the size becomes the scope size minus the offset, so the rectangle
        // reaches the far corner: size (100, 50) and offset (10, 5) give (90, 45).
        that.drawRect(j, j4, (i & 4) != 0 ? subtractOffsets(that.getSize(), j4) : j3, (i & 8) != 0 ? 1.0f : f, (i & 64) != 0 ? 3 : 0);
    }

    static void drawCircleDefaults(DrawScope that, long j, float f, long j2, PaintOptions paintOptions, int i) {
        that.drawCircle(j, f, (i & 4) != 0 ? that.getCenter() : j2, (i & 16) != 0 ? Defaults.NONE : paintOptions);
    }

    static void drawContextRectDefaults(DrawContext drawContext, Brush brush, long j, long j2, long j3, PaintOptions paintOptions, int i) {
        long j4 = (i & 2) != 0 ? 0L : j;
        drawContext.drawRect(brush, j4, (i & 4) != 0 ? subtractOffsets(drawContext.scope.getSize(), j4) : j2, j3, 1.0f, (i & 32) != 0 ? Defaults.NONE : paintOptions);
    }

    static void drawImageRectDefaults(DrawScope that, ImageBitmap imageBitmap, long j, long j2, float f, ImageFilter imageFilter, int i, int i2) {
        // The first offset is always 0; with bit 16 set, the size argument reuses j.
        that.drawImageRect(imageBitmap, 0L, j, (i2 & 16) != 0 ? j : j2, (i2 & 32) != 0 ? 1.0f : f, imageFilter, (i2 & 512) != 0 ? 1 : i);
    }

    static void drawOvalDefaults(DrawScope that, long j, long j2, long j3, float f, int i, int i2) {
        // Only the final int has a default here: 0 when bit 16 is set.
        that.drawOval(j, j2, j3, f, (i2 & 16) != 0 ? 0 : i);
    }

    static void drawRectWithBrushDefaults(DrawScope that, Brush brush, long j, long j2, float f, PaintOptions paintOptions, int i) {
        long j3 = (i & 2) != 0 ? 0L : j;
        that.drawRectWithBrush(brush, j3, (i & 4) != 0 ? subtractOffsets(that.getSize(), j3) : j2, (i & 8) != 0 ? 1.0f : f, (i & 16) != 0 ? Defaults.NONE : paintOptions);
    }

    // Subtracts two packed (x, y) float pairs component-wise.
    static long subtractOffsets(long j, long j2) {
        float x = Float.intBitsToFloat((int) (j >> 32)) - Float.intBitsToFloat((int) (j2 >> 32));
        float y = Float.intBitsToFloat((int) (j & 4294967295L)) - Float.intBitsToFloat((int) (j2 & 4294967295L));
        // x sits in the high 32 bits and y in the low 32 as raw float bits; (5, 7) minus (2, 3)
        // gives (3, 4).
        return ((long) Float.floatToRawIntBits(x) << 32) | (Float.floatToRawIntBits(y) & 4294967295L);
    }

    default long getSize() {
        return getSession().size();
    }

    default long getCenter() {
        return SizeUtils.centerOf(getSession().size());
    }

    void drawArc(long j, float f, float f2, long j2, long j3, PaintOptions paintOptions);

    void drawCircle(long j, float f, long j2, PaintOptions paintOptions);

    void drawImageRect(ImageBitmap imageBitmap, long j, long j2, long j3, float f, ImageFilter imageFilter, int i);

    void drawLine(long j, long j2, long j3, long j4);

    void drawOval(long j, long j2, long j3, float f, int i);

    void drawPath(Path path, Brush brush, float f, PaintOptions paintOptions, int i);

    void drawPathAt(Path path, long j);

    void drawRect(long j, long j2, long j3, float f, int i);

    void drawRectWithBrush(Brush brush, long j, long j2, float f, PaintOptions paintOptions);

    LayoutDirection getLayoutDirection();

    RecordingSession getSession();
}
