/*
 * Stores an element together with a fixed count as a serializable ElementCount. The count is
 * checked with Checks.checkNonNegative after both fields are set.
 */
package unnamed;

import java.io.Serializable;

public final class ImmutableElementCount extends ElementCount implements Serializable {
    
        public final Object element;
        public final int count;
    
        @Override
    public final int getCount() {
        return this.count;
    }

    @Override
    public final Object getElement() {
        return this.element;
    }

    public ImmutableElementCount(Object object, int n) {
        super(0);
        this.element = object;
        this.count = n;
        Checks.checkNonNegative(n, "count");
    }
}
