package recovery;

import android.content.Context;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import app.encoder.Mp4Writer;

/**
 * Rebuilds an M4A recording cut off before its index (the moov box): the AAC frames of its mdat
 * box are kept, and a new index is written from the recovery log that the encoder keeps in the
 * cache folder while it records (<name>.recovery: sample rate, channel count and bit rate, then
 * the size of each frame, as big-endian ints).
 */
public class M4aRecoverer {
    private final File file;
    private final File log;
    private final File part;

    public M4aRecoverer(File file, Context context) {
        this.file = file;
        this.log = new File(context.getCacheDir(), file.getName() + ".recovery");
        this.part = new File(file.getPath() + ".part");
    }

    public File recover() throws IOException {
        if (!log.exists()) throw new IOException("No recovery log for " + file);
        int sampleRate, channels, bitRate;
        List<Integer> sizes = new ArrayList<>();
        try (DataInputStream in = new DataInputStream(new FileInputStream(log))) {
            sampleRate = in.readInt();
            channels = in.readInt();
            bitRate = in.readInt();
            while (true) {
                try {
                    sizes.add(in.readInt());
                } catch (EOFException end) {
                    break;
                }
            }
        }
        try (RandomAccessFile source = new RandomAccessFile(file, "r")) {
            long[] mdat = findMdat(source);
            // The frames that were written whole; a frame cut short at the end is dropped.
            long total = 0;
            int count = 0;
            while (count < sizes.size() && total + sizes.get(count) <= mdat[1]) total += sizes.get(count++);
            if (count == 0) throw new IOException("No whole frame in " + file);
            Mp4Writer writer = new Mp4Writer(sampleRate, bitRate, channels, part.getPath(), file.getPath());
            try {
                writer.writeHeader();
                byte[] buffer = new byte[8192];
                source.seek(mdat[0]);
                for (long left = total; left > 0; ) {
                    int read = source.read(buffer, 0, (int) Math.min(buffer.length, left));
                    if (read <= 0) throw new IOException("Short read in " + file);
                    writer.outputFile.write(buffer, 0, read);
                    left -= read;
                }
                writer.sampleSizes.addAll(sizes.subList(0, count));
                writer.writeMoov();
            } finally {
                writer.outputFile.close();
            }
        }
        if (!part.renameTo(file)) throw new IOException("Could not replace " + file);
        log.delete();
        return file;
    }

    /** Offset and length of the mdat payload; a size of 0, or past the file's end, runs to the end. */
    private long[] findMdat(RandomAccessFile source) throws IOException {
        long length = source.length();
        long position = 0;
        while (position + 8 <= length) {
            source.seek(position);
            long size = source.readInt() & 0xFFFFFFFFL;
            int type = source.readInt();
            long header = 8;
            if (size == 1) {
                size = source.readLong();
                header = 16;
            }
            if (type == 0x6d646174 /* mdat */) {
                long end = size < header || position + size > length ? length : position + size;
                return new long[]{position + header, end - position - header};
            }
            if (size < header) break;
            position += size;
        }
        throw new IOException("No mdat box in " + file);
    }

    /** Removes what a failed recover left behind. */
    public void cleanup() {
        part.delete();
    }
}
