package com.zensalio.voicerecorder2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Writes 16-bit PCM WAV files whose loudness changes second by second. */
public final class TestWav {
    public static final int RATE = 8000;

    /** @param peaks one sine peak (0..32767) per second of audio */
    public static File write(File file, int... peaks) throws IOException {
        return writeAt(file, RATE, 1, peaks);
    }

    /** The same at another rate, each sample repeated on every channel. */
    public static File writeAt(File file, int rate, int channels, int... peaks) throws IOException {
        int samples = rate * peaks.length * channels;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channels)
                .putInt(rate).putInt(rate * 2 * channels).putShort((short) (2 * channels)).putShort((short) 16);
        b.put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            int frame = i / channels;
            b.putShort((short) (peaks[frame / rate] * Math.sin(2 * Math.PI * 440 * frame / rate)));
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        return file;
    }
}
