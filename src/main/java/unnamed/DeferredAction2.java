/*
 * Runs one deferred operation on an ActionOwner, chosen by the kind given at construction. Kinds 0
 * and 4 both finish through NodeUtils.handleCompletion and return Unit; every other kind returns
 * Boolean.TRUE.
 */
package unnamed;

public final class DeferredAction2 implements Action2 {
   public final int kind;
   public final ActionOwner owner;

   public DeferredAction2(ActionOwner owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final Object invoke() {
      int kind = this.kind;
      Object unit = Unit.INSTANCE;
      ActionOwner owner = this.owner;
      switch(kind) {
         case 0:
            NodeUtils.handleCompletion(owner);
            return unit;
         case 1:
            owner.controller.setActive(true);
            break;
         case 2:
            owner.controller.setPaused(true);
            break;
         case 3:
            owner.controller.release();
            break;
         case 4:
            NodeUtils.handleCompletion(owner);
            return unit;
         case 5:
            owner.controller.flush();
            break;
         case 6:
            // Removes the owner's pending entry, keyed by its id, from the session writer's queue.
            owner.session.writer.buffer.queue.remove(owner.pending.id);
            break;
         default: {
            Session session = owner.session;
            SessionCloser closer = owner.closer;
            // For any kind above 6: a closed session has its closer shut quietly, while an open
            // one releases its handle only if one is set.
            if (!session.isOpen()) {
               SessionCloser.closeQuietly(closer);
            } else {
               Object handle = session.handle;
               if (handle != null) {
                  ((Releasable)handle).release();
               }
            }

            return Boolean.TRUE;
         }
      }

      return Boolean.TRUE;
   }
}
