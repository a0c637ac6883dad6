/*
 * Wraps one Mp4AudioEncoder and forwards every BaseEncoder call to it unchanged, so AudioRecorder
 * can use it like any other sink; only prepare also stores the format in this object's own fields
 * first.
 */
package app.encoder;

import android.content.Context;

import java.io.IOException;

/** AAC in a new MP4 (.m4a) file: the recorder's MP4 encoder in its plain mode (0). */
public final class AacEncoder extends BaseEncoder {
    private final Mp4AudioEncoder encoder = new Mp4AudioEncoder(0);

    public AacEncoder() {
        // Copied once at construction, so callers that read this sink's read limit get the wrapped
        // encoder's value.
        maxBufferSize = encoder.maxBufferSize;
    }

    @Override
    public void prepare(Context context, int sampleRate, int bitRate, short channelCount) throws IOException {
        super.prepare(context, sampleRate, bitRate, channelCount);
        // Runs after super.prepare, so this object's sampleRate, bitRate and channelCount already
        // hold the same format.
        encoder.prepare(context, sampleRate, bitRate, channelCount);
    }

    @Override
    public void open(String path) throws IOException {
        encoder.open(path);
    }

    @Override
    public boolean usesShortSamples() {
        return encoder.usesShortSamples();
    }

    @Override
    public void writeShorts(short[] samples, int count) throws IOException {
        encoder.writeShorts(samples, count);
    }

    @Override
    public void writeBytes(int count, byte[] data) throws IOException {
        encoder.writeBytes(count, data);
    }

    @Override
    public void finish(long pcmBytes) throws IOException {
        encoder.finish(pcmBytes);
    }

    @Override
    public String getFileExtension() {
        return encoder.getFileExtension();
    }
}
