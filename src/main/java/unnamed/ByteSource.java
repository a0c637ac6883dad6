/*
 * Base for types whose content is supplied as a byte array.
 */
package unnamed;

public abstract class ByteSource extends vy4 {
    public abstract byte[] toBytes();
}
