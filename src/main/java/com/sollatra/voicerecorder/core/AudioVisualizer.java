package com.sollatra.voicerecorder.core;

import android.media.MediaFormat;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Waveform analysis of a recording: decodes the file to PCM (WAV directly, any other format
 * through MediaExtractor and MediaCodec) and gives one amplitude per 1/pointsPerSecond of audio,
 * the RMS level of the window in dB of the 16-bit sample scale (0 = silence, 90.3 = full scale).
 */
public class AudioVisualizer {
    private static final int CHECK_EVERY_WINDOWS = 64;

    public AudioVisualizerResult processAudio(File file, int pointsPerSecond, AudioVisualizerListener listener) {
        if (file == null || !file.isFile() || pointsPerSecond <= 0)
            return new AudioVisualizerResult(AudioVisualizerResult.ERROR_READ, new float[0], 0);
        try {
            Levels levels = isWav(file) ? readWav(file, pointsPerSecond, listener)
                    : decode(file, pointsPerSecond, listener);
            if (levels == null)
                return new AudioVisualizerResult(AudioVisualizerResult.ERROR_INTERRUPTED, new float[0], 0);
            float[] amplitudes = levels.finish();
            double max = 0;
            for (float a : amplitudes) max = Math.max(max, a);
            return new AudioVisualizerResult(AudioVisualizerResult.SUCCESS, amplitudes, max);
        } catch (UnsupportedOperationException e) {
            return new AudioVisualizerResult(AudioVisualizerResult.ERROR_UNSUPPORTED, new float[0], 0);
        } catch (IOException | RuntimeException e) {
            return new AudioVisualizerResult(AudioVisualizerResult.ERROR_READ, new float[0], 0);
        }
    }

    /**
     * Resamples amplitudes to factor times as many values; each new value is the mean of the old
     * values it covers (factor 0.5: pairs are averaged; factor 2: each value is repeated).
     */
    public float[] downSampleAudio(float[] data, float factor) {
        if (data == null || data.length == 0 || factor <= 0) return new float[0];
        int newLength = Math.max(1, Math.round(data.length * factor));
        float[] out = new float[newLength];
        float step = (float) data.length / newLength;
        for (int i = 0; i < newLength; i++) {
            int from = (int) (i * step);
            int to = Math.max(from + 1, Math.min(data.length, (int) ((i + 1) * step)));
            float sum = 0;
            for (int j = from; j < to; j++) sum += data[j];
            out[i] = sum / (to - from);
        }
        return out;
    }

    private static boolean isWav(File file) throws IOException {
        byte[] head = new byte[12];
        try (InputStream in = new FileInputStream(file)) {
            if (in.read(head) < 12) return false;
        }
        return new String(head, 0, 4, "US-ASCII").equals("RIFF") && new String(head, 8, 4, "US-ASCII").equals("WAVE");
    }

    private static Levels readWav(File file, int pointsPerSecond, AudioVisualizerListener listener) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            in.skipBytes(12);
            int format = 0, channels = 0, sampleRate = 0, bits = 0;
            byte[] id = new byte[4];
            int size;
            while (true) {
                in.readFully(id);
                size = Integer.reverseBytes(in.readInt());
                String chunk = new String(id, "US-ASCII");
                if (chunk.equals("fmt ")) {
                    byte[] fmt = new byte[size];
                    in.readFully(fmt);
                    ByteBuffer b = ByteBuffer.wrap(fmt).order(ByteOrder.LITTLE_ENDIAN);
                    format = b.getShort(0) & 0xffff;
                    channels = b.getShort(2);
                    sampleRate = b.getInt(4);
                    bits = b.getShort(14);
                    if (format == 0xFFFE && size >= 26) format = b.getShort(24) & 0xffff;
                    if ((size & 1) == 1) in.skipBytes(1);
                } else if (chunk.equals("data")) {
                    break;
                } else {
                    in.skipBytes(size + (size & 1));
                }
            }
            boolean pcm = format == 1 && (bits == 8 || bits == 16 || bits == 24 || bits == 32);
            boolean ieee = format == 3 && bits == 32;
            if ((!pcm && !ieee) || channels <= 0 || sampleRate <= 0) throw new UnsupportedOperationException();
            long total = file.length();
            Levels levels = new Levels(sampleRate, channels, pointsPerSecond);
            int frameBytes = channels * bits / 8;
            byte[] buf = new byte[frameBytes * 1024];
            ByteBuffer bb = ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN);
            // A header left unfinished (size 0) or wrong: the samples run to the end of the file.
            long dataLeft = size > 0 ? size : total;
            long read = 0;
            while (dataLeft > 0) {
                int n = readBlock(in, buf, (int) Math.min(buf.length, dataLeft));
                dataLeft -= n;
                if (n < frameBytes) break;
                read += n;
                for (int pos = 0; pos + bits / 8 <= n - n % frameBytes; pos += bits / 8) {
                    float s;
                    if (ieee) s = bb.getFloat(pos) * 32768f;
                    else if (bits == 8) s = ((buf[pos] & 0xff) - 128) * 256f;
                    else if (bits == 16) s = bb.getShort(pos);
                    else if (bits == 24) s = ((buf[pos + 2] << 16) | ((buf[pos + 1] & 0xff) << 8) | (buf[pos] & 0xff)) / 256f;
                    else s = bb.getInt(pos) / 65536f;
                    if (levels.add(s) && listener != null
                            && listener.shouldInterrupt((int) (100 * read / Math.max(1, total))))
                        return null;
                }
            }
            return levels;
        }
    }

    private static int readBlock(InputStream in, byte[] buf, int length) throws IOException {
        int n = 0;
        while (n < length) {
            int r = in.read(buf, n, length - n);
            if (r < 0) break;
            n += r;
        }
        return n;
    }

    private static Levels decode(File file, int pointsPerSecond, AudioVisualizerListener listener) throws IOException {
        Levels[] levels = new Levels[1];
        long[] durationUs = new long[1];
        boolean done = MediaDecoder.decode(file.getAbsolutePath(), new MediaDecoder.Output() {
            @Override
            public void start(MediaFormat format) {
                durationUs[0] = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;
                levels[0] = new Levels(format.getInteger(MediaFormat.KEY_SAMPLE_RATE),
                        format.getInteger(MediaFormat.KEY_CHANNEL_COUNT), pointsPerSecond);
            }

            @Override
            public void formatChanged(int sampleRate, int channelCount) {
                levels[0].setFormat(sampleRate, channelCount);
            }

            @Override
            public boolean pcm(ByteBuffer pcm, long presentationTimeUs) {
                boolean ask = false;
                while (pcm.remaining() >= 2) ask |= levels[0].add(pcm.getShort());
                return !(ask && listener != null && listener.shouldInterrupt(
                        durationUs[0] > 0 ? (int) Math.min(100, 100 * presentationTimeUs / durationUs[0]) : 0));
            }
        });
        return done ? levels[0] : null;
    }

    /** Sums squared samples over windows of sampleRate / pointsPerSecond frames. */
    private static final class Levels {
        private final int pointsPerSecond;
        private float[] values = new float[256];
        private int count;
        private long windowSamples;
        private double sumSquares;
        private long samples;

        Levels(int sampleRate, int channels, int pointsPerSecond) {
            this.pointsPerSecond = pointsPerSecond;
            setFormat(sampleRate, channels);
        }

        void setFormat(int sampleRate, int channels) {
            windowSamples = Math.max(1, (long) sampleRate * channels / pointsPerSecond);
        }

        /** @return true every few windows, when the caller may ask to be interrupted */
        boolean add(float sample) {
            sumSquares += (double) sample * sample;
            if (++samples < windowSamples) return false;
            emit();
            return count % CHECK_EVERY_WINDOWS == 0;
        }

        private void emit() {
            double rms = Math.sqrt(sumSquares / samples);
            if (count == values.length) values = Arrays.copyOf(values, count * 2);
            values[count++] = (float) (20 * Math.log10(Math.max(1.0, rms)));
            sumSquares = 0;
            samples = 0;
        }

        float[] finish() {
            if (samples > 0) emit();
            return Arrays.copyOf(values, count);
        }
    }
}
