/*
 * Runs AudioEditorProcessor on Robolectric's MediaExtractor and MediaCodec shadows. The
 * extractor's track holds raw 16-bit samples counting 0 to 999, and the decoder copies its input
 * to its output. Each decoded sample therefore equals its own index, and the kept output can be
 * checked value by value.
 */
package com.sollatra.voicerecorder.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.media.MediaFormat;

import com.zensalio.voicerecorder2.AppTestRunner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/** A compressed recording goes through MediaExtractor and MediaCodec; only the kept ranges come out. */
@RunWith(AppTestRunner.class)
public class AudioEditorProcessorTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void decodesAndKeepsTheRanges() throws Exception {
        // 1 s at 1 kHz mono whose samples count up; the device's decoder is a pass-through here.
        File file = folder.newFile("take.m4a");
        // 1000 shorts of 2 bytes fill the 2000 bytes exactly: one second at the 1000 Hz rate of
        // the format below.
        ByteBuffer pcm = ByteBuffer.allocate(2000).order(ByteOrder.LITTLE_ENDIAN);
        for (short i = 0; i < 1000; i++) pcm.putShort(i);
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 1000, 1);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()), format, pcm.array());
        // The codec's lambda copies each input buffer to its output unchanged.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(2000, 2000,
                (in, out) -> out.put(in)));

        AudioEditorProcessor processor = new AudioEditorProcessor(file.getPath());
        assertEquals(1000, processor.getSampleRate());
        List<Short> kept = new ArrayList<>();
        // The ranges are start and end pairs with the end left out: 100..200 keeps samples 100 to
        // 199 and 900..950 keeps 900 to 949, 150 in all. At 1000 Hz a sample and a millisecond are
        // the same length. A null listener lets the run finish.
        int result = processor.process(new int[]{100, 200, 900, 950}, (samples, count) -> {
            for (int i = 0; i < count; i++) kept.add(samples[i]);
        }, null);
        assertEquals(AudioEditorProcessor.SUCCESS, result);
        // The expected values are just the sample indices, because the pass-through decoder leaves
        // each sample equal to its position.
        short[] expected = new short[150];
        for (int i = 0; i < 100; i++) expected[i] = (short) (100 + i);
        for (int i = 0; i < 50; i++) expected[100 + i] = (short) (900 + i);
        short[] actual = new short[kept.size()];
        for (int i = 0; i < actual.length; i++) actual[i] = kept.get(i);
        assertArrayEquals(expected, actual);

        // Stopped by its listener, it reports so.
        assertEquals(AudioEditorProcessor.ERROR_INTERRUPTED, processor.process(new int[]{0, 1000}, (samples, count) -> { },
                new AudioEditorProcessorListener() {
                    @Override
                    public boolean shouldInterrupt(long timeElapsed) {
                        // Returning true at the first check ends the run. The sink does nothing,
                        // since only the result code is checked.
                        return true;
                    }
                }));
    }
}
