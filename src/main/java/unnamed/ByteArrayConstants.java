/*
 * Holds two shared byte arrays: an empty one and one holding a single zero byte.
 */
package unnamed;

/**
 * Shared byte array constants.
 */
public abstract class ByteArrayConstants extends ByteSource {
	public static final byte[] EMPTY_BYTES = new byte[0];
	public static final byte[] ZERO_BYTE_ARRAY = new byte[] { 0 };
}
