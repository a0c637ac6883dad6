package app.ui;

import java.util.Locale;

/** File name helpers for recordings. */
public final class TextFormatter {
    private TextFormatter() {
    }

    /** The file's type as its lower-case extension ("m4a", "wav"), or "" when it has none. */
    public static String getFileType(String path) {
        if (path == null) return "";
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
