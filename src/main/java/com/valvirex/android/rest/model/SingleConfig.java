package com.valvirex.android.rest.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A row of the singleconfig table (columns as UserDatabaseSingleConfigDao_Impl reads and writes them).
 */
@Entity(tableName = "singleconfig")
public class SingleConfig implements Resource, Parcelable {

    @PrimaryKey
    private long id;

    private long myId;

    private String grpName;

    private String ckey;

    private String value;

    public SingleConfig() {
    }

    public static final Parcelable.Creator<SingleConfig> CREATOR = new Parcelable.Creator<SingleConfig>() {

        @Override
        public SingleConfig createFromParcel(Parcel source) {
            return (SingleConfig) source.readSerializable();
        }

        @Override
        public SingleConfig[] newArray(int size) {
            return new SingleConfig[size];
        }
    };

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getMyId() {
        return myId;
    }

    public void setMyId(long myId) {
        this.myId = myId;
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
        return "SingleConfig{" + "id=" + id + ", " + "myId=" + myId + ", " + "grpName=" + grpName + ", " + "ckey=" + ckey + "}";
    }
}

