/*
 * Holds a byte array and a ByteHandler built around this instance, plus delegate and listener
 * fields that can be assigned after construction.
 */
package unnamed;

public final class ParcelableBytes {

    public static final String FIELD_0;
    public static final String FIELD_1;
    public static final String FIELD_2;
    public TaggedDelegate delegate;
    public ByteListener listener;
    public final byte[] bytes;
    public final ByteHandler handler;

    public ParcelableBytes(byte[] bytes) {
        this.bytes = bytes;
        this.handler = new ByteHandler(this);
    }

    static {
        // Reading the constant makes sure its class is initialized first.
        String str = StringConstants.VALUE;
        // The field keys are the indices written in base 36, which for 0, 1 and 2 are the strings
        // "0", "1" and "2".
        FIELD_0 = Integer.toString(0, 36);
        FIELD_1 = Integer.toString(1, 36);
        FIELD_2 = Integer.toString(2, 36);
    }
}
