/*
 * Continuation object for MutableState2.collect. Its fields carry the emitter, job, handle and two
 * spilled locals across suspension, and label records where to resume. invokeSuspend stores the
 * result and re-enters collect with this same object.
 */
package unnamed;

public final class CollectingContinuation extends InterceptingContinuation {
   public int label;
   public FlowEmitter emitter;
   public WorkJob job;
   public DisposableRef handle;
   public Object L$0;
   public Object L$1;
   public Object result;
   public final MutableState2 this$0;

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the top bit of label before re-entering collect with this object.
      this.label |= Integer.MIN_VALUE;
      this.this$0.collect(null, this);
      return SuspendState.COROUTINE_SUSPENDED;
   }

   CollectingContinuation(MutableState2 owner, ContinuationRef completion) {
      super(completion);
      this.this$0 = owner;
   }
}
