/*
 * Descriptor for a value with no child elements, identified by serialName and kind. e() reports 0
 * elements and every per-element accessor throws IllegalStateException. Annotations are the shared
 * n22.a list, and both isInline and b() are false.
 */
package unnamed;

import java.util.List;

public final class PrimitiveDescriptor implements aa6 {
   public final yd5 kind;
   public final String serialName;

   public PrimitiveDescriptor(String serialName, yd5 kind) {
      this.serialName = serialName;
      this.kind = kind;
   }

   @Override
   public final List getAnnotations() {
      return n22.a;
   }

   @Override
   public final int c(String name) {
      throw new IllegalStateException("Primitive descriptor does not have elements");
   }

   @Override
   public final yq8 d() {
      return this.kind;
   }

   /**
    * With zero elements there is no valid index, so each index-taking method throws for any
    * argument.
    */
   @Override
   public final int e() {
      return 0;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (other instanceof PrimitiveDescriptor) {
         PrimitiveDescriptor descriptor = (PrimitiveDescriptor) other;
         // Equality needs the same name and ma3.i agreement on kind, so descriptors that share a
         // name but not a kind differ.
         if (this.serialName.equals(descriptor.serialName) && ma3.i(this.kind, descriptor.kind)) {
            return true;
         }
      }
      return false;
   }

   @Override
   public final String f(int index) {
      throw new IllegalStateException("Primitive descriptor does not have elements");
   }

   @Override
   public final List g(int index) {
      throw new IllegalStateException("Primitive descriptor does not have elements");
   }

   @Override
   public final aa6 h(int index) {
      throw new IllegalStateException("Primitive descriptor does not have elements");
   }

   @Override
   public final String i() {
      return this.serialName;
   }

   @Override
   public final boolean j(int index) {
      throw new IllegalStateException("Primitive descriptor does not have elements");
   }

   @Override
   public final int hashCode() {
      int nameHash = this.serialName.hashCode();
      // Combines the same two fields as equals: the kind hash times 31 plus the name hash, so
      // hashes 10 and 3 give 313.
      return this.kind.hashCode() * 31 + nameHash;
   }

   @Override
   public final boolean isInline() {
      return false;
   }

   @Override
   public final boolean b() {
      return false;
   }

   @Override
   public final String toString() {
      return ia7.r(new StringBuilder("PrimitiveDescriptor("), this.serialName, ')');
   }
}
