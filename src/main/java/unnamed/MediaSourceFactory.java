/*
 * Gives a media item's duration, a track source for it, and the factory's settings.
 */
package unnamed;

public interface MediaSourceFactory {
    long getDurationUs(MediaItemRef sutItem);

    TrackSource createTrack(MediaItemRef sutItem);

    SourceSettings getSettings();
}
