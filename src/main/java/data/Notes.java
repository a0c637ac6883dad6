package data;

/** The note kept with a recording. */
public final class Notes {

    /** The note's text as HTML and its title (null when none was stored). */
    public static final class NoteInfo {
        public final String note;
        public final String title;

        public NoteInfo(String note, String title) {
            this.note = note;
            this.title = title;
        }
    }
}
