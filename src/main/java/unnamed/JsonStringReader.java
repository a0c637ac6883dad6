/*
 * Reads JSON tokens straight from an in-memory String by moving a position cursor it shares with
 * JsonReaderBase. hasNextToken, peek, skipWhitespace and expect all skip spaces, tabs, carriage
 * returns and newlines before they act. A cursor of -1 stands for an exhausted reader. nextString
 * takes a substring fast path when the quoted text has no backslash, and otherwise hands off to
 * decodeEscapes. consumeNamedValue looks ahead for a key and its value, and its finally block puts
 * back the cursor and the peeked state on every path.
 */
package unnamed;

public class JsonStringReader extends JsonReaderBase {
    public final String input;

    public JsonStringReader(String str) {
        // getClass() throws NullPointerException on a null input, so a null string fails here
        // rather than on the first read.
        str.getClass();
        this.input = str;
    }

    @Override
    public boolean hasNextToken() {
        // The token is not consumed: the cursor stops on the first non-whitespace character, so a
        // later peek or expect reads that character.
        int i = this.position;
        if (i == -1) {
            return false;
        }
        while (true) {
            String str = this.input;
            if (i >= str.length()) {
                break;
            }
            char ch = str.charAt(i);
            if (ch != ' ' && ch != '\n' && ch != '\r' && ch != '\t') {
                this.position = i;
                return JsonReaderBase.isTokenStart(ch);
            }
            i++;
        }
        // When only whitespace remains, the cursor is left at the input length, not -1.
        this.position = i;
        return false;
    }

    @Override
    public final String nextString() {
        expect('\"');
        int i = this.position;
        String str = this.input;
        // Finds the next double quote from the current position; an escaped quote also stops this
        // search, which is why the backslash scan below is limited to the text before end.
        int end = StringSearch.indexOf(str, '\"', i, 4);
        // With no closing quote, the cursor moves to the end of the input and an
        // unterminated-token error is reported.
        if (end == -1) {
            skipToEnd();
            failExpectedToken((byte) 1, false);
            throw null;
        }
        int escapeIndex = -1;
        for (int i3 = i; i3 < end; i3++) {
            if (str.charAt(i3) == '\\') {
                escapeIndex = i3;
                break;
            }
        }
        // Example: for input "abc" wrapped in quotes, the cursor is 1 after expect, end is 4 and
        // there is no backslash, so "abc" is returned and the cursor moves to 5, just past the
        // closing quote.
        if (escapeIndex == -1) {
            this.position = end + 1;
            return str.substring(i, end);
        }
        // The cursor is not advanced on this path; decoding starts from the content start and the
        // first backslash found.
        return decodeEscapes(str, this.position, escapeIndex);
    }

    @Override
    public byte peek() {
        String str;
        int i = this.position;
        while (true) {
            str = this.input;
            if (i == -1 || i >= str.length()) {
                break;
            }
            int next = i + 1;
            char ch = str.charAt(i);
            if (ch != ' ' && ch != '\n' && ch != '\r' && ch != '\t') {
                this.position = next;
                return CharUtils.tokenOf(ch);
            }
            i = next;
        }
        this.position = str.length();
        return (byte) 10;
    }

    @Override
    public final CharSequence getSource() {
        return this.input;
    }

    @Override
    public final String consumeNamedValue(String str, boolean flag) {
        str.getClass();
        // Saves the cursor so that the finally block can rewind it; this lookahead never consumes
        // input, whether it returns or throws.
        int i = this.position;
        try {
            byte b = peek();
            // Needs token byte 6 before the key and 5 after it; any other token, or a key that
            // differs from str, gives null.
            if (b != 6) {
                return null;
            }
            String key = readString(flag);
            if (!Checks.areEqual(key, str)) {
                return null;
            }
            // Clears the cached peek before peeking again, so the next token is read from the
            // input.
            this.peeked = null;
            if (peek() != 5) {
                return null;
            }
            return readString(flag);
        } finally {
            this.position = i;
            this.peeked = null;
        }
    }

    @Override
    public int skipWhitespace() {
        // Returns the index of the first non-whitespace character, the input length if only
        // whitespace remains, or -1 unchanged.
        int i = this.position;
        if (i == -1) {
            return i;
        }
        while (true) {
            String str = this.input;
            if (i >= str.length()) {
                break;
            }
            char ch = str.charAt(i);
            if (ch != ' ' && ch != '\n' && ch != '\r' && ch != '\t') {
                break;
            }
            i++;
        }
        this.position = i;
        return i;
    }

    @Override
    public final int checkIndex(int i) {
        return i < this.input.length() ? i : -1;
    }

    @Override
    public void expect(char c) {
        int i = this.position;
        if (i == -1) {
            failExpectedChar(c);
            throw null;
        }
        while (true) {
            String str = this.input;
            if (i >= str.length()) {
                this.position = -1;
                failExpectedChar(c);
                throw null;
            }
            int next = i + 1;
            char ch = str.charAt(i);
            if (ch != ' ' && ch != '\n' && ch != '\r' && ch != '\t') {
                this.position = next;
                if (ch != c) {
                    failExpectedChar(c);
                    throw null;
                }
                return;
            }
            i = next;
        }
    }
}
