/*
 * Answers a remote control request as a Parcelable PeerMessage: accept says yes or no, reason
 * holds one of the Reason constants, and remoteType names the current controller on a conflict.
 * After the base fields, writeToParcel and the Parcel constructor share one field order: accept,
 * reason, remoteType.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 本端是否接受远程控制请求
 */
public class RemoteControlReply extends PeerMessage implements Parcelable {

    /** 无原因/接受 */
    public static final int ReasonNone = 0;
    /** 忙 */
    public static final int ReasonBusy = 1;
    /** 用户拒绝请求 */
    public static final int ReasonUserReject = 2;
    /** 超时 */
    public static final int ReasonTimeout = 3;
    /** 正在呼叫中 不能发起远程桌面 */
    public static final int ReasonConflictCall = 4;
    public static final int ReasonConflictControl = 5;
    public static final int ReasonGuiding = 6;
    public static final int ReasonRestMode = 7;
    public static final int ReasonNobody = 8;

    private boolean accept;
    private int reason;
    /** On a conflict, whether the one already controlling is the app or a device (PeerMessage.TYPE_*). */
    private String remoteType;

    /**
     * Passes 2 to the single-argument PeerMessage constructor; accept starts false and reason
     * starts at 0, which equals ReasonNone.
     */
    public RemoteControlReply() {
        super(2);
    }

    protected RemoteControlReply(Parcel source) {
        super(source);
        // accept travels as one byte: any non-zero byte reads as true, and writeToParcel writes
        // only 1 or 0.
        accept = source.readByte() != 0;
        reason = source.readInt();
        remoteType = source.readString();
    }

    public boolean isAccept() {
        return accept;
    }

    public void setAccept(boolean accept) {
        this.accept = accept;
    }

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    /**
     * remoteType has no setter; within this class only the Parcel constructor assigns it, so a
     * reply built locally carries null.
     */
    public String getRemoteType() {
        return remoteType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (accept ? 1 : 0));
        dest.writeInt(reason);
        dest.writeString(remoteType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RemoteControlReply> CREATOR = new Creator<RemoteControlReply>() {
        @Override
        public RemoteControlReply createFromParcel(Parcel source) {
            return new RemoteControlReply(source);
        }

        @Override
        public RemoteControlReply[] newArray(int size) {
            return new RemoteControlReply[size];
        }
    };
}
