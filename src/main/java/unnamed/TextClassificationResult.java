/*
 * Immutable value holder that pairs a piece of text with a long selection value, the platform
 * TextClassification for it and a list of icons. Equality, hashing and string form all use these
 * four fields, and the long selection goes through Pair4 helpers.
 */
package unnamed;

import android.view.textclassifier.TextClassification;

import java.util.ArrayList;

public final class TextClassificationResult {
    public final ArrayList icons;
    public final long selection;
    public final CharSequence text;
    public final TextClassification textClassification;

    public TextClassificationResult(CharSequence text, long selection, TextClassification textClassification, ArrayList icons) {
        this.text = text;
        this.selection = selection;
        this.textClassification = textClassification;
        this.icons = icons;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof TextClassificationResult) {
                TextClassificationResult textClassificationResult = (TextClassificationResult) obj;
                // All four fields must match; text and classification are compared through
                // Checks.equal, the selection through Pair4.equalsLong, and the icons with
                // List.equals.
                if (!Checks.equal(this.text, textClassificationResult.text) || !Pair4.equalsLong(this.selection, textClassificationResult.selection) || !Checks.equal(this.textClassification, textClassificationResult.textClassification) || !this.icons.equals(textClassificationResult.icons)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        int zero = Pair4.zero;
        // The text hash times 31 is combined with the selection by Closeables.hashCombine, then
        // the classification hash is added, the sum is multiplied by 31 and the icons hash is
        // added; text, classification and icons must be non-null here.
        return this.icons.hashCode() + ((this.textClassification.hashCode() + Closeables.hashCombine(this.text.hashCode() * 31, 31, this.selection)) * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder("TextClassificationResult(text=");
        sb.append((Object) this.text);
        sb.append(", selection=");
        sb.append(Pair4.formatLong(this.selection));
        sb.append(", textClassification=");
        sb.append(this.textClassification);
        sb.append(", icons=");
        sb.append(this.icons);
        sb.append(")");
        return sb.toString();
    }
}
