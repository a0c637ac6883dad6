package com.zensalio.voicerecorder2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Writes 16-bit mono PCM WAV files whose loudness changes second by second. */
public final class TestWav {
    public static final int RATE = 8000;

    /** @param peaks one sine peak (0..32767) per second of audio */
    public static File write(File file, int... peaks) throws IOException {
        int samples = RATE * peaks.length;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(RATE).putInt(RATE * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++)
            b.putShort((short) (peaks[i / RATE] * Math.sin(2 * Math.PI * 440 * i / RATE)));
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        return file;
    }
}
