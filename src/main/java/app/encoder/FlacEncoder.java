/*
 * Turns 16-bit PCM into FLAC block by block: start sets up a javaFlacEncoder stream on a file,
 * each write converts samples to ints and encodes only complete blocks, and finish encodes the
 * rest as the last block. open calls start on the new file; prepare on an existing file calls it
 * on a part file, fills that with the decoded old audio, and finish then renames the part file
 * over the original.
 */
package app.encoder;

import android.content.Context;

import org.jflac.FLACDecoder;
import org.jflac.PCMProcessor;
import org.jflac.metadata.StreamInfo;
import org.jflac.util.ByteData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import net.sourceforge.javaflacencoder.EncodingConfiguration;
import net.sourceforge.javaflacencoder.FLACEncoder;
import net.sourceforge.javaflacencoder.FLACFileOutputStream;
import net.sourceforge.javaflacencoder.StreamConfiguration;

/**
 * Encodes 16-bit PCM to a FLAC file with javaFlacEncoder; finish writes the last block and the
 * STREAMINFO with the total sample count. On an existing FLAC file (filePath set) it decodes that
 * file (jFLAC) into a new stream beside it, which then takes the new audio and, at finish, the
 * old file's place: a FLAC stream of fixed block size can't simply be appended to.
 */
public final class FlacEncoder extends BaseEncoder {
    private FLACEncoder flac;
    private FLACFileOutputStream out;
    private File partFile;
    /**
     * Grown only when a write has more samples than it holds.
     */
    private int[] scratch = new int[0];

    /** On an existing file (filePath set) takes its format and starts the continued stream with its audio. */
    @Override
    public void prepare(Context context, int sampleRate, int bitRate, short channelCount) throws IOException {
        if (filePath == null) {
            super.prepare(context, sampleRate, bitRate, channelCount);
            return;
        }
        try (InputStream in = new FileInputStream(filePath)) {
            FLACDecoder decoder = new FLACDecoder(in);
            decoder.readMetadata();
            StreamInfo info = decoder.getStreamInfo();
            super.prepare(context, info.getSampleRate(), bitRate, (short) info.getChannels());
            // The original stays untouched until finish renames this file over it.
            partFile = new File(filePath + ".part");
            start(partFile);
            decoder.addPCMProcessor(new PCMProcessor() {
                @Override
                public void processStreamInfo(StreamInfo streamInfo) {
                }

                @Override
                public void processPCM(ByteData pcm) {
                    try {
                        // Decoded audio goes through writeBytes as 16-bit little-endian data, the
                        // same path live bytes take.
                        writeBytes(pcm.getLen(), pcm.getData());
                    } catch (IOException e) {
                        // processPCM can't throw IOException, so it is wrapped here and the outer
                        // catch unwraps it.
                        throw new UncheckedIOException(e);
                    }
                }
            });
            try {
                decoder.decodeFrames();
            } catch (IOException | RuntimeException e) {
                // Closes and removes the half-written part file before the error goes on; a
                // wrapped IOException is unwrapped below.
                out.close();
                partFile.delete();
                throw e;
            }
        } catch (UncheckedIOException e) {
            throw e.getCause();
        }
    }

    @Override
    public void open(String path) throws IOException {
        filePath = path;
        start(new File(path));
    }

    private void start(File file) throws IOException {
        StreamConfiguration config = new StreamConfiguration();
        config.setSampleRate(sampleRate);
        config.setChannelCount(channelCount);
        config.setBitsPerSample(16);
        flac = new FLACEncoder();
        flac.setStreamConfiguration(config);
        flac.setEncodingConfiguration(new EncodingConfiguration());
        out = new FLACFileOutputStream(file);
        flac.setOutputStream(out);
        flac.openFLACStream();
    }

    @Override
    public boolean usesShortSamples() {
        return true;
    }

    @Override
    public void writeShorts(short[] samples, int count) throws IOException {
        if (scratch.length < count) scratch = new int[count];
        for (int i = 0; i < count; i++) scratch[i] = samples[i];
        // Interleaved input with a per-channel count: 4096 stereo shorts are 2048 samples.
        flac.addSamples(scratch, count / channelCount);
        // A partial block stays queued for the next write or for finish.
        flac.encodeSamples(flac.fullBlockSamplesAvailableToEncode(), false);
    }

    @Override
    public void writeBytes(int count, byte[] data) throws IOException {
        if (scratch.length < count / 2) scratch = new int[count / 2];
        for (int i = 0; i < count / 2; i++) {
            // The shift sign-extends the high byte and the cast keeps 16 bits: bytes 0x34, 0x12
            // give 4660, and bytes 0xff, 0xff give -1.
            scratch[i] = (short) ((data[i * 2] & 0xff) | (data[i * 2 + 1] << 8));
        }
        flac.addSamples(scratch, count / 2 / channelCount);
        flac.encodeSamples(flac.fullBlockSamplesAvailableToEncode(), false);
    }

    @Override
    public void finish(long pcmBytes) throws IOException {
        // True ends the stream, encoding the leftover samples even when they fill less than a
        // block.
        flac.encodeSamples(flac.samplesAvailableToEncode(), true);
        out.close();
        // Null after open, where the stream was written in place.
        if (partFile != null && !partFile.renameTo(new File(filePath))) {
            throw new IOException("Could not replace " + filePath);
        }
    }

    @Override
    public String getFileExtension() {
        return ".flac";
    }
}
