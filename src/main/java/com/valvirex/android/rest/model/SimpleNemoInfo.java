/*
 * Holds the details of one Nemo device picked from a chat or a scan: its number, admin name and
 * picture, circle name, device id, avatar, model, and two flags for whether it is already in the
 * user's circle and whether it came from dialing. Values are set through the constructors and
 * plain setters and read back through getters. When the object crosses a Parcel, it goes through
 * Java serialization as a whole, so writeToParcel and CREATOR must stay paired.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 从聊天详情点击头像或者从扫描找到的nemo
 * 
 */
public class SimpleNemoInfo implements Resource, Parcelable {

    /**
     * Java serialization checks this value when CREATOR rebuilds an object with readSerializable,
     * so changing it makes parcels written with the old value fail to read.
     */
    private static final long serialVersionUID = 8119490669261131807L;

    private String nemoNumber;
    private String admin;
    private String adminPicture;
    private String circleName;
    private long deviceId;
    private String nemoAvatar;
    private String deviceModel;
    // 是否已经存在于我的Nemo圈中，false：不存在; true: 已经存在
    private boolean existInMyNemoCircle = false;
    /**
     * 是否是从拨号过来的
     */
    private boolean isFromDail = false;

    /**
     * Leaves every field at its default: strings null, deviceId 0, both flags false.
     */
    public SimpleNemoInfo() {

    }

    /**
     * @param nemoNumber
     * @param admin
     * @param existInMyNemoCircle
     *            是否已经存在于我的Nemo圈中，false：不存在; true: 已经存在
     */
    public SimpleNemoInfo(String nemoNumber, String admin, boolean existInMyNemoCircle) {
        // Only these three fields are set; the rest keep their defaults until a setter runs.
        this.nemoNumber = nemoNumber;
        this.admin = admin;
        this.existInMyNemoCircle = existInMyNemoCircle;
    }

    public String getNemoNumber() {
        return nemoNumber;
    }

    public void setNemoNumber(String nemoNumber) {
        this.nemoNumber = nemoNumber;
    }

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public String getAdminPicture() {
        return adminPicture;
    }

    public void setAdminPicture(String adminPicture) {
        this.adminPicture = adminPicture;
    }

    public boolean isExistInMyNemoCircle() {
        return existInMyNemoCircle;
    }

    public void setExistInMyNemoCircle(boolean existInMyNemoCircle) {
        this.existInMyNemoCircle = existInMyNemoCircle;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isFromDail() {
        return isFromDail;
    }

    public void setFromDail(boolean isFromDail) {
        this.isFromDail = isFromDail;
    }

    public String getNemoAvatar() {
        return nemoAvatar;
    }

    public void setNemoAvatar(String nemoAvatar) {
        this.nemoAvatar = nemoAvatar;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    @Override
    public String toString() {
        return SimpleNemoInfo.class.getSimpleName() + " [nemoNumber=" + nemoNumber + ", admin=" + admin + ", adminPicture="
                + adminPicture + ", existInMyNemoCircle=" + existInMyNemoCircle + ", deviceId=" + deviceId + ", isFromDail="
                + isFromDail + ", nemoAvatar="+nemoAvatar+"]";
    }

    @Override
    public long getId() {
        // Returns a fixed 0, so every instance reports the same id through Resource whatever its
        // deviceId.
        return 0;
    }

    public static final Parcelable.Creator<SimpleNemoInfo> CREATOR = new Parcelable.Creator<SimpleNemoInfo>() {
        @Override
        public SimpleNemoInfo createFromParcel(android.os.Parcel parcel) {
            // Reads back the object written by writeToParcel; the cast holds only while both sides
            // use serialization on this type.
            return (SimpleNemoInfo) parcel.readSerializable();
        }

        @Override
        public SimpleNemoInfo[] newArray(int size) {
            return new SimpleNemoInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the whole object, all fields included, as one serialized value rather than field
        // by field.
        dest.writeSerializable(this);
    }

}
