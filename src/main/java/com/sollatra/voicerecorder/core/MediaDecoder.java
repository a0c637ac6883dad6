/*
 * Decodes the first audio track of a file to PCM and pushes it to an Output. decode sets up
 * MediaExtractor and a MediaCodec decoder from the track's format, calls start, then loops. Each
 * turn feeds one compressed sample if an input buffer is free, queueing end-of-stream once the
 * extractor is empty. It then drains one output buffer, reporting format changes and passing each
 * PCM block with its presentation time to pcm. The loop ends when pcm returns false or the
 * end-of-stream buffer is delivered, and codec and extractor are released on every path.
 */
package com.sollatra.voicerecorder.core;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Decodes the first audio track of a file to 16-bit PCM through MediaExtractor and MediaCodec. */
final class MediaDecoder {
    /**
     * start is called once, then formatChanged and pcm in any mix.
     */
    interface Output {
        /** The track's format, before any PCM. */
        void start(MediaFormat format) throws IOException;

        void formatChanged(int sampleRate, int channelCount);

        /** @return false to stop decoding */
        boolean pcm(ByteBuffer pcm, long presentationTimeUs) throws IOException;
    }

    private MediaDecoder() {
    }

    static int audioTrack(MediaExtractor extractor) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith("audio/")) return i;
        }
        // Callers turn this into ERROR_UNSUPPORTED.
        throw new UnsupportedOperationException("No audio track");
    }

    /** @return false when the output stopped the decoding, true at the end of the track */
    static boolean decode(String path, Output output) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try {
            extractor.setDataSource(path);
            int track = audioTrack(extractor);
            MediaFormat format = extractor.getTrackFormat(track);
            extractor.selectTrack(track);
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
            output.start(format);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            while (true) {
                if (!inputDone) {
                    // Waits up to 10 ms; a negative index means no buffer is free yet, so this
                    // turn feeds nothing.
                    int in = codec.dequeueInputBuffer(10000);
                    if (in >= 0) {
                        int size = extractor.readSampleData(codec.getInputBuffer(in), 0);
                        // A negative size means the track is exhausted; an empty buffer carries
                        // the end-of-stream flag.
                        if (size < 0) {
                            codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(in, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                // Other negative codes, such as a timeout, fall through to the next turn.
                int out = codec.dequeueOutputBuffer(info, 10000);
                if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat f = codec.getOutputFormat();
                    output.formatChanged(f.getInteger(MediaFormat.KEY_SAMPLE_RATE), f.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
                } else if (out >= 0) {
                    // The buffer is limited to the valid bytes, and its byte order makes getShort
                    // read little-endian PCM.
                    ByteBuffer pcm = codec.getOutputBuffer(out).order(ByteOrder.LITTLE_ENDIAN);
                    pcm.position(info.offset);
                    pcm.limit(info.offset + info.size);
                    boolean go = output.pcm(pcm, info.presentationTimeUs);
                    // Released right after the callback, so an Output must not keep the buffer.
                    codec.releaseOutputBuffer(out, false);
                    // Checked before end-of-stream, so the final buffer's data is still delivered.
                    if (!go) return false;
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) return true;
                }
            }
        } finally {
            if (codec != null) {
                try {
                    // stop can throw IllegalStateException when the codec never started; it is
                    // ignored so release still runs.
                    codec.stop();
                } catch (IllegalStateException ignored) {
                }
                codec.release();
            }
            extractor.release();
        }
    }
}
