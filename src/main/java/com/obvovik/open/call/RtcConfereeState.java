/*
 * Carries the outcome of adding a conferee: the call result fields inherited from
 * RtcMakeCallResult plus a userInfo string. It supplies its own CREATOR so unparcelled objects
 * come back as this subclass, while equality and hashing stay the parent's, based on callIndex
 * alone.
 */
package com.obvovik.open.call;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RtcConfereeState extends RtcMakeCallResult implements Serializable, Parcelable {
    /** 用户信息 */
    public String userInfo;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Unlike the parent's toString, this one also prints userInfo.
        return "RtcConfereeState{" +
                "callIndex=" + callIndex +
                ", success=" + success +
                ", reason='" + reason + '\'' +
                ", userInfo='" + userInfo + '\'' +
                ", callMode=" + callMode +
                ", peerUri=" + peerUri +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<RtcConfereeState> CREATOR = new Creator<RtcConfereeState>() {
        @Override
        public RtcConfereeState createFromParcel(Parcel in) {
            return (RtcConfereeState) in.readSerializable();
        }

        @Override
        public RtcConfereeState[] newArray(int size) {
            return new RtcConfereeState[size];
        }
    };
}
