package recovery;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Repairs, in place, a WAV file whose recording was cut off before its header was finished: the
 * RIFF and data sizes are set from the bytes the file really holds (whole sample frames only).
 */
public class WavRecoverer {
    private final File file;

    public WavRecoverer(File file) {
        this.file = file;
    }

    public File recover() throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            long length = raf.length();
            if (length < 12 || readTag(raf, 0) != 0x52494646 /* RIFF */ || readTag(raf, 8) != 0x57415645 /* WAVE */) {
                throw new IOException("Not a WAV file: " + file);
            }
            int blockAlign = 0;
            long position = 12;
            // The chunks before "data" keep their sizes; "data" takes the rest of the file.
            while (position + 8 <= length) {
                int tag = readTag(raf, position);
                long size = readLittleEndian(raf, position + 4);
                if (tag == 0x666d7420 /* fmt  */) {
                    raf.seek(position + 8 + 12);
                    blockAlign = raf.read() | raf.read() << 8;
                } else if (tag == 0x64617461 /* data */) {
                    if (blockAlign <= 0) throw new IOException("No format before the data of " + file);
                    // A size that fits in the file is kept (chunks may follow the data).
                    if (size > 0 && position + 8 + size <= length) {
                        writeLittleEndian(raf, 4, length - 8);
                        return file;
                    }
                    long dataSize = (length - position - 8) / blockAlign * blockAlign;
                    if (dataSize <= 0) throw new IOException("No audio in " + file);
                    writeLittleEndian(raf, position + 4, dataSize);
                    writeLittleEndian(raf, 4, position + 8 + dataSize - 8);
                    raf.setLength(position + 8 + dataSize);
                    return file;
                }
                position += 8 + size + (size & 1);
            }
            throw new IOException("No data chunk in " + file);
        }
    }

    private static int readTag(RandomAccessFile raf, long position) throws IOException {
        raf.seek(position);
        return raf.readInt();
    }

    private static long readLittleEndian(RandomAccessFile raf, long position) throws IOException {
        raf.seek(position);
        return (raf.read() | raf.read() << 8 | raf.read() << 16 | (long) raf.read() << 24) & 0xFFFFFFFFL;
    }

    private static void writeLittleEndian(RandomAccessFile raf, long position, long value) throws IOException {
        raf.seek(position);
        for (int i = 0; i < 4; i++) raf.write((int) (value >> (8 * i)) & 0xFF);
    }
}
