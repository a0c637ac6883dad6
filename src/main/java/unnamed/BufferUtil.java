/*
 * Reads from a segmented byte buffer: one method takes a line and drops its terminator, and the
 * other matches the upcoming bytes against a set of options encoded as an int trie. The matcher
 * walks from segment to segment without consuming anything. Segments are linked in a ring, so
 * coming back around to the head segment means the buffered data is exhausted. HEX_DIGITS holds
 * the sixteen lowercase hex digit bytes in CharsetHolder.CHARSET and is built once at class load.
 */
package unnamed;

public abstract class BufferUtil {
    public static final byte[] HEX_DIGITS;

    static {
        byte[] bytes = "0123456789abcdef".getBytes(CharsetHolder.CHARSET);
        // getClass() only null-checks the encoded array before it is published.
        bytes.getClass();
        HEX_DIGITS = bytes;
    }

    // Reads up to newlineIndex and drops the line terminator ("\r\n" or "\n").
    public static final String _Buffer_getString(BufferSource bufferSource, long newlineIndex) {
        // Example: for "ab\r\n" with newlineIndex 3, the byte at 2 is 13 (carriage return), so
        // "ab" is read and two bytes are skipped. For "ab\n" with newlineIndex 2, the byte at 1 is
        // 'b', so two bytes are read and one is skipped. The positive-index test keeps a newline
        // at position 0 from reading position -1.
        if (newlineIndex > 0) {
            long index = newlineIndex - 1;
            if (bufferSource.getByte(index) == 13) {
                String readString = bufferSource.readString(index, CharsetHolder.CHARSET);
                bufferSource.skip(2);
                return readString;
            }
        }
        String line = bufferSource.readString(newlineIndex, CharsetHolder.CHARSET);
        bufferSource.skip(1);
        return line;
    }

    // Walks the options trie over the buffered segments. Returns the matched option index,
    // -1 when nothing matches, or -2 when selectTruncated is set and the data ran out mid-match.
    public static final int _Buffer_getByteString(BufferSource bufferSource, Options options, boolean selectTruncated) {
        options.getClass();
        Segment head = bufferSource.head;
        if (head == null) {
            return selectTruncated ? -2 : -1;
        }
        byte[] data = head.data;
        int pos = head.pos;
        int limit = head.limit;
        int[] trie = options.trie;
        Segment segment = head;
        int prefixIndex = -1;
        int triePos = 0;
        navigate:
        while (true) {
            // Each node starts with two ints. The first is a count: negative for a scan of that
            // many bytes, positive for a select among that many bytes. The second is the option
            // index that ends at this node, or -1. prefixIndex keeps the latest such index, so a
            // failed match falls back to the longest option already completed.
            int scanOrSelect = trie[triePos];
            int possiblePrefixIndex = trie[triePos + 1];
            triePos += 2;
            if (possiblePrefixIndex != -1) {
                prefixIndex = possiblePrefixIndex;
            }
            if (segment == null) {
                break;
            }
            int nextPos;
            int nextStep;
            if (scanOrSelect < 0) {
                // Scan node: every following trie byte must match in sequence.
                int trieLimit = (scanOrSelect * (-1)) + triePos;
                while (true) {
                    nextPos = pos + 1;
                    int b = data[pos] & 255;
                    int nextTriePos = triePos + 1;
                    if (b != trie[triePos]) {
                        return prefixIndex;
                    }
                    boolean scanComplete = nextTriePos == trieLimit;
                    if (nextPos == limit) {
                        segment = segment.next;
                        segment.getClass();
                        nextPos = segment.pos;
                        data = segment.data;
                        limit = segment.limit;
                        // Wrapping back to head means there are no more buffered bytes. An
                        // unfinished scan counts as truncated. A finished one sets segment to
                        // null, so the next node's prefix index is still read before the loop
                        // stops.
                        if (segment == head) {
                            if (!scanComplete) {
                                break navigate;
                            }
                            segment = null;
                        }
                    }
                    if (scanComplete) {
                        nextStep = trie[nextTriePos];
                        break;
                    }
                    pos = nextPos;
                    triePos = nextTriePos;
                }
            } else {
                // Select node: pick the branch whose byte matches.
                nextPos = pos + 1;
                int b = data[pos] & 255;
                // Example: count 2 at triePos 0 puts the candidate bytes in trie[2] and trie[3],
                // and their next steps two slots later in trie[4] and trie[5].
                int selectLimit = triePos + scanOrSelect;
                while (true) {
                    if (triePos == selectLimit) {
                        return prefixIndex;
                    }
                    if (b == trie[triePos]) {
                        nextStep = trie[triePos + scanOrSelect];
                        if (nextPos == limit) {
                            segment = segment.next;
                            segment.getClass();
                            nextPos = segment.pos;
                            data = segment.data;
                            limit = segment.limit;
                            if (segment == head) {
                                segment = null;
                            }
                        }
                        break;
                    }
                    triePos++;
                }
            }
            // A non-negative step is the matched option index; a negative step is the negated trie
            // position of the next node.
            if (nextStep >= 0) {
                return nextStep;
            }
            triePos = -nextStep;
            pos = nextPos;
        }
        if (selectTruncated) {
            return -2;
        }
        return prefixIndex;
    }
}
