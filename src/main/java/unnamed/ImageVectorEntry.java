/*
 * Pairs a vector graphic with an int of configuration flags as a value object. Two entries are
 * equal only when both the graphic and the flags match, and hashCode agrees with that; imageVector
 * must be non-null for equals and hashCode.
 */
package unnamed;

public final class ImageVectorEntry {
    public final VectorGraphic imageVector;
    public final int configFlags;

    public ImageVectorEntry(VectorGraphic imageVector, int configFlags) {
        this.imageVector = imageVector;
        this.configFlags = configFlags;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ImageVectorEntry) {
                ImageVectorEntry entry = (ImageVectorEntry) other;
                if (this.imageVector.equals(entry.imageVector) && this.configFlags == entry.configFlags) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Computes 31 × the vector's hash + the flags; a vector hash of 2 with flags 3 gives 65.
        return Integer.hashCode(this.configFlags) + (this.imageVector.hashCode() * 31);
    }

    @Override
    public final String toString() {
        // Produces text of the form ImageVectorEntry(imageVector=…, configFlags=…).
        StringBuilder sb = new StringBuilder("ImageVectorEntry(imageVector=");
        sb.append(this.imageVector);
        sb.append(", configFlags=");
        sb.append(this.configFlags);
        sb.append(")");
        return sb.toString();
    }
}
