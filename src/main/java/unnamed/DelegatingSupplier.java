/*
 * An Action2 whose invoke returns source.m() for every nonzero kind. The constructor that takes a
 * Marker sets kind 0.
 */
package unnamed;

public final class DelegatingSupplier implements Action2 {
   public final jq2 source;
   public final int kind;

   /**
    * The marker argument is not kept.
    */
   public DelegatingSupplier(jq2 source, Marker marker) {
      this.kind = 0;
      this.source = source;
   }

   @Override
   public final Object invoke() {
      int arg = this.kind;
      jq2 source = this.source;
      switch (arg) {
         case 0:
            throw null;
         case 1:
            return source.m();
         default:
            return source.m();
      }
   }

   public DelegatingSupplier(int arg, jq2 source) {
      this.kind = arg;
      this.source = source;
   }
}
