package com.zensalio.voicerecorder2.services;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.media.MediaFormat;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;


import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;

import java.time.Duration;
import java.util.concurrent.Callable;

import app.encoder.AudioRecorder;

/** Shared set-up of the recorder tests: permissions, a microphone that plays a tone, an AAC codec. */
public final class RecorderHarness {
    /** Samples the fake microphone has handed out. */
    public static volatile long fed;

    private RecorderHarness() {
    }

    /** Grants the microphone and makes it deliver `samples` of a loud 440 Hz tone, then silence. */
    public static Application setUp(String format, long samples, boolean loud) {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        app.getSharedPreferences("VOICE_RECORDER_PREFERENCE", Context.MODE_PRIVATE).edit()
                .putString("FORMAT_PREFERENCE", format)
                .putString("SAMPLE_RATE_PREFERENCE", "8000")
                .commit();
        // A failure on a background thread is printed (Crashlytics' handler would end the JVM
        // without a word).
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            System.err.println("Uncaught in " + thread.getName());
            error.printStackTrace();
        });
        // The device's AAC encoder takes 16 KiB input buffers; the stand-in hands each chunk's
        // first quarter on as its "encoded" output.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(16384, 4096,
                (in, out) -> {
                    int n = Math.min(in.remaining() / 4, out.remaining());
                    for (int i = 0; i < n; i++) out.put(in.get(i));
                }));
        fed = 0;
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                short[] samples = new short[size / 2];
                int n = readInShortArray(samples, 0, samples.length, blocking);
                for (int i = 0; i < n; i++) {
                    buffer[offset + 2 * i] = (byte) samples[i];
                    buffer[offset + 2 * i + 1] = (byte) (samples[i] >> 8);
                }
                return n * 2;
            }

            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                int n = (int) Math.min(size, samples - fed);
                if (n <= 0) {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException ignored) {
                    }
                    return 0;
                }
                for (int i = 0; i < n; i++) {
                    buffer[offset + i] = loud ? (short) (12000 * Math.sin(2 * Math.PI * 440 * (fed + i) / 8000.0)) : 0;
                }
                fed += n;
                return n;
            }
        });
        return app;
    }

    /**
     * Stops a recording the test left running and runs the progress ticks still queued on the main
     * looper, so none of them acts on the next test's recording (the session is process-wide).
     */
    public static void finish() throws Exception {
        if (RecordService.Companion.getRecorder().getState() != 0) {
            RecordService.Companion.getRecorder().stop(true);
        }
        waitFor(() -> RecordService.Companion.getRecorder().getState() == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
    }

    /** Waits until the recorder's thread has written all the microphone gave, so a stop sees the whole length. */
    public static void waitWritten() throws Exception {
        waitFor(() -> {
            AudioRecorder recorder = RecordService.Companion.getRecorder().recorder;
            return recorder == null || recorder.writtenFrames >= 2 * fed;
        });
    }

    /** Runs the main looper until the condition holds (at most 20 s). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
