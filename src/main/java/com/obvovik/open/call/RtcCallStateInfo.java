/*
 * Snapshot of one call's state: its index, meeting, peer, a CallState value, a reason and user
 * info. The fields are public and set directly, and copy produces the same snapshot for another
 * call index. The object and its CallState enum cross a Parcel as a single Serializable.
 */
package com.obvovik.open.call;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvovik.open.RtcUri;

import java.io.Serializable;

public class RtcCallStateInfo implements Serializable, Parcelable {
    public static final Creator<RtcCallStateInfo> CREATOR = new Creator<RtcCallStateInfo>() {
        @Override
        public RtcCallStateInfo createFromParcel(Parcel source) {
            return (RtcCallStateInfo) source.readSerializable();
        }

        @Override
        public RtcCallStateInfo[] newArray(int size) {
            return new RtcCallStateInfo[size];
        }
    };

    public int callIndex;

    public String meetingId;

    public RtcUri peerUri;
    public CallState state;
    public RtcReason reason;
    public String userInfo;

    /**
     * Builds a new object with the given callIndex and takes every other field from this one.
     * peerUri, reason and the strings are the same references, not copies. For example, copy(3) on
     * a CONNECTED info for index 1 yields index 3, still CONNECTED.
     */
    public RtcCallStateInfo copy(int callIndex) {
        RtcCallStateInfo clone = new RtcCallStateInfo();
        clone.callIndex = callIndex;
        clone.meetingId = this.meetingId;
        clone.peerUri = this.peerUri;
        clone.state = this.state;
        clone.reason = this.reason;
        clone.userInfo = this.userInfo;
        return clone;
    }

    @Override
    public String toString() {
        // reason is printed through its own toString between quotes, and a null reason prints as
        // null.
        return "RtcCallStateInfo{" +
                "callIndex=" + callIndex +
                ", meetingId='" + meetingId + '\'' +
                ", peerUri=" + peerUri +
                ", state=" + state +
                ", reason='" + reason + '\'' +
                ", userInfo='" + userInfo + '\'' +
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


    /**
     * Seven states from IDLE to DISCONNECTED. Enum serialization uses constant names, so a value
     * read from a Parcel can be compared with ==.
     */
    public enum CallState implements Serializable, Parcelable {
        CALL_STATE_IDLE,
        CALL_STATE_OFFERING,
        CALL_STATE_PROCESSING,
        CALL_STATE_EARLY_MEDIA,
        CALL_STATE_RINGBACK,
        CALL_STATE_CONNECTED,
        CALL_STATE_DISCONNECTED,
        ;

        public static final Creator<CallState> CREATOR = new Creator<CallState>() {
            @Override
            public CallState createFromParcel(Parcel source) {
                return (CallState) source.readSerializable();
            }

            @Override
            public CallState[] newArray(int size) {
                return new CallState[size];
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
}
