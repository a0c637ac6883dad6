/*
 * Wraps one compiled java.util.regex Pattern for whole-input matching, removing every match,
 * splitting with a limit, and a static find that hands MatchFactory a fresh Matcher starting at
 * index 0. Each call makes its own Matcher, so no match state carries between calls.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RegexPattern implements Serializable {

    public final Pattern nativePattern;

    public RegexPattern(String pattern) {
        // Pattern.compile throws PatternSyntaxException on bad syntax, so an invalid pattern fails
        // here rather than at first use.
        Pattern nativePattern = Pattern.compile(pattern);
        this.nativePattern = nativePattern;
    }

    public static StringSearchPrefixTables find(RegexPattern regex, String input) {
        Matcher matcher = regex.nativePattern.matcher(input);
        return MatchFactory.create(matcher, 0, input);
    }

    public final boolean matches(CharSequence input) {
        return this.nativePattern.matcher(input).matches();
    }

    public final String removeMatches(String input) {
        String replaceAll = this.nativePattern.matcher(input).replaceAll("");
        return replaceAll;
    }

    public final List<String> split(int limit, String input) {
        StringSearch.checkLimit(limit);
        Matcher matcher = this.nativePattern.matcher(input);
        // A limit of 1, or no match anywhere, yields the whole input as a one-element list.
        if (limit != 1 && matcher.find()) {
            int startIndex = 10;
            if (limit > 0 && limit <= 10) {
                startIndex = limit;
            }
            ArrayList result = new ArrayList(startIndex);
            // With limit 3, the loop stops after two pieces and the tail becomes the third; a
            // limit of 0 gives -1, so nothing caps the loop.
            int limitCounter = limit - 1;
            int prevStartIndex = 0;
            do {
                result.add(input.subSequence(prevStartIndex, matcher.start()).toString());
                prevStartIndex = matcher.end();
                if (limitCounter >= 0 && result.size() == limitCounter) {
                    break;
                }
            } while (matcher.find());
            result.add(input.subSequence(prevStartIndex, input.length()).toString());
            return result;
        }
        return SharedDispatchers.singletonList(input.toString());
    }

    @Override
    public final String toString() {
        String pattern = this.nativePattern.toString();
        return pattern;
    }
}
