/*
 * Supplies a value directly, per ViewHolderHost or per ValueKey, plus a fallback and a flag-driven
 * resolve.
 */
package unnamed;

public interface ValueSource {
    Object get();

    Object get(ViewHolderHost viewHolderHost);

    Object get(ValueKey key);

    Object getFallback();

    Object resolve(boolean z);
}
