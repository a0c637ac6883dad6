/*
 * Writes 16-bit little-endian PCM into a WAV file through one RandomAccessFile. open truncates the
 * file and writes a 44-byte header with a zero data size. prepare, on an existing file, reads the
 * format from that header and seeks to the end, so later writes append. finish must come last: it
 * rewrites the header from the final length and closes the file.
 */
package app.encoder;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Writes 16-bit PCM into a RIFF/WAVE file. On an existing WAV file it reads the format from the
 * header and appends after the present data; finish rewrites the sizes in the header.
 */
public final class WavEncoder extends BaseEncoder {
    private RandomAccessFile file;
    private byte[] scratch = new byte[0];

    /** On an existing file (filePath set) reads its format and appends; else only keeps the format. */
    @Override
    public void prepare(Context context, int sampleRate, int bitRate, short channelCount) throws IOException {
        if (filePath != null) {
            file = new RandomAccessFile(new File(filePath), "rw");
            // Offset 22 holds the channel count and 24 the sample rate, both little-endian, hence
            // reverseBytes on RandomAccessFile's big-endian reads.
            file.seek(22);
            channelCount = Short.reverseBytes(file.readShort());
            sampleRate = Integer.reverseBytes(file.readInt());
            file.seek(file.length());
        }
        // The bit rate assumes 16 bits per sample, so 44100 Hz stereo gives 1411200.
        super.prepare(context, sampleRate, sampleRate * channelCount * 16, channelCount);
    }

    @Override
    public void open(String path) throws IOException {
        filePath = path;
        file = new RandomAccessFile(new File(path), "rw");
        file.setLength(0);
        writeHeader(0);
    }

    @Override
    public boolean usesShortSamples() {
        return true;
    }

    @Override
    public void writeShorts(short[] samples, int count) throws IOException {
        // scratch only grows and is reused across calls; each sample becomes two bytes, low byte
        // first.
        if (scratch.length < count * 2) scratch = new byte[count * 2];
        for (int i = 0; i < count; i++) {
            scratch[i * 2] = (byte) samples[i];
            scratch[i * 2 + 1] = (byte) (samples[i] >> 8);
        }
        file.write(scratch, 0, count * 2);
    }

    @Override
    public void writeBytes(int count, byte[] data) throws IOException {
        file.write(data, 0, count);
    }

    @Override
    public void finish(long pcmBytes) throws IOException {
        // Data size is the file length minus the 44-byte header, so appended data counts too.
        writeHeader(file.length() - 44);
        file.close();
    }

    private void writeHeader(long dataBytes) throws IOException {
        file.seek(0);
        file.writeBytes("RIFF");
        // The RIFF size covers everything after its first 8 bytes, so 1000 data bytes give 1036.
        file.writeInt(Integer.reverseBytes((int) (36 + dataBytes)));
        file.writeBytes("WAVEfmt ");
        file.writeInt(Integer.reverseBytes(16));
        file.writeShort(Short.reverseBytes((short) 1));
        file.writeShort(Short.reverseBytes(channelCount));
        file.writeInt(Integer.reverseBytes(sampleRate));
        // Two bytes per sample per channel: 44100 Hz stereo gives 176400 bytes per second and a
        // block align of 4.
        file.writeInt(Integer.reverseBytes(sampleRate * channelCount * 2));
        file.writeShort(Short.reverseBytes((short) (channelCount * 2)));
        file.writeShort(Short.reverseBytes((short) 16));
        file.writeBytes("data");
        file.writeInt(Integer.reverseBytes((int) dataBytes));
    }

    @Override
    public String getFileExtension() {
        return ".wav";
    }
}
