/*
 * Holder that hands the binding's root, cast to LinearLayout, to its superclass and keeps the
 * binding for later access.
 */
package unnamed;

import android.widget.LinearLayout;

public final class BindingViewHolder extends androidx.recyclerview.widget.l {
   public final RecordingSession binding;

   public BindingViewHolder(RecordingSession binding) {
      super((LinearLayout)binding.root);
      this.binding = binding;
   }
}
