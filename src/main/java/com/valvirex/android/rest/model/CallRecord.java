/*
 * Holds one call-history entry that Room stores in the callrecord table, keyed by remoteUrl, so
 * there is one row per remote url. The eleven persisted values can be built through the full
 * constructor, written to a Parcel by writeToParcel and read back through the Parcel constructor,
 * and all three use one fixed field order. The two @Ignore flags live only on the object: Room
 * does not store them and the Parcel path does not carry them, so after either round trip they are
 * false again.
 */
package com.valvirex.android.rest.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.io.Serializable;

@Entity(tableName = "callrecord")
public class CallRecord implements Serializable , Parcelable{

    /**
     * Kept fixed so that objects serialized with Java serialization can still be read after
     * compatible changes to the class; changing it makes earlier serialized data unreadable.
     */
    private static final long serialVersionUID = 4496082426191941095L;
    /**
     * 外呼NEMO成功
     * 外呼NEMO漏接
     * 接通NEMO来电
     * 外呼APP成功
     * 外呼APP漏接
     * 接通APP来电
     */


    public static final int CALL_RECORD_APP_OUTGOING_CALL = 1;
    public static final int CALL_RECORD_APP_INCOMING_CALL = 2;
    public static final int CALL_RECORD_APP_MISS_CALL = 3;


    /**
     * callStatus codes run in blocks of three, with APP as 1 to 3, NEMO as 4 to 6 and CONF as 7 to
     * 9, and each block is ordered outgoing, incoming, missed; so a missed NEMO call is stored as
     * 6.
     */
    public static final int CALL_RECORD_NEMO_OUTGOING_CALL = 4;
    public static final int CALL_RECORD_NEMO_INCOMING_CALL = 5;
    public static final int CALL_RECORD_NEMO_MISS_CALL = 6;



    public static final int CALL_RECORD_CONF_OUTGOING_CALL = 7;
    public static final int CALL_RECORD_CONF_INCOMING_CALL = 8;
    public static final int CALL_RECORD_CONF_MISS_CALL = 9;

    /**
     * Values for callType are numbered on their own and do not follow the status blocks: APP is
     * type 2 even though the APP statuses are 1 to 3.
     */
    public static final int CALL_RECORD_TYPE_NEMO = 1;
    public static final int CALL_RECORD_TYPE_APP = 2;
    public static final int CALL_RECORD_TYPE_CONFERENCE = 3;

    public static final String HASREAD_FIELD = "hasRead";

    /**
     * Room skips this flag and writeToParcel does not write it, but Java serialization still
     * includes it because it is not transient.
     */
    @Ignore
    private boolean checkstatus = false;

    @Ignore
    private boolean incalling = false;

    public static final String CALLRECORD_ROOM_NUMBER = "dailNumber";

    public static final String CALLRECORD_STARTTIME = "startTime";

    public static final String CALLRECORD_ROOM_PWD = "roompwd";


    /**
     * Primary key, which Room requires to be non-null; two records with the same remoteUrl address
     * the same row.
     */
    @PrimaryKey
    @NonNull
    private String remoteUrl;

    @ColumnInfo(name = "displayName")
    private String displayName;

    @ColumnInfo(name = "dailNumber")
    private String dailNumber;

    @ColumnInfo(name = "callStatus")
    private int callStatus;

    @ColumnInfo(name = "startTime")
    private long startTime;

    @ColumnInfo(name = "endTime")
    private long endTime;

    @ColumnInfo(name = "callType")
    private int callType;

    @ColumnInfo(name = "userPictureUrl")
    private String userPictureUrl;

    @ColumnInfo(name = "roompwd")
    private String roompwd;

    @ColumnInfo(name = "deviceId")
    private long deviceId;

    /**
     * Starts at 0 for records made with the no-arg constructor; the full constructor overwrites
     * it.
     */
    @ColumnInfo(name = "hasRead")
    private int hasRead = 0;

    /**
     * Leaves the strings null and the numbers, including hasRead, at 0.
     */
    public CallRecord() {
    }

    public CallRecord(String remoteUrl, String displayName, String dailNumber, int callStatus, long startTime, long endTime, int callType, String userPictureUrl, String roompwd, long deviceId,int hasRead) {
        this.remoteUrl = remoteUrl;
        this.displayName = displayName;
        this.dailNumber = dailNumber;
        this.callStatus = callStatus;
        this.startTime = startTime;
        this.endTime = endTime;
        this.callType = callType;
        this.userPictureUrl = userPictureUrl;
        this.roompwd = roompwd;
        this.deviceId = deviceId;
        this.hasRead = hasRead;
    }

    /**
     * Java evaluates the arguments left to right, so the reads happen in exactly the order
     * writeToParcel wrote them; swapping two arguments of the same type, such as startTime and
     * endTime, would put values into the wrong fields without any error.
     */
    public CallRecord(Parcel parcel) {
        this(parcel.readString(),parcel.readString(),parcel.readString(),parcel.readInt(),parcel.readLong()
        ,parcel.readLong(),parcel.readInt(),parcel.readString(),parcel.readString(),parcel.readLong(),parcel.readInt());
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDailNumber() {
        return dailNumber;
    }

    public void setDailNumber(String dailNumber) {
        this.dailNumber = dailNumber;
    }

    public int getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(int callStatus) {
        this.callStatus = callStatus;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public String getUserPictureUrl() {
        return userPictureUrl;
    }

    public void setUserPictureUrl(String userPictureUrl) {
        this.userPictureUrl = userPictureUrl;
    }

    public String getRoompwd() {
        return roompwd;
    }

    public void setRoompwd(String roompwd) {
        this.roompwd = roompwd;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isCheckstatus() {
        return checkstatus;
    }

    public void setCheckstatus(boolean checkstatus) {
        this.checkstatus = checkstatus;
    }

    public boolean isIncalling() {
        return incalling;
    }

    public void setIncalling(boolean incalling) {
        this.incalling = incalling;
    }

    public int getHasRead() {
        return hasRead;
    }

    public void setHasRead(int hasRead) {
        this.hasRead = hasRead;
    }

    @Override
    public int describeContents() {
        // 0 because only strings and numbers are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order here must stay identical to the argument order in the Parcel
        // constructor, and a new persisted field has to be added at the same place in both.
        parcel.writeString(remoteUrl);
        parcel.writeString(displayName);
        parcel.writeString(dailNumber);
        parcel.writeInt(callStatus);
        parcel.writeLong(startTime);
        parcel.writeLong(endTime);
        parcel.writeInt(callType);
        parcel.writeString(userPictureUrl);
        parcel.writeString(roompwd);
        parcel.writeLong(deviceId);
        parcel.writeInt(hasRead);
    }

    /**
     * Parcelable entry point; newArray only allocates an array of the given size filled with
     * nulls.
     */
    public static final Creator<CallRecord> CREATOR = new Creator<CallRecord>() {
        @Override
        public CallRecord createFromParcel(Parcel source) {
            return new CallRecord(source);
        }

        @Override
        public CallRecord[] newArray(int size) {
            return new CallRecord[size];
        }
    };

    @Override
    public String toString() {
        return "CallRecord{" +
                "callStatus=" + callStatus +
                ", remoteUrl='" + remoteUrl + '\'' +
                ", dailNumber='" + dailNumber + '\'' +
                ", displayName='" + displayName + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", callType=" + callType +
                ", userPictureUrl='" + userPictureUrl + '\'' +
                ", roompwd='" + roompwd + '\'' +
                ", deviceId=" + deviceId +
                ", hasRead=" + hasRead +
                ", checkstatus=" + checkstatus +
                ", incalling=" + incalling +
                '}';
    }
}
