/*
 * Reduces a recording to a waveform: one level in dB per 1/pointsPerSecond of audio. processAudio
 * reads WAV files itself and decodes any other format through MediaDecoder. Both paths feed every
 * interleaved sample into Levels, which closes a window when enough samples have arrived. The
 * listener is asked only every CHECK_EVERY_WINDOWS windows; if it asks to stop, the path returns
 * null and the result is ERROR_INTERRUPTED. A missing audio track or an unsupported WAV becomes
 * ERROR_UNSUPPORTED, and other exceptions become ERROR_READ.
 */
package com.sollatra.voicerecorder.core;

import android.media.MediaFormat;

import java.io.File;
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
    /**
     * At 50 points per second this asks the listener about every 1.28 s of audio.
     */
    private static final int CHECK_EVERY_WINDOWS = 64;

    public AudioVisualizerResult processAudio(File file, int pointsPerSecond, AudioVisualizerListener listener) {
        // Checked before any reading; Levels divides by pointsPerSecond, so it must be positive.
        if (file == null || !file.isFile() || pointsPerSecond <= 0)
            return new AudioVisualizerResult(AudioVisualizerResult.ERROR_READ, new float[0], 0);
        try {
            WavHeader wav = WavHeader.read(file);
            Levels levels = wav != null ? readWav(file, wav, pointsPerSecond, listener)
                    : decode(file, pointsPerSecond, listener);
            if (levels == null)
                return new AudioVisualizerResult(AudioVisualizerResult.ERROR_INTERRUPTED, new float[0], 0);
            float[] amplitudes = levels.finish();
            double max = 0;
            // The maximum stays 0 when there are no amplitudes.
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
        // At least one output: 10 values at factor 0.5 give 5, and a tiny factor still gives 1.
        int newLength = Math.max(1, Math.round(data.length * factor));
        float[] out = new float[newLength];
        float step = (float) data.length / newLength;
        for (int i = 0; i < newLength; i++) {
            int from = (int) (i * step);
            // The range is at least one value wide, which avoids a division by zero. With 10
            // values and factor 0.5, i=1 averages data[2] and data[3]; with factor 2, i=3 copies
            // data[1].
            int to = Math.max(from + 1, Math.min(data.length, (int) ((i + 1) * step)));
            float sum = 0;
            for (int j = from; j < to; j++) sum += data[j];
            out[i] = sum / (to - from);
        }
        return out;
    }

    private static Levels readWav(File file, WavHeader wav, int pointsPerSecond, AudioVisualizerListener listener) throws IOException {
        if (!wav.supported()) throw new UnsupportedOperationException();
        try (InputStream in = wav.openData(file)) {
            // Progress is bytes read over the whole file, header included.
            long total = file.length();
            Levels levels = new Levels(wav.sampleRate, wav.channels, pointsPerSecond);
            int bytes = wav.bits / 8;
            int frameBytes = wav.channels * bytes;
            // The buffer holds exactly 1024 frames, so full blocks end on frame boundaries.
            byte[] buf = new byte[frameBytes * 1024];
            ByteBuffer bb = ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN);
            long dataLeft = wav.dataSize;
            long read = 0;
            while (dataLeft > 0) {
                int n = readBlock(in, buf, (int) Math.min(buf.length, dataLeft));
                dataLeft -= n;
                // The data left is reduced first; a block shorter than one frame ends the reading.
                if (n < frameBytes) break;
                read += n;
                // n - n % frameBytes drops a trailing partial frame. The samples of all channels
                // go into Levels one after another.
                for (int pos = 0; pos + bytes <= n - n % frameBytes; pos += bytes) {
                    if (levels.add(wav.sample(bb, pos)) && listener != null
                            && listener.shouldInterrupt((int) (100 * read / Math.max(1, total))))
                        return null;
                }
            }
            return levels;
        }
    }

    /**
     * InputStream.read may return fewer bytes than asked for, so it is called again until the
     * block is full or the stream ends.
     */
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
                // Without a duration, progress is reported as 0.
                durationUs[0] = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;
                levels[0] = new Levels(format.getInteger(MediaFormat.KEY_SAMPLE_RATE),
                        format.getInteger(MediaFormat.KEY_CHANNEL_COUNT), pointsPerSecond);
            }

            @Override
            public void formatChanged(int sampleRate, int channelCount) {
                // levels[0] already exists, because MediaDecoder calls start before any output
                // buffer.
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
        // Null tells processAudio the listener stopped the decoding.
        return done ? levels[0] : null;
    }

    /** Sums squared samples over windows of sampleRate / pointsPerSecond frames. */
    private static final class Levels {
        private final int pointsPerSecond;
        /**
         * The array starts at 256 values and doubles when full.
         */
        private float[] values = new float[256];
        private int count;
        /**
         * Counts interleaved samples, not frames: 44100 Hz stereo at 50 points per second gives
         * 1764 samples, which is 20 ms.
         */
        private long windowSamples;
        private double sumSquares;
        private long samples;

        Levels(int sampleRate, int channels, int pointsPerSecond) {
            this.pointsPerSecond = pointsPerSecond;
            setFormat(sampleRate, channels);
        }

        void setFormat(int sampleRate, int channels) {
            // At least 1, so very high point rates still end each window. A format change only
            // affects the window in progress and the ones after it.
            windowSamples = Math.max(1, (long) sampleRate * channels / pointsPerSecond);
        }

        /** @return true every few windows, when the caller may ask to be interrupted */
        boolean add(float sample) {
            sumSquares += (double) sample * sample;
            if (++samples < windowSamples) return false;
            emit();
            // True after windows 64, 128 and so on.
            return count % CHECK_EVERY_WINDOWS == 0;
        }

        private void emit() {
            // An RMS of 1000 gives 60 dB; an RMS below 1 counts as 1, giving 0 dB; full scale,
            // 32768, gives about 90.3.
            double rms = Math.sqrt(sumSquares / samples);
            if (count == values.length) values = Arrays.copyOf(values, count * 2);
            values[count++] = (float) (20 * Math.log10(Math.max(1.0, rms)));
            sumSquares = 0;
            samples = 0;
        }

        float[] finish() {
            // A partial last window is averaged over its own sample count, so it is not diluted.
            if (samples > 0) emit();
            return Arrays.copyOf(values, count);
        }
    }
}
