/*
 * Copies the part of a measured path between two distances into a destination wrapper's path, and
 * fails the precondition when the destination is null.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PathMeasure;

public final class PathMeasureWrapper {
    public final PathMeasure measure;

    public PathMeasureWrapper(PathMeasure pathMeasure) {
        measure = pathMeasure;
    }

    public final void segment(float startDistance, float stopDistance, NativePath dst) {
        if (dst != null) {
            Path dstPath = dst.path;

            // Passing true starts the segment with a moveTo, so it is not joined to what the
            // destination already holds.
            measure.getSegment(startDistance, stopDistance, dstPath, true);
            return;
        }
        Precondition.fail("Unable to obtain android.graphics.Path");
    }
}
