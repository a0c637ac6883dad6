/*
 * Represents a recording moved to the trash: its name, path, recording and deletion times in
 * milliseconds since the epoch, size and duration, plus UI flags for a list row. Retention runs
 * from deletedAt for a fixed 30 days, and the remaining-days text, the expiring-soon test and the
 * expired test each derive from that. It travels as a Parcelable and sorts with the newest
 * deletion first.
 */
package com.zensalio.voicerecorder2.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.text.DateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import ui.FileUtils;

public class DeletedRecord implements Parcelable {
    String name;
    String path;
    long recordedAt;
    long deletedAt;
    int durationMs;
    /**
     * These UI flags are not parceled, so a copy read from a Parcel has them false.
     */
    public boolean selected = false;
    public boolean checked = false;
    public boolean expanded = false;
    /** Set when the row's preview stopped; the next bind drops its progress updates. */
    public boolean pendingStop = false;
    long sizeBytes;

    /**
     * 30 days in milliseconds is 30 × 24 × 60 × 60 × 1000 = 2,592,000,000. That exceeds the int
     * range, so the L suffixes keep the product in long arithmetic.
     */
    public static final long DEFAULT_RETENTION_MS = 30L * 24L * 60L * 60L * 1000L;

    public DeletedRecord(String name, String path, long deletedAt, long recordedAt, long sizeBytes, int durationMs) {
        this.name = name;
        this.path = path;
        this.recordedAt = recordedAt;
        this.deletedAt = deletedAt;
        this.sizeBytes = sizeBytes;
        this.durationMs = durationMs;
    }

    public long getDeletedAt() {
        return deletedAt;
    }

    public String getRecordedDateTime() {
        Date date = new Date(recordedAt);
        DateFormat dateTimeFormat =
                DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault());
        return dateTimeFormat.format(date);
    }

    public String getDurationText() {
        // Minutes are not wrapped into hours, and the text ends with a space. For example, 125000
        // ms gives "02:05 " and 3700000 ms gives "61:40 ".
        int seconds = durationMs / 1000;
        return String.format(
                "%02d:%02d ",
                (seconds / 60),
                (seconds % 60)
        );
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return FileUtils.getDisplayName(name);
    }

    public long getSizeBytes() {
        return sizeBytes;
    }

    public String getPath() {
        return path;
    }

    public String getRemainingTimeText() {
        long now = System.currentTimeMillis();
        long expiresAt = deletedAt + DEFAULT_RETENTION_MS;
        long msRemaining = Math.max(0, expiresAt - now);
        // Whole seconds are divided as a float and rounded. So 1.4 days left gives 1 and "< 1
        // days", 1.6 days gives "2 days", and an expired record shows "< 0 days".
        int daysRemaining = Math.max(0, Math.round(msRemaining / 1000L / 86400f));
        if (daysRemaining <= 1) {
            return String.format("< %d days", daysRemaining);
        }
        return String.format("%d days", daysRemaining);
    }

    public boolean isExpiringSoon() {
        long now = System.currentTimeMillis();
        long expiresAt = deletedAt + DEFAULT_RETENTION_MS;
        long msRemaining = Math.max(0, expiresAt - now);
        // Uses the same rounding as above, so anything under 3.5 days left counts as soon,
        // including an expired record.
        int daysRemaining = Math.max(0, Math.round(msRemaining / 1000L / 86400f));
        return daysRemaining <= 3;
    }

    public boolean isExpired() {
        // A record is expired from the exact moment its 30 days end, with no rounding, unlike the
        // two methods above.
        return (deletedAt + DEFAULT_RETENTION_MS) <= System.currentTimeMillis();
    }

    protected DeletedRecord(Parcel in) {
        name = in.readString();
        path = in.readString();
        // The read order must match writeToParcel, with durationMs before the two times.
        durationMs = in.readInt();
        recordedAt = in.readLong();
        deletedAt = in.readLong();
        sizeBytes = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeInt(durationMs);
        dest.writeLong(recordedAt);
        dest.writeLong(deletedAt);
        dest.writeLong(sizeBytes);
    }

    public static final Creator<DeletedRecord> CREATOR = new Creator<DeletedRecord>() {
        @Override
        public DeletedRecord createFromParcel(Parcel in) {
            return new DeletedRecord(in);
        }

        @Override
        public DeletedRecord[] newArray(int size) {
            return new DeletedRecord[size];
        }
    };

    public static class DeletedRecordComparator implements Comparator {

        public DeletedRecordComparator() {

        }

        public int compareByDeletedAt(DeletedRecord o1, DeletedRecord o2) {
            long d1 = o1.getDeletedAt();
            long d2 = o2.getDeletedAt();
            if (d1 == d2) return 0;
            // A larger deletedAt sorts first, so the newest deletion leads.
            return d1 > d2 ? -1 : 1;
        }

        @Override
        public int compare(Object o1, Object o2) {
            return this.compareByDeletedAt((DeletedRecord)o1, (DeletedRecord)o2);
        }
    }
}
