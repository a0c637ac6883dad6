/*
 * At class load, picks the Layout.Alignment constants named ALIGN_LEFT and ALIGN_RIGHT for the
 * start and end fields. It matches them by name instead of referring to them directly. Whichever
 * name is not found leaves its field at ALIGN_NORMAL.
 */
package unnamed;

import android.text.Layout;

public abstract class TextAlignments {

    public static final Layout.Alignment endAlignment;

    public static final Layout.Alignment startAlignment;

    static {
        Layout.Alignment[] values = Layout.Alignment.values();
        Layout.Alignment alignment2 = Layout.Alignment.ALIGN_NORMAL;
        int length = values.length;
        // The copy is taken before the loop, so endAlignment's fallback does not depend on whether
        // ALIGN_LEFT is found.
        Layout.Alignment alignment = alignment2;
        // ALIGN_LEFT / ALIGN_RIGHT are looked up by name, falling back to ALIGN_NORMAL
        for (int i = 0; i < length; i++) {
            Layout.Alignment alignment3 = values[i];
            if (Checks.equal(alignment3.name(), "ALIGN_LEFT")) {
                alignment2 = alignment3;
            } else if (Checks.equal(alignment3.name(), "ALIGN_RIGHT")) {
                alignment = alignment3;
            }
        }
        startAlignment = alignment2;
        endAlignment = alignment;
    }
}
