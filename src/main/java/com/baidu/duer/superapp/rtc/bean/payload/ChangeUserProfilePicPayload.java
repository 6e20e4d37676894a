/*
 * Carries a single avatar string, extending the library Payload type and made Parcelable so it can
 * be written to and rebuilt from a Parcel. writeToParcel and the Parcel constructor must stay in
 * step. writeToParcel writes only avatar and calls no superclass write method.
 */
package com.baidu.duer.superapp.rtc.bean.payload;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.evnonex.libdlp.bean.Payload;

/**
 * Description: ChangeUserProfilePicPayload
 */

public class ChangeUserProfilePicPayload extends Payload implements Parcelable {
    /**
     * CREATOR rebuilds instances through the Parcel constructor. newArray only allocates a
     * null-filled array of the requested size.
     */
    public static final Parcelable.Creator<ChangeUserProfilePicPayload> CREATOR = new Parcelable.Creator<ChangeUserProfilePicPayload>() {
        @Override
        public ChangeUserProfilePicPayload createFromParcel(Parcel parcel) {
            return new ChangeUserProfilePicPayload(parcel);
        }

        @Override
        public ChangeUserProfilePicPayload[] newArray(int size) {
            return new ChangeUserProfilePicPayload[size];
        }
    };
    private String avatar;

    public ChangeUserProfilePicPayload() {
    }

    /**
     * Reads exactly one string, matching the single writeString in writeToParcel. A null avatar
     * round-trips as null.
     */
    public ChangeUserProfilePicPayload(Parcel parcel) {
        this.avatar = parcel.readString();
    }

    public int describeContents() {
        return 0;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.avatar);
    }
}
