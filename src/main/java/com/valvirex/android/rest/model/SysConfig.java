package com.valvirex.android.rest.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A row of the sysconfig table (columns as UserDatabaseSysConfigDao_Impl reads and writes them).
 */
@Entity(tableName = "sysconfig")
public class SysConfig implements Resource, Parcelable {

    @PrimaryKey
    public long id;

    public String grpName;

    public String ckey;

    public String value;

    public SysConfig() {
    }

    public static final Parcelable.Creator<SysConfig> CREATOR = new Parcelable.Creator<SysConfig>() {

        @Override
        public SysConfig createFromParcel(Parcel source) {
            return (SysConfig) source.readSerializable();
        }

        @Override
        public SysConfig[] newArray(int size) {
            return new SysConfig[size];
        }
    };

    @Override
    public long getId() {
        return id;
    }

    public String getGrpName() {
        return grpName;
    }

    public void setGrpName(String grpName) {
        this.grpName = grpName;
    }

    public String getCkey() {
        return ckey;
    }

    public void setCkey(String ckey) {
        this.ckey = ckey;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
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
        return "SysConfig{" + "id=" + id + ", " + "grpName=" + grpName + ", " + "ckey=" + ckey + ", " + "value=" + value + "}";
    }
}

