/*
 * Carries the two values of a device profile update, avatar and displayName, as a Parcelable.
 * writeToParcel writes avatar and then displayName, and the Parcel constructor reads them in that
 * same order. Both are strings, so changing one side without the other would swap the values
 * without raising any error. Either field may be null, and a null value round-trips as null.
 */
package com.baidu.duer.superapp.rtc.bean.payload;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateDeviceInfoPayload implements Parcelable {
    /**
     * CREATOR delegates to the Parcel constructor. newArray returns a null-filled array of the
     * requested size.
     */
    public static final Parcelable.Creator<UpdateDeviceInfoPayload> CREATOR = new Parcelable.Creator<UpdateDeviceInfoPayload>() {
        public UpdateDeviceInfoPayload createFromParcel(Parcel parcel) {
            return new UpdateDeviceInfoPayload(parcel);
        }

        public UpdateDeviceInfoPayload[] newArray(int size) {
            return new UpdateDeviceInfoPayload[size];
        }
    };
    public String avatar;
    public String displayName;

    public UpdateDeviceInfoPayload() {
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.avatar);
        parcel.writeString(this.displayName);
    }

    public UpdateDeviceInfoPayload(Parcel parcel) {
        this.avatar = parcel.readString();
        this.displayName = parcel.readString();
    }

    public int describeContents() {
        return 0;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
