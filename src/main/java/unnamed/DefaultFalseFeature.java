/*
 * A BooleanFeature whose isEnabled returns false unless an implementor overrides it.
 */
package unnamed;

public interface DefaultFalseFeature extends BooleanFeature {
   @Override
   default boolean isEnabled() {
      return false;
   }
}
