/*
 * Builds a caption's BitmapSpan from text, alignment and position values, and keeps a line number
 * beside it.
 */
package unnamed;

import android.text.Layout;
import android.text.SpannableStringBuilder;

public final class TextCaption {
	public static final TextRenderer DEFAULT_INSTANCE = new TextRenderer(3);
	public final BitmapSpan layout;
	public final int lineNumber;

	public TextCaption(SpannableStringBuilder text, Layout.Alignment alignment, float line, int lineType, float position, int positionAnchor, boolean size, int windowColor, int defaultLineNumber) {
        // When size is true, windowColor is used as the background; otherwise -16777216 stays. The
        // value -3.4028235E38f is -Float.MAX_VALUE.
        int backgroundColor = -16777216;
        if (size) {
            backgroundColor = windowColor;
        }
        this.layout = new BitmapSpan(text, alignment, null, null, line, 0, lineType, position, positionAnchor, Integer.MIN_VALUE, -3.4028235E38f, -3.4028235E38f, -3.4028235E38f, size, backgroundColor, Integer.MIN_VALUE, 0.0f, 0);
        this.lineNumber = defaultLineNumber;
	}
}
