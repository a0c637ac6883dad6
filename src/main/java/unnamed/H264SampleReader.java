/*
 * Tracks per-unit state while a stream is parsed and writes sample metadata to a track output.
 * scanNalHeader locates the byte after a unit start, possibly across several chunks, and sets the
 * keyframe flag from it. outputSample writes metadata for type-182 units only after a keyframe has
 * been seen. It also records the time of every unit except type 179 for the next sample.
 */
package unnamed;

public final class H264SampleReader {
    public final TrackOutput output;
    public boolean seenKeyFrame;
    public int nalType;
    public boolean sampleKeyframe;
    public long pendingTimestamp;
    public boolean waitingForStart;
    public int skippedBytes;
    public long previousTimestamp;

    public H264SampleReader(TrackOutput output) {
        this.output = output;
    }

    public final void scanNalHeader(int offset, int nalStart, byte[] data) {
        if (!waitingForStart) {
            return;
        }
        // This is the index of the byte after the header, shifted back by bytes counted in earlier
        // chunks. For example, offset 10, skippedBytes 0 and nalStart 20 give 11, so data[11] is
        // read. Otherwise skippedBytes grows by nalStart − offset and waiting continues.
        int startIdx = offset + 1 - skippedBytes;
        if (startIdx < nalStart) {
            // The sample is a keyframe when the top two bits of that byte are 00.
            sampleKeyframe = (data[startIdx] & 0xc0) >> 6 == 0;
            waitingForStart = false;
        } else {
            skippedBytes = (nalStart - offset + skippedBytes);
        }
    }

    public final void outputSample(long timeUs, int sampleOffset, boolean shouldKeep) {
        // The check fails while pendingTimestamp still equals Long.MIN_VALUE + 1.
        PermissionChecker.check(pendingTimestamp != -9223372036854775807L);
        boolean isKeyFrame;
        if (nalType == 182 && shouldKeep && seenKeyFrame) {
            // The time difference is passed in the size position. For example, 5000 − 3000 gives
            // 2000.
            int size = (int) (timeUs - previousTimestamp);
            isKeyFrame = sampleKeyframe;
            output.sampleMetadata(pendingTimestamp, isKeyFrame ? 1 : 0, size, sampleOffset, null);
        }
        if (nalType != 179) {
            previousTimestamp = timeUs;
        }
    }
}
