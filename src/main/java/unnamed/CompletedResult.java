/*
 * Holds the outcome of a finished task: the success and cancelled flags and an optional file, with
 * equality and hashing based on all three values.
 */
package unnamed;

import java.io.File;

public final class CompletedResult extends TaskResult {
    public final boolean isSuccess;
    public final boolean isCancelled;
    public final File file;

    public CompletedResult(File file, boolean isSuccess, boolean isCancelled) {
        this.isSuccess = isSuccess;
        this.isCancelled = isCancelled;
        this.file = file;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof CompletedResult) {
                CompletedResult result = (CompletedResult)other;
                // Two results are equal when both flags match and Checks.areEqual accepts the two
                // files.
                if (this.isSuccess == result.isSuccess && this.isCancelled == result.isCancelled && Checks.areEqual(this.file, result.file)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        int result = Boolean.hashCode(this.isSuccess);
        result = Closeables.hashStep(result * 31, 31, this.isCancelled);
        // A null file adds 0 to the hash.
        File file = this.file;
        return result + (file == null ? 0 : file.hashCode());
    }

    @Override
    public final String toString() {
        return "Completed(isSuccess=" + this.isSuccess + ", isCancelled=" + this.isCancelled + ", file=" + this.file + ")";
    }
}
