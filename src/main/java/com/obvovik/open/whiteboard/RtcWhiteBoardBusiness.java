/*
 * Holds one business-channel message: a sequence number, a key, a value and an overwrite flag. It
 * travels between processes as a Parcelable by writing itself through Java serialization. Equality
 * and hashing rely on the sequence number alone.
 */
package com.obvovik.open.whiteboard;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Objects;

/**
 * 业务通道数据
 */
public class RtcWhiteBoardBusiness implements Parcelable, Serializable {
    /**
     * 消息序号
     */
    public int seq;
    /**
     * 业务名称key
     */
    public String key;
    /**
     * 业务消息体
     */
    public String value;
    /**
     * 是否覆盖类消息
     */
    public boolean coverable;


    /**
     * Reads back whatever writeToParcel wrote with writeSerializable; the two must stay paired or
     * the cast fails.
     */
    public static final Parcelable.Creator<RtcWhiteBoardBusiness> CREATOR = new Parcelable.Creator<RtcWhiteBoardBusiness>() {
        public RtcWhiteBoardBusiness createFromParcel(Parcel source) {
            return (RtcWhiteBoardBusiness) source.readSerializable();
        }

        public RtcWhiteBoardBusiness[] newArray(int size) {
            return new RtcWhiteBoardBusiness[size];
        }
    };

    /**
     * Only seq is compared: two entries with seq 5 but different keys or values are equal, and a
     * set keeps just one of them.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RtcWhiteBoardBusiness business = (RtcWhiteBoardBusiness) o;
        return seq == business.seq;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(seq);
    }

    @Override
    public String toString() {
        return "RtcWhiteBoardBusiness{" +
                "seq=" + seq +
                ", key='" + key + '\'' +
                ", value='" + value + '\'' +
                ", coverable=" + coverable +
                '}';
    }

    /**
     * The whole object goes through Java serialization, so every field must stay serializable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
