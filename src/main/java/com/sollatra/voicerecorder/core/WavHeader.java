package com.sollatra.voicerecorder.core;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** The header of a WAV file: its sample format and where its data chunk lies. */
final class WavHeader {
    int format;
    int channels;
    int sampleRate;
    int bits;
    long dataOffset;
    long dataSize;

    /** Null when the file is no RIFF/WAVE file or ends before its data chunk. */
    static WavHeader read(File file) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            byte[] id = new byte[4];
            in.readFully(id);
            if (!new String(id, "US-ASCII").equals("RIFF")) return null;
            in.skipBytes(4);
            in.readFully(id);
            if (!new String(id, "US-ASCII").equals("WAVE")) return null;
            WavHeader header = new WavHeader();
            long pos = 12;
            while (true) {
                in.readFully(id);
                int size = Integer.reverseBytes(in.readInt());
                pos += 8;
                String chunk = new String(id, "US-ASCII");
                if (chunk.equals("data")) {
                    // A header left unfinished (size 0): the samples run to the end of the file.
                    header.dataOffset = pos;
                    header.dataSize = size > 0 ? size : file.length() - pos;
                    return header;
                }
                if (chunk.equals("fmt ")) {
                    byte[] fmt = new byte[size];
                    in.readFully(fmt);
                    ByteBuffer b = ByteBuffer.wrap(fmt).order(ByteOrder.LITTLE_ENDIAN);
                    header.format = b.getShort(0) & 0xffff;
                    header.channels = b.getShort(2);
                    header.sampleRate = b.getInt(4);
                    header.bits = b.getShort(14);
                    if (header.format == 0xFFFE && size >= 26) header.format = b.getShort(24) & 0xffff;
                    in.skipBytes(size & 1);
                } else {
                    in.skipBytes(size + (size & 1));
                }
                pos += size + (size & 1);
            }
        } catch (EOFException e) {
            return null;
        }
    }

    /** Integer PCM of 8, 16, 24 or 32 bits or 32-bit float, with a channel count and a rate. */
    boolean supported() {
        boolean pcm = format == 1 && (bits == 8 || bits == 16 || bits == 24 || bits == 32);
        return (pcm || format == 3 && bits == 32) && channels > 0 && sampleRate > 0;
    }

    /** The sample at pos of a little-endian buffer, on the 16-bit scale. */
    float sample(ByteBuffer b, int pos) {
        if (format == 3) return b.getFloat(pos) * 32768f;
        if (bits == 8) return ((b.get(pos) & 0xff) - 128) * 256f;
        if (bits == 16) return b.getShort(pos);
        if (bits == 24) return ((b.get(pos + 2) << 16) | ((b.get(pos + 1) & 0xff) << 8) | (b.get(pos) & 0xff)) / 256f;
        return b.getInt(pos) / 65536f;
    }

    /** The file, opened at its first sample. */
    InputStream openData(File file) throws IOException {
        InputStream in = new BufferedInputStream(new FileInputStream(file));
        long skip = dataOffset;
        while (skip > 0) skip -= in.skip(skip);
        return in;
    }
}
