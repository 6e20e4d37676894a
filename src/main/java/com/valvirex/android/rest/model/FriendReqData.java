package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A pending friend request as the server lists it: the message id, the requesting user (id, name, phone,
 * picture), when it was sent, from which kind of client (senderDeviceType 2 is a device), and the requester's
 * devices.
 */
public class FriendReqData implements Parcelable {

    public String msgId;
    public long id;
    public String displayName;
    public String cellPhone;
    public String profilePicture;
    public long requestTimestamp;
    public int senderDeviceType;
    public List<ReqNemo> sourceNemos = new ArrayList<>();

    public FriendReqData() {
    }

    protected FriendReqData(Parcel in) {
        msgId = in.readString();
        id = in.readLong();
        displayName = in.readString();
        cellPhone = in.readString();
        profilePicture = in.readString();
        requestTimestamp = in.readLong();
        senderDeviceType = in.readInt();
        sourceNemos = in.createTypedArrayList(ReqNemo.CREATOR);
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public long getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public long getRequestTimestamp() {
        return requestTimestamp;
    }

    public int getSenderDeviceType() {
        return senderDeviceType;
    }

    public List<ReqNemo> getSourceNemos() {
        return sourceNemos;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgId);
        dest.writeLong(id);
        dest.writeString(displayName);
        dest.writeString(cellPhone);
        dest.writeString(profilePicture);
        dest.writeLong(requestTimestamp);
        dest.writeInt(senderDeviceType);
        dest.writeTypedList(sourceNemos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "FriendReqData{msgId=" + msgId + ", id=" + id + ", displayName=" + displayName
                + ", requestTimestamp=" + requestTimestamp + ", senderDeviceType=" + senderDeviceType + "}";
    }

    public static final Creator<FriendReqData> CREATOR = new Creator<FriendReqData>() {
        @Override
        public FriendReqData createFromParcel(Parcel source) {
            return new FriendReqData(source);
        }

        @Override
        public FriendReqData[] newArray(int size) {
            return new FriendReqData[size];
        }
    };
}
