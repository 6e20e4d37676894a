/*
 * Describes one circle, the user and device ids attached to it, display data (avatar, nickName)
 * and a callUrl, and carries them through a Parcel. The Parcel constructor and writeToParcel form
 * a pair that must handle the same fields in the same order: five longs, then five strings.
 * circleType is meant to hold one of the TYPE_ constants, but nothing here checks it.
 * RestoreCircleInfoPayload extends this parcel layout by appending its own fields after these.
 */
package com.baidu.duer.superapp.rtc.bean.payload;

import android.os.Parcel;
import android.os.Parcelable;

public class CircleInfoPayload implements Parcelable {
    /**
     * This CREATOR always returns a plain CircleInfoPayload, so a subclass needs its own CREATOR
     * to be rebuilt as itself.
     */
    public static final Parcelable.Creator<CircleInfoPayload> CREATOR = new Parcelable.Creator<CircleInfoPayload>() {
        public CircleInfoPayload createFromParcel(Parcel parcel) {
            return new CircleInfoPayload(parcel);
        }

        public CircleInfoPayload[] newArray(int size) {
            return new CircleInfoPayload[size];
        }
    };
    public String circleType;
    public String circleNumber;
    /**
     * The ids are primitive longs, so an unset id is parcelled as 0 rather than null.
     */
    public long circleId;
    public long userId;
    public long userDeviceId;
    public long dumiId;
    public long dumiUserDeviceId;
    public String avatar;
    public String nickName;
    /**
     * Unlike the other fields, callUrl is private and reachable only through getCallUrl and
     * setCallUrl, yet it is still the last value in the parcel.
     */
    private String callUrl;
    /**
     * The type codes are strings, so they must be compared against circleType with equals. A null
     * circleType matches none of them.
     */
    public static final String TYPE_DEFAULT = "0";
    public static final String TYPE_SHOW = "1";
    public static final String TYPE_PAD_OR_VEHICLE = "2";
    public static final String TYPE_SPEAKER = "3";//音箱对应类型类型为3
    public static final String TYPE_WATCH = "4";
    public static final String TYPE_TV = "5";

    public CircleInfoPayload() {
    }

    /**
     * This order is the parcel format: circleId, userDeviceId, dumiUserDeviceId, userId, dumiId,
     * then circleNumber, circleType, avatar, nickName, callUrl. Inserting or moving a field here
     * without the same change in the Parcel constructor shifts every later read. It also moves
     * where RestoreCircleInfoPayload's appended fields begin.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.circleId);
        parcel.writeLong(this.userDeviceId);
        parcel.writeLong(this.dumiUserDeviceId);
        parcel.writeLong(this.userId);
        parcel.writeLong(this.dumiId);
        parcel.writeString(this.circleNumber);
        parcel.writeString(this.circleType);
        parcel.writeString(this.avatar);
        parcel.writeString(this.nickName);
        parcel.writeString(this.callUrl);
    }

    /**
     * Mirrors writeToParcel step for step. For example, swapping the userId and dumiId reads here
     * would silently exchange the two values, because both are longs and no type check catches the
     * mistake.
     */
    public CircleInfoPayload(Parcel parcel) {
        this.circleId = parcel.readLong();
        this.userDeviceId = parcel.readLong();
        this.dumiUserDeviceId = parcel.readLong();
        this.userId = parcel.readLong();
        this.dumiId = parcel.readLong();
        this.circleNumber = parcel.readString();
        this.circleType = parcel.readString();
        this.avatar = parcel.readString();
        this.nickName = parcel.readString();
        this.callUrl = parcel.readString();
    }

    public int describeContents() {
        return 0;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getCallUrl() {
        return this.callUrl;
    }

    public long getCircleId() {
        return this.circleId;
    }

    public String getCircleNumber() {
        return this.circleNumber;
    }

    public String getCircleType() {
        return this.circleType;
    }

    public long getDumiId() {
        return this.dumiId;
    }

    public long getDumiUserDeviceId() {
        return this.dumiUserDeviceId;
    }

    public String getNickName() {
        return this.nickName;
    }

    public long getUserDeviceId() {
        return this.userDeviceId;
    }

    public long getUserId() {
        return this.userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCallUrl(String callUrl) {
        this.callUrl = callUrl;
    }

    public void setCircleId(long circleId) {
        this.circleId = circleId;
    }

    public void setCircleNumber(String circleNumber) {
        this.circleNumber = circleNumber;
    }

    public void setCircleType(String circleType) {
        this.circleType = circleType;
    }

    public void setDumiId(long dumiId) {
        this.dumiId = dumiId;
    }

    public void setDumiUserDeviceId(long dumiUserDeviceId) {
        this.dumiUserDeviceId = dumiUserDeviceId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserDeviceId(long userDeviceId) {
        this.userDeviceId = userDeviceId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
