package app.ui;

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
}
