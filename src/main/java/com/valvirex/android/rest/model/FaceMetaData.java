/*
 * Face entry with a display name, an id and an enabled flag that moves between Android components
 * as a Parcelable; only enabled can be changed after construction.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FaceMetaData implements Parcelable {

    private String displayname;

    private long id;

    /**
     * New instances start disabled; the Parcel constructor overwrites this from the parcel.
     */
    private boolean enabled = false;

    /**
     * Reads in exactly the order writeToParcel writes: string, long, then one byte, where any
     * non-zero byte means enabled.
     */
    protected FaceMetaData(Parcel in) {
        displayname = in.readString();
        id = in.readLong();
        enabled = in.readByte() != 0;
    }

    public FaceMetaData() {
    }

    public String getDisplayName() {
        return displayname;
    }

    public long getId() {
        return id;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayname);
        dest.writeLong(id);
        // The flag goes as a single byte, 1 for true and 0 for false, matching the read in the
        // Parcel constructor.
        dest.writeByte((byte) (enabled ? 1 : 0));
    }

    public static final Creator<FaceMetaData> CREATOR = new Creator<FaceMetaData>() {
        @Override
        public FaceMetaData createFromParcel(Parcel in) {
            return new FaceMetaData(in);
        }

        @Override
        public FaceMetaData[] newArray(int size) {
            return new FaceMetaData[size];
        }
    };

    @Override
    public String toString() {
        return "FaceMetaData{" +
                "displayname='" + displayname + '\'' +
                ", id=" + id +
                ", enabled=" + enabled +
                '}';
    }
}
