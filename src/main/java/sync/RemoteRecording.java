/*
 * Builds a read-only view of one cloud record from a Firebase DataSnapshot. Each field goes
 * through one of three helpers that turn an absent or differently typed child into a default, so a
 * partly written record never throws here.
 */
package sync;

import com.google.firebase.database.DataSnapshot;

/**
 * One recording as the cloud database holds it (the record UploadOperation's caller writes): its
 * key is the recording's uuid; date is in seconds, duration in milliseconds.
 */
public class RemoteRecording {
    public final String uuid;
    public final String fileName;
    public final boolean isTrashed;
    public final boolean isUploading;
    public final boolean isDeleted;
    public final long date;
    public final long duration;
    public final String category;
    public final String transcription;
    public final boolean starred;
    public final String bookmarks;

    public RemoteRecording(DataSnapshot snapshot) {
        // The uuid is the snapshot's own key, not a child value.
        uuid = snapshot.getKey();
        fileName = text(snapshot, "name");
        isTrashed = flag(snapshot, "isTrashed");
        isUploading = flag(snapshot, "isUploading");
        isDeleted = flag(snapshot, "isDeleted");
        date = number(snapshot, "date");
        duration = number(snapshot, "duration");
        category = text(snapshot, "category");
        transcription = text(snapshot, "transcription");
        // Child names differ from field names here ("favourite", and "name" above), so renaming a
        // database child means changing the string.
        starred = flag(snapshot, "favourite");
        bookmarks = text(snapshot, "bookmarks");
    }

    private static String text(DataSnapshot snapshot, String key) {
        Object value = snapshot.child(key).getValue();
        // Any non-null value goes through toString, so a number stored under a text key still
        // yields text: 5 gives "5".
        return value == null ? "" : value.toString();
    }

    private static boolean flag(DataSnapshot snapshot, String key) {
        // Only a stored Boolean true counts; a string "true" or a 1 reads as false.
        return Boolean.TRUE.equals(snapshot.child(key).getValue());
    }

    private static long number(DataSnapshot snapshot, String key) {
        Object value = snapshot.child(key).getValue();
        // Any Number is narrowed with longValue, so a stored 1.9 gives 1.
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }
}
