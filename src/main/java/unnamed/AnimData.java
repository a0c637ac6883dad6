/*
 * An animation paired with the packed size it started from, used as a value. Two instances are
 * equal when they hold the same animation object by reference and PackedSize finds their sizes
 * equal. hashCode mixes the animation's hash with the raw size bits.
 */
package unnamed;

public final class AnimData {
    public final AnimValue anim;
    public long startSize;

    public AnimData(AnimValue animatable, long startSize) {
        this.anim = animatable;
        this.startSize = startSize;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof AnimData)) {
            return false;
        } else {
            AnimData other = (AnimData) obj;
            if (this.anim != other.anim) {
                return false;
            } else {
                return PackedSize.equal(this.startSize, other.startSize);
            }
        }
    }

    @Override
    public final int hashCode() {
        int result = this.anim.hashCode();
        result = result * 31 + Long.hashCode(this.startSize);
        return result;
    }

    @Override
    public final String toString() {
        String startSizeStr = PackedSize.format(this.startSize);
        return "AnimData(anim=" + this.anim + ", startSize=" + startSizeStr + ')';
    }
}
