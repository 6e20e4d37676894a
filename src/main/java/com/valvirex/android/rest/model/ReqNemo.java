package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A device named in a friend or circle request (the request's source devices): its id, name, number, model and
 * avatar.
 */
public class ReqNemo implements Parcelable {

    public long id;
    public String name;
    public String number;
    public String deviceModel;
    public String avatar;

    public ReqNemo() {
    }

    protected ReqNemo(Parcel in) {
        id = in.readLong();
        name = in.readString();
        number = in.readString();
        deviceModel = in.readString();
        avatar = in.readString();
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getAvatar() {
        return avatar;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(number);
        dest.writeString(deviceModel);
        dest.writeString(avatar);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReqNemo> CREATOR = new Creator<ReqNemo>() {
        @Override
        public ReqNemo createFromParcel(Parcel source) {
            return new ReqNemo(source);
        }

        @Override
        public ReqNemo[] newArray(int size) {
            return new ReqNemo[size];
        }
    };
}
