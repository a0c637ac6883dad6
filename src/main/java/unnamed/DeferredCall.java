/*
 * Delivers an argument to a Counter2 once its count is zero, first counting it down unless the
 * kind is 0.
 */
package unnamed;

public final class DeferredCall implements Runnable {
   public final int kind;
   public final Counter2 target;
   public final Object argument;

   public DeferredCall(Counter2 target, Object argument, int kind) {
      this.kind = kind;
      this.target = target;
      this.argument = argument;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      Object argument = this.argument;
      Counter2 target = this.target;
      // kind 0 only checks the counter, the others count it down first
      switch (kind) {
         case 0:
            if (target.count == 0) {
               target.deliver(argument);
            }
            return;
         default:
            // With count 2, the first run leaves 1 and delivers nothing; the second reaches 0 and
            // delivers.
            if (--target.count == 0) {
               target.deliver(argument);
            }
            return;
      }
   }
}
