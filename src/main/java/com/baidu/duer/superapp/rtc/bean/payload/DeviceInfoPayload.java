/*
 * Holds a device's display and identity strings (avatar, deviceType, name, clientId, cuid) and
 * passes them through a Parcel. Unlike CallerInfoPayload, it keeps deviceType as a raw string with
 * no enum mapping and has no uid. writeToParcel and the Parcel constructor both use the order
 * avatar, deviceType, name, clientId, cuid, so they must be changed together.
 */
package com.baidu.duer.superapp.rtc.bean.payload;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description: DeviceInfoPayload
 */

public class DeviceInfoPayload implements Parcelable {
    /**
     * CREATOR delegates to the Parcel constructor. newArray returns a null-filled array of the
     * requested size.
     */
    public static final Parcelable.Creator<DeviceInfoPayload> CREATOR = new Parcelable.Creator<DeviceInfoPayload>() {
        public DeviceInfoPayload createFromParcel(Parcel parcel) {
            return new DeviceInfoPayload(parcel);
        }

        public DeviceInfoPayload[] newArray(int size) {
            return new DeviceInfoPayload[size];
        }
    };
    public String avatar;
    public String deviceType;
    public String name;
    public String clientId;
    public String cuid;

    public DeviceInfoPayload() {
    }

    /**
     * Every field is a string, so an order mismatch does not fail at read time. Swapping name and
     * clientId here would just hand each value to the wrong field on the reading side.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.avatar);
        parcel.writeString(this.deviceType);
        parcel.writeString(this.name);
        parcel.writeString(this.clientId);
        parcel.writeString(this.cuid);
    }

    public DeviceInfoPayload(Parcel parcel) {
        this.avatar = parcel.readString();
        this.deviceType = parcel.readString();
        this.name = parcel.readString();
        this.clientId = parcel.readString();
        this.cuid = parcel.readString();
    }

    public int describeContents() {
        return 0;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getClientId() {
        return this.clientId;
    }

    public String getCuid() {
        return this.cuid;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public String getName() {
        return this.name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setCuid(String cuid) {
        this.cuid = cuid;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setName(String name) {
        this.name = name;
    }
}
