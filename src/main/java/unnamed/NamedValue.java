/*
 * Wraps a string value and defines ZERO_TAG as the base-36 text of zero, which is "0".
 */
package unnamed;

public final class NamedValue {
    public static final String ZERO_TAG;
    public final String value;

    static {
        // Makes sure CommonStrings is initialized first
        String shared = CommonStrings.DEFAULT;
        ZERO_TAG = Integer.toString(0, 36);
    }

    public NamedValue(String str) {
        this.value = str;
    }
}
