/*
 * Carries a volume value and an adjust flag as a Parcelable PeerMessage, and can ask the peer for
 * an acknowledgement. After the base fields, the Parcel holds the float volume and then the flag
 * as an int.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * type=2
 */
public class RemoteVolume extends PeerMessage implements Parcelable {
    private float volume;
    private boolean isAdjust;

    /**
     * Leaves volume at 0.0 and isAdjust false; the base fields come from PeerMessage's no-arg
     * constructor.
     */
    public RemoteVolume() {
        super();
    }

    public RemoteVolume(float volume, boolean isAdjust, boolean needReply) {
        super(2, 0);
        this.volume = volume;
        this.isAdjust = isAdjust;
        // needReply is forwarded to the inherited ack setting after both fields are assigned.
        super.setAck(needReply);
    }

    public float getVolume() {
        return volume;
    }

    public boolean isAdjust() {
        return isAdjust;
    }

    public static final Creator<RemoteVolume> CREATOR = new Creator<RemoteVolume>() {
        @Override
        public RemoteVolume createFromParcel(Parcel source) {
            return new RemoteVolume(source);
        }

        @Override
        public RemoteVolume[] newArray(int size) {
            return new RemoteVolume[size];
        }
    };

    protected RemoteVolume(Parcel in) {
        super(in);
        volume = in.readFloat();
        // Only an int of exactly 1 reads as true; writeToParcel writes 1 or 0.
        isAdjust = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeFloat(volume);
        dest.writeInt(isAdjust ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return toString(super.toString(), getClass(), "volum=" + volume + ", isAdjust=" + isAdjust);
    }
}
