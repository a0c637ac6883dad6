/*
 * A Runnable that holds one deferred call, chosen by kind: apply a typeface to a TextView, write
 * bytes to a FrameBuffer, queue encoded bytes on an Mp4AudioEncoder, call T on a
 * BottomSheetBehavior with a view, or report a module state through a ModuleNotifier. The
 * constructors fill target, payload and argument, and run casts these fields according to kind.
 */
package unnamed;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class DeferredAction implements Runnable {
   public final int kind;
   public Object target;
   public final Object payload;
   public final int argument;

   /**
    * Kind 5 falls into the default branch of run, which reports state 4 with this progress string
    * for the given module id.
    */
   public DeferredAction(ModuleNotifier notifier, int id, String progress) {
      this.kind = 5;
      this.target = notifier;
      this.argument = id;
      this.payload = progress;
   }

   /**
    * The caller must pair kind with payload and target of the matching types, or run throws
    * ClassCastException.
    */
   public DeferredAction(Object payload, Object target, int argument, int kind) {
      this.kind = kind;
      this.payload = payload;
      this.target = target;
      this.argument = argument;
   }

   public DeferredAction(TextView textView, Typeface typeface, int style) {
      this.kind = 0;
      this.target = textView;
      this.payload = typeface;
      this.argument = style;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      Object payload = this.payload;
      int argument = this.argument;
      FrameBuffer buffer;
      Mp4AudioEncoder encoder;
      switch(kind) {
      case 0:
         TextViewState.applyTypeface((TextView)this.target, (Typeface)payload, argument);
         break;
      case 1:
         buffer = (FrameBuffer)payload;
         buffer.writeFrame(argument, (byte[])this.target);
         // The byte array is dropped once written so the finished task no longer holds it;
         // pendingTasks is then lowered to count this task as done.
         this.target = null;
         buffer.pendingTasks -= 1;
         break;
      case 2:
      case 4:
         encoder = (Mp4AudioEncoder)payload;
         // Kinds 2 and 4 share the cast and the bookkeeping and differ only in the queue method.
         if(kind == 2) {
            encoder.queueEncodedData(argument, (byte[])this.target);
         } else {
            encoder.queueEncodedDataAlt(argument, (byte[])this.target);
         }

         this.target = null;
         encoder.pendingTasks -= 1;
         break;
      case 3:
         BottomSheetBehavior behavior = (BottomSheetBehavior)payload;
         View view = (View)this.target;
         kind = BottomSheetBehavior.p0;
         behavior.T(view, argument, false);
         break;
      default:
         ModuleNotifier notifier = (ModuleNotifier)this.target;
         String progress = (String)this.payload;

         // A ModuleException is logged as a warning and not rethrown, so run still ends normally.
         try {
            notifier.notifyModuleState(this.argument, 4, progress);
         } catch (ModuleException e) {
            ModuleNotifier.logger.warn("notifyModuleCompleted failed", new Object[]{e});
         }
      }

   }
}
