package com.zensalio.voicerecorder2.services;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;


import org.robolectric.shadows.ShadowAudioRecord;

import java.util.concurrent.Callable;

/** Shared set-up of the recorder tests: permissions, Firebase, and a microphone that plays a tone. */
final class RecorderHarness {
    /** Samples the fake microphone has handed out. */
    static volatile long fed;

    private RecorderHarness() {
    }

    /** Grants the microphone and makes it deliver `samples` of a loud 440 Hz tone, then silence. */
    static Application setUp(String format, long samples, boolean loud) {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        app.getSharedPreferences("VOICE_RECORDER_PREFERENCE", Context.MODE_PRIVATE).edit()
                .putString("FORMAT_PREFERENCE", format)
                .putString("SAMPLE_RATE_PREFERENCE", "8000")
                .commit();
        fed = 0;
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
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

    /** Runs the main looper until the condition holds (at most 10 s). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
