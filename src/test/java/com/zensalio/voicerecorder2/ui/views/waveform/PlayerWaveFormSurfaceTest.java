package com.zensalio.voicerecorder2.ui.views.waveform;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;

import androidx.test.core.app.ApplicationProvider;

import com.zensalio.voicerecorder2.AppTestRunner;
import com.zensalio.voicerecorder2.TestWav;
import com.zensalio.voicerecorder2.model.Bookmark;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
public class PlayerWaveFormSurfaceTest {
    private final Context context = new ContextThemeWrapper(ApplicationProvider.getApplicationContext(),
            com.google.android.material.R.style.Theme_Material3_DayNight);

    private PlayerWaveFormSurface surface(float seconds) {
        PlayerWaveFormSurface surface = new PlayerWaveFormSurface(context, null);
        surface.setDurationSeconds(seconds);
        // 1500 px at zoom 1 show 15 s: 100 px a second
        surface.layout(0, 0, 1500, 300);
        // paused at 0 (the view's clock runs from the last update, so values may be 1 ms off)
        surface.updatePlayback(0, false, 1f);
        return surface;
    }

    /** Job: the player's waveform holds the recording's amplitudes. */
    @Test
    public void showsTheRecordingsAmplitudes() throws Exception {
        File wav = TestWav.write(new File(context.getFilesDir(), "shown.wav"), 16000, 0, 16000);
        PlayerWaveFormSurface surface = surface(3);
        surface.loadWaveform(wav.getPath(), (int) wav.length());
        for (int i = 0; i < 500 && surface.displayWaveform.length == 0; i++) Thread.sleep(10);
        assertEquals(24, surface.displayWaveform.length);
        assertEquals(81.1, surface.displayWaveform[0], 0.2);
        assertEquals(0, surface.displayWaveform[10], 0.01);
        assertEquals(81.1, surface.waveMaxValue, 0.2);
        assertEquals(8, surface.samplesPerSecond, 0.01);
    }

    /** Job and rule: dragging the waveform seeks; pixels map to time, clamp to the recording, snap to bookmarks. */
    @Test
    public void dragSeeksByPositionMapping() {
        PlayerWaveFormSurface surface = surface(3);
        List<Integer> seeks = new ArrayList<>();
        int[] ends = new int[1];
        surface.setCallback(new PlayerWaveFormSurface.PositionListener() {
            public void onScrollStart(int positionInMs) {
            }

            public void onScrollEnd(int positionInMs) {
                ends[0] = positionInMs;
            }

            public void onSeek(int positionInMs) {
                seeks.add(positionInMs);
            }
        });
        drag(surface, MotionEvent.ACTION_DOWN, 1000);
        drag(surface, MotionEvent.ACTION_MOVE, 880);   // 120 px to the left: 1.2 s later
        drag(surface, MotionEvent.ACTION_MOVE, 0);     // past the end: held at 3 s
        drag(surface, MotionEvent.ACTION_UP, 0);
        assertEquals(1200, seeks.get(0), 2);
        assertEquals(3000, seeks.get(1), 0);
        assertEquals(3000, ends[0]);

        ArrayList<Bookmark> bookmarks = new ArrayList<>();
        bookmarks.add(new Bookmark("b", 2.03f));
        surface.setBookmarks(bookmarks);
        seeks.clear();
        drag(surface, MotionEvent.ACTION_DOWN, 500);
        drag(surface, MotionEvent.ACTION_MOVE, 700);   // from 3 s back to 1 s
        drag(surface, MotionEvent.ACTION_MOVE, 600);   // 2 s, 3 px short of the bookmark: snaps to it
        drag(surface, MotionEvent.ACTION_UP, 600);
        assertEquals(1000, seeks.get(0), 2);
        assertEquals(2030, seeks.get(1), 1);
    }

    private static void drag(PlayerWaveFormSurface surface, int action, float x) {
        long now = SystemClock.uptimeMillis();
        surface.onTouchEvent(MotionEvent.obtain(now, now, action, x, 150, 0));
    }
}
