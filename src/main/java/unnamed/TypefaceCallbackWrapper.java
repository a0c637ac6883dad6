/*
 * Wraps a font-loading callback. When a typeface arrives, it is first applied to the given text
 * paint through the appearance object, and then the wrapped callback is notified. A failure passes
 * straight through to the wrapped callback with its reason code.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

public final class TypefaceCallbackWrapper extends FontLoadCallback {
    public final FontLoadCallback delegate;
    public final Context context;
    public final TextPaint paint;
    public final FontAppearance typefaceApplier;

    public TypefaceCallbackWrapper(FontAppearance typefaceApplier, Context context, TextPaint textPaint, FontLoadCallback fontCallback) {
        this.typefaceApplier = typefaceApplier;
        this.context = context;
        this.paint = textPaint;
        this.delegate = fontCallback;
    }

    @Override
    public final void onFontRetrievalFailed(int i) {
        this.delegate.onFontRetrievalFailed(i);
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean z) {
        // Because the typeface is applied first, the delegate is called only after the paint
        // already uses the new typeface.
        this.typefaceApplier.applyTypeface(this.context, this.paint, typeface);
        this.delegate.onFontRetrieved(typeface, z);
    }
}
