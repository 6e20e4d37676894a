/*
 * Cached summary of a hearing-health card (time range text, health level, decibel figures and
 * durations) that can be passed between Android components as a Parcelable.
 */
package com.baidu.duer.superapp.hearinghealth.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HealthCardCacheInfo implements Parcelable {

    public String timeRange;
    public double healthLevel;
    public int averageDb;
    public int duration;
    public int maxDb;
    public int greaterThan80Duration;
    public int totalDuration;

    public HealthCardCacheInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: one string, one double, then
     * five ints. Reordering one side without the other shifts every later value.
     */
    public HealthCardCacheInfo(Parcel in) {
        timeRange = in.readString();
        healthLevel = in.readDouble();
        averageDb = in.readInt();
        duration = in.readInt();
        maxDb = in.readInt();
        greaterThan80Duration = in.readInt();
        totalDuration = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(timeRange);
        dest.writeDouble(healthLevel);
        dest.writeInt(averageDb);
        dest.writeInt(duration);
        dest.writeInt(maxDb);
        dest.writeInt(greaterThan80Duration);
        dest.writeInt(totalDuration);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    /**
     * Lets the platform rebuild single instances, and arrays of them, from a Parcel.
     */
    public static final Creator<HealthCardCacheInfo> CREATOR = new Creator<HealthCardCacheInfo>() {
        @Override
        public HealthCardCacheInfo createFromParcel(Parcel in) {
            return new HealthCardCacheInfo(in);
        }

        @Override
        public HealthCardCacheInfo[] newArray(int size) {
            return new HealthCardCacheInfo[size];
        }
    };
}
