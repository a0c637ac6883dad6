package com.zensalio.voicerecorder2.core.transcription;

import static org.junit.Assert.assertEquals;

import ai.AiUtils;
import com.sollatra.transclib.TranscriptionSegment;
import com.sollatra.voicerecorder.core.AudioUtils;
import com.zensalio.voicerecorder2.TestWav;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import transcription.AudioSamplesReader;

/** The rules the transcription worker rests on: resampling to 16 kHz and the segment clean-up. */
public class TranscriptionRulesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void resamplesTo16kHzMono() throws Exception {
        File in = TestWav.write(folder.newFile("in.wav"), 16000, 0);
        File out = folder.newFile("out.wav");
        AudioUtils.getInstance().resampleAudio(in.getPath(), out.getPath(), 16000);
        float[] samples = new AudioSamplesReader(out).readSamples();
        // 2 s at 8 kHz become 2 s at 16 kHz; every second sample is an input sample, the others
        // lie between their neighbours.
        assertEquals(32000, samples.length);
        double first = 16000 * Math.sin(2 * Math.PI * 440 / TestWav.RATE) / 32768;
        assertEquals(first, samples[2], 1e-4);
        assertEquals(first / 2, samples[1], 1e-4);
        assertEquals(0f, samples[20000], 0f);
    }

    private static List<String> texts(List<TranscriptionSegment> segments) {
        List<String> texts = new ArrayList<>();
        for (TranscriptionSegment s : segments) texts.add(s.text + "@" + s.startTime + "-" + s.endTime);
        return texts;
    }

    @Test
    public void cleansAndJoinsSegments() {
        List<TranscriptionSegment> segments = new ArrayList<>(Arrays.asList(
                new TranscriptionSegment(" [MUSIC]", 0, 100),
                new TranscriptionSegment(" Hello", 100, 300),
                new TranscriptionSegment(" world.", 340, 500),
                new TranscriptionSegment(" Next", 520, 600),
                new TranscriptionSegment("(laughs)", 600, 700),
                new TranscriptionSegment(" after a pause", 800, 900)));
        AiUtils.cleanSegments(segments);
        AiUtils.normalizeSegments(segments);
        // Bracketed noise goes; a run ends at a sentence end or a gap of a second or more.
        assertEquals(Arrays.asList("Hello world.@100-500", "Next@520-600", "after a pause@800-900"), texts(segments));
    }
}
