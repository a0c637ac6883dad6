package recording;

import java.io.File;

public final class RecordingTypeResolver {
    private RecordingTypeResolver() {
    }

    /** A recording file's type: its extension, without the dot ("" when it has none). */
    public static String getType(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot == -1 ? "" : name.substring(dot + 1);
    }
}
