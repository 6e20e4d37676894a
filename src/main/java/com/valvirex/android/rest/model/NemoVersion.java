package com.valvirex.android.rest.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.duer.superapp.xiaoyu.ShowDeviceFilter;

/**
 * A row of the nemoversion table (columns as UserDatabaseNemoVersionDao_Impl reads and writes them).
 */
@Entity(tableName = "nemoversion")
public class NemoVersion implements Resource, Parcelable {

    @PrimaryKey
    private long id;

    private String osVersion;

    private String model;

    private String subModel;

    private String clientVersion;

    private String fishUIVersion;

    /** The device's client id, as the server sends it; not stored. */
    @Ignore
    private String clientId;

    public NemoVersion() {
    }

    public static final Parcelable.Creator<NemoVersion> CREATOR = new Parcelable.Creator<NemoVersion>() {

        @Override
        public NemoVersion createFromParcel(Parcel source) {
            return (NemoVersion) source.readSerializable();
        }

        @Override
        public NemoVersion[] newArray(int size) {
            return new NemoVersion[size];
        }
    };

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSubModel() {
        return subModel;
    }

    public void setSubModel(String subModel) {
        this.subModel = subModel;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getFishUIVersion() {
        return fishUIVersion;
    }

    public void setFishUIVersion(String fishUIVersion) {
        this.fishUIVersion = fishUIVersion;
    }


    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /** Whether the device runs FishUI 4 (its FishUI version's major number is 4). */
    public boolean isFishUI4() {
        return fishUIVersion != null && (fishUIVersion.equals("4") || fishUIVersion.startsWith("4."));
    }

    /** Whether the device is a Huawei pad, as ShowDeviceFilter tells by its client id. */
    public boolean isHuaWeiPad() {
        return ShowDeviceFilter.isPadShow(clientId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public String toString() {
        return "NemoVersion{" + "id=" + id + ", " + "osVersion=" + osVersion + ", " + "model=" + model + ", " + "subModel=" + subModel + "}";
    }
}

