/*
 * Tests the amplitude pipeline behind the waveform views. The first test runs `WaveformProcessor`,
 * which works asynchronously and hands the sample rate, the peak and the bar array to a callback;
 * a future collects that result. The second test calls `AudioVisualizer` directly on generated WAV
 * files. It checks the decibel levels, downsampling by averaging or repeating, a trailing
 * non-audio chunk, an interrupting listener and a file that is not audio. Each value passed to
 * `TestWav.write` fills one second of audio.
 */
package com.zensalio.voicerecorder2.ui.views.waveform;

import static org.junit.Assert.*;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.sollatra.voicerecorder.core.AudioVisualizer;
import com.sollatra.voicerecorder.core.AudioVisualizerListener;
import com.sollatra.voicerecorder.core.AudioVisualizerResult;
import com.zensalio.voicerecorder2.TestWav;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.zensalio.voicerecorder2.AppTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(AppTestRunner.class)
public class WaveformTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    /** Job: the waveform of a recording is computed from its samples, 8 bars a second. */
    @Test
    public void processorDeliversTheRecordingsAmplitudes() throws Exception {
        // One second each of silence, then 16000, then 1000. At 8 bars a second, bars 0–7, 8–15
        // and 16–23 cover those three seconds.
        File wav = TestWav.write(new File(context.getFilesDir(), "rec.wav"), 0, 16000, 1000);
        CompletableFuture<float[]> result = new CompletableFuture<>();
        double[] max = new double[1];
        // The callback stores the peak and completes the future with the bar array, so the test
        // can block on the result.
        WaveformProcessor processor = WaveformProcessor.getInstance((sps, maxA, waveform) -> {
            max[0] = maxA;
            result.complete(waveform);
        });
        // The duration is set before `process` so the 3 s recording yields 3 × 8 = 24 bars.
        processor.setDuration(3);
        processor.process(wav.getPath(), (int) wav.length());
        // Waits at most 10 s for the result. A `TimeoutException` fails the test.
        float[] waveform = result.get(10, TimeUnit.SECONDS);
        assertEquals(24, waveform.length);
        // 20 log10(16000 / sqrt 2) = 81.1 dB; 1000 gives 57.0 dB; silence 0 dB
        assertEquals(0, waveform[3], 0.01);
        assertEquals(81.1, waveform[12], 0.2);
        assertEquals(57.0, waveform[20], 0.2);
        assertEquals(81.1, max[0], 0.2);
    }

    /** Rules of the amplitude scale: dB levels, mean downsampling, interrupt and unreadable files. */
    @Test
    public void amplitudeScaling() throws Exception {
        AudioVisualizer visualizer = new AudioVisualizer();
        // Two seconds: full scale, then silence.
        File wav = TestWav.write(new File(context.getFilesDir(), "two.wav"), 32767, 0);
        // A listener that overrides nothing keeps the interface's default behaviour.
        AudioVisualizerResult r = visualizer.processAudio(wav, 2, new AudioVisualizerListener() {
        });
        assertTrue(r.isSuccess());
        List<Float> levels = r.amplitudesAsList();
        // A rate of 2 levels a second over 2 s gives 4 levels.
        assertEquals(4, levels.size());
        // 20 log10(32767 / √2) ≈ 20 log10(23170) ≈ 87.3 dB. Level 3 falls in the silent second.
        assertEquals(87.3, levels.get(0), 0.2);
        assertEquals(0, levels.get(3), 0.01);

        // a chunk after the samples (LIST, id3 ...) is no audio
        try (FileOutputStream out = new FileOutputStream(wav, true)) {
            // A RIFF chunk header: the id `LIST` and a 4-byte little-endian size of 100, followed
            // by the 100 bytes it announces.
            out.write(new byte[]{'L', 'I', 'S', 'T', 100, 0, 0, 0});
            out.write(new byte[100]);
        }
        // The level count stays at 4, so the appended chunk is not read as samples.
        assertEquals(4, visualizer.processAudio(wav, 2, null).amplitudesAsList().size());

        // A factor of 0.5 averages each pair: (1+3)/2 = 2 and (5+7)/2 = 6. A factor of 2 repeats
        // each value twice.
        assertArrayEquals(new float[]{2, 6}, visualizer.downSampleAudio(new float[]{1, 3, 5, 7}, 0.5f), 0.001f);
        assertArrayEquals(new float[]{4, 4, 8, 8}, visualizer.downSampleAudio(new float[]{4, 8}, 2f), 0.001f);

        AudioVisualizerResult stopped = visualizer.processAudio(
                TestWav.write(new File(context.getFilesDir(), "long.wav"), new int[60]), 8,
                new AudioVisualizerListener() {
                    @Override
                    public boolean shouldInterrupt(int progress) {
                        // Asking to stop at the first progress report ends the run with a failed
                        // result.
                        return true;
                    }
                });
        assertFalse(stopped.isSuccess());

        File text = new File(context.getFilesDir(), "notes.wav");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not audio".getBytes());
        }
        // A file named `.wav` whose bytes are plain text gives a failed result, not an exception.
        assertFalse(visualizer.processAudio(text, 8, null).isSuccess());
    }
}
