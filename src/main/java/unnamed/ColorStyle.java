package unnamed;

/**
 * Text style that carries one packed color value. It has no brush and takes its alpha from the
 * color.
 */
public final class ColorStyle implements TextStyle {
    public final long value;

    /**
     * The constructor calls Assert.fail when given 16, and the message points callers to
     * TextForegroundStyle.Unspecified.
     */
    public ColorStyle(long j) {
        this.value = j;
        if (j != 16) {
            return;
        }
        Assert.fail("ColorStyle value must be specified, use TextForegroundStyle.Unspecified instead.");
    }

    @Override
    public final float getAlpha() {
        return Color2.alpha(this.value);
    }

    @Override
    public final long getColor() {
        return this.value;
    }

    @Override
    public final Brush getBrush() {
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ColorStyle)) {
            return false;
        }
        // Equality compares packed colors with Color2.areEqual, and hashCode hashes the same long
        // value.
        return Color2.areEqual(this.value, ((ColorStyle) obj).value);
    }

    @Override
    public final int hashCode() {
        int i = Color2.STABILITY;
        return Long.hashCode(this.value);
    }

    @Override
    public final String toString() {
        return FloatMath.concat("ColorStyle(value=", Color2.format(this.value), ")");
    }
}
