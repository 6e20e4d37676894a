/*
 * Lists the modes a call can take: audio-video, audio only, observer, observed and PSTN telephone.
 * A value crosses a Parcel as a Serializable.
 */
package com.obvovik.open.call;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public enum RtcCallMode implements Serializable, Parcelable {
    /**
     * 视频通话
     */
    CallMode_AudioVideo,
    /**
     * 语音通话
     */
    CallMode_AudioOnly,
    /**
     * 观察模式
     * 对端模式：CallMode_Observed
     */
    CallMode_Observer,
    /**
     * 受观察模式
     * 对端模式：CallMode_Observer
     */
    CallMode_Observed,
    /**
     * PSTN电话
     */
    CallMode_Tel,
    ;

    /**
     * Enum deserialization resolves to the existing constant, so the value read here can be
     * compared with == against CallMode_Observer and the other constants.
     */
    public static final Creator<RtcCallMode> CREATOR = new Creator<RtcCallMode>() {
        @Override
        public RtcCallMode createFromParcel(Parcel source) {
            return (RtcCallMode) source.readSerializable();
        }

        @Override
        public RtcCallMode[] newArray(int size) {
            return new RtcCallMode[size];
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
}
