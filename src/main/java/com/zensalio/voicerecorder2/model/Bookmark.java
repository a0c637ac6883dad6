/*
 * Holds one marker in a recording, a time in seconds with an optional name. Lists of markers
 * convert to and from a compact string of "time,name;" entries, which parse returns sorted by
 * time. Bookmarks also travel as Parcelables and sort through BookmarkComparator.
 */
package com.zensalio.voicerecorder2.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Bookmark implements Parcelable, Cloneable{

    private String name;
    private String label;
    /**
     * Seconds from the start of the recording, fractional. getTimeSeconds truncates it, so 12.9
     * gives 12.
     */
    private float time;

    public Bookmark(String name, float time) {
        this.name = name;
        this.time = time;
    }

    /**
     * Serialize bookmarks.
     */
    public static String serialize(ArrayList<Bookmark> bookmarks) {
        if (bookmarks == null) return "";
        String output = "";
        for (Bookmark bookmark : bookmarks) {
            // Semicolons and commas are stripped from the name because they are the separators.
            // For example, time 12.5 with name "a,b" gives "12.5,ab;", and a null name gives
            // "12.5,;".
            output += String.format("%s,%s;", "" + bookmark.time, bookmark.name == null ? "" : bookmark.name.replace(";", "").replace(",", ""));
        }
        return output;
    }

    /**
     * Returns true if the time is more than 4 seconds away from every bookmark.
     */
    public static boolean isFarFromOthers(float time, ArrayList<Bookmark> bookmarks) {
        for (int i = 0; i < bookmarks.size(); i++) {
            float t = bookmarks.get(i).time;
            // The window is inclusive: with a bookmark at 10, time 14 is not far, but time 14.1
            // is.
            if (time >= t - 4 && time <= t + 4)
                return false;
        }

        return true;
    }

    /**
     * Deserialize bookmark data
     * @param data serialized data
     * @return list of bookmarks
     */
    public static ArrayList<Bookmark> parse(String data) {
        ArrayList<Bookmark> output = new ArrayList<>();
        // data must not be null. An empty string splits into one empty piece, which is skipped, so
        // the result is an empty list.
        for (String str : data.split(";")) {
            try {
                if (!str.isEmpty())
                    output.add(new Bookmark(str.split(",").length > 1 ? str.split(",")[1] : "", Float.parseFloat(str.split(",")[0])));
            } catch (NumberFormatException ignored) {}
        }
        // sort before returns
        Collections.sort(output, new BookmarkComparator());
        return output;
    }

    @NonNull
    @Override
    public Bookmark clone() {
        try {
            // A field-by-field copy. The fields are two Strings and a float, so the copy shares
            // nothing mutable with the original.
            return (Bookmark) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new Error("Something impossible just happened");
        }
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public int getTimeSeconds() {
        return (int) this.time;
    }

    public float getTime() {
        return time;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(float time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        // The write order must match the Parcel constructor below.
        parcel.writeString(label);
        parcel.writeFloat(time);
    }

    protected Bookmark(Parcel in) {
        name = in.readString();
        label = in.readString();
        time = in.readFloat();
    }

    public static final Creator<Bookmark> CREATOR = new Creator<Bookmark>() {
        @Override
        public Bookmark createFromParcel(Parcel in) {
            return new Bookmark(in);
        }

        @Override
        public Bookmark[] newArray(int size) {
            return new Bookmark[size];
        }
    };

    /**
     * Orders bookmarks by time, ascending. This raw Comparator casts its arguments, so it accepts
     * only Bookmarks.
     */
    public static class BookmarkComparator implements Comparator {

        public BookmarkComparator() {

        }

        public int compare(Bookmark o1, Bookmark o2) {
            return Float.compare(o1.time, o2.time);
        }

        @Override
        public int compare(Object o1, Object o2) {
            return this.compare((Bookmark)o1, (Bookmark)o2);
        }
    }

}
