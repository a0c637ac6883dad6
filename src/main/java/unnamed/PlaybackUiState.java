/*
 * Plain holder extending BaseSource with mutable playback fields and no methods of its own.
 */
package unnamed;

public final class PlaybackUiState extends BaseSource {
   public SourceConfig config;
   public MediaSource source;
   public SampleBuffer buffer;
   public long lastPosition;
   public AudioSink sink;
   public PlaybackStats stats;
}
