/*
 * Holds parsing state for a byte stream: three flags, a time adjuster starting at 0, minimum,
 * maximum and last times that start at the unset value, and a scratch byte buffer. The static
 * helpers read a big-endian int and a 33-bit timestamp without moving the input's read position.
 * writeTrailer reloads the buffer with constant bytes, marks it dirty and rewinds the input's
 * peek.
 */
package unnamed;

public final class SampleWriter {
    public boolean dirty;
    public boolean active;
    public boolean enabled;
    public final int kind;
    public final TimeAdjuster adjuster;
    public long minTimeUs;
    public long maxTimeUs;
    public long lastTimeUs;
    public final ParsableBytes buffer;

    /**
     * Every kind sets up the same initial state; kind is only stored for later.
     */
    public SampleWriter(int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                adjuster = new TimeAdjuster(0L);
                minTimeUs = -9223372036854775807L;
                maxTimeUs = -9223372036854775807L;
                lastTimeUs = -9223372036854775807L;
                buffer = new ParsableBytes();
                return;
            default:
                adjuster = new TimeAdjuster(0L);
                minTimeUs = -9223372036854775807L;
                maxTimeUs = -9223372036854775807L;
                lastTimeUs = -9223372036854775807L;
                buffer = new ParsableBytes();
                return;
        }
    }

    /**
     * Reads four bytes from offset as one big-endian int, e.g. 01 02 03 04 gives 0x01020304; a
     * first byte of 0x80 or more gives a negative result, and offset+3 must be in range.
     */
    public static int readBigEndianInt(int offset, byte[] data) {
        // joins bytes into single Int
        int high = (data[offset] & 0xFF) << 24 |
                (data[offset + 1] & 0xFF) << 16 |
                (data[offset + 2] & 0xFF) << 8;
        return data[offset + 3] & 0xFF | high;
    }

    // Returns -9223372036854775807L (unset) when fewer than 9 bytes remain or the marker bits do not match.
    public static long readScrTimestamp(ParsableBytes input) {
        int startPos = input.position;

        if (input.bytesLeft() < 9) {
            return -9223372036854775807L;
        }

        byte[] scratch = new byte[9];
        input.readBytes(0, 9, scratch);
        // Restoring the position makes this call a pure peek at the nine bytes.
        input.setPosition(startPos);

        if ((scratch[0] & 0xC4) != 0x44      // '0100_0100'
                || (scratch[2] & 0x04) != 0x04  // '0000_0100'
                || (scratch[4] & 0x04) != 0x04  // '0000_0100'
                || (scratch[5] & 0x01) != 0x01  // '0000_0001'
                || (scratch[8] & 0x03) != 0x03  // '0000_0011'
        ) {
            return -9223372036854775807L;
        }

        // Builds a 33-bit value from bytes 0 to 4, skipping the marker bits checked above: bits
        // 30-32 and 28-29 from byte 0, bits 20-27 from byte 1, bits 15-19 and 13-14 from byte 2,
        // bits 5-12 from byte 3 and bits 0-4 from byte 4; bytes 5 to 8 are only checked for
        // markers.
        long step1 = (scratch[0] & 0x03L) << 28;
        long step2 = (scratch[0] & 0x38L) >> 3;
        long partialBase = (step1 | (step2 << 30)) | (((scratch[1] & 0xFFL)) << 20);

        long step4 = (scratch[2] & 0x03L) << 13;
        long step5 = (scratch[2] & 0xF8L) >> 3;
        long partialBase2 = (step4 | partialBase | (step5 << 15)) | (((scratch[3] & 0xFFL)) << 5);

        long step7 = (scratch[4] & 0xF8L) >> 3;

        return partialBase2 | step7;
    }

    /**
     * Both branches take the same steps: fill the buffer with the shared default bytes, set dirty,
     * and reset the input's peek position.
     */
    public final void writeTrailer(ByteSourceBuffer input) {
        int kind = this.kind;
        ParsableBytes ss = this.buffer;

        switch (kind) {
            case 0: {
                byte[] sc = StringConstants.DEFAULT_BYTES;
                ss.getClass();
                ss.reset(sc.length, sc);
                dirty = true;
                input.resetPeek();
                return;
            }
            default: {
                byte[] sc = StringConstants.DEFAULT_BYTES;
                ss.getClass();
                ss.reset(sc.length, sc);
                dirty = true;
                input.resetPeek();
                return;
            }
        }
    }
}
