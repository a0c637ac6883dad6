/*
 * Drives the recording service under Robolectric: most tests bind to it after RecorderHarness sets
 * the format code, the number of tone samples and loudness, then start a recording over the binder
 * and wait on the main looper until the recorder state, the database record or a notification
 * shows the result. Saved files are parsed directly (WAV header, MP3 frame headers and Info tag,
 * decoded FLAC, MP4 boxes) and their sample counts are checked against what the fake microphone
 * fed. RecorderHarness.fed and the process-wide recorder in RecordService.Companion are shared by
 * all tests, so the @After hook stops any recording left running. Continuation tests reset fed to
 * 0 before restarting with the first record's title and id.
 */
package com.zensalio.voicerecorder2.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaFormat;
import android.os.Looper;

import com.zensalio.voicerecorder2.AppTestRunner;
import com.zensalio.voicerecorder2.appwidget.WidgetControler;
import com.zensalio.voicerecorder2.model.Bookmark;
import com.zensalio.voicerecorder2.model.Record;

import org.jflac.FLACDecoder;
import org.jflac.PCMProcessor;
import org.jflac.metadata.StreamInfo;
import org.jflac.util.ByteData;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import app.encoder.Mp4Writer;
import app.media.StorageMonitor;
import app.prefs.RecordRepository;
import app.prefs.RecordingDatabase;
import app.recorder.IRecordService;

@RunWith(AppTestRunner.class)
public class RecordServiceTest {
    /**
     * Set by bind, or directly in the widget test, and read by the helpers for broadcasts,
     * notifications and database lookups.
     */
    private Application app;
    private RecordService service;

    /** A recording a test leaves running is stopped, so its capture thread and ticks end with the test. */
    @After
    public void stopLeftRecording() throws Exception {
        RecorderHarness.finish();
    }

    /**
     * The format code goes into the preferences, samples is how many the fake microphone hands out
     * before silence, and loud picks a tone over zeros; the service is only created, not started,
     * and onBind's IBinder is wrapped as the AIDL interface.
     */
    private IRecordService bind(String format, long samples, boolean loud) {
        app = RecorderHarness.setUp(format, samples, loud);
        service = Robolectric.buildService(RecordService.class, new Intent(app, RecordService.class)).create().get();
        return IRecordService.asInterface(service.onBind(new Intent()));
    }

    /** Starts, waits until the microphone gave all its samples, stops and returns the saved record. */
    private Record recordAndSave(IRecordService binder, Action whileRecording) throws Exception {
        // A bound of 0 accepts any saved record with a positive duration.
        return recordAndSave(binder, whileRecording, 0);
    }

    private Record recordAndSave(IRecordService binder, Action whileRecording, long longerThan) throws Exception {
        // State 1 is recording; waiting here keeps the action from running before capture begins.
        RecorderHarness.waitFor(() -> binder.state() == 1);
        whileRecording.run();
        long want = RecorderHarness.fed;
        // fed growing past its value after the action means at least one more read came after it;
        // with an 8000-sample source, fed >= 8000 ends the wait once the tone is used up.
        RecorderHarness.waitFor(() -> RecorderHarness.fed > want || RecorderHarness.fed >= 8000);
        // Without this, stop could cut off samples the capture thread has read but not yet
        // written, and the duration checks of 1000 ms would fail.
        RecorderHarness.waitWritten();
        // Read while the recording is still current, since the record is looked up by this uuid
        // after the stop.
        String uuid = RecordService.Companion.getRecorder().getUuid();
        binder.stop();
        RecorderHarness.waitFor(() -> {
            Record r = RecordingDatabase.getInstance(app).getRecord(uuid);
            // For a continuation, the first part's record already exists, so requiring a duration
            // above longerThan waits for the updated row instead of returning the stale one.
            return r != null && r.getDurationMs() > longerThan && binder.state() == 0;
        });
        return RecordingDatabase.getInstance(app).getRecord(uuid);
    }

    private Intent lastRecordServiceStart() {
        Intent last = null;
        // getNextStartedService removes each intent it returns, so the queue is drained and a
        // later call sees only starts made since.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            if (next.getComponent().getClassName().equals(RecordService.class.getName())) last = next;
        }
        return last;
    }

    private interface Action {
        void run() throws Exception;
    }

    private void broadcast(String action) {
        // The broadcast is limited to the app's own package; idling the main looper runs the
        // receiver before the method returns, so the next assertion sees its effect.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int wavDataBytes(File file) throws Exception {
        try (RandomAccessFile wav = new RandomAccessFile(file, "r")) {
            byte[] head = new byte[4];
            wav.readFully(head);
            // Checks the RIFF magic before trusting the fixed offset below.
            assertEquals("RIFF", new String(head));
            // In a canonical 44-byte header the data chunk's size field sits at offset 40.
            wav.seek(40);
            // readInt reads big-endian and WAV stores the size little-endian, hence reverseBytes;
            // 8000 16-bit mono samples give 16000.
            return Integer.reverseBytes(wav.readInt());
        }
    }

    private String ongoingText() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 1 is the ongoing recording notification; null means it has not been posted yet.
        Notification n = shadowOf(nm).getNotification(1);
        return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    @Test
    public void recordsAndSavesAWavFile() throws Exception {
        // 8000 samples at the 8000 Hz rate set by the harness is one second of tone.
        IRecordService binder = bind("5", 8000, true);
        binder.startRecording();
        Record record = recordAndSave(binder, () -> { });

        File file = new File(record.getData());
        assertTrue(file.getName(), file.getName().endsWith(".wav"));
        assertEquals(file.getParentFile().getName(), "Recordings");
        assertEquals(16000, wavDataBytes(file));
        // The 16000 data bytes follow a 44-byte header.
        assertEquals(44 + 16000, file.length());
        assertEquals(1000, record.getDurationMs());
    }

    /** The default format: AAC through MediaCodec into an .m4a file (Robolectric's codec shadow). */
    @Test
    public void recordsAnM4aFileByDefault() throws Exception {
        IRecordService binder = bind("4", 8000, true);
        binder.startRecording();
        Record record = recordAndSave(binder, () -> { });
        File file = new File(record.getData());
        assertTrue(file.getName(), file.getName().endsWith(".m4a"));
        assertTrue(file.length() > 0);
        assertEquals(1000, record.getDurationMs());
    }

    /**
     * Samples in an 8 kHz mono MP3 (MPEG 2.5 layer III, 576 a frame): every frame header is
     * walked to the file's end, and the leading Info tag's frame count, encoder delay and padding
     * give the exact length.
     */
    private static long mp3Samples(File file) throws Exception {
        byte[] d = Files.readAllBytes(file.toPath());
        // Bitrates in kbit/s by the header's 4-bit index for MPEG 2 and 2.5 layer III; index 0 is
        // free format.
        int[] kbps = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
        int frames = 0;
        for (int pos = 0; pos < d.length; frames++) {
            // 0xffe2 is the 11 sync bits, version bits 00 (MPEG 2.5) and layer bits 01 (layer
            // III); masking the low bit ignores the protection flag.
            assertEquals("frame sync at " + pos, 0xffe2, ((d[pos] & 0xff) << 8 | d[pos + 1] & 0xfe) & 0xfffe);
            // Sample-rate index 2 means 8000 Hz under MPEG 2.5.
            assertEquals("8000 Hz", 2, (d[pos + 2] >> 2) & 3);
            // Frame length is 72 × bitrate / sample rate plus the padding bit, which at 8000 Hz is
            // 9 × kbps; at 32 kbps a frame is 288 bytes, or 289 when padded.
            pos += 9 * kbps[(d[pos + 2] >> 4) & 15] + ((d[pos + 2] >> 1) & 1);
            // The last frame must end at or before the file's end, so no truncated frame is
            // counted.
            assertTrue("whole frames", pos <= d.length);
        }
        // Offset 13 is the 4-byte header plus the 9 bytes of mono side information in the first
        // frame, where the Info tag starts.
        assertEquals("Info", new String(d, 13, 4, StandardCharsets.US_ASCII));
        // After "Info" and 4 flag bytes, the big-endian frame count excludes the tag frame itself.
        assertEquals(frames - 1, ByteBuffer.wrap(d, 21, 4).getInt());
        // Encoder delay and end padding are 12-bit fields packed into bytes 154 to 156.
        int delay = (d[154] & 0xff) << 4 | (d[155] & 0xf0) >> 4;
        int padding = (d[155] & 0x0f) << 8 | d[156] & 0xff;
        // For example, 15 audio frames hold 8640 samples, so delay plus padding must total 640 for
        // the 8000 the test expects.
        return (frames - 1) * 576L - delay - padding;
    }

    @Test
    public void recordsAnMp3File() throws Exception {
        IRecordService binder = bind("6", 8000, true);
        binder.startRecording();
        Record record = recordAndSave(binder, () -> { });
        File file = new File(record.getData());
        assertTrue(file.getName(), file.getName().endsWith(".mp3"));
        assertEquals(8000, mp3Samples(file));
        assertEquals(1000, record.getDurationMs());
    }

    /** The FLAC file's samples, decoded: STREAMINFO's total must match what the frames hold. */
    private static short[] flacSamples(File file) throws Exception {
        // The decoder pushes each decoded block into this buffer; the stream info is read after
        // decode, so processStreamInfo needs no body.
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        try (FileInputStream in = new FileInputStream(file)) {
            FLACDecoder decoder = new FLACDecoder(in);
            decoder.addPCMProcessor(new PCMProcessor() {
                @Override
                public void processStreamInfo(StreamInfo info) {
                }

                @Override
                public void processPCM(ByteData data) {
                    pcm.write(data.getData(), 0, data.getLen());
                }
            });
            decoder.decode();
            assertEquals(0, decoder.getBadFrames());
            // 16-bit mono output makes half the byte count the sample count, which must equal the
            // total STREAMINFO declares.
            assertEquals(pcm.size() / 2, decoder.getStreamInfo().getTotalSamples());
        }
        short[] samples = new short[pcm.size() / 2];
        // The decoded bytes are read as little-endian 16-bit samples.
        ByteBuffer.wrap(pcm.toByteArray()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
        return samples;
    }

    /** A FLAC recording, continued: the file then holds the first second of tone and the second. */
    @Test
    public void recordsAndContinuesAFlacFile() throws Exception {
        IRecordService binder = bind("7", 8000, true);
        binder.startRecording();
        Record first = recordAndSave(binder, () -> { });
        assertTrue(first.getData(), first.getData().endsWith(".flac"));
        assertEquals(8000, flacSamples(new File(first.getData())).length);

        // The harness computes the tone from fed, so resetting it makes the second part restart
        // the sine at phase 0 and feed another 8000 samples.
        RecorderHarness.fed = 0;
        // Passing the existing file name and record id continues that record instead of creating
        // one.
        binder.startRecordingWithTitle(first.getFileName(), first.id);
        Record continued = recordAndSave(binder, () -> { }, first.getDurationMs());
        assertEquals(first.getData(), continued.getData());
        assertEquals(2000, continued.getDurationMs());
        short[] samples = flacSamples(new File(continued.getData()));
        assertEquals(16000, samples.length);
        // FLAC is lossless, so every sample must equal the harness formula exactly; i % 8000
        // reflects the phase restart of the second part.
        for (int i = 0; i < samples.length; i++) {
            assertEquals("sample " + i, (short) (12000 * Math.sin(2 * Math.PI * 440 * (i % 8000) / 8000.0)), samples[i]);
        }
        // Once the continuation is saved, no file with the .part suffix is left beside the
        // recording.
        assertFalse(new File(continued.getData() + ".part").exists());
    }

    /** The payload of the MP4 box at path (each type a child of the one before), walked by box sizes. */
    private static ByteBuffer mp4Box(byte[] d, String... path) {
        ByteBuffer all = ByteBuffer.wrap(d);
        ByteBuffer b = all;
        int pos = 0;
        for (String type : path) {
            while (true) {
                // Each box begins with a 32-bit big-endian size and a 4-character type; size 1
                // means a 64-bit size follows, making the header 16 bytes.
                int size = all.getInt(pos);
                int head = size == 1 ? 16 : 8;
                long length = size == 1 ? all.getLong(pos + 8) : size;
                if (new String(d, pos + 4, 4, StandardCharsets.US_ASCII).equals(type)) {
                    // slice makes index 0 the payload's first byte, so callers read fields at
                    // offsets from the payload start.
                    b = ByteBuffer.wrap(d, pos + head, (int) length - head).slice();
                    // Moving into the payload makes the next path type a search among this box's
                    // children, which works for plain containers whose children start right at the
                    // payload.
                    pos += head;
                    break;
                }
                pos += (int) length;
                // Fails the test once the sibling walk passes the end without finding the type.
                assertTrue("no " + type, pos < d.length);
            }
        }
        return b;
    }

    /** An M4A recording, continued: its one track then holds the samples of both parts. */
    @Test
    public void recordsAndContinuesAnM4aFile() throws Exception {
        IRecordService binder = bind("4", 8000, true);
        binder.startRecording();
        Record first = recordAndSave(binder, () -> { });
        // Robolectric's muxer writes the bare frames: wrap them as a device's muxer would, and
        // tell its extractor the track's format.
        byte[] frames = Files.readAllBytes(new File(first.getData()).toPath());
        // The rate, bitrate and channel count match the format given to the extractor below.
        Mp4Writer wrap = new Mp4Writer(8000, 64000, 1, first.getData(), null);
        wrap.writeHeader();
        wrap.outputFile.write(frames);
        // All the first part's frames are stored as one sample, which is why the first stsz entry
        // below equals frames.length.
        wrap.sampleSizes.add(frames.length);
        wrap.started = true;
        wrap.stop();
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 8000, 1);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
        // Reading this path back through MediaExtractor now yields these frames with this AAC
        // format.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(first.getData()), format, frames);

        RecorderHarness.fed = 0;
        binder.startRecordingWithTitle(first.getFileName(), first.id);
        Record continued = recordAndSave(binder, () -> { }, first.getDurationMs());
        assertEquals(first.getData(), continued.getData());
        assertEquals(2000, continued.getDurationMs());
        byte[] d = Files.readAllBytes(new File(continued.getData()).toPath());
        ByteBuffer mdat = mp4Box(d, "mdat");
        assertEquals(2 * frames.length, mdat.remaining());
        ByteBuffer stsz = mp4Box(d, "moov", "trak", "mdia", "minf", "stbl", "stsz");
        // The stsz payload starts with version/flags and a default size, 4 bytes each; the entry
        // count follows at offset 8.
        stsz.position(8);
        int count = stsz.getInt();
        assertEquals(frames.length, stsz.getInt());
        long sum = frames.length;
        for (int i = 1; i < count; i++) sum += stsz.getInt();
        // More than one entry shows the second part's encoded frames were added as their own
        // samples.
        assertTrue("samples: " + count, count > 1);
        assertEquals(mdat.remaining(), sum);
        // In a version-0 mdhd payload the duration is at offset 16, after version/flags, two
        // timestamps and the timescale; each sample counts as 1024 AAC frames.
        assertEquals(count * 1024, mp4Box(d, "moov", "trak", "mdia", "mdhd").getInt(16));
        // The stco payload holds version/flags and an entry count, so the first chunk offset sits
        // at offset 8.
        int chunk = mp4Box(d, "moov", "trak", "mdia", "minf", "stbl", "stco").getInt(8);
        // The first part's frames must lie unchanged at the start of the first chunk.
        assertEquals(ByteBuffer.wrap(frames), ByteBuffer.wrap(d, chunk, frames.length));
        assertFalse(new File(continued.getData() + ".part").exists());
    }

    @Test
    public void pauseAndResumeFromTheNotification() throws Exception {
        // 4000 samples is half a second of tone, enough to reach the recording state.
        IRecordService binder = bind("5", 4000, true);
        binder.startRecording();
        RecorderHarness.waitFor(() -> binder.state() == 1 && ongoingText() != null);
        assertEquals("Recording", ongoingText());

        // The same action toggles pause and resume, as the second broadcast below shows.
        broadcast("com.zensalio.voicerecorder2.PAUSE_RECORDING");
        assertTrue(binder.isPaused());
        RecorderHarness.waitFor(() -> "Paused".equals(ongoingText()));
        int pausedAt = binder.getElapsedMillis();
        // 150 ms of real time while paused must leave the elapsed time unchanged.
        Thread.sleep(150);
        assertEquals(pausedAt, binder.getElapsedMillis());

        broadcast("com.zensalio.voicerecorder2.PAUSE_RECORDING");
        assertFalse(binder.isPaused());
        RecorderHarness.waitFor(() -> "Recording".equals(ongoingText()));
        assertEquals(1, binder.state());
    }

    @Test
    public void flagFromTheNotificationIsSavedWithTheRecording() throws Exception {
        IRecordService binder = bind("5", 8000, true);
        binder.startRecording();
        Record record = recordAndSave(binder, () -> broadcast("com.zensalio.voicerecorder2.PLACE_FLAG"));
        assertEquals(1, record.bookmarks.size());
        // A flag placed from the notification gets an empty name.
        assertEquals("", record.bookmarks.get(0).getName());
    }

    @Test
    public void discardDeletesTheRecording() throws Exception {
        IRecordService binder = bind("5", 8000, true);
        binder.startRecording();
        // All 8000 samples handed out means the file exists with audio in it.
        RecorderHarness.waitFor(() -> binder.state() == 1 && RecorderHarness.fed >= 8000);
        File file = new File(binder.getCurrentFilePath());
        String uuid = RecordService.Companion.getRecorder().getUuid();
        assertTrue(file.exists());
        binder.discardRecording();
        // Both the stop and the file's deletion are awaited before checking that no record was
        // saved.
        RecorderHarness.waitFor(() -> binder.state() == 0 && !file.exists());
        assertEquals(null, RecordingDatabase.getInstance(app).getRecord(uuid));
    }

    /** Continuing appends to the same file; new flags move behind the earlier audio. */
    @Test
    public void continueAppendsAndShiftsNewBookmarks() throws Exception {
        IRecordService binder = bind("5", 8000, true);
        binder.startRecording();
        Record first = recordAndSave(binder, () -> binder.addFlag("first"));
        // The category is set on the first part and must survive the continuation.
        RecordRepository.getInstance(app).setRecordCategory(first.getData(), "Work");
        float firstFlag = first.bookmarks.get(0).getTime();

        RecorderHarness.fed = 0;
        binder.startRecordingWithTitle(first.getFileName(), first.id);
        Record continued = recordAndSave(binder, () -> binder.addFlag("second"), first.getDurationMs());

        assertEquals(first.id, continued.id);
        assertEquals(first.getData(), continued.getData());
        assertEquals(2000, continued.getDurationMs());
        // Two one-second parts of 16000 data bytes each.
        assertEquals(32000, wavDataBytes(new File(continued.getData())));
        assertEquals("Work", continued.category);
        assertEquals(2, continued.bookmarks.size());
        Bookmark second = continued.bookmarks.stream().filter(b -> b.getName().equals("second")).findFirst().get();
        Bookmark kept = continued.bookmarks.stream().filter(b -> b.getName().equals("first")).findFirst().get();
        // 1.0f is the length of the first part, so a flag placed during the second part must fall
        // at or after it.
        assertTrue("shifted: " + second.getTime(), second.getTime() >= 1.0f);
        assertEquals(firstFlag, kept.getTime(), 0.0f);
        // Continuing updates the existing row rather than adding a second one with the same id.
        assertEquals(1, RecordingDatabase.getInstance(app).getAllRecords().stream().filter(r -> r.id.equals(first.id)).count());
    }

    @Test
    public void shutdownStopsAndSaves() throws Exception {
        IRecordService binder = bind("5", 8000, true);
        binder.startRecording();
        RecorderHarness.waitFor(() -> binder.state() == 1 && RecorderHarness.fed >= 8000);
        String uuid = RecordService.Companion.getRecorder().getUuid();
        // Sent without idling; waitFor below runs the main looper that delivers it.
        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        RecorderHarness.waitFor(() -> RecordingDatabase.getInstance(app).getRecord(uuid) != null);
        assertEquals(0, binder.state());
    }

    @Test
    public void silenceWarningAfterFourSilentTicks() throws Exception {
        // Six seconds of silence: the fake microphone hands them over at once, and much more would
        // read as a file growing towards its size limit.
        IRecordService binder = bind("5", 48_000, false);
        binder.startRecording();
        RecorderHarness.waitFor(() -> binder.state() == 1 && RecorderHarness.fed > 0);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A tick counts only once the recorder thread has read the silence: give it real time too.
        for (int i = 0; i < 20 && shadowOf(nm).getNotification(1004) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        Notification warning = shadowOf(nm).getNotification(1004);
        assertNotNull(warning);
        assertEquals(app.getString(com.zensalio.voicerecorder2.R.string.notification_silence),
                String.valueOf(warning.extras.getCharSequence(Notification.EXTRA_TITLE)));
        binder.stop();
        RecorderHarness.waitFor(() -> binder.state() == 0);
    }

    /** The widget's record button starts the service, which records; a second press saves. */
    @Test
    public void widgetButtonStartsAndStops() throws Exception {
        // Not bound: the recording is driven only through the widget's click intent.
        app = RecorderHarness.setUp("5", 8000, true);
        Intent click = new Intent(app, WidgetControler.class).setAction("com.zensalio.voicerecorder2.CLICK");
        new WidgetControler().onReceive(app, click);
        Intent start = lastRecordServiceStart();
        assertEquals("com.zensalio.voicerecorder2.CLICK", start.getAction());

        org.robolectric.android.controller.ServiceController<RecordService> controller =
                Robolectric.buildService(RecordService.class, start).create().startCommand(0, 1);
        RecorderHarness.waitFor(() -> controller.get().getRecordingState() == 1 && RecorderHarness.fed >= 8000);
        String uuid = RecordService.Companion.getRecorder().getUuid();

        new WidgetControler().onReceive(app, click);
        Intent again = lastRecordServiceStart();
        assertEquals("com.zensalio.voicerecorder2.CLICK", again.getAction());
        // The second press reaches the same service instance as start id 2.
        controller.withIntent(again).startCommand(0, 2);
        RecorderHarness.waitFor(() -> RecordingDatabase.getInstance(app).getRecord(uuid) != null);
        assertEquals(0, controller.get().getRecordingState());
    }

    /** After 46 minutes one warning is posted; destroying the service mid-recording saves it. */
    @Test
    public void longRecordingWarningAndInterruptedSave() throws Exception {
        IRecordService binder = bind("5", 8000, true);
        binder.startRecording();
        RecorderHarness.waitFor(() -> binder.state() == 1 && RecorderHarness.fed >= 8000);
        String uuid = RecordService.Companion.getRecorder().getUuid();
        // Moving the start time back 2,760,000 ms makes the recording appear 46 minutes long
        // without feeding that much audio.
        RecordService.Companion.getRecorder().startTime -= 2760_000L;
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 20 && shadowOf(nm).getNotification(1004) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        assertEquals(app.getString(com.zensalio.voicerecorder2.R.string.notification_long_recording),
                String.valueOf(shadowOf(nm).getNotification(1004).extras.getCharSequence(Notification.EXTRA_TITLE)));

        // Called directly while recording; the same notification id 1004 then reports the
        // interruption.
        service.onDestroy();
        RecorderHarness.waitFor(() -> RecordingDatabase.getInstance(app).getRecord(uuid) != null);
        assertEquals(app.getString(com.zensalio.voicerecorder2.R.string.notification_interrupted),
                String.valueOf(shadowOf(nm).getNotification(1004).extras.getCharSequence(Notification.EXTRA_TITLE)));
    }

    /** A format without an encoder fails to start; bound clients are told the error code. */
    @Test
    public void startErrorReachesClients() throws Exception {
        IRecordService binder = bind("1", 8000, true);
        // An array so the anonymous callback can write the code the test reads.
        int[] error = {0};
        binder.registerCallback(new app.recorder.IRecordServiceCallback() {
            @Override
            public void onStateChanged(int state) {
            }

            @Override
            public void onRecordingSaved(String path, String uuid, boolean discarded) {
            }

            @Override
            public void onError(int code) {
                error[0] = code;
            }

            @Override
            public void onFlagAdded() {
            }

            @Override
            public android.os.IBinder asBinder() {
                return new android.os.Binder();
            }
        });
        binder.startRecording();
        RecorderHarness.waitFor(() -> error[0] != 0);
        // Format code "1" ends with error code 5 and the recorder back in state 0.
        assertEquals(5, error[0]);
        assertEquals(0, binder.state());
    }

    /** A WAV file near its 4 GiB size limit leaves under a minute: the recording is saved and the user told. */
    @Test
    public void sizeLimitStopsAndSaves() throws Exception {
        IRecordService binder = bind("5", 8000, true);
        binder.startRecording();
        RecorderHarness.waitFor(() -> binder.state() == 1 && RecorderHarness.fed >= 8000);
        String uuid = RecordService.Companion.getRecorder().getUuid();
        try (RandomAccessFile grown = new RandomAccessFile(binder.getCurrentFilePath(), "rw")) {
            // 1000 bytes of 16-bit mono audio at 8000 Hz is 1/16 of a second, well under the
            // minute the limit check allows.
            grown.setLength(StorageMonitor.WAV_MAX_BYTES - 1000);
        }
        // Two seconds of looper time let the periodic check see the grown file.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecorderHarness.waitFor(() -> RecordingDatabase.getInstance(app).getRecord(uuid) != null);
        assertEquals(0, binder.state());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(1004));
    }
}
