package app.processing;

/**
 * The editor's state once the recording is loaded: the selection (on the edited timeline, in ms)
 * with its time labels, and the playback flag and speed.
 */
public final class LoadedState {
    public final boolean playing;
    public final int durationMs;
    public final String filePath;
    public final int selectionStart;
    public final int selectionEnd;
    public final String startText;
    public final String endText;
    public final float speed;

    public LoadedState(boolean playing, int durationMs, String filePath, int selectionStart, int selectionEnd,
                       String startText, String endText, float speed) {
        this.playing = playing;
        this.durationMs = durationMs;
        this.filePath = filePath;
        this.selectionStart = selectionStart;
        this.selectionEnd = selectionEnd;
        this.startText = startText;
        this.endText = endText;
        this.speed = speed;
    }

    /**
     * A copy with the given values; each bit set in keep (bit 0 playing, 1 durationMs, 2 filePath,
     * 3 selectionStart, 4 selectionEnd, 5 startText, 6 endText, 7 speed) keeps the old value.
     */
    public static LoadedState copy(LoadedState old, boolean playing, int selectionStart, int selectionEnd,
                                   String startText, String endText, float speed, int keep) {
        return new LoadedState(
                (keep & 1) != 0 ? old.playing : playing,
                old.durationMs,
                old.filePath,
                (keep & 8) != 0 ? old.selectionStart : selectionStart,
                (keep & 16) != 0 ? old.selectionEnd : selectionEnd,
                (keep & 32) != 0 ? old.startText : startText,
                (keep & 64) != 0 ? old.endText : endText,
                (keep & 128) != 0 ? old.speed : speed);
    }
}
