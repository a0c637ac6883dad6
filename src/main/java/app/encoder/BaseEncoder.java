package app.encoder;

import android.content.Context;

import java.io.IOException;

/**
 * A sink that AudioRecorder feeds with 16-bit PCM. prepare takes the format; open starts the
 * output file. A sink prepared with filePath already set appends to that file and takes its
 * format from it.
 */
public abstract class BaseEncoder {
    public String filePath;
    public int sampleRate;
    public short channelCount;
    public int bitRate;
    /** Largest read, in bytes, the sink accepts at once; zero or less means no limit. */
    public int maxBufferSize = 0;

    public void prepare(Context context, int sampleRate, int bitRate, short channelCount) throws IOException {
        this.sampleRate = sampleRate;
        this.bitRate = bitRate;
        this.channelCount = channelCount;
    }

    /** Starts a new output file at path (a sink prepared on an existing file is already open). */
    public abstract void open(String path) throws IOException;

    /** True when the sink takes short samples (writeShorts), false for bytes (writeBytes). */
    public abstract boolean usesShortSamples();

    public abstract void writeShorts(short[] samples, int count) throws IOException;

    public abstract void writeBytes(int count, byte[] data) throws IOException;

    public void pause() {
    }

    public void resume() {
    }

    /** Completes the file; pcmBytes is the number of PCM bytes written in this session. */
    public abstract void finish(long pcmBytes) throws IOException;

    public abstract String getFileExtension();
}
