/*
 * Holds one schedule entry and passes it between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor handle the same seven fields in the same order, and CREATOR rebuilds
 * instances through that constructor.
 */
package com.zensalio.voicerecorder2.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class Schedule implements Parcelable {
    public int repeatMode;
    public String note;
    public String date = "September";
    public long timestamp;
    public long duration;
    public int hour;
    public int minute;
    public String name;

    protected Schedule(Parcel in) {
        name = in.readString();
        timestamp = in.readLong();
        duration = in.readLong();
        hour = in.readInt();
        minute = in.readInt();
        repeatMode = in.readInt();
        note = in.readString();
        // date is not parcelled. It is rebuilt from timestamp in the device locale's long date
        // format, so it replaces the "September" default only for instances made from a Parcel.
        date = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault()).format(new Date(timestamp));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the constructor's read order exactly; reordering either side
        // shifts every later field.
        dest.writeString(name);
        dest.writeLong(timestamp);
        dest.writeLong(duration);
        dest.writeInt(hour);
        dest.writeInt(minute);
        dest.writeInt(repeatMode);
        dest.writeString(note);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Schedule> CREATOR = new Creator<Schedule>() {
        @Override
        public Schedule createFromParcel(Parcel in) {
            return new Schedule(in);
        }

        @Override
        public Schedule[] newArray(int size) {
            return new Schedule[size];
        }
    };
}
