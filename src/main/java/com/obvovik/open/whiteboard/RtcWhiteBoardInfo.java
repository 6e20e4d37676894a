/*
 * Carries what is needed to start, stop or update a whiteboard session: the operation type, a
 * result code, the board id, the token, two server addresses, a key and the creator. All fields
 * are public and mutable. The object crosses processes as one serialized value inside a Parcel.
 */
package com.obvovik.open.whiteboard;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 *  白板服务基本信息封装
 */
public class RtcWhiteBoardInfo implements Parcelable, Serializable {
    /**
     *  创建表
     */
    public static final int TYPE_START = 1;
    /**
     *  销毁表
     */
    public static final int TYPE_STOP = 0;
    /**
     *  更新表
     */
    public static final int TYPE_UPDATE = 2;

    /**
     * Compared against code; unlike the message response codes, success here is 200, not 0.
     */
    public static final int CODE_SUCCESS = 200;
    /**
     * 当前操作类型
     */
    public int type;
    /**
     * 当前授权code码  200 成功
     */
    public int code;
    /**
     * 当前白板id
     */
    public long whiteboardId;

    /**
     * 白板token值
     */
    public String token;
    /**
     * 服务器1
     */
    public String addr;
    /**
     * 服务器2
     */
    public String addr6;
    /**
     * secrete_key
     */
    public String cryptoKey;

    /**
     * 创建者id
     */
    public String creator;


    /**
     * Reads the serialized object back and casts it; it must stay paired with writeToParcel.
     */
    public static final Parcelable.Creator<RtcWhiteBoardInfo> CREATOR = new Parcelable.Creator<RtcWhiteBoardInfo>() {
        public RtcWhiteBoardInfo createFromParcel(Parcel source) {
            return (RtcWhiteBoardInfo) source.readSerializable();
        }

        public RtcWhiteBoardInfo[] newArray(int size) {
            return new RtcWhiteBoardInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Prints *** in place of a non-null token or cryptoKey so their values stay out of logs;
     * creator is not printed.
     */
    @Override
    public String toString() {
        return "RtcWhiteBoardToken{" +
                "type=" + type +
                ", code=" + code +
                ", whiteboardId=" + whiteboardId +
                ", token=" + (token == null ? "null" : "'***'") +
                ", addr='" + addr + '\'' +
                ", addr6='" + addr6 + '\'' +
                ", cryptoKey=" + (cryptoKey == null ? "null" : "'***'") +
                '}';
    }

    /**
     * Java serialization writes every field, including token and cryptoKey, into the Parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
