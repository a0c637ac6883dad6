package app.ui;

import java.util.Locale;

public final class TextFormatter {
    private TextFormatter() {
    }

    /** Types (extensions) of the files the app writes only for a while: cut, recovery and temporary files. */
    public static boolean isTemporaryType(String type) {
        switch (type) {
            case "temp":
            case "tmp":
            case "cut_recording_tempVR":
            case "recovery":
                return true;
            default:
                return false;
        }
    }

    /** The file's type as its lower-case extension ("m4a", "wav"), or "" when it has none. */
    public static String getFileType(String path) {
        if (path == null) return "";
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
