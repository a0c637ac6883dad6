/*
 * Merges paragraph attributes into an existing ParagraphStyle, where a zero or null argument means
 * keep the current value. When every supplied value is unset or equal to the current one, copy
 * returns the same instance without allocating; otherwise it builds a new style field by field.
 */
package unnamed;

/**
 * Utility methods for merging styles.
 */
public abstract class StyleMerger {
    public static final int DEFAULT_FLAGS;

    /**
     * Set to the unspecified text-unit value.
     */
    public static final long DEFAULT_MASK;

    static {
        DEFAULT_FLAGS = 0;
        TextUnitKind[] kinds = TextUnitValues.KINDS;
        DEFAULT_MASK = TextUnitValues.UNSPECIFIED;
    }

    public static final ParagraphStyle copy(ParagraphStyle current, int newAlign, int newTextDirection, long newLineHeight, TextIndent textIndent, PlatformStyle platformStyle, LineHeightStyle lineHeightStyle, int lineBreak, int hyphens, TextMotion textMotion) {
        // An alignment of 0 counts as unset.
        if (newAlign == 0 || newAlign == current.textAlign) {
            TextUnitKind[] unitKinds = TextUnitValues.KINDS;
            // A line height counts as unset when the byte selected by 0xff00000000 is zero, so an
            // unspecified unit keeps the current height.
            if (((newLineHeight & 0xff00000000L) == 0L || TextUnitValues.isSame(newLineHeight, current.lineHeight))
                    && (textIndent == null || textIndent.equals(current.textIndent))
                    && (newTextDirection == 0 || newTextDirection == current.textDirection)
                    && (platformStyle == null || platformStyle.equals(current.platformStyle))
                    && (lineHeightStyle == null || lineHeightStyle.equals(current.lineHeightStyle))
                    && (lineBreak == 0 || lineBreak == current.lineBreak)
                    && (hyphens == 0 || hyphens == current.hyphens)
                    && (textMotion == null || textMotion.equals(current.textMotion))) {
                return current;
            }
        }
        TextUnitKind[] unitKinds = TextUnitValues.KINDS;
        long lineHeight = (newLineHeight & 0xff00000000L) == 0L ? current.lineHeight : newLineHeight;
        TextIndent indent = textIndent == null ? current.textIndent : textIndent;
        int align = newAlign == 0 ? current.textAlign : newAlign;
        int direction = newTextDirection == 0 ? current.textDirection : newTextDirection;
        PlatformStyle currentPlatformStyle = current.platformStyle;
        // The current platform style survives only when the argument is null; otherwise the
        // argument wins.
        PlatformStyle platform = currentPlatformStyle != null && platformStyle == null ? currentPlatformStyle : platformStyle;
        LineHeightStyle heightStyle = lineHeightStyle == null ? current.lineHeightStyle : lineHeightStyle;
        int breakMode = lineBreak == 0 ? current.lineBreak : lineBreak;
        int hyphenMode = hyphens == 0 ? current.hyphens : hyphens;
        TextMotion motion = textMotion == null ? current.textMotion : textMotion;
        return new ParagraphStyle(align, direction, lineHeight, indent, platform, heightStyle, breakMode, hyphenMode, motion);
    }
}
