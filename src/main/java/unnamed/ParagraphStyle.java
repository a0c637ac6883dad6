/*
 * Immutable paragraph-level text style: alignment, direction, line height, line breaking,
 * hyphenation and several optional specs. The line height is checked when the object is built.
 * Line height is an encoded long that is compared and read only through the text-unit helpers, and
 * the unspecified sentinel skips the check. merge layers another style's values onto this one.
 * equals, hashCode and toString each cover all nine fields, so equality and hashing stay
 * consistent.
 */
package unnamed;

public final class ParagraphStyle implements StyleAnnotation {
    public final int textAlign;
    public final int textDirection;
    /**
     * An encoded text-unit value. It is compared with isSame and read with valueOf, not used as a
     * plain number.
     */
    public final long lineHeight;
    public final IndentSpec textIndent;
    public final PlatformStyle platformStyle;
    public final LineHeightSpec lineHeightStyle;
    public final int lineBreak;
    public final int hyphens;
    public final MotionSpec textMotion;

    public ParagraphStyle(int textAlign, int textDirection, long lineHeight, IndentSpec textIndent, PlatformStyle platformStyle, LineHeightSpec lineHeightStyle, int lineBreak, int hyphens, MotionSpec textMotion) {
        this.textAlign = textAlign;
        this.textDirection = textDirection;
        this.lineHeight = lineHeight;
        this.textIndent = textIndent;
        this.platformStyle = platformStyle;
        this.lineHeightStyle = lineHeightStyle;
        this.lineBreak = lineBreak;
        this.hyphens = hyphens;
        this.textMotion = textMotion;
        // All fields are assigned before the check. An unspecified height is accepted as it is.
        // Otherwise the value must be at least 0, so 0 passes and -1 goes to the illegal-argument
        // helper.
        if (TextUnitOps.isSame(lineHeight, TextUnitOps.UNSPECIFIED)) {
            return;
        }
        if (TextUnitOps.valueOf(lineHeight) >= 0.0f) {
            return;
        }
        ErrorHelpers.illegalArgument("lineHeight can't be negative (" + TextUnitOps.valueOf(lineHeight) + ")");
    }

    /**
     * A null argument returns this unchanged. Otherwise all nine of other's fields are handed to
     * StyleMerger.copy together with this, and that helper decides how other's unset values are
     * resolved.
     */
    public final ParagraphStyle merge(ParagraphStyle other) {
        return other == null ? this : StyleMerger.copy(this, other.textAlign, other.textDirection, other.lineHeight, other.textIndent, other.platformStyle, other.lineHeightStyle, other.lineBreak, other.hyphens, other.textMotion);
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ParagraphStyle)) {
            return false;
        }
        ParagraphStyle paragraphStyle = (ParagraphStyle) other;
        // Nullable specs are compared through areEqual, so two null fields count as equal. Line
        // heights use isSame rather than ==.
        return this.textAlign == paragraphStyle.textAlign && this.textDirection == paragraphStyle.textDirection && TextUnitOps.isSame(this.lineHeight, paragraphStyle.lineHeight) && ObjectChecks.areEqual(this.textIndent, paragraphStyle.textIndent) && ObjectChecks.areEqual(this.platformStyle, paragraphStyle.platformStyle) && ObjectChecks.areEqual(this.lineHeightStyle, paragraphStyle.lineHeightStyle) && this.lineBreak == paragraphStyle.lineBreak && this.hyphens == paragraphStyle.hyphens && ObjectChecks.areEqual(this.textMotion, paragraphStyle.textMotion);
    }

    public final int hashCode() {
        // Fields are chained in declaration order with a multiplier of 31, and a null spec adds 0.
        // The chain ends with textMotion and no final multiply.
        int iE = HashMix.mixInt(this.textDirection, Integer.hashCode(this.textAlign) * 31, 31);
        TextUnitKind[] types = TextUnitOps.TYPES;
        int iD = KtHelpers.hashLong(iE, 31, this.lineHeight);
        IndentSpec indent = this.textIndent;
        int iHashCode = (iD + (indent != null ? indent.hashCode() : 0)) * 31;
        PlatformStyle platform = this.platformStyle;
        int iHashCode2 = (iHashCode + (platform != null ? platform.hashCode() : 0)) * 31;
        LineHeightSpec lineHeightSpec = this.lineHeightStyle;
        int iA = HashMix.mixInt(this.hyphens, HashMix.mixInt(this.lineBreak, (iHashCode2 + (lineHeightSpec != null ? lineHeightSpec.hashCode() : 0)) * 31, 31), 31);
        MotionSpec motion = this.textMotion;
        return iA + (motion != null ? motion.hashCode() : 0);
    }

    public final String toString() {
        String alignText = TextAligns.describe(this.textAlign);
        String directionText = TextDirections.describe(this.textDirection);
        String lineHeightText = TextUnitOps.describe(this.lineHeight);
        String lineBreakText = LineBreaks.describe(this.lineBreak);
        String hyphensText = HyphenModes.describe(this.hyphens);
        StringBuilder builder = KtHelpers.startBuilder("ParagraphStyle(textAlign=", alignText, ", textDirection=", directionText, ", lineHeight=");
        builder.append(lineHeightText);
        builder.append(", textIndent=");
        builder.append(this.textIndent);
        builder.append(", platformStyle=");
        builder.append(this.platformStyle);
        builder.append(", lineHeightStyle=");
        builder.append(this.lineHeightStyle);
        builder.append(", lineBreak=");
        BuilderAppends.appendAll(builder, lineBreakText, ", hyphens=", hyphensText, ", textMotion=");
        builder.append(this.textMotion);
        builder.append(")");
        return builder.toString();
    }

    // Bit 0 of the mask resets textAlign, bit 3 resets textIndent.
    public ParagraphStyle(int textAlign, IndentSpec textIndent, int mask) {
        // Line height is left unspecified, so the validation above always passes here. Every other
        // field is 0 or null. For example, mask 9 (1 | 8) drops both arguments, and mask 0 keeps
        // both.
        this((mask & 1) != 0 ? 0 : textAlign, 0, TextUnitOps.UNSPECIFIED, (mask & 8) != 0 ? null : textIndent, null, null, 0, 0, null);
    }
}
