/*
 * Listener that must handle source changes, while onStart does nothing by default.
 */
package unnamed;

public interface TrackListener extends PlaybackInfo {

    void onSourceChanged(TrackSource trackSource);

    default void onStart()
    {
    }
}
