package app.ui;

import android.text.Editable;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;

/**
 * Span queries and removals over a range of an Editable. A removed span keeps the parts of it
 * that lie outside the range (span 2..10 removed over 4..6 leaves 2..4 and 6..10).
 */
public final class SpanEditor {

    /** The size of the first size span in the range, or defaultSize without one. */
    public int findFontSize(Editable text, int start, int end, int defaultSize) {
        AbsoluteSizeSpan[] spans = text.getSpans(start, end, AbsoluteSizeSpan.class);
        return spans.length == 0 ? defaultSize : spans[0].getSize();
    }

    /** Only an exact match counts, so a BOLD_ITALIC span does not satisfy a BOLD query. */
    public boolean hasStyle(Editable text, int start, int end, int style) {
        for (StyleSpan span : text.getSpans(start, end, StyleSpan.class)) {
            if (span.getStyle() == style)
                return true;
        }
        return false;
    }

    public boolean hasSpan(Editable text, int start, int end, Class<?> spanClass) {
        return text.getSpans(start, end, spanClass).length > 0;
    }

    public void removeStyle(Editable text, int start, int end, int style) {
        for (StyleSpan span : text.getSpans(start, end, StyleSpan.class)) {
            if (span.getStyle() == style)
                cut(text, span, start, end);
        }
    }

    public void removeSpans(Editable text, int start, int end, Class<?> spanClass) {
        for (Object span : text.getSpans(start, end, spanClass)) {
            cut(text, span, start, end);
        }
    }

    // The span keeps its part before the range; a copy takes its part after it.
    private static void cut(Editable text, Object span, int start, int end) {
        int spanStart = text.getSpanStart(span);
        int spanEnd = text.getSpanEnd(span);
        int flags = text.getSpanFlags(span);
        text.removeSpan(span);
        if (spanStart < start)
            text.setSpan(span, spanStart, start, flags);
        if (spanEnd > end)
            text.setSpan(copy(span), end, spanEnd, flags);
    }

    private static Object copy(Object span) {
        if (span instanceof StyleSpan)
            return new StyleSpan(((StyleSpan) span).getStyle());
        if (span instanceof AbsoluteSizeSpan)
            return new AbsoluteSizeSpan(((AbsoluteSizeSpan) span).getSize(), ((AbsoluteSizeSpan) span).getDip());
        try {
            // UnderlineSpan, StrikethroughSpan
            return span.getClass().getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
