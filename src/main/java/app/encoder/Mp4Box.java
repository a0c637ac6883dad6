package app.encoder;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A box read from an MP4 file: data holds the whole box, its 8-byte header included. find looks
 * for a child box at most depth levels below the box it was read from.
 */
public final class Mp4Box {
    public final Object data;
    public final int depth;

    public Mp4Box(byte[] data, int depth) {
        this.data = data;
        this.depth = depth;
    }

    /** The first direct child of parent with the given type, or null. */
    public static Mp4Box find(Mp4Box parent, String type) {
        if (parent == null || parent.depth <= 0) {
            return null;
        }
        byte[] box = (byte[]) parent.data;
        int pos = 8;
        while (pos + 8 <= box.length) {
            int size = ((box[pos] & 255) << 24) | ((box[pos + 1] & 255) << 16) | ((box[pos + 2] & 255) << 8) | (box[pos + 3] & 255);
            if (size < 8 || pos + size > box.length) {
                return null;
            }
            if (new String(box, pos + 4, 4, StandardCharsets.ISO_8859_1).equals(type)) {
                return new Mp4Box(Arrays.copyOfRange(box, pos, pos + size), parent.depth - 1);
            }
            pos += size;
        }
        return null;
    }
}
