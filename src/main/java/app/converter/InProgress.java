/*
 * Immutable value object built around one integer count; equality, hashing and text all come from
 * that single field.
 */
package app.converter;

/** Progress of a conversion: the seconds of the recording processed so far. */
public final class InProgress {
    public final int currentProgressSec;

    public InProgress(int i) {
        this.currentProgressSec = i;
    }

    /**
     * Two instances are equal exactly when their counts match, and the instanceof test also
     * rejects null.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InProgress)) {
            return false;
        }
        InProgress inProgress = (InProgress) obj;
        return currentProgressSec == inProgress.currentProgressSec;
    }

    /**
     * Integer.hashCode returns the int itself, so equal counts always give equal hashes, as equals
     * requires.
     */
    public int hashCode() {
        return Integer.hashCode(this.currentProgressSec);
    }

    public String toString() {
        return "InProgress(currentProgressSec=" + this.currentProgressSec + ")";
    }
}
