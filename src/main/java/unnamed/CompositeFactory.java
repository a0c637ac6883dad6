/*
 * Resolves a schema through the first factory in the array that supports the class, so earlier
 * factories win when several support it.
 */
package unnamed;

/** A factory composed of and delegates to other factories. */
public final class CompositeFactory implements SchemaFactory {
  public SchemaFactory[] factories;

  @Override
  public final SchemaInfo create(Class clazz) {
    for (SchemaFactory factory : factories) {
      if (factory.supports(clazz)) {
        return factory.create(clazz);
      }
    }
    // An empty array or no supporting factory always ends here; null is returned only if fail
    // returns.
    Precondition.fail("No factory is available for message type: " + clazz.getName());
    return null;
  }

  @Override
  public final boolean supports(Class clazz) {
    for (SchemaFactory factory : factories) {
      if (factory.supports(clazz)) {
        return true;
      }
    }
    return false;
  }
}
