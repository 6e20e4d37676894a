/*
 * Describes whether a device can capture media, play it, do both or do neither. convert turns an
 * integer capability value into one of these constants, and like the other enums here it crosses
 * Parcels as a Serializable.
 */
package com.obvovik.open;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * @category 设备的采集播放支持能力
 */
public enum RtcDeviceMediaCapability implements Parcelable, Serializable {
    /**
     * 没有采集和播放设备
     * */
    NONE,
    /**
     * 只支持采集
     * */
    CAPTURE_ONLY,
    /**
     * 只支持播放
     * */
    PLAY_ONLY,
    /**
     * 既支持采集也支持播放
     * */
    CAPTURE_AND_PLAY;


    public static RtcDeviceMediaCapability convert(int caps) {
        // Only 0, 1 and 2 get specific constants. Every other value, including 3, negatives and
        // anything above 3, yields CAPTURE_AND_PLAY; for example, convert(7) returns
        // CAPTURE_AND_PLAY.
        if (0 == caps) {
            return NONE;
        } else if (1 == caps) {
            return CAPTURE_ONLY;
        } else if (2 == caps) {
            return PLAY_ONLY;
        }
        return CAPTURE_AND_PLAY;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<RtcDeviceMediaCapability> CREATOR = new Creator<RtcDeviceMediaCapability>() {
        @Override public RtcDeviceMediaCapability createFromParcel(final Parcel source) {
            return (RtcDeviceMediaCapability) source.readSerializable();
        }

        @Override public RtcDeviceMediaCapability[] newArray(final int size) {
            return new RtcDeviceMediaCapability[size];
        }
    };
}
