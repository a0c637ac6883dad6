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

    /** The extension with its dot, or "" (the recorder's tools.FileUtils rules). */
    public static String getExtensionByName(String name) {
        return tools.FileUtils.getExtensionByName(name);
    }

    /** The extension with its dot, or "" ("a.wav" gives ".wav"). */
    public static String extensionOf(String name) {
        return getExtensionByName(name);
    }

    /** Recorder format code of an extension given without its dot: 1 MP3, 2 WAV, 3 M4A, 4 FLAC. */
    public static int getFormatType(String extension) {
        return tools.FileUtils.getFormatByExtension(extension);
    }

    public static String getFormatName(int type) {
        return tools.FileUtils.getFormatName(type);
    }

    public static String removeExtension(String name) {
        return tools.FileUtils.replaceExtension(name);
    }

    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
