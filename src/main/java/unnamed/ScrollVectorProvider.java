/*
 * Returns a vector as a PointF for an item position, and implementers define what the vector
 * means.
 */
package unnamed;

import android.graphics.PointF;

public interface ScrollVectorProvider {
    PointF computeScrollVectorForPosition(int itemPosition);
}
