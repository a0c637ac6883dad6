/*
 * Drives conversion of a recording into another audio format: the constructor sets up an idle UI
 * state and an event stream and starts a background task, and startConversion fills the shared
 * AudioEditJob with output settings and a temp file before launching the work. The job object is
 * shared state: its state reference is how toggleConversion asks a running conversion to stop.
 * startConversion does nothing unless the UI state is already a FormatState.
 */
package unnamed;

import android.content.Context;

import com.zensalio.voicerecorder2.model.Record;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

public final class ConversionViewModel extends ViewModelBase {
    public final Record record;
    public final ConversionRepository repository;
    public final AudioEditJob job;
    public final MutableFlowState uiState;
    public final ReadOnlyState readonlyState;
    public final MutableEventFlow events;
    public final EventFlow eventFlow;
    public final String[] formatNames;
    public int[] bitRates;
    public String[] compressionNames;

    public ConversionViewModel(Record record, ConversionRepository repository, AudioEditJob job) {
        record.getClass();
        repository.getClass();
        this.record = record;
        this.repository = repository;
        this.job = job;
        IdleState idleState = IdleState.INSTANCE;
        // The state flow starts idle and is exposed to observers only through the read-only
        // wrapper, with events handled the same way.
        this.uiState = FlowStateFactory.create(idleState);
        this.readonlyState = FlowCollector2.asReadOnly(this.uiState);
        this.events = EventFlows.create(0, 7, null);
        this.eventFlow = FlowCollector2.asReadOnlyEvents(this.events);
        this.uiState.updateState(null, idleState);
        LaunchScope scope = ViewModelScopes.scopeOf(this);
        DefaultDispatcher dispatchers = CoroutineDispatchers.defaultDispatcher;
        // Started from the constructor on the shared worker dispatcher, so it runs before any
        // conversion is requested.
        ArrayFactory.launch(scope, WorkerDispatcher.shared, null, new kf5(this, null, 1), 2);
        this.formatNames = new String[]{"AAC (.m4a)", "WAV PCM (.wav)", "FLAC (.flac)"};
    }

    public final void startConversion(Context context, BaseEncoder encoder, int channelCount, int sampleSizeBytes, String fileName, boolean overwrite) {
        fileName.getClass();
        EditorState current = (EditorState) this.uiState.getValue();
        // Guards against starting before a format has been chosen, since the encoder settings
        // below assume one.
        if (!(current instanceof FormatState)) {
            System.out.println((Object) "Cannot start, not in SettingsReady state or no format selected.");
            return;
        }
        AudioEditJob job = this.job;
        job.getClass();
        job.overwrite = overwrite;
        job.fileName = fileName;
        job.extension = encoder.getExtension();
        job.outputFormat = encoder.getOutputFormat();
        // Bytes per frame across all channels, e.g. 2-byte samples in stereo give 4.
        job.frameSize = sampleSizeBytes * channelCount;
        job.channelCount = channelCount;
        String format = null;
        try {
            createFile: {
                // The path is the cache directory, then the file name and extension joined with no
                // separator.
                format = String.format(Locale.ROOT, "%s/%s%s", Arrays.copyOf(new Object[]{context.getCacheDir(), job.fileName, job.extension}, 3));
                job.tempFile = new File(format);
                File file = job.tempFile;
                if (file.exists()) {
                    FirebaseCrashlytics.getInstance().log("Deleting old existing temp file");
                    File file2 = job.tempFile;
                    file2.getClass();
                    // If the stale file cannot be removed, a uniquely named file is made instead.
                    // createTempFile throws for a prefix under three characters, which lands in
                    // the catch and clears tempFile.
                    if (!file2.delete()) {
                        String str2 = job.fileName;
                        str2.getClass();
                        File tempFile = File.createTempFile(str2, job.extension, context.getCacheDir());
                        job.tempFile = tempFile;
                        // createTempFile already created the file, so skip creating it again
                        break createFile;
                    }
                }
                File file3 = job.tempFile;
                file3.getClass();
                // createNewFile returns false if the file already exists, and that is treated as a
                // failure.
                if (!file3.createNewFile()) {
                    job.tempFile = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            job.tempFile = null;
        }
        // Every failure path above leaves tempFile null, so the conversion is never launched
        // without a writable output file.
        if (job.tempFile == null) {
            Logger2.report("Unable to create temp file");
            return;
        }
        ArrayFactory.launch(ViewModelScopes.scopeOf(this), null, null, new lf5(this, null, 0), 3);
    }

    public final void toggleConversion() {
        AtomicReference atomicReference = this.job.state;
        // A running job is only flagged as CANCELLING here; any other state launches the second
        // task variant instead.
        if (atomicReference.get() == JobState.RUNNING) {
            atomicReference.set(JobState.CANCELLING);
            FirebaseCrashlytics.getInstance().log("Terminating editing operation");
        } else {
            ArrayFactory.launch(ViewModelScopes.scopeOf(this), null, null, new lf5(this, null, 1), 3);
        }
    }

    /**
     * Format indices follow formatNames (0 AAC, 1 WAV, 2 FLAC). AAC uses a named compression
     * level, and the others derive a rate from job.sampleRate with integer division.
     */
    public final String getCompressionLabel(int format, int compression) {
        if (format != 0) {
            AudioEditJob job = this.job;
            if (format != 1) {
                return (job.sampleRate * 8) / 1024 + " kbps";
            }
            // For example, a sampleRate of 44100 gives 44100*16/1024 = 689 kbps here, and
            // 44100*8/1024 = 344 kbps in the line above.
            return (job.sampleRate * 16) / 1024 + " kbps";
        }
        String[] strArr = this.compressionNames;
        if (strArr != null) {
            return strArr[compression];
        }
        // Throws if compressionNames has not yet been assigned.
        Checks.throwUninitialized("compressionNames");
        throw null;
    }
}
