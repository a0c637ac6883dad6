/*
 * Extracts encoder delay and padding from gapless playback metadata. parseMetadata first tries
 * comment entries described as iTunSMPB, then internal entries that pass a filter, stopping at the
 * first line that parses. Both values stay -1 until one does.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GaplessInfoParser {
    public static final Pattern GAPLESS_PATTERN;
    public int encoderDelay;
    public int encoderPadding;

    static {
        // A line must start with a space and three 8-digit hex words; the first word is skipped,
        // the second is the delay and the third the padding.
        GAPLESS_PATTERN = Pattern.compile("^ [0-9a-fA-F]{8} ([0-9a-fA-F]{8}) ([0-9a-fA-F]{8})");
    }

    public GaplessInfoParser() {
        this.encoderDelay = -1;
        this.encoderPadding = -1;
    }

    /**
     * For example " 00000000 00000840 000001CA" gives delay 2112 and padding 458. A line with both
     * values zero is rejected, and a word above 7FFFFFFF overflows parseInt and is rejected too.
     */
    public final boolean parseGaplessLine(final String s) {
        final Matcher matcher = GaplessInfoParser.GAPLESS_PATTERN.matcher(s);
        if (!matcher.find()) {
            return false;
        }
        int delay;
        int encoderPadding;
        try {
            delay = Integer.parseInt(matcher.group(1), 16);
            encoderPadding = Integer.parseInt(matcher.group(2), 16);
            if (delay <= 0 && encoderPadding <= 0) {
                return false;
            }
        } catch (NumberFormatException ex) {
            return false;
        }
        this.encoderDelay = delay;
        this.encoderPadding = encoderPadding;
        return true;
    }

    public final void parseMetadata(MetadataList metadata) {
        FrozenListBuilder builder = FrozenList.builder();
        for (MetadataEntry entry : metadata.entries) {
            MetadataEntry match = null;
            if (CommentEntry.class.isAssignableFrom(entry.getClass())) {
                final MetadataEntry comment = (MetadataEntry) CommentEntry.class.cast(entry);
                if (((CommentEntry) comment).description.equals("iTunSMPB")) {
                    match = comment;
                }
            }
            if (match != null) {
                builder.add(match);
            }
        }
        // The first comment whose text parses ends the search; fields are written only on success,
        // so lines that fail leave the earlier values in place.
        final ReadOnlyIterator listIterator = builder.build().listIterator(0);
        while (listIterator.hasNext()) {
            if (this.parseGaplessLine(((CommentEntry) listIterator.next()).text)) {
                return;
            }
        }

        // fall back to internal frames accepted by the filter
        final EntryFilter filter = new EntryPredicates(2);
        final FrozenListBuilder internalBuilder = FrozenList.builder();
        for (final MetadataEntry entry : metadata.entries) {
            MetadataEntry match;
            if (InternalEntry.class.isAssignableFrom(entry.getClass())) {
                match = (MetadataEntry) InternalEntry.class.cast(entry);
                if (!filter.apply(match)) {
                    match = null;
                }
            } else {
                match = null;
            }
            if (match != null) {
                internalBuilder.add(match);
            }
        }
        final ReadOnlyIterator iterator = internalBuilder.build().listIterator(0);
        // All work happens in the condition; the loop ends at the first line that parses or when
        // the entries run out.
        while (iterator.hasNext() && !this.parseGaplessLine(((InternalEntry) iterator.next()).text)) {
        }
    }
}
