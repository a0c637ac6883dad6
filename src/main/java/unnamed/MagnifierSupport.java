/*
 * Reports magnifier support on API 28 (P) or later. Only then does it build a MagnifierNodeElement
 * from the given centres and style; otherwise it returns EmptyValue.INSTANCE.
 */
package unnamed;

import android.os.Build;

public abstract class MagnifierSupport {
    public static final SemanticsKey MAGNIFIER_POSITION_IN_ROOT =
            new SemanticsKey("MagnifierPositionInRoot");

    public static boolean isMagnifierSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static Value2 createMagnifierNode(
            Function sourceCenter,
            Function magnifierCenter,
            MagnifierStyleSpec style) {
        return isMagnifierSupported()
                ? new MagnifierNodeElement(sourceCenter, magnifierCenter, style)
                : EmptyValue.INSTANCE;
    }
}
