/*
 * Pool subclass built from a key, adding a mutable cancelled flag.
 */
package unnamed;

public final class BufferPool extends PoolBase {

    public static final StartUpResult BUFFER_POOL = new StartUpResult(8);

    public boolean cancelled;

    public BufferPool(Key key) {
        super(key);
    }
}
