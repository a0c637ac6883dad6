/*
 * Abstract checked exception whose message is the string form of resource, or null when resource
 * is null.
 */
package unnamed;

public abstract class ValidationException2 extends Exception {
    public static final int DEFAULT_CODE = 0;

    public ValidationException2(String message, CharSequence resource) {
        super(resource != null ? resource.toString() : null);
    }
}
