/*
 * Checks the upload and download workers against the local Firebase replacement, each test
 * starting with a freshly created, signed-in user. The setup makes this test's app Firebase's
 * default, creates the user and derives the per-user folder where an upload lands as its uuid plus
 * .bin. listed enters a file into the recordings database under a random uuid. work builds the
 * matching worker with that uuid as its only input and runs it on its own thread while the main
 * looper keeps idling. The WAV tests feed Robolectric's extractor and codec shadows the WAV's own
 * samples, so conversion output can be checked byte for byte.
 */
package com.zensalio.voicerecorder2.cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.media.MediaFormat;
import android.net.Uri;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.LocalFirebase;
import com.zensalio.voicerecorder2.AppTestRunner;
import com.zensalio.voicerecorder2.TestWav;
import com.zensalio.voicerecorder2.cloud.operations.DownloadOperation;
import com.zensalio.voicerecorder2.cloud.operations.UploadOperation;
import com.zensalio.voicerecorder2.ui.ScreenTestSupportKt;
import com.zensalio.voicerecorder2.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.cloud.sync.CloudStorageClient;
import app.converter.AudioConverter2;
import app.prefs.RecordingDatabase;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * The rules the cloud sync's workers rest on, against the local Firebase replacement: which
 * recordings an upload converts, an interrupted upload resumed from its session, and a download
 * whose remote name points outside the save folder.
 */
@RunWith(AppTestRunner.class)
public class CloudOperationsTest {
    private Application app;
    private File storage;

    @Before
    public void signIn() {
        app = ScreenTestSupportKt.startedApp();
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(app);
        // getResult throws on an unfinished task, so this line needs the sign-up to be complete by
        // the time the call returns.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ada@example.org", "correct horse").getResult();
        // Depends on the new user's uid, so it must follow the sign-up; the tests read uploads
        // from here and put downloads here.
        storage = new File(LocalFirebase.root(), "storage/users/" + FirebaseAuth.getInstance().getCurrentUser().getUid() + "/recordings");
    }

    /** Runs the worker as WorkManager would, off the main thread, for the recording of this uuid. */
    private ListenableWorker.Result work(String operation, String uuid) throws Exception {
        // Only the uuid goes in as input. Runnable::run as the background executor runs each
        // submitted task on the calling thread.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(),
                new Data.Builder().putString("_RECORDING_UUID", uuid).build(), Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, 0, Runnable::run, EmptyCoroutineContext.INSTANCE,
                null, null, null, null);
        // Any operation other than "upload" builds a download.
        Worker worker = operation.equals("upload") ? new UploadOperation(app, parameters) : new DownloadOperation(app, parameters);
        // doWork runs off the main thread so the loop below can keep idling the main looper for
        // anything the worker waits on there.
        Future<ListenableWorker.Result> result = Executors.newSingleThreadExecutor().submit(worker::doWork);
        long end = System.currentTimeMillis() + 30000;
        while (!result.isDone() && System.currentTimeMillis() < end) ScreenTestSupportKt.idleScreens();
        // If the worker is not done after 30 s, get waits one more second and then throws
        // TimeoutException; an exception inside doWork comes out as ExecutionException.
        return result.get(1, TimeUnit.SECONDS);
    }

    private String listed(File file) {
        String uuid = UUID.randomUUID().toString();
        // The uuid is the row's cloud key; uploads are stored and downloads found under that name.
        RecordingDatabase.getInstance(app).saveRecord(file, file.lastModified(), file.getName(), "", null, null, false, null, "1000", uuid);
        return uuid;
    }

    private static byte[] noise(int size) {
        byte[] bytes = new byte[size];
        // Seeded with the size, so the same size always gives the same bytes; the content is no
        // valid audio, so these files test sending as they are.
        new Random(size).nextBytes(bytes);
        return bytes;
    }

    @Test
    public void uploadConvertsWavToAacAndSendsOtherFormatsAsTheyAre() throws Exception {
        File dir = Utils.getSaveDir(app, false);
        dir.mkdirs();
        File wav = TestWav.write(new File(dir, "Talk.wav"), 9000);
        // The device's decoder reads the WAV's samples; its AAC encoder (as in RecorderHarness)
        // hands each chunk's first quarter on.
        byte[] pcm = Arrays.copyOfRange(Files.readAllBytes(wav.toPath()), 44, (int) wav.length());
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(wav.getPath()),
                MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, TestWav.RATE, 1), pcm);
        // The decoder copies each input chunk to its output unchanged.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_RAW, new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(16384, 4096,
                (in, out) -> {
                    // Passes on a quarter of each input chunk, so the sent file differs from the
                    // WAV; for 4096 input bytes, 1024 come out.
                    int n = Math.min(in.remaining() / 4, out.remaining());
                    for (int i = 0; i < n; i++) out.put(in.get(i));
                }));
        File m4a = new File(dir, "Walk.m4a");
        Files.write(m4a.toPath(), noise(5000));
        String wavUuid = listed(wav);
        String m4aUuid = listed(m4a);

        assertEquals(ListenableWorker.Result.success(), work("upload", wavUuid));
        assertEquals(ListenableWorker.Result.success(), work("upload", m4aUuid));
        byte[] sentWav = Files.readAllBytes(new File(storage, wavUuid + ".bin").toPath());
        assertTrue(sentWav.length > 0);
        // A WAV begins with "RIFF", so different first bytes show the WAV was converted rather
        // than sent as is.
        assertNotEquals("RIFF", new String(sentWav, 0, 4));
        // The M4A is sent byte for byte, with no conversion.
        assertArrayEquals(Files.readAllBytes(m4a.toPath()), Files.readAllBytes(new File(storage, m4aUuid + ".bin").toPath()));
    }

    @Test
    public void aConvertedWavKeepsAllItsSamples() throws Exception {
        File wav = TestWav.write(new File(app.getCacheDir(), "Tone.wav"), 9000, 9000, 9000);
        byte[] pcm = Arrays.copyOfRange(Files.readAllBytes(wav.toPath()), 44, (int) wav.length());
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(wav.getPath()),
                MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, TestWav.RATE, 1), pcm);
        // The decoder, as a device's, works behind its input: each chunk comes out with the next
        // one, the last with the end of the stream.
        ByteBuffer held = ByteBuffer.allocate(4096);
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_RAW, new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> {
            // flip readies the previous chunk for reading; clear and put then keep the new input
            // for the next call.
            held.flip();
            out.put(held);
            held.clear();
            held.put(in);
        }));

        // As DownloadOperation converts a download to the format its name gives.
        AudioConverter2 converter = new AudioConverter2(wav.getPath());
        converter.prepare(app, AudioConverter2.createEncoder(".wav"));
        File converted = converter.convert();
        byte[] out = Files.readAllBytes(converted.toPath());
        // Three seconds at 8000 Hz, mono and 16-bit, give 48000 PCM bytes, so the output must be
        // 48044 bytes with its 44-byte header. A converter that stopped at the end of the input
        // would miss the last held chunk and come up 4096 bytes short.
        assertEquals(pcm.length, out.length - 44);
        assertArrayEquals(pcm, Arrays.copyOfRange(out, 44, out.length));
    }

    @Test
    public void anInterruptedUploadGoesOnFromItsSession() throws Exception {
        File dir = Utils.getSaveDir(app, false);
        dir.mkdirs();
        File file = new File(dir, "Lecture.m4a");
        // 700 KiB of noise; the session below holds its first 300 KiB, leaving 400 KiB for the
        // worker to send.
        byte[] audio = noise(700 * 1024);
        Files.write(file.toPath(), audio);
        String uuid = listed(file);
        // An earlier upload stopped after its first 300 KiB: its session holds them.
        File session = new File(LocalFirebase.root(), "upload-sessions/" + UUID.randomUUID());
        session.getParentFile().mkdirs();
        Files.write(session.toPath(), Arrays.copyOf(audio, 300 * 1024));
        // Stores the session as the recording's upload URI, so the worker finds it under the uuid.
        RecordingDatabase.getInstance(app).saveUploadUri(uuid, Uri.fromFile(session).toString());

        assertEquals(ListenableWorker.Result.success(), work("upload", uuid));
        // The full 700 KiB matching shows the rest went after the 300 KiB already in the session.
        assertArrayEquals(audio, Files.readAllBytes(new File(storage, uuid + ".bin").toPath()));
        // The stored session was the one finished: no other was started beside it.
        assertFalse(session.exists());
        // An empty sessions folder shows no second session was started and left behind.
        assertEquals(0, session.getParentFile().list().length);
    }

    @Test
    public void aDownloadNamedOutsideTheSaveFolderIsRefused() throws Exception {
        File dir = Utils.getSaveDir(app, false);
        dir.mkdirs();
        // Resolved against the save folder, this name would point at a file in its parent.
        String escaping = remote("../Escaped.m4a");
        String kept = remote("Kept.m4a");

        assertEquals(ListenableWorker.Result.failure(), work("download", escaping));
        // Checks the parent folder, where "../Escaped.m4a" would have landed.
        assertFalse(new File(dir.getParentFile(), "Escaped.m4a").exists());
        // The same download under a plain name lands in the folder.
        assertEquals(ListenableWorker.Result.success(), work("download", kept));
        assertTrue(new File(dir, "Kept.m4a").isFile());
    }

    /** A finished remote recording of this name, its audio in storage. */
    private String remote(String name) throws Exception {
        String uuid = UUID.randomUUID().toString();
        Map<String, Object> record = new HashMap<>();
        record.put("name", name);
        record.put("date", 1000);
        record.put("duration", 1000);
        record.put("isUploading", false);
        // The record must exist before the download worker reads it, so getResult needs the write
        // finished.
        CloudStorageClient.getOrCreateInstance(app).recordingsDbRef.child(uuid).updateChildren(record).getResult();
        // Created here because no upload has made the user's storage folder in this test.
        storage.mkdirs();
        Files.write(new File(storage, uuid + ".bin").toPath(), noise(5000));
        return uuid;
    }
}
