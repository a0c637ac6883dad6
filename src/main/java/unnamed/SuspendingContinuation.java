/*
 * Continuation for PremiumStatus.isDormant. It stores the resumed result and the label, then calls
 * isDormant again with itself.
 */
package unnamed;

public final class SuspendingContinuation extends InterceptingContinuation {
   public Object result;
   public int label;
   public final PremiumStatus owner;

   public SuspendingContinuation(PremiumStatus owner, InterceptingContinuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The sign bit in label marks this call as a resumption.
      this.label |= Integer.MIN_VALUE;
      return this.owner.isDormant(this);
   }
}
