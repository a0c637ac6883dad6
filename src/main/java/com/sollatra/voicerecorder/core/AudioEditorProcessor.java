package com.sollatra.voicerecorder.core;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The audio editor's processor: decodes a recording to 16-bit PCM (a PCM WAV file directly, any
 * other format through MediaExtractor and MediaCodec) and hands on only the frames that lie in
 * the kept ranges, given in milliseconds of the source as start0, end0, start1, end1 ...
 */
public class AudioEditorProcessor {
    public static final int SUCCESS = 0;
    public static final int ERROR_READ = 1;
    public static final int ERROR_UNSUPPORTED = 2;
    public static final int ERROR_INTERRUPTED = 3;

    /** Receives the kept audio, interleaved 16-bit samples. */
    public interface PcmSink {
        void write(short[] samples, int count) throws IOException;
    }

    private final String path;
    /** The header of a 16-bit PCM WAV source, read directly; null for any other source. */
    private final WavHeader wav;
    private int sampleRate;
    private int channelCount;

    /** Reads the source's format; fails with IOException when it has no audio it can decode. */
    public AudioEditorProcessor(String path) throws IOException {
        this.path = path;
        WavHeader header = WavHeader.read(new File(path));
        this.wav = header != null && header.format == 1 && header.bits == 16 && header.supported() ? header : null;
        if (wav != null) {
            sampleRate = wav.sampleRate;
            channelCount = wav.channels;
        } else {
            MediaExtractor extractor = new MediaExtractor();
            try {
                extractor.setDataSource(path);
                MediaFormat format = extractor.getTrackFormat(MediaDecoder.audioTrack(extractor));
                sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            } finally {
                extractor.release();
            }
        }
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannelCount() {
        return channelCount;
    }

    /** Writes the kept frames to the sink; returns SUCCESS or an error code. */
    public int process(int[] keptRanges, PcmSink sink, AudioEditorProcessorListener listener) {
        try {
            Cutter cutter = new Cutter(keptRanges, sink, listener);
            return wav != null ? processWav(cutter) : decode(cutter);
        } catch (UnsupportedOperationException e) {
            return ERROR_UNSUPPORTED;
        } catch (IOException | RuntimeException e) {
            return ERROR_READ;
        }
    }

    private int processWav(Cutter cutter) throws IOException {
        try (InputStream in = wav.openData(new File(path))) {
            byte[] buf = new byte[channelCount * 2 * 4096];
            long left = wav.dataSize;
            while (left > 0) {
                int n = 0;
                int want = (int) Math.min(buf.length, left);
                while (n < want) {
                    int r = in.read(buf, n, want - n);
                    if (r < 0) break;
                    n += r;
                }
                if (n < 2) break;
                left -= n;
                ByteBuffer pcm = ByteBuffer.wrap(buf, 0, n - n % 2).order(ByteOrder.LITTLE_ENDIAN);
                if (!cutter.take(pcm)) return ERROR_INTERRUPTED;
            }
        }
        cutter.flush();
        return SUCCESS;
    }

    private int decode(Cutter cutter) throws IOException {
        boolean done = MediaDecoder.decode(path, new MediaDecoder.Output() {
            @Override
            public void start(MediaFormat format) {
            }

            @Override
            public void formatChanged(int rate, int channels) {
                sampleRate = rate;
                channelCount = channels;
                cutter.setFormat(rate, channels);
            }

            @Override
            public boolean pcm(ByteBuffer pcm, long presentationTimeUs) throws IOException {
                return cutter.take(pcm);
            }
        });
        if (!done) return ERROR_INTERRUPTED;
        cutter.flush();
        return SUCCESS;
    }

    /** Counts frames of the source and passes on those inside a kept range. */
    private final class Cutter {
        private final int[] ranges;
        private final PcmSink sink;
        private final AudioEditorProcessorListener listener;
        private short[] out = new short[8192];
        private int pending;
        private long sample;
        private int rate;
        private int channels;

        Cutter(int[] ranges, PcmSink sink, AudioEditorProcessorListener listener) {
            this.ranges = ranges;
            this.sink = sink;
            this.listener = listener;
            setFormat(sampleRate, channelCount);
        }

        void setFormat(int rate, int channels) {
            this.rate = rate;
            this.channels = channels;
        }

        private boolean kept(long frame) {
            for (int i = 0; i + 1 < ranges.length; i += 2) {
                if (frame >= (long) ranges[i] * rate / 1000 && frame < (long) ranges[i + 1] * rate / 1000) return true;
            }
            return false;
        }

        /** @return false when the listener asks to stop */
        boolean take(ByteBuffer pcm) throws IOException {
            while (pcm.remaining() >= 2) {
                short s = pcm.getShort();
                if (kept(sample / channels)) {
                    if (pending == out.length) flush();
                    out[pending++] = s;
                }
                sample++;
            }
            return listener == null || !listener.shouldInterrupt(sample / channels * 1000 / rate);
        }

        void flush() throws IOException {
            if (pending > 0) sink.write(out, pending);
            pending = 0;
        }
    }
}
