/*
 * Callback interface in which only close must be implemented. The frame and sample handlers do
 * nothing by default, and the flags default to 0.
 */
package unnamed;

public interface FrameListener {

    abstract void close();

    default void onFrameReady(Frame frame)
    {
    }

    default int getFlags()
    {
        return 0;
    }

    default void onSample(int i, long j)
    {
    }
}
