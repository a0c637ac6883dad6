package unnamed;

import java.util.Iterator;

public abstract class LineAppender {
    /**
     * CRLF is listed first so that it counts as one line break, not two.
     */
    public static final RegexPattern LINE_SPLITTER = new RegexPattern("\r\n|\r|\n");

    // Appends every line of the value as "prefix: line" followed by CRLF.
    public static final void appendPrefixedLines(StringBuilder builder, Object value, String prefix) {
        // A null value appends nothing. "a\nb" with prefix "X" appends "X: a\r\nX: b\r\n".
        if (value != null) {
            Iterator it = ((Iterable) LINE_SPLITTER.split(0, value.toString())).iterator();
            while (it.hasNext()) {
                String line = (String) it.next();
                builder.append(prefix + ": " + line + "\r\n");
            }
        }
    }
}
