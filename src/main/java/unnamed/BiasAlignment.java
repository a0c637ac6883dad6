/*
 * Places a packed content size inside a packed available space using two biases and returns the
 * offset packed the same way. The width is in the high 32 bits and the height in the low 32 bits.
 */
package unnamed;

public final class BiasAlignment implements bd {
    public final float horizontalBias, verticalBias;

    public BiasAlignment(float horizontalBias, float verticalBias) {
        this.horizontalBias = horizontalBias;
        this.verticalBias = verticalBias;
    }

    /**
     * Example: a width of 20 in a space 100 wide gives (100-20)/2=40. A bias of 0 puts x at 40, 1
     * puts it at 80 and -1 puts it at 0. Outside Ltr, a bias of 1 is flipped to -1, so x becomes
     * 0.
     */
    @Override
    public final long a(long size, long space, ml3 direction) {
        // A bias of -1..1 maps onto the free space; the horizontal bias is mirrored outside Ltr.
        float x = ((((int) (space >> 32)) - ((int) (size >> 32))) / 2.0f) * (1 + (ml3.Ltr == direction ? this.horizontalBias : (-1) * this.horizontalBias));
        float y = ((((int) (space & 4294967295L)) - ((int) (size & 4294967295L))) / 2.0f) * (1 + this.verticalBias);
        // y is masked to its low 32 bits so a negative offset does not sign-extend into the x
        // half.
        return (((long) Math.round(x)) << 32) | (4294967295L & Math.round(y));
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BiasAlignment)) {
            return false;
        }
        BiasAlignment biasAlignment = (BiasAlignment) obj;
        return Float.compare(this.horizontalBias, biasAlignment.horizontalBias) == 0 && Float.compare(this.verticalBias, biasAlignment.verticalBias) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.verticalBias) + (Float.hashCode(this.horizontalBias) * 31);
    }

    @Override
    public final String toString() {
        return "BiasAlignment(horizontalBias=" + this.horizontalBias + ", verticalBias=" + this.verticalBias + ')';
    }
}
