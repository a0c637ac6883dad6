package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.RandomAccessFile;

public class StorageMonitorTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static File sized(File file, long bytes) throws Exception {
        try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
            f.setLength(bytes);
        }
        return file;
    }

    @Test
    public void remainingTimeFollowsFreeSpaceOrTheWavSizeLimit() throws Exception {
        StorageMonitor monitor = new StorageMonitor();
        monitor.refresh();
        assertTrue(monitor.hasSpace());

        // 1 MB in 10 s = 100 kB/s; a WAV file 10 MB below its 4 GiB limit has about 100 s left.
        File wav = sized(folder.newFile("near-limit.wav"), StorageMonitor.WAV_MAX_BYTES - 10_000_000L);
        monitor.setPath(wav.getPath());
        long secondsLeft = monitor.getRemainingSeconds((int) (wav.length() / 100));
        assertEquals(1, monitor.getLimitType());
        assertEquals(100, secondsLeft, 1);

        // The same rate in an M4A file is only bounded by the free space.
        File m4a = sized(folder.newFile("long.m4a"), 1_000_000L);
        monitor.setPath(m4a.getPath());
        long m4aLeft = monitor.getRemainingSeconds(10_000);
        assertEquals(0, monitor.getLimitType());
        assertEquals(new File(m4a.getParent()).getUsableSpace() / 100_000L, m4aLeft, m4aLeft / 100 + 1);
    }
}
