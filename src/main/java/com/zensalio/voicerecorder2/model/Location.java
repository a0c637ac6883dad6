/*
 * Holds a named place as latitude and longitude, with (0, 0) standing for no coordinates, and
 * passes it through Parcels.
 */
package com.zensalio.voicerecorder2.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class Location implements Parcelable {

    public double latitude;
    public double longitude;
    public String name;
    public long time = 0;

    public Location(String name, double latitude, double longitude) {
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public boolean hasCoordinates() {
        // A point at exactly (0, 0) cannot be told apart from an unset location, so it reads as
        // none.
        return latitude != 0.0 || longitude != 0.0;
    }

    /**
     * name is empty rather than null, so callers such as Record.getLocationName can call isEmpty
     * on it.
     */
    public Location() {
        this.name = "";
        this.latitude = 0.0;
        this.longitude = 0.0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        // Only the name and coordinates are written, so a parceled copy has time 0.
        parcel.writeString(name);
        parcel.writeDouble(latitude);
        parcel.writeDouble(longitude);
    }

    protected Location(@NonNull Parcel in) {
        name = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(@NonNull Parcel in) {
            return new Location(in);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };
}
