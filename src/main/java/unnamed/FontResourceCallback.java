/*
 * Receives the result of a font load for a TextAppearanceState. Either way the state is marked
 * resolved before the listener is told, so the listener sees the final state. A loaded typeface is
 * first given the state's text style.
 */
package unnamed;

import android.graphics.Typeface;

public final class FontResourceCallback extends ResourceCallback {
    public final TextAppearanceState textPaint;
    public final FontResultListener resultListener;

    public FontResourceCallback(TextAppearanceState textPaint, FontResultListener resultListener) {
        this.textPaint = textPaint;
        this.resultListener = resultListener;
    }

    @Override
    public final void onFailed(int reason) {
        this.textPaint.fontResolved = true;
        this.resultListener.onFailure(reason);
    }

    @Override
    public final void onLoaded(Typeface typeface) {
        TextAppearanceState state = this.textPaint;
        // The style comes from the state, so a bold style gives a bold copy of the loaded
        // typeface.
        state.font = Typeface.create(typeface, state.textStyle);
        state.fontResolved = true;
        this.resultListener.onFont(state.font, false);
    }
}
