/*
 * Copies the media payload of an existing MP4 file into a new file that gets a freshly built moov
 * box. readSampleTable scans the top-level boxes of sourcePath and reads the per-sample sizes from
 * the stsz box under the trak in moov. It then writes a new ftyp and a 64-bit mdat header to
 * outputFile and copies the source mdat payload behind them. writeMoov, reached through stop,
 * appends a moov built from timescale, width, height and the collected sizes, then seeks back to
 * patch the mdat size. The output file pointer is shared state: writeMoov relies on it sitting at
 * the end of the copied payload.
 */
package app.encoder;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/*
A simple MP4 writer using MP4 v2.
*/
public final class Mp4Writer {
    /**
     * Input MP4 whose sample table and media payload are copied; only readSampleTable reads it.
     */
    public final String sourcePath;

    /**
     * Passed unchanged to Mp4Header when the moov box is built, as are width and height.
     */
    public final int timescale;
    public final int width;
    public final int height;

    /**
     * Opens or creates path in read-write mode; existing content stays until writeHeader truncates
     * it.
     */
    public Mp4Writer(int timescale, int width, int height, String path, String sourcePath) throws FileNotFoundException {
        this.sourcePath = sourcePath;
        this.timescale = timescale;
        this.width = width;
        this.height = height;
        this.outputFile = new RandomAccessFile(path, "rw");
    }

    /**
     * Every write advances this pointer, and writeMoov appends moov wherever the payload copy left
     * it.
     */
    public final RandomAccessFile outputFile;

    public int lastSampleIndex = -1;

    /**
     * Truncates the output and writes a fixed 40-byte prefix: a 24-byte ftyp box (4 size bytes, 4
     * type bytes, 16 data bytes) followed by a 16-byte mdat header. Because the length is fixed,
     * writeMoov can seek straight to offset 32 for the mdat size and use 40 as the chunk offset.
     */
    public final void writeHeader() throws IOException {
        this.outputFile.setLength(0L);

        byte[] ftypb = "ftyp".getBytes(StandardCharsets.UTF_8);

        // ftypb.length (4) plus 20 for the size field and the 16-byte payload gives 24.
        int type1 = ftypb.length + 20;
        // The size is written big-endian, most significant byte first.
        this.outputFile.writeByte((byte) (type1 >> 24 & 255));
        this.outputFile.writeByte((byte) (type1 >> 16 & 255));
        this.outputFile.writeByte((byte) (type1 >> 8 & 255));
        this.outputFile.writeByte((byte) (type1 & 255));
        this.outputFile.write(ftypb);

        byte[] ftypdata = {0x6D,
                0x70,
                0x34,
                0x32,
                0,
                0,
                0,
                0,
                0x69,
                0x73,
                0x6F,
                0x6D,
                0x6D,
                0x70,
                0x34,
                0x32,};
        this.outputFile.write(ftypdata);

        byte[] mdatb = "mdat".getBytes(StandardCharsets.UTF_8);

        // 64-bit mdat header: size field 1, then an 8-byte size patched in later.
        this.outputFile.writeByte((byte) (0));
        this.outputFile.writeByte((byte) (0));
        this.outputFile.writeByte((byte) (0));
        this.outputFile.writeByte((byte) (1));
        this.outputFile.write(mdatb);
        // These 8 bytes land at file offset 32 (24 bytes of ftyp, then 4 size and 4 type bytes),
        // the exact position writeMoov seeks to.
        this.outputFile.write(new byte[]{
                (byte) 0,
                (byte) 0,
                (byte) 0,
                (byte) 0,
                (byte) 0,
                (byte) 0,
                (byte) 0,
                (byte) 0});
    }

    /**
     * started gates stop; parsed limits readSampleTable to one run per writer.
     */
    public boolean started = false;
    public boolean parsed = false;
    /**
     * Byte size of each source sample in sample order, later copied into the new sample table by
     * writeMoov.
     */
    public final ArrayList<Integer> sampleSizes = new ArrayList<>();

    /**
     * Only the first call does any work; later calls return at once, even if the first one threw,
     * because parsed is set before parsing starts.
     */
    public final void readSampleTable() {
        if (this.parsed) {
            return;
        }
        this.parsed = true;

        long mdatSize = 0;
        long mdatOffset = 0;
        Mp4Box moov = null;
        try {
            File file = new File(this.sourcePath);
            long fileLen = file.length();
            try (FileInputStream fis = new FileInputStream(file)) {
                try (FileChannel fc = fis.getChannel()) {
                    // The FileInputStream and its channel share one position, so fc.position(...)
                    // also moves where the next fis.read continues.
                    while (fc.position() < fileLen) {
                        long start = fis.getChannel().position();
                        // offset is where the payload starts, 8 bytes past the box start for a
                        // normal header.
                        long offset = start + 8;
                        byte[] bSize = new byte[4];
                        fis.read(bSize);
                        // Big-endian 32-bit box size, which counts the header itself.
                        long boxSize =
                                (((((bSize[0] & 255) << 24)
                                        | ((bSize[1] & 255) << 16)
                                        | ((bSize[2] & 255) << 8))
                                        | ((bSize[3] & 255))));

                        byte[] bType = new byte[4];
                        fis.read(bType);
                        String type = new String(bType, StandardCharsets.UTF_8);
                        long payloadSize;
                        // A size of 1 means an 8-byte extended size follows the type, making the
                        // header 16 bytes; a box starting at 1000 then has its payload at 1016.
                        if (boxSize == 1) {
                            offset = start + 16;
                            byte[] bLongSize = new byte[8];
                            fis.read(bLongSize);
                            boxSize =
                                    (((((bLongSize[0] & 255L) << 56)
                                            | ((bLongSize[1] & 255L) << 48)
                                            | ((bLongSize[2] & 255L) << 40)
                                            | ((bLongSize[3] & 255L) << 32)
                                            | ((bLongSize[4] & 255L) << 24)
                                            | ((bLongSize[5] & 255L) << 16)
                                            | ((bLongSize[6] & 255L) << 8))
                                            | ((bLongSize[7] & 255L))));
                            payloadSize = boxSize - 16;
                        } else if (boxSize == 0) {
                            // A size of 0 means the box runs to the end of the file.
                            boxSize = fileLen - start;
                            payloadSize = boxSize - 8;
                        } else {
                            payloadSize = boxSize - 8;
                        }
                        // Rejects sizes smaller than the header just read (8 or 16 bytes), so the
                        // next position always lies past this box's header.
                        if (boxSize < offset - start) {
                            throw new Mp4Exception("invalid size for box " + type);
                        }
                        if (type.equals("moov")) {
                            // moov is read whole into memory, so it must fit inside the file and
                            // in an int-sized array.
                            if (boxSize > fileLen - start || boxSize > Integer.MAX_VALUE) {
                                throw new Mp4Exception("invalid size for box moov");
                            }
                            // Rewinds to the box start so the buffer also holds the header.
                            fc.position(start);
                            byte[] moovBox = new byte[(int) boxSize];
                            fis.read(moovBox);
                            moov = new Mp4Box(moovBox, 16);
                        } else if (type.equals("mdat")) {
                            // For mdat only the payload position and length are kept; the bytes
                            // are copied after parsing.
                            mdatSize = payloadSize;
                            mdatOffset = offset;
                        }
                        // Jumps to the next box no matter how much of this one was read.
                        fc.position(start + boxSize);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Descends through trak, mdia, minf and stbl to reach stsz; each missing level throws an
        // Mp4Exception naming it.
        Mp4Box trakAtom = Mp4Box.find(moov, "trak");
        if (trakAtom == null) {
            throw new Mp4Exception("failed to find trak");
        }
        Mp4Box mdia = Mp4Box.find(trakAtom, "mdia");
        if (mdia == null) {
            throw new Mp4Exception("failed to find mdia");
        }
        Mp4Box minf = Mp4Box.find(mdia, "minf");
        if (minf == null) {
            throw new Mp4Exception("failed to find minf");
        }
        Mp4Box stbl = Mp4Box.find(minf, "stbl");
        if (stbl == null) {
            throw new Mp4Exception("failed to find stbl");
        }
        Mp4Box stsz = Mp4Box.find(stbl, "stsz");
        if (stsz == null) {
            throw new Mp4Exception("failed to find stsz");
        }
        ByteBuffer szbuf = ByteBuffer.wrap((byte[]) stsz.data);
        szbuf.order(ByteOrder.BIG_ENDIAN);
        ((Buffer) szbuf).position(8);
        int size = szbuf.getInt();
        int[] frames;
        int samplesize = szbuf.getInt();
        // A sample size of 0 means a table of per-sample sizes follows the count.
        if (samplesize == 0) {
            int samplecount = szbuf.getInt();
            // The count must fit in the bytes left at 4 per entry; with 40 bytes remaining, at
            // most 10 samples are accepted.
            if (samplecount < 0 || samplecount > szbuf.remaining() / 4) {
                throw new Mp4Exception("invalid sample count in stsz");
            }
            frames = new int[samplecount];
            for (int i = 0; i < samplecount; i++) {
                frames[i] = szbuf.getInt();
            }
        } else {
            int samplecount = szbuf.getInt();
            // Every sample gets the same size, and the count is read from the box.
            if (samplecount < 0) {
                throw new Mp4Exception("invalid size in stsz");
            }
            frames = new int[samplecount];
            Arrays.fill(frames, samplesize);
        }
        // An empty sample list is rejected before anything is written to the output.
        if (frames.length == 0) {
            throw new Mp4Exception("Frames length array empty");
        }

        for (int value : frames) {
            sampleSizes.add(value);
        }

        // The header goes first so the payload starts at offset 40, the chunk offset writeMoov
        // stores.
        try {
            this.writeHeader();
            final int bufferSize = 1 * 1024;
            byte[] buffer = new byte[bufferSize];

            // A second stream is positioned at the source mdat payload, and the copy proceeds in 1
            // KiB chunks.
            FileInputStream fis1 = new FileInputStream(this.sourcePath);
            fis1.getChannel().position(mdatOffset);

            int offset = 0;
            // Copies exactly mdatSize bytes, or fewer if the source ends early; for mdatSize 2500
            // it writes two full 1024-byte chunks, then only 452 bytes of the third read.
            while (offset < mdatSize) {
                int read = fis1.read(buffer);
                if (read <= 0) {
                    break;
                }

                int o = offset + read;
                if (o <= mdatSize) {
                    this.outputFile.write(buffer, 0, read);
                    offset = o;
                } else {
                    int sliceSize = (int) (mdatSize - offset);
                    this.outputFile.write(buffer, 0, sliceSize);
                    offset += sliceSize;
                }
            }
            fis1.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Here I/O errors are rethrown as Mp4Exception, whereas the parsing stage above only
            // prints them.
            throw new Mp4Exception("failed to write output: " + e.getMessage());
        }
    }

    /*
     * Appends the moov box and patches the 64-bit mdat size in the header.
     */
    public final void writeMoov() throws IOException {
        // Copies the collected sample sizes into an int array, in list order, for Mp4Header.
        int i = 0;
        int[] remoteSamplesSizes = new int[this.sampleSizes.size()];
        for (int s : this.sampleSizes) {
            remoteSamplesSizes[i] = s;
            i++;
        }

        // The constructor receives height before width.
        Mp4Header header = new Mp4Header(this.timescale, this.height, this.width, remoteSamplesSizes);
        Mp4Atom moovBox = header.build();

        byte[] moovBytes = null;
        // stco is located through a dotted path of box types under the built moov.
        Mp4Atom stco = moovBox.find("trak.mdia.minf.stbl.stco");
        if (stco != null) {
            // The last 4 bytes of stco become the big-endian value 40, the file offset where the
            // copied mdat payload begins (24-byte ftyp plus 16-byte mdat header).
            stco.data[stco.data.length - 4] = (byte) 0;
            stco.data[stco.data.length - 3] = (byte) 0;
            stco.data[stco.data.length - 2] = (byte) 0;
            stco.data[stco.data.length - 1] = (byte) 40;
            moovBytes = moovBox.toBytes();
        }
        this.outputFile.write(moovBytes);

        // Value for the mdat large-size field: the 16-byte mdat header plus header.size.
        long size = 16 + header.size;
        // Offset 32 is where writeHeader put the 8-byte size, and it is rewritten big-endian.
        this.outputFile.seek(32);
        this.outputFile.writeByte((byte) ((size >> 56) & 0xFF));
        this.outputFile.writeByte((byte) ((size >> 48) & 0xFF));
        this.outputFile.writeByte((byte) ((size >> 40) & 0xFF));
        this.outputFile.writeByte((byte) ((size >> 32) & 0xFF));
        this.outputFile.writeByte((byte) ((size >> 24) & 0xFF));
        this.outputFile.writeByte((byte) ((size >> 16) & 0xFF));
        this.outputFile.writeByte((byte) ((size >> 8) & 0xFF));
        this.outputFile.writeByte((byte) ((size >> 0) & 0xFF));
    }

    /**
     * Finishes the file once: started is cleared first, so a repeated call only logs a warning.
     */
    public final void stop() {
        if (!started) {
            Log.w("MP4Writer", "Container not started");
            return;
        }
        started = false;

        IOException failure = null;
        try {
            this.writeMoov();
        } catch (IOException e) {
            e.printStackTrace();
            failure = e;
        }
        // The file is closed even when writing moov failed, and only after closing is that failure
        // rethrown.
        try {
            this.outputFile.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (failure != null) {
            throw new Mp4Exception("failed to write moov: " + failure.getMessage());
        }
    }
}
