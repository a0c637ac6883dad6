/*
 * Models one recording for lists, playback and search. It holds the file name and path, the
 * duration as a millisecond count kept in a string, the timestamp, bookmarks, transcription text,
 * location, note, summary, category, and assorted UI and search state. equals and hashCode both
 * use the same eight fields: path, name, id, starred, shared, transcription, duration and type.
 * Two records therefore match when those agree, even if their bookmarks or notes differ. Records
 * cross components as Parcelables that carry part of these fields.
 */
package com.zensalio.voicerecorder2.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class Record implements Parcelable {

    private String fileName;
    /**
     * Milliseconds as a decimal string. getDurationMs parses it and setDurationMs writes it.
     */
    private String durationText;
    private String filePath;
    public ArrayList<Bookmark> bookmarks;
    public String transcription;
    public long timestamp;
    /**
     * Final and set once by each constructor. getId and getUuid both return it.
     */
    public final String id;
    public boolean enabled = true;
    private int position = -1;
    public boolean starred = false;
    public boolean shared = false;
    public boolean transcribed = false;
    public boolean selected;
    public String type;
    public Location location;
    public Bookmark lastBookmark;
    public String note;
    public String summary;
    private MatchField matchField;

    /**
     * matchField stays null until setMatchField or resetMatchField assigns it.
     */
    public enum MatchField {NONE, NAME, BOOKMARK, LOCATION}

    public Record(
            String fileName,
            long timestamp,
            @NonNull String durationText,
            String filePath,
            String id) {
        this.fileName = fileName;
        this.timestamp = timestamp;
        this.durationText = durationText;
        this.filePath = filePath;
        this.bookmarks = new ArrayList<>();
        // Starts empty, not null, because equals calls transcription.equals directly.
        this.transcription = "";
        this.id = id;
    }

    public Record(String filePath, String id) {
        this.filePath = filePath;
        this.bookmarks = new ArrayList<>();
        this.transcription = "";
        this.id = id;
        // This constructor leaves durationText null. getSubtitle treats null as zero seconds,
        // while getDurationMs throws NumberFormatException on it.
        fileName = new File(filePath).getName();
    }

    public static String formatBookmarks(ArrayList<Bookmark> bookmarks) {
        if (bookmarks == null || bookmarks.size() == 0) return "-";
        String output = "";
        for (Bookmark bookmark : bookmarks) {
            output += String.format(
                    "%02d:%02d ",
                    (bookmark.getTimeSeconds() / 60),
                    (bookmark.getTimeSeconds() % 60)
            );
        }

        // Drops the trailing space. For example, bookmarks at 5.7 s and 65 s give "00:05 01:05".
        return output.substring(0, output.length() - 1);
    }

    public String getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof Record)) return false;
        Record other = (Record) obj;
        // filePath, fileName, id and transcription on this record must be non-null or the call
        // throws. durationText and type may be null on either side.
        return this.filePath.equals(other.filePath)
                && this.fileName.equals(other.fileName)
                && this.id.equals(other.id)
                && this.starred == other.starred
                && this.shared == other.shared
                && this.transcription.equals(other.transcription)
                && Objects.equals(this.durationText, other.durationText)
                && Objects.equals(this.type, other.type);
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Both date methods format in the default locale, so their text follows the device language.
     */
    public String getDate() {
        Date date = new Date(timestamp);
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
        return dateFormat.format(date);
    }

    public String getDateTime() {
        Date date = new Date(timestamp);
        DateFormat dateTimeFormat =
                DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault());
        return dateTimeFormat.format(date);
    }

    public long getDurationMs() {
        // Throws NumberFormatException when durationText is null or not a whole number.
        return Long.parseLong(durationText);
    }

    public String getTranscription() {
        return transcription;
    }

    public String getLocationName() {
        // With coordinates but an empty name it returns "Unknown". Without coordinates it returns
        // an empty string.
        if (location != null && location.hasCoordinates())
            if (location.name.isEmpty())
                return "Unknown";
            else
                return location.name;
        return "";
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public int hashCode() {
        return Objects.hash(fileName, filePath, transcription, durationText, id, starred, shared, type);
    }

    public boolean hasBookmarks() {
        return bookmarks != null && bookmarks.size() > 0;
    }

    public boolean hasKnownLocation() {
        // A place actually named "Unknown" counts as not known, the same as one with no name.
        return hasLocation() && !getLocationName().equals("Unknown") && getLocationName().length() > 0;
    }

    public boolean hasLocation() {
        return location != null && location.hasCoordinates();
    }

    public MatchField getMatchField() {
        return matchField;
    }

    public void markTranscribed() {
        transcribed = true;
    }

    public void resetMatchField() {
        matchField = MatchField.NONE;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setDurationMs(long durationMs) {
        durationText = "" + durationMs;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setMatchField(MatchField matchField) {
        this.matchField = matchField;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must match the Parcel constructor. shared, transcribed, type, position,
        // color, matchType, status and the other UI state are not written, so they come back at
        // their defaults.
        parcel.writeString(fileName);
        parcel.writeString(durationText);
        parcel.writeString(filePath);
        parcel.writeString(transcription);
        // Each bookmark is written through its own Parcelable code. The reader passes Bookmark's
        // class loader so it can find that class.
        parcel.writeList(bookmarks);
        parcel.writeLong(timestamp);
        parcel.writeString(id);
        parcel.writeInt(starred ? 1 : 0);
        parcel.writeInt(enabled ? 1 : 0);
        // location may be null. writeParcelable records the null, and readParcelable then returns
        // null.
        parcel.writeParcelable(location, i);
        parcel.writeString(note);
        parcel.writeString(summary);
        parcel.writeString(category);
        parcel.writeString(cloudUuid);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public Record createFromParcel(Parcel in) {
            return new Record(in);
        }

        @Override
        public Record[] newArray(int size) {
            return new Record[size];
        }
    };

    @SuppressWarnings("unchecked")
    public Record(Parcel in) {
        fileName = in.readString();
        durationText = in.readString();
        filePath = in.readString();
        transcription = in.readString();
        bookmarks = new ArrayList();
        in.readList(bookmarks, Bookmark.class.getClassLoader());
        timestamp = in.readLong();
        id = in.readString();
        starred = in.readInt() == 1;
        enabled = in.readInt() == 1;
        location = in.readParcelable(Location.class.getClassLoader());
        note = in.readString();
        summary = in.readString();
        category = in.readString();
        cloudUuid = in.readString();
    }

    /** Category name; null or empty means no category. */
    public String category;
    /** Id of the cloud copy, null until uploaded. */
    public String cloudUuid;
    /** True while the player plays this recording. */
    public boolean playing;
    /** Colour of the record's category, -1 for none. */
    public int color = -1;
    /** The search match: 1 none or date, 2 in the name (matchRange marks it). */
    public int matchType = 1;
    public kotlin.Pair<Integer, Integer> matchRange;
    /** On the import screen: 2 for a recording found outside the recordings folder. */
    public int status;

    public String getUuid() {
        return id;
    }

    public String getPath() {
        return filePath;
    }

    public String getData() {
        return filePath;
    }

    public String getName() {
        return fileName;
    }

    public String getDuration() {
        return durationText;
    }

    public boolean isFavourite() {
        return starred;
    }

    public void setFavourite(boolean favourite) {
        starred = favourite;
    }

    public String getDescription() {
        return note;
    }

    public void setDescription(String description) {
        note = description;
    }

    /** Second line of a list row: date and time, then the duration. */
    public String getSubtitle() {
        // Hours appear only from one hour up: 3725000 ms gives "1:02:05" and 125000 ms gives
        // "02:05". Locale.US keeps the digits ASCII whatever the device locale.
        long seconds = durationText == null ? 0 : getDurationMs() / 1000;
        String duration = seconds >= 3600
                ? String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
        return getDateTime() + " \u2022 " + duration;
    }

}
