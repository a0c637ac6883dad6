/*
 * Accepts a character sequence only if it is a platform PrecomputedText or a wa5; kind is passed
 * unchanged to the superclass.
 */
package unnamed;

import android.text.PrecomputedText;

public final class PrecomputedTextFilter extends StartUpResult {

    @Override
    public final boolean accepts(CharSequence charSequence) {
        return charSequence instanceof PrecomputedText || (charSequence instanceof wa5);
    }

    public PrecomputedTextFilter(int kind) {
        super(kind);
    }
}
