/*
 * Contract for a media period that is prepared, reports its tracks and position, takes track
 * choices together with sample sources, seeks, and reports back through a callback.
 */
package unnamed;

public interface PlayablePeriod extends BufferedLoader {
    default void onUpdate() {
    }

    long getAdjustedPosition(long j);

    long getPositionUs();

    TrackGroupSet getTrackGroups();

    void prepare();

    long seek(long j, SeekSettings settings);

    void setCallback(PeriodCallback callback, long j);

    long selectTracks(TrackChoice[] choices, boolean[] flags, SampleSource[] sources, boolean[] resetFlags, long j);

    void setPositionUs(long j);
}
