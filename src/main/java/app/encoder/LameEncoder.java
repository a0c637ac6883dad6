/*
 * Encodes PCM to MP3 with one jump3r Lame instance per file. open wires the modules, sets LAME's
 * format from the fields prepare filled, and opens the output. writeShorts splits interleaved
 * shorts into left and right int arrays and writes whatever MP3 bytes LAME returns; writeBytes
 * only converts to shorts first. finish flushes, closes the stream, overwrites the file's first
 * bytes with the tag frame, then releases LAME.
 */
package app.encoder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

import de.sciss.jump3r.mp3.BitStream;
import de.sciss.jump3r.mp3.GainAnalysis;
import de.sciss.jump3r.mp3.ID3Tag;
import de.sciss.jump3r.mp3.Lame;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.MPEGMode;
import de.sciss.jump3r.mp3.Presets;
import de.sciss.jump3r.mp3.Quantize;
import de.sciss.jump3r.mp3.QuantizePVT;
import de.sciss.jump3r.mp3.Reservoir;
import de.sciss.jump3r.mp3.Takehiro;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mp3.Version;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;

/**
 * Encodes 16-bit PCM to a constant bit rate MP3 file with jump3r (LAME in Java). Its wiring of
 * the LAME modules is the one jump3r's own lowlevel encoder does, which Android can't load (it
 * takes javax.sound formats). finish flushes the last frames and fills the leading Info tag.
 */
public final class LameEncoder extends BaseEncoder {
    private Lame lame;
    private VBRTag vbrTag;
    private LameGlobalFlags flags;
    private FileOutputStream out;
    /**
     * Per-channel inputs and the MP3 output buffer, grown together in writeShorts when a write has
     * more frames than before.
     */
    private int[] left = new int[0];
    private int[] right = new int[0];
    private byte[] mp3 = new byte[0];
    private short[] scratch = new short[0];

    @Override
    public void open(String path) throws IOException {
        filePath = path;
        lame = new Lame();
        GainAnalysis gainAnalysis = new GainAnalysis();
        BitStream bitStream = new BitStream();
        Presets presets = new Presets();
        QuantizePVT quantizePvt = new QuantizePVT();
        Quantize quantize = new Quantize();
        vbrTag = new VBRTag();
        Version version = new Version();
        ID3Tag id3Tag = new ID3Tag();
        Reservoir reservoir = new Reservoir();
        Takehiro takehiro = new Takehiro();
        MPGLib mpgLib = new MPGLib();
        Interface mpgInterface = new Interface();
        Common common = new Common();
        // Hands each module the instances it calls, so all of them share one bit stream,
        // reservoir, tag writer and decoder.
        lame.setModules(gainAnalysis, bitStream, presets, quantizePvt, quantize, vbrTag, version, id3Tag, mpgLib);
        bitStream.setModules(gainAnalysis, mpgLib, version, vbrTag);
        id3Tag.setModules(bitStream, version);
        presets.setModules(lame);
        quantize.setModules(bitStream, reservoir, quantizePvt, takehiro);
        quantizePvt.setModules(takehiro, reservoir, lame.enc.psy);
        reservoir.setModules(bitStream);
        takehiro.setModules(quantizePvt);
        vbrTag.setModules(lame, bitStream, version);
        mpgLib.setModules(mpgInterface, common);
        mpgInterface.setModules(vbrTag, common);

        flags = lame.lame_init();
        flags.num_channels = channelCount;
        flags.in_samplerate = sampleRate;
        flags.out_samplerate = sampleRate;
        // LAME takes kbps: 128000 bit/s becomes 128.
        flags.brate = bitRate / 1000;
        // Any channel count other than two is encoded as mono.
        flags.mode = channelCount == 2 ? MPEGMode.JOINT_STEREO : MPEGMode.MONO;
        // No ID3 tag is added, so nothing comes before the room at the start that finish fills
        // with the tag frame.
        flags.write_id3tag_automatic = false;
        if (lame.lame_init_params(flags) < 0) {
            throw new IOException("MP3 encoder rejects " + sampleRate + " Hz, " + bitRate + " bit/s");
        }
        // Opened only after LAME accepts the parameters, so a rejected format leaves no open
        // stream.
        out = new FileOutputStream(path);
    }

    @Override
    public boolean usesShortSamples() {
        return true;
    }

    @Override
    public void writeShorts(short[] samples, int count) throws IOException {
        int frames = count / channelCount;
        if (left.length < frames) {
            left = new int[frames];
            right = new int[frames];
            // Worst-case MP3 size for this many frames, 1.25 bytes per frame plus 7200: 1024
            // frames give 1280 + 7200 = 8480 bytes.
            mp3 = new byte[frames * 5 / 4 + 7200];
        }
        // LAME's int input is full scale: 16-bit samples go to the top half.
        for (int i = 0; i < frames; i++) {
            left[i] = samples[i * channelCount] << 16;
            // Takes the last channel of each frame: index 1 in stereo, while in mono it is the
            // same sample as left.
            right[i] = samples[i * channelCount + channelCount - 1] << 16;
        }
        // The number of MP3 bytes produced; it can be zero while LAME buffers input, and it is
        // negative on error.
        int encoded = lame.lame_encode_buffer_int(flags, left, right, frames, mp3, 0, mp3.length);
        if (encoded < 0) throw new IOException("MP3 encoding failed: " + encoded);
        out.write(mp3, 0, encoded);
    }

    @Override
    public void writeBytes(int count, byte[] data) throws IOException {
        if (scratch.length < count / 2) scratch = new short[count / 2];
        for (int i = 0; i < count / 2; i++) {
            // Little-endian byte pairs become shorts; count is in bytes, so 4096 bytes make 2048
            // samples.
            scratch[i] = (short) ((data[i * 2] & 0xff) | (data[i * 2 + 1] << 8));
        }
        writeShorts(scratch, count / 2);
    }

    @Override
    public void finish(long pcmBytes) throws IOException {
        byte[] tail = new byte[7200];
        // Writes out what LAME still holds from earlier writes; the tag frame is built only after
        // this, once the stream is complete.
        int encoded = lame.lame_encode_flush(flags, tail, 0, tail.length);
        if (encoded > 0) out.write(tail, 0, encoded);
        out.close();
        // The tag frame goes where LAME left room for it, at the start (jump3r's putVbrTag would
        // look for an ID3v2 tag there and write 10 bytes too far).
        byte[] tag = new byte[VBRTag.MAXFRAMESIZE];
        int tagSize = vbrTag.getLameTagFrame(flags, tag);
        if (tagSize > 0) {
            // Reopened after out is closed; the "rw" mode keeps the length and writes from offset
            // 0, replacing only the first tagSize bytes.
            try (RandomAccessFile file = new RandomAccessFile(filePath, "rw")) {
                file.write(tag, 0, tagSize);
            }
        }
        // Comes after getLameTagFrame, which is also given flags.
        lame.lame_close(flags);
    }

    @Override
    public String getFileExtension() {
        return ".mp3";
    }
}
