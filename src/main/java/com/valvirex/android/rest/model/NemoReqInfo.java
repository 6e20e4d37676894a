package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A pending request to join a device's circle as the server lists it: who asks (a user, or a device of another
 * circle: requestType, Notification.NemoRequestType), the requester's name, phone and picture, the source circle
 * and device, the target circle and device, the message sent with it and the rights asked for.
 */
public class NemoReqInfo implements Parcelable {

    public String msgId;
    public String requestType;
    public long requester;
    public long requesterId;
    public String requesterName;
    public String requesterPhone;
    public String requesterPicture;
    public String message;
    public String sourceCircleName;
    public String sourceNemoNumber;
    public String sourceNemoAvatar;
    public String sourceNemoModel;
    public String targetCircleName;
    public long targetNemo;
    public ArrayList<CommunityRules> authorityRules;

    public NemoReqInfo() {
    }

    protected NemoReqInfo(Parcel in) {
        msgId = in.readString();
        requestType = in.readString();
        requester = in.readLong();
        requesterId = in.readLong();
        requesterName = in.readString();
        requesterPhone = in.readString();
        requesterPicture = in.readString();
        message = in.readString();
        sourceCircleName = in.readString();
        sourceNemoNumber = in.readString();
        sourceNemoAvatar = in.readString();
        sourceNemoModel = in.readString();
        targetCircleName = in.readString();
        targetNemo = in.readLong();
        authorityRules = in.createTypedArrayList(CommunityRules.CREATOR);
    }

    public String getMsgId() {
        return msgId;
    }

    public String getRequestType() {
        return requestType;
    }

    public long getRequester() {
        return requester;
    }

    public long getRequesterId() {
        return requesterId;
    }

    public String getRequesterName() {
        return requesterName;
    }

    public String getRequesterPhone() {
        return requesterPhone;
    }

    public String getRequesterPicture() {
        return requesterPicture;
    }

    public String getMessage() {
        return message;
    }

    public String getSourceCircleName() {
        return sourceCircleName;
    }

    public String getSourceNemoNumber() {
        return sourceNemoNumber;
    }

    public String getSourceNemoAvatar() {
        return sourceNemoAvatar;
    }

    public String getSourceNemoModel() {
        return sourceNemoModel;
    }

    public String getTargetCircleName() {
        return targetCircleName;
    }

    public long getTargetNemo() {
        return targetNemo;
    }

    public ArrayList<CommunityRules> getAuthorityRules() {
        return authorityRules;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgId);
        dest.writeString(requestType);
        dest.writeLong(requester);
        dest.writeLong(requesterId);
        dest.writeString(requesterName);
        dest.writeString(requesterPhone);
        dest.writeString(requesterPicture);
        dest.writeString(message);
        dest.writeString(sourceCircleName);
        dest.writeString(sourceNemoNumber);
        dest.writeString(sourceNemoAvatar);
        dest.writeString(sourceNemoModel);
        dest.writeString(targetCircleName);
        dest.writeLong(targetNemo);
        dest.writeTypedList(authorityRules);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NemoReqInfo> CREATOR = new Creator<NemoReqInfo>() {
        @Override
        public NemoReqInfo createFromParcel(Parcel source) {
            return new NemoReqInfo(source);
        }

        @Override
        public NemoReqInfo[] newArray(int size) {
            return new NemoReqInfo[size];
        }
    };
}
