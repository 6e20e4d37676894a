/*
 * Declares the callback for the SDK's connection lifecycle and the Status enum that names its
 * three states. Status can be sent in a Parcel by writing itself as a Serializable.
 */
package com.obvovik.open;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * @category SDK连接状态监听, 需要调用者自己来实现.
 */
public interface RtcConnectionListener {

    /**
     * @category 连接结束
     */
    void onDisconnected(final String disconnectReason);

    /**
     * @category 正在连接中
     */
    void onConnecting();

    /**
     * @category 连接成功
     */
    void onConnected();

    /**
     * @category 连接状态
     */
    enum Status implements Parcelable, Serializable {
        /**
         * @category 正在连接中
         */
        CONNECTING,
        /**
         * @category 已连接上
         */
        CONNECTED,
        /**
         * @category 已断开
         */
        DISCONNECTED;

        /**
         * Reads back what writeToParcel wrote. Enum constants deserialize by name, so the cast
         * yields the same constant that was sent.
         */
        public static final Creator<Status> CREATOR = new Creator<Status>() {
            @Override public Status createFromParcel(final Parcel source) {
                return (Status) source.readSerializable();
            }

            @Override public Status[] newArray(final int size) {
                return new Status[size];
            }
        };

        @Override public int describeContents() {
            return 0;
        }

        /**
         * Writing the enum as a Serializable is what keeps the cast in CREATOR valid.
         */
        @Override public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeSerializable(this);
        }
    }
}
