/*
 * Groups configuration entries under a name and a version number, holding the entries as a list of
 * ConfigMetaData. It parcels itself with Java serialization, which also carries the entry list
 * because ConfigMetaData is Serializable. Its CREATOR reads the object back the same way.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class ConfigGrpData implements Parcelable, Serializable {

    public String GrpName;
    public long   LastVersion;
    public ArrayList<ConfigMetaData> Kvs;

    public ConfigGrpData(){

    }

    /**
     * Reads name, version and a typed list in that order, decoding each entry through
     * ConfigMetaData.CREATOR.
     */
    protected ConfigGrpData(Parcel in) {
        GrpName = in.readString();
        LastVersion = in.readLong();
        Kvs = in.createTypedArrayList(ConfigMetaData.CREATOR);
    }

    public String getGrpName() {
        return GrpName;
    }

    public void setGrpName(String grpName) {
        GrpName = grpName;
    }

    public long getLastVersion() {
        return LastVersion;
    }

    public void setLastVersion(long lastVersion) {
        LastVersion = lastVersion;
    }

    /**
     * Returns the live list, not a copy. It is null on an instance made by the no-argument
     * constructor until Kvs is assigned.
     */
    public ArrayList<ConfigMetaData> getKvs() {
        return Kvs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Serializes this whole object, list included; CREATOR's readSerializable call must mirror
        // it.
        parcel.writeSerializable(this);
    }

    public static final Creator<ConfigGrpData> CREATOR = new Creator<ConfigGrpData>() {
        @Override
        public ConfigGrpData createFromParcel(Parcel in) {
            return (ConfigGrpData) in.readSerializable();
        }

        @Override
        public ConfigGrpData[] newArray(int size) {
            return new ConfigGrpData[size];
        }
    };

    @Override
    public String toString() {
        return "ConfigGrpData{" +
                "GrpName='" + GrpName + '\'' +
                ", LastVersion=" + LastVersion +
                ", Kvs=" + Kvs +
                '}';
    }
}
