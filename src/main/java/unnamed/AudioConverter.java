package unnamed;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Mode 0 decodes the first audio track of a file and streams PCM into an AudioEncoder. Mode 1 only
 * holds state, a description and a number for toString(). The untyped fields are shared between
 * the two modes.
 */
public final class AudioConverter {
    public final int mode;
    public final Object extractor;
    public int channelCount;
    public int sampleRate;
    public Object decoder;
    public Object sink;
    public Object tempFile;

    /**
     * Runs the decoder until input ends. Returns false if any chunk failed to write, but later
     * chunks are still processed and finish() is still called.
     */
    public boolean convertSamples() throws IOException {
        MediaExtractor mediaExtractor = (MediaExtractor) this.extractor;
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        MediaCodec mediaCodec = (MediaCodec) this.decoder;
        mediaCodec.start();
        boolean success = true;
        boolean inputDone = false;
        long totalBytes = 0;
        while (!inputDone) {
            // The timeout is 10000 microseconds (10 ms). A negative index means no buffer is free
            // yet, and the loop simply tries again.
            int dequeueInputBuffer = mediaCodec.dequeueInputBuffer(10000);
            if (dequeueInputBuffer >= 0) {
                ByteBuffer inputBuffer = mediaCodec.getInputBuffer(dequeueInputBuffer);
                int readSampleData = mediaExtractor.readSampleData(inputBuffer, 0);
                if (readSampleData >= 0) {
                    mediaCodec.queueInputBuffer(dequeueInputBuffer, 0, readSampleData, mediaExtractor.getSampleTime(), 0);
                    mediaExtractor.advance();
                } else {
                    // An empty buffer is queued once readSampleData reports no more samples; the
                    // loop then stops.
                    mediaCodec.queueInputBuffer(dequeueInputBuffer, 0, 0, 0, 4);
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
                    if (((AudioEncoder) this.sink).acceptsShorts()) {
                        // Two bytes per 16-bit sample, read little-endian: a 4096-byte buffer
                        // gives 2048 shorts.
                        int remaining = outputBuffer.remaining() / 2;
                        short[] samples = new short[remaining];
                        ByteBuffer order = outputBuffer.order(ByteOrder.LITTLE_ENDIAN);
                        order.asShortBuffer().get(samples, 0, remaining);
                        ((AudioEncoder) this.sink).writeShorts(samples, bufferInfo.size / 2);
                    } else {
                        int byteCount = outputBuffer.remaining();
                        byte[] bytes = new byte[byteCount];
                        outputBuffer.get(bytes, 0, byteCount);
                        AudioEncoder encoder = (AudioEncoder) this.sink;
                        int chunkLimit = encoder.maxChunkSize;
                        // A limit of zero or less means no limit. Otherwise the bytes go out in
                        // pieces: 10000 bytes with a limit of 4096 gives 4096, 4096 and 1808.
                        if (chunkLimit <= 0 || byteCount <= chunkLimit) {
                            encoder.writeBytes(bufferInfo.size, bytes);
                        } else {
                            int offset = 0;
                            while (offset < byteCount) {
                                int min = Math.min(chunkLimit, byteCount - offset);
                                byte[] chunk = new byte[min];
                                System.arraycopy(bytes, offset, chunk, 0, min);
                                offset += min;
                                ((AudioEncoder) this.sink).writeBytes(min, chunk);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().log("Error occured during converting file");
                    success = false;
                }
                // Each output buffer is returned to the codec whether or not the write succeeded.
                mediaCodec.releaseOutputBuffer(dequeueOutputBuffer, false);
            }
        }
        ((AudioEncoder) this.sink).finish(totalBytes);
        return success;
    }

    @Override
    public final String toString() {
        switch (mode) {
            case 1:
                m8 state = (m8) this.extractor;
                String str = (String) this.sink;
                StringBuilder sb = new StringBuilder("Adapter in state ");
                sb.append(state);
                sb.append(" completed in ");
                sb.append(this.sampleRate);
                sb.append(" with description: ");
                sb.append(str);
                return sb.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Mode 1 stores each value in two fields. toString() reads extractor, sink and sampleRate.
     */
    public AudioConverter(m8 state, String description, int latency) {
        this.mode = 1;
        this.extractor = state;
        this.sink = description;
        this.sampleRate = latency;
        this.tempFile = state;
        this.decoder = description;
        this.channelCount = latency;
    }

    public AudioConverter(String path) {
        try {
            this.mode = 0;
            this.extractor = new MediaExtractor();
            File file = new File(path);
            ((MediaExtractor) this.extractor).setDataSource(path);
            int trackCount = ((MediaExtractor) this.extractor).getTrackCount();
            int trackIndex = 0;
            while (true) {
                if (trackIndex >= trackCount) {
                    break;
                }
                MediaFormat trackFormat = ((MediaExtractor) this.extractor).getTrackFormat(trackIndex);
                String string = trackFormat.getString("mime");
                // Only the first track whose MIME type starts with audio is selected; the others
                // are ignored.
                if (string != null && string.startsWith("audio")) {
                    ((MediaExtractor) this.extractor).selectTrack(trackIndex);
                    this.channelCount = trackFormat.getInteger("channel-count");
                    this.sampleRate = trackFormat.getInteger("sample-rate");
                    MediaCodec codec = MediaCodec.createDecoderByType(string);
                    this.decoder = codec;
                    codec.configure(trackFormat, null, null, 0);
                    // Channel count and rate are read again from the configured decoder's output
                    // format, and these replace the track's values.
                    MediaFormat outputFormat = ((MediaCodec) this.decoder).getOutputFormat();
                    this.channelCount = outputFormat.getInteger("channel-count");
                    this.sampleRate = outputFormat.getInteger("sample-rate");
                    break;
                }
                trackIndex++;
            }
            // throw null makes sure the constructor never returns when no audio track was found.
            if (((MediaCodec) this.decoder) == null) {
                Logger2.fail("No audio track found");
                throw null;
            }
        } catch (Throwable th) {
            // Checked failures, such as IOException from setDataSource, propagate undeclared.
            throw sneakyThrow(th);
        }
    }

    public void configureOutput(Context context, AudioEncoder encoder) throws IOException {
        this.sink = encoder;
        encoder.finished = false;
        File file = null;
        int rate = this.sampleRate;
        // Bit rate comes from the sample rate: 8000 and 11025 give 32, 16000 gives 64, 22050 gives
        // 96, and any other rate gives 164.
        int bitRate = rate != 8000 ? rate != 11025 ? rate != 16000 ? rate != 22050 ? 164 : 96 : 64 : 32 : 32;
        // Encoder types take the bit rate in different units: as is for KbpsEncoder and
        // FixedRateEncoder, times the channel count for ChannelRateEncoder, and also times 1024
        // otherwise. For example, 22050 Hz stereo gives 96, 192 or 196608.
        if (encoder instanceof KbpsEncoder) {
            encoder.configure(file, rate, bitRate, (short) this.channelCount);
        } else if (encoder instanceof ChannelRateEncoder) {
            encoder.configure(file, rate, bitRate * this.channelCount, (short) this.channelCount);
        } else if (encoder instanceof FixedRateEncoder) {
            encoder.configure(file, rate, bitRate, (short) this.channelCount);
        } else {
            encoder.configure(file, rate, bitRate * this.channelCount * 1024, (short) this.channelCount);
        }
        ((AudioEncoder) this.sink).configure(file, rate, bitRate * this.channelCount * 1024, (short) this.channelCount);
        try {
            // Output goes to a temp file in the app cache. If creating the file fails, the encoder
            // is never opened.
            this.tempFile = File.createTempFile("recording_conversion_temp", ".bin", context.getCacheDir());
            file = (File) this.tempFile;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (file != null) {
            ((AudioEncoder) this.sink).open(file.getAbsolutePath());
        } else {
            Logger2.fail("Unable to create temp file");
        }
    }

    /**
     * Runs the conversion once and then releases the extractor and decoder, so the instance cannot
     * be reused. Returns the temp file on success and null otherwise. The temp file is deleted
     * only on IOException.
     */
    public File getOutputFile() {
        MediaExtractor mediaExtractor = (MediaExtractor) this.extractor;
        boolean converted;
        try {
            converted = convertSamples();
        } catch (IOException e) {
            e.printStackTrace();
            ((File) this.tempFile).delete();
            converted = false;
        } finally {
            mediaExtractor.release();
        }
        ((MediaCodec) this.decoder).release();
        return converted ? (File) this.tempFile : null;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
