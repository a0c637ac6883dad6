/*
 * Holds a fixed corner size in dp and converts it to pixels through the density object's l0,
 * whatever the shape's size; equality compares the stored floats with FloatUtils.equal, and
 * hashing uses Float.hashCode of the same field.
 */
package unnamed;

public final class AbsoluteCornerSize implements r61 {
    public final float size;

    public AbsoluteCornerSize(float size) {
        this.size = size;
    }

    @Override
    public float a(long size, po1 density) {
        return density.l0(this.size);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AbsoluteCornerSize)) return false;
        AbsoluteCornerSize other = (AbsoluteCornerSize) o;
        return FloatUtils.equal(this.size, other.size);
    }

    @Override
    public int hashCode() {
        return Float.hashCode(this.size);
    }

    @Override
    public String toString() {
        // Appends a .dp suffix to the float's own text, so a size of 4 prints as CornerSize(size =
        // 4.0.dp).
        return "CornerSize(size = " + this.size + ".dp)";
    }
}
