/*
 * A LabelBase built from the given label with a fixed second argument of 0.
 */
package unnamed;

public final class CollectionLabel extends LabelBase {
   public CollectionLabel(String label) {
      super(label, 0);
   }
}
