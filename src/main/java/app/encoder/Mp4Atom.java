/*
 * Builds an MP4 box tree in memory and serializes it. Containers are assembled with add, and a box
 * can be found by a dotted path of child types. toBytes writes each box recursively as a 32-bit
 * big-endian size, a 4-character type, its own data and then its children's bytes.
 */
package app.encoder;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/** An MP4 box to be written: a leaf carries its payload in data, a container its children. */
public final class Mp4Atom {
    public final String type;
    public byte[] data;
    public final ArrayList<Mp4Atom> children = new ArrayList<>();

    public Mp4Atom(String type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    public Mp4Atom add(Mp4Atom child) {
        children.add(child);
        return this;
    }

    /** The descendant at a dotted path of child types below this atom (e.g. "trak.mdia"), or null. */
    public Mp4Atom find(String path) {
        Mp4Atom atom = this;
        // Each level takes the first child of that type: "trak.mdia" from moov finds moov's trak,
        // then that trak's mdia.
        for (String type : path.split("\\.")) {
            Mp4Atom next = null;
            for (Mp4Atom child : atom.children) {
                if (child.type.equals(type)) {
                    next = child;
                    break;
                }
            }
            if (next == null) {
                return null;
            }
            atom = next;
        }
        return atom;
    }

    public byte[] toBytes() {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (data != null) {
            body.write(data, 0, data.length);
        }
        for (Mp4Atom child : children) {
            byte[] bytes = child.toBytes();
            body.write(bytes, 0, bytes.length);
        }
        // The size counts the 8-byte header too, so a leaf with an 8-byte payload gives 16.
        int size = 8 + body.size();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(size >> 24);
        out.write(size >> 16);
        out.write(size >> 8);
        out.write(size);
        // Exactly four type bytes are written, so a type such as "url " keeps its trailing space.
        out.write(type.getBytes(StandardCharsets.ISO_8859_1), 0, 4);
        out.write(body.toByteArray(), 0, body.size());
        return out.toByteArray();
    }
}
