/*
 * Abstract ConstraintLayout base that also implements ConstraintHost; its constructor passes null
 * for both the context and the attribute set.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class BaseConstraintView extends ConstraintLayout implements ConstraintHost {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    protected BaseConstraintView() {
        super(null, null);
    }
}
