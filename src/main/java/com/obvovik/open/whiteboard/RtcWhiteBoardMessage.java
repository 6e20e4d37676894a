/*
 * Wraps each whiteboard callback payload with a response code, a success flag and a notify marker.
 * One constructor builds replies to requests and another builds server-pushed notifications, and
 * both funnel into a private constructor that derives the success flag. Instances are immutable
 * and cross processes as one serialized value.
 */
package com.obvovik.open.whiteboard;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 白板回调消息条目
 */
public class RtcWhiteBoardMessage<T> implements Parcelable, Serializable {
    /**
     * Response codes 0 to 8; only 0 means success.
     */
    public static final int RESP_CODE_SUCCESS = 0;
    public static final int RESP_CODE_AUTH_FAIL = 1;
    public static final int RESP_CODE_SESSION_NOT_EXIST = 2;
    public static final int RESP_CODE_CANVAS_NOT_EXIST = 3;
    public static final int RESP_CODE_NO_PERMISSION = 4;
    public static final int RESP_CODE_SERVER_UNUSUAL = 5;
    public static final int RESP_CODE_USER_NOT_EXIST = 6;
    public static final int RESP_CODE_PROTOCOL_ERROR = 7;
    public static final int RESP_CODE_PARAMETER_ERROR = 8;

    /**
     * True for pushed notifications and false for replies to a request.
     */
    public final boolean notify;
    public final int respCode;
    public final boolean reqSuccess;
    public final T body;

    /**
     * reqSuccess is derived once from respCode. Code 0 gives true, and any other code, such as 4
     * for no permission, gives false.
     */
    private RtcWhiteBoardMessage(boolean notify, int respCode, T body) {
        this.notify = notify;
        this.respCode = respCode;
        this.reqSuccess = respCode == RESP_CODE_SUCCESS;
        this.body = body;
    }

    /**
     * Builds a reply; notify is false and success follows the given code.
     */
    public RtcWhiteBoardMessage(int respCode, T body) {
        this(false, respCode, body);
    }

    /**
     * Builds a notification, which always counts as successful with code 0.
     */
    public RtcWhiteBoardMessage(T body) {
        this(true, RESP_CODE_SUCCESS, body);
    }

    /**
     * Raw types are used, so the body type is lost on reading and callers must cast it back.
     */
    public static final Parcelable.Creator<RtcWhiteBoardMessage> CREATOR = new Parcelable.Creator<RtcWhiteBoardMessage>() {
        public RtcWhiteBoardMessage createFromParcel(Parcel source) {
            return (RtcWhiteBoardMessage) source.readSerializable();
        }

        public RtcWhiteBoardMessage[] newArray(int size) {
            return new RtcWhiteBoardMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "RtcWhiteBoardMessage{" +
                "notify=" + notify +
                ", respCode=" + respCode +
                ", body=" + body +
                '}';
    }


    /**
     * The body is serialized along with the message, so writing fails if T is not serializable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
