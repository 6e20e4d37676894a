/*
 * Holds one missed-call record: a time value, display name, call URI, avatar, number, call type
 * and device id. It can be passed as a Parcel or serialized with Java serialization.
 */
package com.baidu.duer.superapp.rtc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CallMiss implements Serializable,Parcelable {

    public long missTime;
    public String displayName;
    public String callUri;
    public String avatar;
    public String number;
    public String callType;
    public long deviceId;

    public CallMiss() {
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors, which fits these fields:
        // two longs and five strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in CallMiss(Parcel) exactly: long, five
        // strings, long. If only one side changes, every later field is read into the wrong slot.
        dest.writeLong(this.missTime);
        dest.writeString(this.displayName);
        dest.writeString(this.callUri);
        dest.writeString(this.avatar);
        dest.writeString(this.number);
        dest.writeString(this.callType);
        dest.writeLong(this.deviceId);
    }

    public CallMiss(Parcel in) {
        this.missTime = in.readLong();
        this.displayName = in.readString();
        this.callUri = in.readString();
        this.avatar = in.readString();
        this.number = in.readString();
        this.callType = in.readString();
        this.deviceId = in.readLong();
    }

    public long getDeviceId() {
        return deviceId;
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild CallMiss objects, and arrays of
     * them, from a Parcel.
     */
    public static final Parcelable.Creator<CallMiss> CREATOR = new Parcelable.Creator<CallMiss>() {
        @Override
        public CallMiss createFromParcel(Parcel source) {
            return new CallMiss(source);
        }

        @Override
        public CallMiss[] newArray(int size) {
            return new CallMiss[size];
        }
    };
}
