/*
 * Property delegate that ignores which property is read and returns the value of a
 * SynchronizedLazyValue wrapping the initializer.
 */
package unnamed;

public final class LazyProperty implements PropertyDelegate {
   public final SynchronizedLazyValue lazy;

   @Override
   public final Object get(PropertyRef property) {
      return this.lazy.getValue();
   }

   public LazyProperty(Action2 initializer) {
      this.lazy = new SynchronizedLazyValue(initializer);
   }
}
