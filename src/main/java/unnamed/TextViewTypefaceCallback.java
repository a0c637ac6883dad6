/*
 * Receives a font loaded in the background for a text view and hands it to the view's
 * TextViewState. A failed load is ignored. A loaded font is stored only while the state still
 * waits for one, and it is applied to the view if the view still exists.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Build;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class TextViewTypefaceCallback extends ResourceCallback {
    public final TextViewState owner;
    public final int fontWeight;
    public final int fontStyle;
    public final WeakReference viewRef;

    public TextViewTypefaceCallback(TextViewState owner, int fontWeight, int fontStyle, WeakReference viewRef) {
        this.owner = owner;
        this.fontWeight = fontWeight;
        this.fontStyle = fontStyle;
        this.viewRef = viewRef;
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
    }

    @Override
    public final void onFontRetrieved(Typeface typeface) {
        // On API 28 and later, a fontWeight other than -1 rebuilds the typeface at that weight.
        if (Build.VERSION.SDK_INT >= 28) {
            int i = this.fontWeight;
            if (i != -1) {
                // Style bit 2 marks the italic variant
                typeface = TypefaceLoader.create(typeface, i, (this.fontStyle & 2) != 0);
            }
        }
        TextViewState textViewState = this.owner;
        if (textViewState.asyncFontPending) {
            textViewState.fontTypeface = typeface;
            // The view is held weakly, so get returns null once the view has been collected; then
            // only the state is updated.
            TextView view = (TextView) this.viewRef.get();
            if (view != null) {
                boolean isAttachedToWindow = view.isAttachedToWindow();
                TextViewState textViewState2 = this.owner;
                int i2 = textViewState2.style;
                // For an attached view the change is posted to its message queue; a detached view
                // is updated directly.
                if (isAttachedToWindow) {
                    view.post(new DeferredAction(view, typeface, i2));
                } else {
                    TextViewState.applyTypeface(view, typeface, i2);
                }
            }
        }
    }
}
