/*
 * Stores a login result in the Room table "loginresponse" and carries it between components as a
 * Parcelable. The table keeps the scalar fields and the ids of the profile and device, while the
 * profile and device objects and the extend map are marked @Ignore. The extend map reaches the
 * table only through its JSON string: encodeExtendContent fills strExtendMap before a save, and
 * decodeExtendContent rebuilds extendMap after a load. A parcel holds the whole object written
 * through Java serialization, and CREATOR reads it back with a cast.
 */
package com.valvirex.android.rest.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;

import com.valvirex.vulture.utils.JsonUtil;

import java.io.Serializable;

@Entity(tableName = "loginresponse")
public class LoginResponse implements Parcelable, Serializable {

    private static final long serialVersionUID = 52550482602219544L;

    public static final long STATIC_ID = 1;
    public static final Parcelable.Creator<LoginResponse> CREATOR = new Parcelable.Creator<LoginResponse>() {

        public LoginResponse createFromParcel(Parcel in) {
            return (LoginResponse) in.readSerializable();
        }

        public LoginResponse[] newArray(int size) {
            return new LoginResponse[size];
        }
    };
    /**
     * autoGenerate is not set, so the caller must assign id before an insert.
     */
    @PrimaryKey()
    public long id;
    @ColumnInfo(name = "userProfile_id")
    public long userProfileId;  //登录用户ID
    @ColumnInfo(name = "userDevice_id")
    public long userDeviceId;

    @Ignore
    public UserProfile userProfile;
    @Ignore
    public UserDevice userDevice;
    @ColumnInfo(name = "securityKey")
    public String securityKey;
    @ColumnInfo(name = "resolution")
    public String resolution;
    @ColumnInfo(name = "rxResolution")
    public String rxResolution;
    @ColumnInfo(name = "framerate")
    public int framerate;
    @ColumnInfo(name = "rxFramerate")
    public int rxFramerate;
    @ColumnInfo(name = "serverUrl")
    public String serverUrl;
    @ColumnInfo(name = "indentity")
    public String indentity;
    @ColumnInfo(name = "kickedOutPrompt")
    public String kickedOutPrompt;  //账号被踢时的提示信息
    /**
     * Holds the JSON form of extendMap. It goes stale if extendMap changes and encodeExtendContent
     * is not called again.
     */
    @ColumnInfo(name = "strExtendMap")  //扩展字段转化成String,用于存储
    public String strExtendMap;
    /**
     * Not in the table. It is null after a load until decodeExtendContent runs.
     */
    @Ignore
    private LoginRespExtend extendMap; //扩展字段

    public long getUserProfileId() {
        return userProfileId;
    }

    public void setUserProfileId(long userProfileId) {
        this.userProfileId = userProfileId;
    }

    public long getUserDeviceId() {
        return userDeviceId;
    }

    public void setUserDeviceId(long userDeviceId) {
        this.userDeviceId = userDeviceId;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    public UserDevice getUserDevice() {
        return userDevice;
    }

    public void setUserDevice(UserDevice userDevice) {
        this.userDevice = userDevice;
    }

    public String getSecurityKey() {
        return securityKey;
    }

    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getIndentity() {
        return indentity;
    }

    public void setIndentity(String indentity) {
        this.indentity = indentity;
    }

    public String getKickedOutPrompt() {
        return kickedOutPrompt;
    }

    public void setKickedOutPrompt(String kickedOutPrompt) {
        this.kickedOutPrompt = kickedOutPrompt;
    }

    public String getRxResolution() {
        return rxResolution;
    }

    public void setRxResolution(String rxResolution) {
        this.rxResolution = rxResolution;
    }

    public int getFramerate() {
        return framerate;
    }

    public void setFramerate(int framerate) {
        this.framerate = framerate;
    }

    public int getRxFramerate() {
        return rxFramerate;
    }

    public void setRxFramerate(int rxFramerate) {
        this.rxFramerate = rxFramerate;
    }

    public LoginRespExtend getExtendMap() {
        return extendMap;
    }
    public String getStrExtendMap() {
        return strExtendMap;
    }

    public void setExtendMap(LoginRespExtend extendMap) {
        this.extendMap = extendMap;
    }
    public void setStrExtendMap(String strExtendMap) {
        this.strExtendMap = strExtendMap;
    }
    /**
     * Call this before saving, so the stored column matches the current extendMap. It overwrites
     * any earlier strExtendMap.
     */
    public void encodeExtendContent(){
        strExtendMap = JsonUtil.toJson(extendMap);
    }
    /**
     * Call this after loading. It replaces extendMap with an object parsed from the stored string.
     */
    public void decodeExtendContent(){
        extendMap = JsonUtil.toObject(strExtendMap,LoginRespExtend.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the entire object graph, including userProfile and userDevice, so their types
        // must be serializable at runtime.
        parcel.writeSerializable(this);
    }

    @Override
    public String toString() {
        // securityKey and the two id columns are left out of this string.
        return "LoginResponse{" +
                "id=" + id +
                ", userProfile=" + userProfile +
                ", userDevice=" + userDevice +
                ", resolution='" + resolution + '\'' +
                ", rxResolution='" + rxResolution + '\'' +
                ", framerate=" + framerate +
                ", rxFramerate=" + rxFramerate +
                ", serverUrl='" + serverUrl + '\'' +
                ", indentity='" + indentity + '\'' +
                ", kickedOutPrompt='" + kickedOutPrompt + '\'' +
                ", strExtendMap='" + strExtendMap + '\'' +
                ", extendMap=" + extendMap +
                '}';
    }

    /**
     * Serializable, so it can be carried when the enclosing LoginResponse is serialized into a
     * parcel. As a static nested class it holds no reference to the outer object.
     */
    public static class LoginRespExtend implements Serializable{
        public boolean newuser;
        public int loginnum;

        @Override
        public String toString() {
            return "LoginRespExtend{" +
                    "newuser=" + newuser +
                    ", loginnum=" + loginnum +
                    '}';
        }
    }
}
