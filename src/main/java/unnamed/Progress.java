/*
 * Value object pairing a current position and a total duration in seconds, compared and hashed by
 * both fields.
 */
package unnamed;

public final class Progress extends EmptyValue {
    public final int currentProgressSec;
    public final int totalDurationSec;

    public Progress(final int currentProgressSec, final int totalDurationSec) {
        this.currentProgressSec = currentProgressSec;
        this.totalDurationSec = totalDurationSec;
    }

    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Progress)) {
            return false;
        }
        final Progress inProgress = (Progress) other;
        return this.currentProgressSec == inProgress.currentProgressSec && this.totalDurationSec == inProgress.totalDurationSec;
    }

    public final int hashCode() {
        // Integer.hashCode returns the value itself, so (5, 60) hashes to 5 * 31 + 60 = 215.
        return (Integer.hashCode(this.currentProgressSec) * 31 + Integer.hashCode(this.totalDurationSec));
    }

    public final String toString() {
        // The text names InProgress rather than Progress.
        return "InProgress(currentProgressSec=" + this.currentProgressSec + ", totalDurationSec=" + this.totalDurationSec + ")";
    }
}
