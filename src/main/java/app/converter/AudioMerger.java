package app.converter;

import android.content.Context;

import com.sollatra.voicerecorder.core.AudioEditorProcessor;
import com.sollatra.voicerecorder.core.AudioEditorProcessorListener;
import com.sollatra.voicerecorder.core.AudioUtils;
import com.zensalio.voicerecorder2.utils.Utils;

import java.io.File;
import java.io.IOException;

import app.encoder.BaseEncoder;
import app.ui.TextFormatter;

/**
 * The merge screen's merger: the processor decodes each recording in turn, whole, and its PCM
 * streams into one encoder of the first recording's format, rate and channels, in a new file in
 * the recordings folder. A stopped or failed merge leaves no file.
 */
public final class AudioMerger {
    /**
     * Joins the files in the order given. The listener hears the milliseconds joined so far and
     * stops the merge by returning true. Returns the new file, or null when it was stopped or a
     * file could not be read or written.
     */
    public File merge(Context context, String[] paths, AudioEditorProcessorListener listener) throws IOException {
        AudioEditorProcessor first = new AudioEditorProcessor(paths[0]);
        int rate = first.getSampleRate();
        int channels = first.getChannelCount();
        BaseEncoder sink = AudioConverter2.createEncoder(TextFormatter.getExtensionByName(paths[0]));
        sink.prepare(context, rate, AudioConverter2.bitRateFor(rate) * channels * 1024, (short) channels);
        // "name (1).ext" after the first recording, the first number free.
        File dir = Utils.getSaveDir(context, false);
        dir.mkdirs();
        String base = TextFormatter.removeExtension(new File(paths[0]).getName());
        File output = null;
        for (int i = 1; output == null; i++) {
            File candidate = new File(dir, base + " (" + i + ")" + sink.getFileExtension());
            if (candidate.createNewFile()) output = candidate;
        }
        sink.open(output.getAbsolutePath());
        final long[] totalBytes = {0};
        boolean success = true;
        try {
            for (int n = 0; n < paths.length; n++) {
                long joinedMs = totalBytes[0] / 2 / channels * 1000 / rate;
                AudioEditorProcessor processor = n == 0 ? first : new AudioEditorProcessor(paths[n]);
                int fileRate = processor.getSampleRate();
                int fileChannels = processor.getChannelCount();
                int result = processor.process(new int[]{0, Integer.MAX_VALUE}, (samples, size) -> {
                    // Another rate or channel count is brought to the first recording's: mixed to
                    // mono, resampled, then spread over its channels.
                    if (fileRate != rate || fileChannels != channels) {
                        short[] mono = new short[size / fileChannels];
                        for (int i = 0; i < mono.length; i++) {
                            int sum = 0;
                            for (int c = 0; c < fileChannels; c++) sum += samples[i * fileChannels + c];
                            mono[i] = (short) (sum / fileChannels);
                        }
                        mono = AudioUtils.resample(mono, fileRate, rate);
                        samples = new short[mono.length * channels];
                        for (int i = 0; i < samples.length; i++) samples[i] = mono[i / channels];
                        size = samples.length;
                    }
                    totalBytes[0] += size * 2L;
                    try {
                        AudioConverter2.writeSamples(sink, samples, size);
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }, new AudioEditorProcessorListener() {
                    @Override
                    public boolean shouldInterrupt(long timeElapsed) {
                        return listener.shouldInterrupt(joinedMs + timeElapsed);
                    }
                });
                if (result != AudioEditorProcessor.SUCCESS) {
                    success = false;
                    break;
                }
            }
            sink.finish(totalBytes[0]);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            success = false;
            try {
                sink.finish(totalBytes[0]);
            } catch (Exception ignored) {
            }
        }
        if (!success) output.delete();
        return success ? output : null;
    }
}
