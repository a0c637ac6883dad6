/*
 * Pairs a value with a kind tag: 1 for a ValueHolder, and 0 for a ContainerLock, which must not be
 * null.
 */
package unnamed;

public final class TaggedValue {
   public final Object value;
   public final int kind;

   public TaggedValue(ValueHolder value) {
      this.kind = 1;
      this.value = value;
   }

   public TaggedValue(ContainerLock thisRef) {
      this.kind = 0;
      thisRef.getClass();
      this.value = thisRef;
   }
}
