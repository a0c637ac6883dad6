/*
 * Lays out, field by field in ByteBuffers, the boxes of a single-track audio moov and nests them
 * with Mp4Atom, returning the tree without serializing it. The size table fills stsz. The sample
 * count drives every duration and the stts and stsc entries, since each sample spans 1024 ticks of
 * the sampleRate timescale.
 */
package app.encoder;

import java.nio.ByteBuffer;

/**
 * Builds the moov box of a single AAC-LC track whose samples lie in one chunk: sampleRate is the
 * timescale, each sample is one 1024-sample AAC frame. size is the sum of the sample sizes, the
 * mdat payload they fill.
 */
public final class Mp4Header {
    /**
     * A rate's position in this table is the index written into the AudioSpecificConfig.
     */
    private static final int[] RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
    /**
     * Identity transform: 1.0 in 16.16 fixed point, and 1.0 in 2.30 for the last entry.
     */
    private static final int[] MATRIX = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};

    public final int sampleRate;
    public final int channelCount;
    public final int bitRate;
    public final int[] sampleSizes;
    public long size;

    public Mp4Header(int sampleRate, int channelCount, int bitRate, int[] sampleSizes) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.bitRate = bitRate;
        this.sampleSizes = sampleSizes;
        for (int s : sampleSizes) {
            size += s;
        }
    }

    public Mp4Atom build() {
        int count = sampleSizes.length;
        // 430 frames at 44100 Hz give 440320 ticks, about 9.98 s.
        long duration = count * 1024L;

        ByteBuffer mvhd = ByteBuffer.allocate(100);
        // Version, flags and both times are zero, then come the timescale, duration, rate 1.0 and
        // volume 1.0; the skips leave reserved fields zero, and the last int is the next track id.
        mvhd.putInt(0).putInt(0).putInt(0).putInt(sampleRate).putInt((int) duration).putInt(0x10000).putShort((short) 0x100);
        mvhd.position(mvhd.position() + 10);
        for (int m : MATRIX) mvhd.putInt(m);
        mvhd.position(mvhd.position() + 24);
        mvhd.putInt(2);

        ByteBuffer tkhd = ByteBuffer.allocate(84);
        // Flags 7 enable the track, which is track 1 at volume 1.0; the 8 bytes after the matrix
        // leave width and height zero.
        tkhd.putInt(7).putInt(0).putInt(0).putInt(1).putInt(0).putInt((int) duration).putLong(0).putInt(0).putShort((short) 0x100).putShort((short) 0);
        for (int m : MATRIX) tkhd.putInt(m);

        ByteBuffer mdhd = ByteBuffer.allocate(24);
        mdhd.putInt(0).putInt(0).putInt(0).putInt(sampleRate).putInt((int) duration).putShort((short) 0x55c4).putShort((short) 0);

        ByteBuffer hdlr = ByteBuffer.allocate(32);
        // The bytes after "Sound" stay zero and end the name.
        hdlr.putInt(0).putInt(0).put("soun".getBytes()).putInt(0).putInt(0).putInt(0).put("Sound".getBytes());

        int rateIndex = 15;
        // 44100 Hz is index 4, so stereo gives config 4096 + 512 + 16 = 0x1210.
        for (int i = 0; i < RATES.length; i++) {
            if (RATES[i] == sampleRate) rateIndex = i;
        }
        // AudioSpecificConfig: object type 2 (AAC LC), rate index, channel configuration.
        int config = (2 << 11) | (rateIndex << 7) | (channelCount << 3);
        ByteBuffer esds = ByteBuffer.allocate(31);
        esds.putInt(0);
        // ES descriptor (tag 3) of 25 bytes: stream id 0 and no flags, followed by the two
        // descriptors below.
        esds.put((byte) 3).put((byte) 25).putShort((short) 0).put((byte) 0);
        // Decoder config (tag 4) of 17 bytes: MPEG-4 audio, audio stream type, zero buffer size,
        // then maximum and average bit rate.
        esds.put((byte) 4).put((byte) 17).put((byte) 0x40).put((byte) 0x15).put((byte) 0).putShort((short) 0).putInt(bitRate).putInt(bitRate);
        esds.put((byte) 5).put((byte) 2).putShort((short) config);
        // SL config (tag 6) with predefined value 2.
        esds.put((byte) 6).put((byte) 1).put((byte) 2);

        ByteBuffer mp4a = ByteBuffer.allocate(28);
        // Data reference 1, channel count, 16-bit samples, and the rate in 16.16 fixed point.
        mp4a.putInt(0).putShort((short) 0).putShort((short) 1).putLong(0).putShort((short) channelCount).putShort((short) 16).putInt(0).putInt(sampleRate << 16);

        ByteBuffer stsz = ByteBuffer.allocate(12 + 4 * count);
        // A sample size of 0 means sizes vary, so the count and one entry per sample follow.
        stsz.putInt(0).putInt(0).putInt(count);
        for (int s : sampleSizes) stsz.putInt(s);

        Mp4Atom stbl = new Mp4Atom("stbl", null)
                .add(new Mp4Atom("stsd", ByteBuffer.allocate(8).putInt(0).putInt(1).array())
                        .add(new Mp4Atom("mp4a", mp4a.array()).add(new Mp4Atom("esds", esds.array()))))
                .add(new Mp4Atom("stts", ByteBuffer.allocate(16).putInt(0).putInt(1).putInt(count).putInt(1024).array()))
                .add(new Mp4Atom("stsc", ByteBuffer.allocate(20).putInt(0).putInt(1).putInt(1).putInt(count).putInt(1).array()))
                .add(new Mp4Atom("stsz", stsz.array()))
                // The one chunk's offset is set by the writer, which knows where mdat starts.
                .add(new Mp4Atom("stco", ByteBuffer.allocate(12).putInt(0).putInt(1).putInt(0).array()));
        Mp4Atom dinf = new Mp4Atom("dinf", null)
                .add(new Mp4Atom("dref", ByteBuffer.allocate(8).putInt(0).putInt(1).array()).add(new Mp4Atom("url ", ByteBuffer.allocate(4).putInt(1).array())));
        Mp4Atom minf = new Mp4Atom("minf", null)
                .add(new Mp4Atom("smhd", new byte[8])).add(dinf).add(stbl);
        Mp4Atom mdia = new Mp4Atom("mdia", null)
                .add(new Mp4Atom("mdhd", mdhd.array())).add(new Mp4Atom("hdlr", hdlr.array())).add(minf);
        Mp4Atom trak = new Mp4Atom("trak", null)
                .add(new Mp4Atom("tkhd", tkhd.array())).add(mdia);
        return new Mp4Atom("moov", null).add(new Mp4Atom("mvhd", mvhd.array())).add(trak);
    }
}
