/*
 * Represents one track of a track group and ranks it against other candidates by pixel area.
 * Format support is reduced to 1 or 0 once, in the constructor, using the selection params' flag
 * for exceeding capabilities.
 */
package unnamed;

public final class VideoTrackCandidate extends TrackCandidate implements Comparable {
    public final int formatSupport;
    public final int pixelCount;

    public VideoTrackCandidate(int trackGroupIndex, TrackGroupInfo trackGroupInfo, int trackIndex, SelectionParams selectionParams, int trackFormatSupport) {
        super(trackGroupIndex, trackGroupInfo, trackIndex);
        this.formatSupport = RendererSupport.isSupported(trackFormatSupport, selectionParams.allowExceedingCapabilities) ? 1 : 0;
        // Stays -1 if width or height is -1. For example, 1920 by 1080 gives 2073600, while a
        // height of -1 gives -1, which orders below any positive area.
        int pixelCount = -1;
        int width = this.format.w;
        if (width != -1) {
            int height = this.format.x;
            if (height != -1) {
                pixelCount = width * height;
            }
        }
        this.pixelCount = pixelCount;
    }

    @Override
    public final int getFormatSupport() {
        return this.formatSupport;
    }

    @Override
    public final boolean isSameGroup(TrackCandidate candidate) {
        VideoTrackCandidate other = (VideoTrackCandidate) candidate;
        // Returns false for any candidate, but the cast still throws ClassCastException when the
        // argument is not a VideoTrackCandidate.
        return false;
    }

    @Override
    public final int compareTo(Object o) {
        VideoTrackCandidate other = (VideoTrackCandidate) o;
        // Orders candidates by ascending pixel count, so the larger area compares greater.
        return Integer.compare(this.pixelCount, other.pixelCount);
    }
}
