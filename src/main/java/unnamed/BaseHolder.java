/*
 * Abstract class that adds nothing to HolderBase and only gives it a further named subtype.
 */
package unnamed;

public abstract class BaseHolder extends HolderBase {
}
