package app.converter;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.encoder.AacEncoder;
import app.encoder.BaseEncoder;
import app.encoder.FlacEncoder;
import app.encoder.LameEncoder;
import app.encoder.WavEncoder;

/**
 * Decodes the first audio track of a file and streams its PCM into an encoder, writing a temp file
 * in the app cache (the cloud upload's WAV/FLAC to AAC, and a download whose data doesn't match its
 * name).
 */
public final class AudioConverter2 {
    public final MediaExtractor extractor;
    public int channelCount;
    public int sampleRate;
    public MediaCodec decoder;
    public BaseEncoder sink;
    public File tempFile;

    /** The encoder that writes files of the given extension; AAC (.m4a) for any other. */
    public static BaseEncoder createEncoder(String extension) {
        switch (extension.toLowerCase()) {
            case ".mp3":
                return new LameEncoder();
            case ".wav":
                return new WavEncoder();
            case ".flac":
                return new FlacEncoder();
            default:
                return new AacEncoder();
        }
    }

    /**
     * Runs the decoder until its output ends. Returns false if any chunk failed to write, but later
     * chunks are still processed and finish() is still called.
     */
    public boolean convertSamples() throws IOException {
        MediaExtractor mediaExtractor = this.extractor;
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        MediaCodec mediaCodec = this.decoder;
        mediaCodec.start();
        boolean success = true;
        boolean inputDone = false;
        boolean outputDone = false;
        long totalBytes = 0;
        try {
        while (!outputDone) {
            // The timeout is 10000 microseconds (10 ms). A negative index means no buffer is free
            // yet, and the loop simply tries again.
            int dequeueInputBuffer = inputDone ? -1 : mediaCodec.dequeueInputBuffer(10000);
            if (dequeueInputBuffer >= 0) {
                ByteBuffer inputBuffer = mediaCodec.getInputBuffer(dequeueInputBuffer);
                int readSampleData = mediaExtractor.readSampleData(inputBuffer, 0);
                if (readSampleData >= 0) {
                    mediaCodec.queueInputBuffer(dequeueInputBuffer, 0, readSampleData, mediaExtractor.getSampleTime(), 0);
                    mediaExtractor.advance();
                } else {
                    // An empty buffer is queued once readSampleData reports no more samples; the
                    // loop then runs until the decoder reports end of stream.
                    mediaCodec.queueInputBuffer(dequeueInputBuffer, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    inputDone = true;
                }
            }
            int dequeueOutputBuffer = mediaCodec.dequeueOutputBuffer(bufferInfo, 10000);
            if (dequeueOutputBuffer >= 0) {
                ByteBuffer outputBuffer = mediaCodec.getOutputBuffer(dequeueOutputBuffer);
                // Counts decoded bytes, including chunks whose write later fails; the total is
                // passed to finish().
                totalBytes += (long) bufferInfo.size;
                try {
                    if (this.sink.usesShortSamples()) {
                        // Two bytes per 16-bit sample, read little-endian: a 4096-byte buffer
                        // gives 2048 shorts.
                        int remaining = outputBuffer.remaining() / 2;
                        short[] samples = new short[remaining];
                        ByteBuffer order = outputBuffer.order(ByteOrder.LITTLE_ENDIAN);
                        order.asShortBuffer().get(samples, 0, remaining);
                        this.sink.writeShorts(samples, bufferInfo.size / 2);
                    } else {
                        int byteCount = outputBuffer.remaining();
                        byte[] bytes = new byte[byteCount];
                        outputBuffer.get(bytes, 0, byteCount);
                        writeBytes(this.sink, bytes, bufferInfo.size);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().log("Error occured during converting file");
                    success = false;
                }
                // Each output buffer is returned to the codec whether or not the write succeeded.
                mediaCodec.releaseOutputBuffer(dequeueOutputBuffer, false);
                outputDone = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
            }
        }
        } finally {
            this.sink.finish(totalBytes);
        }
        return success;
    }

    public AudioConverter2(String path) {
        this.extractor = new MediaExtractor();
        try {
            File file = new File(path);
            this.extractor.setDataSource(path);
            int trackCount = this.extractor.getTrackCount();
            int trackIndex = 0;
            while (true) {
                if (trackIndex >= trackCount) {
                    break;
                }
                MediaFormat trackFormat = this.extractor.getTrackFormat(trackIndex);
                String string = trackFormat.getString("mime");
                // Only the first track whose MIME type starts with audio is selected; the others
                // are ignored.
                if (string != null && string.startsWith("audio")) {
                    this.extractor.selectTrack(trackIndex);
                    this.channelCount = trackFormat.getInteger("channel-count");
                    this.sampleRate = trackFormat.getInteger("sample-rate");
                    MediaCodec codec = MediaCodec.createDecoderByType(string);
                    this.decoder = codec;
                    codec.configure(trackFormat, null, null, 0);
                    // Channel count and rate are read again from the configured decoder's output
                    // format, and these replace the track's values.
                    MediaFormat outputFormat = this.decoder.getOutputFormat();
                    this.channelCount = outputFormat.getInteger("channel-count");
                    this.sampleRate = outputFormat.getInteger("sample-rate");
                    break;
                }
                trackIndex++;
            }
            // The constructor never returns when no audio track was found.
            if (this.decoder == null) {
                throw new IllegalStateException("No audio track found");
            }
        } catch (Throwable th) {
            this.extractor.release();
            // Checked failures, such as IOException from setDataSource, propagate undeclared.
            throw sneakyThrow(th);
        }
    }

    public void prepare(Context context, BaseEncoder encoder) throws IOException {
        this.sink = encoder;
        File file = null;
        int rate = this.sampleRate;
        int bitRate = bitRateFor(rate);
        // Encoder types take the bit rate in different units: as is for LameEncoder and
        // FlacEncoder, times the channel count for WavEncoder, and also times 1024
        // otherwise. For example, 22050 Hz stereo gives 96, 192 or 196608.
        if (encoder instanceof LameEncoder) {
            encoder.prepare(context, rate, bitRate, (short) this.channelCount);
        } else if (encoder instanceof WavEncoder) {
            encoder.prepare(context, rate, bitRate * this.channelCount, (short) this.channelCount);
        } else if (encoder instanceof FlacEncoder) {
            encoder.prepare(context, rate, bitRate, (short) this.channelCount);
        } else {
            encoder.prepare(context, rate, bitRate * this.channelCount * 1024, (short) this.channelCount);
        }
        this.sink.prepare(context, rate, bitRate * this.channelCount * 1024, (short) this.channelCount);
        try {
            // Output goes to a temp file in the app cache. If creating the file fails, the encoder
            // is never opened.
            this.tempFile = File.createTempFile("recording_conversion_temp", ".bin", context.getCacheDir());
            file = this.tempFile;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (file != null) {
            this.sink.open(file.getAbsolutePath());
        } else {
            throw new IllegalStateException("Unable to create temp file");
        }
    }

    /**
     * Runs the conversion once and then releases the extractor and decoder, so the instance cannot
     * be reused. Returns the temp file on success and null otherwise. The temp file is deleted
     * only on IOException.
     */
    public File convert() {
        MediaExtractor mediaExtractor = this.extractor;
        boolean converted;
        try {
            converted = convertSamples();
        } catch (IOException e) {
            e.printStackTrace();
            this.tempFile.delete();
            converted = false;
        } finally {
            mediaExtractor.release();
            this.decoder.release();
        }
        return converted ? this.tempFile : null;
    }

    /**
     * Hands PCM bytes to an encoder. A limit of zero or less means no limit; otherwise the bytes
     * go out in pieces: 10000 bytes with a limit of 4096 gives 4096, 4096 and 1808. An unsplit
     * write passes size as the count.
     */
    static void writeBytes(BaseEncoder encoder, byte[] bytes, int size) throws Exception {
        int byteCount = bytes.length;
        int chunkLimit = encoder.maxBufferSize;
        if (chunkLimit <= 0 || byteCount <= chunkLimit) {
            encoder.writeBytes(size, bytes);
        } else {
            int offset = 0;
            while (offset < byteCount) {
                int min = Math.min(chunkLimit, byteCount - offset);
                byte[] chunk = new byte[min];
                System.arraycopy(bytes, offset, chunk, 0, min);
                offset += min;
                encoder.writeBytes(min, chunk);
            }
        }
    }

    /** Hands 16-bit samples to an encoder: as they are, or as little-endian bytes to one that takes bytes. */
    static void writeSamples(BaseEncoder encoder, short[] samples, int size) throws Exception {
        if (encoder.usesShortSamples()) {
            encoder.writeShorts(samples, size);
        } else {
            byte[] bytes = new byte[size * 2];
            for (int i = 0; i < size; i++) {
                bytes[2 * i] = (byte) samples[i];
                bytes[2 * i + 1] = (byte) (samples[i] >> 8);
            }
            writeBytes(encoder, bytes, bytes.length);
        }
    }

    /** Bit rate from the sample rate: 8000 and 11025 give 32, 16000 gives 64, 22050 gives 96, any other 164. */
    static int bitRateFor(int rate) {
        return rate != 8000 ? rate != 11025 ? rate != 16000 ? rate != 22050 ? 164 : 96 : 64 : 32 : 32;
    }

    // Rethrows checked exceptions without declaring them.
    static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
