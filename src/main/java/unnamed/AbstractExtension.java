/*
 * Declares an empty abstract subtype of BaseExtension that adds no members or behavior of its own.
 */
package unnamed;

public abstract class AbstractExtension extends BaseExtension {}
