/*
 * Consumer that passes a Typeface value and the target view to a static helper picked by arg: 0
 * uses AppCompatButton, 1 uses AppCompatEditText, and anything else uses AppCompatTextView. A
 * target that does not match its arg, or a value that is not a Typeface, throws
 * ClassCastException.
 */
package unnamed;

import android.graphics.Typeface;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

public final class TypefaceApplier implements ValueConsumer {
   public final int arg;
   public final TextView target;

   @Override
   public final void accept(Object value) {
      int arg = this.arg;
      TextView target = this.target;
      switch (arg) {
         case 0:
            AppCompatButton.a((AppCompatButton)target, (Typeface)value);
            return;
         case 1:
            AppCompatEditText.a((AppCompatEditText)target, (Typeface)value);
            return;
         default:
            AppCompatTextView.d((AppCompatTextView)target, (Typeface)value);
            return;
      }
   }

   public TypefaceApplier(TextView target, int arg) {
      this.arg = arg;
      this.target = target;
   }
}
