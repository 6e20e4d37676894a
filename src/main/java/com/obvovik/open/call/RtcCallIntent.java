/*
 * Describes one call as it moves from setup to connection: its index, direction, the source of an
 * incoming call, call mode, meeting and peer details, and extra URIs, added to the fields
 * RtcConferee supplies. Outgoing calls start from createForMakeCall, and the other public fields
 * are filled in directly. Equality rests on callIndex alone. The object and its four nested enums
 * all cross a Parcel as a single Serializable.
 */
package com.obvovik.open.call;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvovik.open.RtcUri;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class RtcCallIntent extends RtcConferee implements Serializable, Parcelable, Cloneable {
    /**
     * Returns a newly deserialized intent. Because equals compares only callIndex, it equals the
     * sent intent even though it is a separate object.
     */
    public static final Creator<RtcCallIntent> CREATOR = new Creator<RtcCallIntent>() {
        @Override
        public RtcCallIntent createFromParcel(Parcel source) {
            return (RtcCallIntent) source.readSerializable();
        }

        @Override
        public RtcCallIntent[] newArray(int size) {
            return new RtcCallIntent[size];
        }
    };

    /**
     * The only input to equals and hashCode. It stays 0 until it is assigned.
     */
    public int callIndex;

    /**
     * make/On incoming call / On Connected
     */
    public Direction direction;

    /**
     * On Incoming / On Connected
     */
    public IncomingFrom from;

    public String meetingId;



    /**
     * On Start Making call / On Incoming
     */
    public RtcCallMode callMode;

    public String nickName;

    public String peerName;
    public String peerNumber;
    public int callType;
    public String statId;
    public boolean force;

    /**
     * The list is serialized along with the intent, so its runtime class and its RtcUri elements
     * must be Serializable for writeToParcel to succeed.
     */
    public List<RtcUri> moreUris;
    public GroupMode groupMode;



    /**
     * Two intents with the same callIndex are equal whatever their other fields hold. For example,
     * two fresh results of createForMakeCall to different peers both have callIndex 0 and compare
     * equal, so a HashSet keeps only the first.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RtcCallIntent that = (RtcCallIntent) o;
        return callIndex == that.callIndex;
    }

    @Override
    public int hashCode() {
        return Objects.hash(callIndex);
    }

    /**
     * 创建呼出的通话意图
     */
    public static RtcCallIntent createForMakeCall(RtcCallMode mode, RtcUri uriOfToBeCalled) {
        // Sets only direction OUTGOING, the mode and peerUri. callIndex, meetingId and the other
        // fields keep their defaults, and callerRole is NORMAL from its initializer.
        RtcCallIntent rtcCallIntent = new RtcCallIntent();
        rtcCallIntent.direction = Direction.OUTGOING;
        rtcCallIntent.callMode = mode;
        rtcCallIntent.peerUri = uriOfToBeCalled;
        return rtcCallIntent;
    }

    @Override
    public RtcCallIntent clone() {
        // Delegates to the superclass clone. If that throws CloneNotSupportedException, the same
        // instance is returned instead of a copy, so callers cannot assume they get a distinct
        // object.
        try {
            return (RtcCallIntent) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Also prints peerUri, userInfo and serviceInfo, which come from RtcConferee.
     */
    @Override
    public String toString() {
        return "RtcCallIntent{" +
                "direction=" + direction +
                ", from=" + from +
                ", callIndex=" + callIndex +
                ", meetingId='" + meetingId + '\'' +
                ", callMode=" + callMode +
                ", nickName='" + nickName + '\'' +
                ", peerName='" + peerName + '\'' +
                ", peerNumber='" + peerNumber + '\'' +
                ", callType=" + callType +
                ", statId='" + statId + '\'' +
                ", force=" + force+
                ", moreUris=" + moreUris +
                ", groupMode=" + groupMode +
                ", peerUri=" + peerUri +
                ", nickName='" + nickName + '\'' +
                ", statId='" + statId + '\'' +
                ", userInfo='" + userInfo + '\'' +
                ", serviceInfo='" + serviceInfo + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    /**
     * On Incoming
     */
    public enum IncomingFrom implements Serializable, Parcelable {
        From_Normal,
        From_OtherNormal,
        From_Conference,
        From_OtherConference,
        ;

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<IncomingFrom> CREATOR = new Creator<IncomingFrom>() {
            @Override
            public IncomingFrom createFromParcel(Parcel source) {
                return (IncomingFrom) source.readSerializable();
            }

            @Override
            public IncomingFrom[] newArray(int size) {
                return new IncomingFrom[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeSerializable(this);
        }
    }

    /**
     * Enums are serialized by constant name, so renaming a constant breaks reading data written
     * under the old name.
     */
    public enum Direction implements Serializable, Parcelable {
        INCOMING,
        OUTGOING,
        CONNECTED, // 通话已被连接
        ;

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Direction> CREATOR = new Creator<Direction>() {
            @Override
            public Direction createFromParcel(Parcel source) {
                return (Direction) source.readSerializable();
            }

            @Override
            public Direction[] newArray(int size) {
                return new Direction[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeSerializable(this);
        }
    }

    public enum GroupMode implements Serializable, Parcelable {
        /**
         * The only GroupMode value. The groupMode field is null when it is not set.
         */
        GroupMode_Emergency,
        ;
        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<GroupMode> CREATOR = new Creator<GroupMode>() {
            @Override
            public GroupMode createFromParcel(Parcel source) {
                return (GroupMode) source.readSerializable();
            }

            @Override
            public GroupMode[] newArray(int size) {
                return new GroupMode[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeSerializable(this);
        }
    }

    public enum CallerRole implements Serializable, Parcelable {
        NORMAL,
        CALL_CENTER,
        ;
        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<CallerRole> CREATOR = new Creator<CallerRole>() {
            @Override
            public CallerRole createFromParcel(Parcel source) {
                return (CallerRole) source.readSerializable();
            }

            @Override
            public CallerRole[] newArray(int size) {
                return new CallerRole[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeSerializable(this);
        }
    }

    /**
     * Set to NORMAL on construction, including through createForMakeCall, so it is non-null unless
     * someone assigns null.
     */
    public CallerRole callerRole = CallerRole.NORMAL;

    public String cloudRecordConfig;

}
