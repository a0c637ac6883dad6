/*
 * Stateless HolderBase subtype shared through one static instance.
 */
package unnamed;

public final class IdentityHolder extends HolderBase {
	public static final IdentityHolder instance = new IdentityHolder();
}
