package app.converter;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.sollatra.voicerecorder.core.AudioEditorProcessor;
import com.zensalio.voicerecorder2.core.editor.EditionController;
import com.zensalio.voicerecorder2.ui.editor.AudioEditorActivity;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import app.encoder.BaseEncoder;
import app.encoder.FlacEncoder;
import app.encoder.LameEncoder;
import app.encoder.Mp4AudioEncoder;
import app.encoder.WavEncoder;
import app.ui.TextFormatter;

/**
 * The audio editor's converter: the processor decodes the recording and hands on the ranges the
 * controller keeps, and they stream as PCM into an encoder of the recording's own format, in a new
 * file beside it. A running conversion can be cancelled; it then leaves no file.
 */
public final class AudioConverter {
    public enum ConverterState { IDLE, RUNNING, CANCELLING }

    public final AudioEditorProcessor extractor;
    public final String path;
    public final EditionController controller;
    public final AtomicReference<ConverterState> stateHolder = new AtomicReference<>(ConverterState.IDLE);
    /** Seconds of the recording processed so far, for the progress dialog. */
    public final MutableLiveData<InProgress> progress = new MutableLiveData<>();
    public int channelCount;
    public int sampleRate;
    public BaseEncoder sink;
    public File tempFile;

    /**
     * Runs the processor over the kept ranges. Returns false if any chunk failed to write, but later
     * chunks are still processed and finish() is still called.
     */
    public boolean convertSamples() throws IOException {
        final boolean[] success = {true};
        final long[] totalBytes = {0};
        int result;
        try {
        result = extractor.process(controller.flattenRanges(controller.getKeptRanges()), (samples, size) -> {
            // Counts the bytes handed on, including chunks whose write later fails; the total is
            // passed to finish().
            totalBytes[0] += size * 2L;
            try {
                AudioConverter2.writeSamples(this.sink, samples, size);
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().log("Error occured during converting file");
                success[0] = false;
            }
        }, new CancelAwareProcessorListener(this, progress));
        } finally {
            this.sink.finish(totalBytes[0]);
        }
        return success[0] && result == AudioEditorProcessor.SUCCESS;
    }

    public AudioConverter(String path, EditionController controller) {
        try {
            this.path = path;
            this.controller = controller;
            // The processor reads the format of the first audio track; the output keeps it.
            this.extractor = new AudioEditorProcessor(path);
            this.channelCount = extractor.getChannelCount();
            this.sampleRate = extractor.getSampleRate();
        } catch (Throwable th) {
            // Checked failures, such as IOException from reading the file, propagate undeclared.
            throw AudioConverter2.sneakyThrow(th);
        }
    }

    public ConverterState getState() {
        return stateHolder.get();
    }

    /** Asks a running conversion to stop; the processor sees it at its next block. */
    public void cancel() {
        stateHolder.compareAndSet(ConverterState.RUNNING, ConverterState.CANCELLING);
        FirebaseCrashlytics.getInstance().log("Terminating editing operation");
    }

    /**
     * Converts on a background thread: the edit goes to the activity's onEditSaved, a cancelled
     * conversion deletes its file and only posts onCancelled.
     */
    public void start(AudioEditorActivity activity, Runnable onCancelled) {
        if (!stateHolder.compareAndSet(ConverterState.IDLE, ConverterState.RUNNING)) return;
        new Thread(() -> convert(activity, onCancelled), "AudioConverter").start();
    }

    /** The conversion itself, on the calling thread. */
    public void convert(AudioEditorActivity activity, Runnable onCancelled) {
        File output = null;
        try {
            configureOutput(activity, encoderFor(TextFormatter.getExtensionByName(path)));
            output = getOutputFile();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            if (tempFile != null) tempFile.delete();
        }
        if (stateHolder.getAndSet(ConverterState.IDLE) == ConverterState.CANCELLING) {
            if (tempFile != null) tempFile.delete();
            activity.runOnUiThread(onCancelled);
        } else {
            activity.onEditSaved(output != null, output != null ? output : tempFile);
        }
    }

    /** The app's encoder for the recording's format (the same formats the recorder writes). */
    private static BaseEncoder encoderFor(String extension) {
        switch (extension.toLowerCase()) {
            case ".wav":
                return new WavEncoder();
            case ".flac":
                return new FlacEncoder();
            case ".mp3":
                return new LameEncoder();
            default:
                return new Mp4AudioEncoder(0);
        }
    }

    public void configureOutput(Context context, BaseEncoder encoder) throws IOException {
        this.sink = encoder;
        File file = null;
        int rate = this.sampleRate;
        // The app's encoders all take bits per second: per channel and times 1024, e.g. 22050 Hz
        // stereo gives 196608.
        int bitRate = AudioConverter2.bitRateFor(rate);
        encoder.prepare(context, rate, bitRate * this.channelCount * 1024, (short) this.channelCount);
        try {
            // Output goes to a new file beside the recording, "name (1).ext", the first number
            // free. If creating the file fails, the encoder is never opened.
            File source = new File(path);
            String base = TextFormatter.removeExtension(source.getName());
            String extension = encoder.getFileExtension();
            for (int i = 1; file == null; i++) {
                File candidate = new File(source.getParentFile(), base + " (" + i + ")" + extension);
                if (candidate.createNewFile()) file = candidate;
            }
            this.tempFile = file;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (file != null) {
            this.sink.open(file.getAbsolutePath());
        } else {
            throw new IOException("Unable to create the output file");
        }
    }

    /**
     * Runs the conversion once, so the instance cannot be reused. Returns the output file on
     * success and null otherwise. The file is deleted here only on IOException.
     */
    public File getOutputFile() {
        boolean converted;
        try {
            converted = convertSamples();
        } catch (IOException e) {
            e.printStackTrace();
            this.tempFile.delete();
            converted = false;
        }
        return converted ? this.tempFile : null;
    }
}
