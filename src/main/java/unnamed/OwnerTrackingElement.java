/*
 * Element that ties modifier nodes to an ElementValue owner. Two elements are equal when ma3.i
 * accepts their values, and the hash is the value's hash. g builds a node with its owner set, and
 * h moves an existing node between the owners' node lists.
 */
package unnamed;

final class OwnerTrackingElement extends nh4 {
   public final ElementValue value;

   public OwnerTrackingElement(ElementValue value) {
      this.value = value;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         if (other instanceof OwnerTrackingElement) {
            if (ma3.i(this.value, ((OwnerTrackingElement) other).value)) {
               return true;
            }
         }

         return false;
      }
   }

   @Override
   public final ModifierNode g() {
      ModifierNodeImpl node = new ModifierNodeImpl();
      // g does not add the node to value.nodes; only h changes those lists.
      node.owner = this.value;
      return node;
   }

   @Override
   public final int hashCode() {
      return this.value.hashCode();
   }

   // Moves the node from its previous owner's node list to this element's owner.
   @Override
   public final void h(ModifierNode node) {
      ModifierNodeImpl impl = (ModifierNodeImpl) node;
      ElementValue previous = impl.owner;
      if (previous != null) {
         previous.nodes.j(impl);
      }

      ElementValue current = this.value;
      if (current != null) {
         current.nodes.b(impl);
      }

      impl.owner = current;
   }
}
