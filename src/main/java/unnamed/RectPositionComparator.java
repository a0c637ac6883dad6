/*
 * Orders q4 nodes by their bounds: top ascending, then left, then bottom ascending, then right.
 * Left and right run ascending, or descending when reversed is set. It returns 0 only when all
 * four edges are equal. The two Rect buffers are shared across calls, so one instance must not
 * compare on two threads at once.
 */
package unnamed;

import android.graphics.Rect;

import java.util.Comparator;

public final class RectPositionComparator implements Comparator {
    /**
     * Scratch rects, refilled through q4.f on every compare call.
     */
    public final Rect tempRect1 = new Rect();
    public final Rect tempRect2 = new Rect();
    public final boolean reversed;
    public final mu container;

    public RectPositionComparator(boolean reversed, mu container) {
        this.reversed = reversed;
        this.container = container;
    }

    @Override
    public final int compare(Object first, Object second) {
        // Only dereferences container, which must not be null.
        this.container.getClass();
        q4 firstNode = (q4) first;
        Rect rect = this.tempRect1;
        firstNode.f(rect);
        q4 secondNode = (q4) second;
        Rect rect2 = this.tempRect2;
        secondNode.f(rect2);
        int top = rect.top;
        int otherTop = rect2.top;
        // A smaller top sorts first. Equal tops fall through to the next edge, and a larger top
        // reaches the final return of 1.
        if (top < otherTop) {
            return -1;
        }
        if (top <= otherTop) {
            int left = rect.left;
            int otherLeft = rect2.left;
            boolean isReversed = this.reversed;
            // reversed flips only the horizontal order. With lefts 10 and 20, the result is -1
            // normally and 1 when reversed.
            if (left < otherLeft) {
                if (!isReversed) {
                    return -1;
                }
            } else if (left > otherLeft) {
                if (isReversed) {
                    return -1;
                }
            } else {
                // With equal lefts, bottom decides next, always in ascending order.
                int bottom = rect.bottom;
                int otherBottom = rect2.bottom;
                if (bottom < otherBottom) {
                    return -1;
                }
                if (bottom <= otherBottom) {
                    int right = rect.right;
                    int otherRight = rect2.right;
                    if (right < otherRight) {
                        if (!isReversed) {
                            return -1;
                        }
                    } else if (right <= otherRight) {
                        // Reached only when top, left, bottom and right all match.
                        return 0;
                    } else {
                        if (isReversed) {
                            return -1;
                        }
                    }
                }
            }
        }
        return 1;
    }
}
