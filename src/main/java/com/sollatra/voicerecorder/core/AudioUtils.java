/*
 * Keeps one gain factor for the whole process and multiplies 16-bit PCM by it in place, either as
 * shorts or as little-endian byte pairs, rounding and clipping each product through clip.
 * resampleAudio works on its own: decodeMono reads the file with readWav when WavHeader finds a
 * RIFF/WAVE header and with MediaDecoder otherwise. Both paths average the channels into one short
 * per frame and report the source rate through format[0]. resample then interpolates to the target
 * rate, and the result is written after a 44-byte WAV header.
 */
package com.sollatra.voicerecorder.core;

import android.media.MediaFormat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Audio helpers of the recorder: applies the configured gain (in dB) to 16-bit PCM in place,
 * clipping at the sample range, and resamples a recording to a 16-bit mono WAV file.
 */
public final class AudioUtils {
    private static AudioUtils instance;
    /**
     * At exactly 1.0 both gain methods return at once without touching the samples.
     */
    private float gainFactor = 1.0f;

    public static synchronized AudioUtils getInstance() {
        // Created on first use; synchronized, so two threads calling first still share one
        // instance.
        if (instance == null) instance = new AudioUtils();
        return instance;
    }

    public void configureGain(int gainDb) {
        // Decibels to an amplitude factor, 10^(dB/20): 6 dB gives about 1.995, -6 about 0.501, and
        // 0 gives exactly 1.0, so processing is skipped.
        gainFactor = (float) Math.pow(10.0, gainDb / 20.0);
    }

    public void processGainShorts(short[] samples) {
        if (gainFactor == 1.0f) return;
        for (int i = 0; i < samples.length; i++) {
            samples[i] = clip(samples[i] * gainFactor);
        }
    }

    /** Little-endian 16-bit PCM bytes. */
    public void processGain(byte[] pcm) {
        if (gainFactor == 1.0f) return;
        for (int i = 0; i + 1 < pcm.length; i += 2) {
            // The low byte is masked so it is not sign-extended, and the high byte keeps its sign:
            // bytes 0x00, 0x80 read as -32768.
            short s = clip((short) ((pcm[i] & 0xFF) | (pcm[i + 1] << 8)) * gainFactor);
            // The byte casts keep the low and the high 8 bits. An odd trailing byte is never
            // touched.
            pcm[i] = (byte) s;
            pcm[i + 1] = (byte) (s >> 8);
        }
    }

    /**
     * Decodes the recording (WAV directly, any other format through MediaExtractor and MediaCodec),
     * mixes it to mono and writes it at sampleRate as a 16-bit PCM WAV file (linear interpolation).
     */
    public void resampleAudio(String inputPath, String outputPath, int sampleRate) throws IOException {
        int[] format = new int[2];
        short[] mono = decodeMono(new File(inputPath), format);
        short[] out = resample(mono, format[0], sampleRate);
        // 44 header bytes plus two bytes per mono sample.
        ByteBuffer b = ByteBuffer.allocate(44 + out.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its own 8 bytes: 36 more header bytes plus the
        // data.
        b.put("RIFF".getBytes("US-ASCII")).putInt(36 + out.length * 2).put("WAVE".getBytes("US-ASCII"));
        // PCM format 1, one channel, byte rate of rate times 2, block align 2, 16 bits; at 16000
        // Hz the byte rate is 32000.
        b.put("fmt ".getBytes("US-ASCII")).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(sampleRate).putInt(sampleRate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes("US-ASCII")).putInt(out.length * 2);
        for (short s : out) b.putShort(s);
        try (OutputStream os = new FileOutputStream(outputPath)) {
            os.write(b.array());
        }
    }

    /** Linear interpolation from one rate to another. */
    public static short[] resample(short[] in, int fromRate, int toRate) {
        // The same array is returned, not a copy.
        if (fromRate == toRate || in.length == 0) return in;
        // The long product avoids int overflow; 44100 samples from 44100 to 16000 give 16000.
        int n = (int) ((long) in.length * toRate / fromRate);
        short[] out = new short[n];
        for (int i = 0; i < n; i++) {
            // From 44100 to 16000, i=1 gives pos 2.75625, so out[1] is about 24% of in[2] plus 76%
            // of in[3].
            double pos = (double) i * fromRate / toRate;
            int j = (int) pos;
            double frac = pos - j;
            // Clamped so the last outputs never read past the end.
            int next = Math.min(j + 1, in.length - 1);
            out[i] = (short) Math.round(in[j] * (1 - frac) + in[next] * frac);
        }
        return out;
    }

    /** format[0] receives the sample rate. */
    private static short[] decodeMono(File file, int[] format) throws IOException {
        WavHeader wav = WavHeader.read(file);
        return wav != null ? readWav(file, wav, format) : decodeMedia(file, format);
    }

    private static short[] readWav(File file, WavHeader wav, int[] format) throws IOException {
        // An unsupported WAV fails here; it does not fall back to MediaCodec.
        if (!wav.supported()) throw new IOException("Unsupported WAV format");
        format[0] = wav.sampleRate;
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try (InputStream in = wav.openData(file)) {
            byte[] buf = new byte[65536];
            long left = wav.dataSize;
            int n;
            // Stops at dataSize or at the end of the file, whichever comes first.
            while (left > 0 && (n = in.read(buf, 0, (int) Math.min(buf.length, left))) > 0) {
                data.write(buf, 0, n);
                left -= n;
            }
        }
        ByteBuffer b = ByteBuffer.wrap(data.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        int bytes = wav.bits / 8;
        // A trailing partial frame is dropped; stereo 16-bit has 4 bytes per frame.
        int frames = b.limit() / (bytes * wav.channels);
        short[] mono = new short[frames];
        for (int f = 0; f < frames; f++) {
            float sum = 0;
            for (int c = 0; c < wav.channels; c++) sum += wav.sample(b, (f * wav.channels + c) * bytes);
            mono[f] = clip(sum / wav.channels);
        }
        return mono;
    }

    private static short[] decodeMedia(File file, int[] format) throws IOException {
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        int[] channels = new int[1];
        MediaDecoder.decode(file.getAbsolutePath(), new MediaDecoder.Output() {
            @Override
            public void start(MediaFormat trackFormat) {
                format[0] = trackFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                // formatChanged below replaces these values with the codec's real output format.
                channels[0] = trackFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            }

            @Override
            public void formatChanged(int sampleRate, int channelCount) {
                format[0] = sampleRate;
                channels[0] = channelCount;
            }

            @Override
            public boolean pcm(ByteBuffer buffer, long presentationTimeUs) {
                // Only whole frames are mixed; a partial frame left at a buffer's end is lost.
                // write keeps the low 8 bits, so each sample is stored low byte first.
                while (buffer.remaining() >= 2 * channels[0]) {
                    float sum = 0;
                    for (int c = 0; c < channels[0]; c++) sum += buffer.getShort();
                    short s = clip(sum / channels[0]);
                    pcm.write(s);
                    pcm.write(s >> 8);
                }
                // Never stops the decoding, so the returned flag is not needed.
                return true;
            }
        });
        ByteBuffer b = ByteBuffer.wrap(pcm.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        short[] mono = new short[b.limit() / 2];
        b.asShortBuffer().get(mono);
        return mono;
    }

    private static short clip(float v) {
        // Saturates instead of wrapping: 40000.4 becomes 32767.
        return (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(v)));
    }
}
