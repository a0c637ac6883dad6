/*
 * Immutable value holding a fling's initial velocity, distance and duration, with value-based
 * equality, hashing and a readable string form.
 */
package unnamed;

public final class FlingInfo {
    public final float initialVelocity;
    public final float distance;
    public final long duration;

    public FlingInfo(float initialVelocity, float distance, long duration) {
        this.initialVelocity = initialVelocity;
        this.distance = distance;
        this.duration = duration;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FlingInfo)) {
            return false;
        }
        FlingInfo flingInfo = (FlingInfo) obj;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==,
        // which agrees with Float.hashCode so that equal objects hash alike.
        if (Float.compare(this.initialVelocity, flingInfo.initialVelocity) == 0 && Float.compare(this.distance, flingInfo.distance) == 0) {
            return this.duration == flingInfo.duration;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int hashCode = Float.hashCode(this.initialVelocity) * 31;
        int mixed = HashMath.hashStep(this.distance, hashCode, 31);
        return Long.hashCode(this.duration) + mixed;
    }

    @Override
    public final String toString() {
        // Produces text of the form FlingInfo(initialVelocity=…, distance=…, duration=…).
        StringBuilder builder = InterpolationUtils.startBuilder("FlingInfo(initialVelocity=", this.initialVelocity, ", distance=", this.distance, ", duration=");
        return InterpolationUtils.finishString(this.duration, ")", builder);
    }
}
