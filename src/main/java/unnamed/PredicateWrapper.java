/*
 * Adapts a so2 function to java.util.function.Predicate. test casts it to DispatchFunction for
 * kind 0 and to BooleanFunction otherwise, invokes it on the argument and unboxes the result, so a
 * null result throws NullPointerException and a non-Boolean one ClassCastException.
 */
package unnamed;

import java.util.function.Predicate;

public final class PredicateWrapper implements Predicate {
   public final int kind;

   public final so2 wrappedPredicate;

   public PredicateWrapper(final int kind, final so2 wrappedPredicate) {
      this.kind = kind;
      this.wrappedPredicate = wrappedPredicate;
   }

   @Override
   public final boolean test(final Object o) {
      final int kind = this.kind;
      final so2 wrappedPredicate = this.wrappedPredicate;
      switch (kind) {
         case 0: {
            return ((Boolean)((DispatchFunction)wrappedPredicate).invoke(o)).booleanValue();
         }
         default: {
            return ((Boolean)((BooleanFunction)wrappedPredicate).invoke(o)).booleanValue();
         }
      }
   }
}
