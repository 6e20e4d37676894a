/*
 * Carries the full set of tile layouts for one call, identified by callIndex, along with two flags
 * that describe the whole set. It crosses a Parcel as one serialized object, so the list and every
 * RtcConfereeLayout in it are written and read together.
 */
package com.obvovik.open.video;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public final class RtcConfereeLayouts implements Parcelable, Serializable {
    public int callIndex;
    /**
     * Kept as its own field; nothing here keeps it equal to layouts.size().
     */
    public int count;
    public boolean allIsObserver = false;
    public boolean allIsTelephone = false;
    public List<RtcConfereeLayout> layouts;

    public static final Creator<RtcConfereeLayouts> CREATOR = new Creator<RtcConfereeLayouts>() {
        @Override
        public RtcConfereeLayouts createFromParcel(Parcel source) {
            return (RtcConfereeLayouts) source.readSerializable();
        }

        @Override
        public RtcConfereeLayouts[] newArray(int size) {
            return new RtcConfereeLayouts[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public String toString() {
        return "RtcConfereeLayouts{" +
                "callIndex=" + callIndex +
                ", count=" + count +
                ", allIsObserver=" + allIsObserver +
                ", allIsTelephone=" + allIsTelephone +
                ", layouts=" + layouts +
                '}';
    }
}
