/*
 * Immutable holder that pairs a byte array with a count and a last-chunk flag.
 */
package unnamed;

public final class PayloadChunk {
    public final int count;
    public final byte[] data;
    public final boolean isFinal;

    public PayloadChunk(int count, boolean isFinal, byte[] data) {
        this.count = count;
        this.data = data;
        this.isFinal = isFinal;
    }
}
