/*
 * Continuation frames for suspending calls. invokeSuspend stores the value it resumes with, flags
 * its counter and re-enters its step: SuspendMachine.runSuspend with the parent for the outer
 * class, ResourceCallback.resolve with null for the nested one. owner and scope are not set in
 * this class.
 */
package unnamed;

public final class SuspendContinuation extends InterceptingContinuation {
   public SuspendMachine owner;
   public SuspendSignal scope;
   public Object result;
   public int label;
   public final SuspendMachine parent;

   public SuspendContinuation(SuspendMachine parent, InterceptingContinuation completion) {
      super(completion);
      this.parent = parent;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // OR with Integer.MIN_VALUE sets only the sign bit and keeps the low 31 bits, so label 2
      // becomes 0x80000002.
      this.label |= Integer.MIN_VALUE;
      return SuspendMachine.runSuspend(this.parent, this);
   }

    /** The second continuation of the same name (formerly SuspendContinuation.2), resumed through ResourceCallback.resolve. */
    public static final class ResolveContinuation extends InterceptingContinuation {
        public Object result;
        public int state;
        public DensityContinuation density;

        public ResolveContinuation(Continuation2 continuation) {
            super(continuation);
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            this.result = obj;
            this.state |= Integer.MIN_VALUE;
            return ResourceCallback.resolve(null, this);
        }
    }
}
