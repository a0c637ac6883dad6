/*
 * Callbacks for lifecycle changes, seeks and each delivered data chunk.
 */
package unnamed;

public interface RecordingListener {
    void onCancel();

    void onChunk(long now, ChunkData data);

    void onPause();

    void onSeek(long positionMs);

    void onStart();

    void onStop();
}
