/*
 * Declares the signaling event callbacks of a call, together with four value types that some of
 * those callbacks carry. Each value type implements Parcelable by writing itself as one
 * Serializable and reading it back through its CREATOR, so describeContents returns 0 and nothing
 * is written field by field. None of them overrides equals, so a copy received from a Parcel is a
 * separate object that does not compare equal to the one sent.
 */
package com.obvovik.open.call;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvovik.open.RtcUri;

import java.io.Serializable;

/**
 * 在线会议进行通话的信令事件回调
 */
public interface RtcCallEventListener {

    /**
     * The value passed to onConfereesLimitEvent. Both fields are final ints, so an instance cannot
     * change once it is built.
     */
    public final class ConfereesLimit implements Serializable, Parcelable {
        /**
         * Casts whatever readSerializable returns without a check, so a Parcel holding another
         * type fails here with ClassCastException.
         */
        public static final Creator<ConfereesLimit> CREATOR = new Creator<ConfereesLimit>() {
            @Override
            public ConfereesLimit createFromParcel(Parcel source) {
                return (ConfereesLimit) source.readSerializable();
            }

            @Override
            public ConfereesLimit[] newArray(int size) {
                return new ConfereesLimit[size];
            }
        };

        public final int limitedCount;
        public final int availableDuration;

        /**
         * Stores both values unchanged. There is no range check, so zero or negative numbers pass
         * through.
         */
        public ConfereesLimit(final int limitedCount, final int availableDuration) {
            this.limitedCount = limitedCount;
            this.availableDuration = availableDuration;
        }

        @Override
        public String toString() {
            return "ConfereesLimit{" +
                    "limitedCount=" + limitedCount +
                    ", availableDuration=" + availableDuration +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeSerializable(this);
        }
    }



    public final class PSTNInfo implements Serializable, Parcelable {
        public static final Creator<PSTNInfo> CREATOR = new Creator<PSTNInfo>() {
            @Override
            public PSTNInfo createFromParcel(Parcel source) {
                return (PSTNInfo) source.readSerializable();
            }

            @Override
            public PSTNInfo[] newArray(int size) {
                return new PSTNInfo[size];
            }
        };

        /**
         * Serializing a PSTNInfo also serializes uri, so a non-null uri whose class is not
         * Serializable makes writeToParcel fail.
         */
        public final RtcUri uri;
        public final long balance;

        /**
         * uri may be null, in which case toString prints null.
         */
        public PSTNInfo(RtcUri uri, long balance) {
            this.uri = uri;
            this.balance = balance;
        }

        @Override
        public String toString() {
            return "PSTNInfo{" +
                    "uri=" + uri +
                    ", balance=" + balance +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeSerializable(this);
        }
    }

    public final class CallReplaced implements Serializable, Parcelable {
        public static final Creator<CallReplaced> CREATOR = new Creator<CallReplaced>() {
            @Override
            public CallReplaced createFromParcel(Parcel source) {
                return (CallReplaced) source.readSerializable();
            }

            @Override
            public CallReplaced[] newArray(int size) {
                return new CallReplaced[size];
            }
        };

        /**
         * Unlike the other value types, CallReplaced has no constructor and its fields are public
         * and mutable. A producer fills them one by one, and any field left unset keeps its
         * default: 0 for the two indexes and null for the rest.
         */
        public int callIndex;
        public int oldCallIndex;
        /**
         * RtcCallMode is itself Serializable, so it travels inside the same stream.
         */
        public RtcCallMode callMode;
        public String meetingId;
        public RtcUri peerUri;

        @Override
        public String toString() {
            return "CallReplaced{" +
                    "callIndex=" + callIndex +
                    ", oldCallIndex=" + oldCallIndex +
                    ", callMode=" + callMode +
                    ", meetingId='" + meetingId + '\'' +
                    ", peerUri=" + peerUri +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The fields are written as they stand at the time of the call. Later changes to this
         * object do not reach a copy that was already parcelled.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeSerializable(this);
        }

    }

    public final class CustomerServiceInfo implements Serializable, Parcelable {
        public static final Creator<CustomerServiceInfo> CREATOR = new Creator<CustomerServiceInfo>() {
            @Override
            public CustomerServiceInfo createFromParcel(Parcel source) {
                return (CustomerServiceInfo) source.readSerializable();
            }

            @Override
            public CustomerServiceInfo[] newArray(int size) {
                return new CustomerServiceInfo[size];
            }
        };

        /**
         * Final and set only in the constructor, so an instance cannot change after it is passed
         * to onCustomerServiceEvent.
         */
        public final int queueLen;
        public final int orderNum;

        public CustomerServiceInfo(int queueLen, int orderNum) {
            this.queueLen = queueLen;
            this.orderNum = orderNum;
        }

        @Override
        public String toString() {
            return "CustomerServiceInfo{" +
                    "queueLen=" + queueLen +
                    ", orderNum=" + orderNum +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeSerializable(this);
        }
    }

    /**
     * 收到啸叫事件
     */
    void onHowlingEvent(boolean openBlink);

    /**
     * 参会人数被限制
     */
    void onConfereesLimitEvent(ConfereesLimit confereesLimit);


    /**
     * 发生转PSTN(传统电话普通通话)时, 通知用户余额信息
     */
    void onPSTNForwardedEvent(PSTNInfo pstnInfo);

    /**
     * 转PSTN可用
     */
    void onForwardPSTNAvailableEvent();

    /**
     * BROADCAST广播事件
     */
    void onBroadcastEvent(RtcUri sender, String content);

    /**
     * Buzzer 蜂鸣事件
     */
    void onBuzzerEvent(RtcUri sender);

    /**
     * 通话被替换
     */
    void onCallReplacedEvent(CallReplaced callReplaced);

    /**
     * 排队提示信息
     */
    void onCustomerServiceEvent(CustomerServiceInfo customerServiceInfo);
}
