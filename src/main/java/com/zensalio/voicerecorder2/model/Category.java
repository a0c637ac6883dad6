/*
 * Describes one recording category for lists: an id, a name, a colour, flags for default, locked
 * and built-in entries, and start and end positions where -1 means unset. It travels between
 * components as a Parcelable.
 */
package com.zensalio.voicerecorder2.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Category implements Parcelable {

    /**
     * Left at 0 by the constructors that take no id.
     */
    public int id = 0;
    private String name;
    /**
     * Not parceled, so a copy read from a Parcel has count 0.
     */
    private int count = 0;
    /**
     * Stays -1 until it is set. It also serves as the sort order.
     */
    private int startPosition = -1;
    private int endPosition = -1;
    public boolean locked = false;
    public boolean isDefault = false;
    /** The built-in entries "all recordings" and "favourites", which hold no recordings of their own. */
    public boolean isBuiltIn = false;
    /** -1 means no colour of its own. */
    public int color = -1;

    public Category(String name) {
        this.name = name;
    }

    public Category(String name, boolean isDefault) {
        this.name = name;
        this.isDefault = isDefault;
    }

    public Category(String name, int id) {
        this.id = id;
        this.name = name;
    }

    public Category(int id, String name, boolean isDefault) {
        this.id = id;
        this.name = name;
        this.isDefault = isDefault;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public int getEndPosition() {
        return endPosition;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public int getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public void setEndPosition(int endPosition) {
        this.endPosition = endPosition;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must match the Parcel constructor. Booleans go as 1 or 0 ints, and count
        // is left out.
        parcel.writeString(name);
        parcel.writeInt(id);
        parcel.writeInt(startPosition);
        parcel.writeInt(endPosition);
        parcel.writeInt(isDefault ? 1 : 0);
        parcel.writeInt(locked ? 1 : 0);
        parcel.writeInt(isBuiltIn ? 1 : 0);
        parcel.writeInt(color);
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    public Category(Parcel in) {
        name = in.readString();
        id = in.readInt();
        startPosition = in.readInt();
        endPosition = in.readInt();
        // Only 1 reads as true, matching the 1/0 encoding written above.
        isDefault = in.readInt() == 1;
        locked = in.readInt() == 1;
        isBuiltIn = in.readInt() == 1;
        color = in.readInt();
    }


    /** The position in the category list; startPosition holds it. */
    public int getSortOrder() {
        return startPosition;
    }
}
