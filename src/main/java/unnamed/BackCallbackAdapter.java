/*
 * Adapts a platform back callback to one of several target types chosen by arg. 0 calls
 * Action2.invoke when the target is non-null; 1, 2 and 3 call BackHandlingDelegate,
 * BackListenerHost and BackInvoker; any other value runs a BackRunnable. A target of the wrong
 * type for its arg throws ClassCastException.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

public final class BackCallbackAdapter implements OnBackInvokedCallback {
   public final int arg;
   public final Object target;

   public final void onBackInvoked() {
      int arg = this.arg;
      Object target = this.target;
      switch (arg) {
         case 0: {
            Action2 action = (Action2)target;
            if (action != null) {
               action.invoke();
            }
            return;
         }
         // Unlike case 0, cases from here on do not check for null, so a null target throws.
         case 1:
            ((BackHandlingDelegate)target).handleBack();
            return;
         case 2:
            ((BackListenerHost)target).onBack();
            return;
         case 3:
            ((BackInvoker)target).invokeBack();
            return;
         default:
            ((BackRunnable)target).run();
            return;
      }
   }

   public BackCallbackAdapter(Object target, int arg) {
      this.arg = arg;
      this.target = target;
   }
}
