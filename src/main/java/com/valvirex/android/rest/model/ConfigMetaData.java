/*
 * Carries one configuration entry as a key, a value and an integer status, in public fields with
 * matching accessors. Like ConfigGrpData, it parcels itself through Java serialization. That lets
 * a group's entry list serialize along with the group.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ConfigMetaData implements Parcelable,Serializable {
    public String Key;
    public String Value;
    public int Status;

    /**
     * Reads key, value and status from the parcel, in that order.
     */
    protected ConfigMetaData(Parcel in) {
        Key = in.readString();
        Value = in.readString();
        Status = in.readInt();
    }

    public static final Creator<ConfigMetaData> CREATOR = new Creator<ConfigMetaData>() {
        @Override
        public ConfigMetaData createFromParcel(Parcel in) {
            // Expects the bytes written by writeSerializable in writeToParcel. ConfigGrpData's
            // Parcel constructor calls this once for each list entry.
            return (ConfigMetaData) in.readSerializable();
        }

        @Override
        public ConfigMetaData[] newArray(int size) {
            return new ConfigMetaData[size];
        }
    };

    public ConfigMetaData(){

    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeSerializable(this);
    }

    @Override
    public String toString() {
        return "ConfigMetaData{" +
                "Key='" + Key + '\'' +
                ", Value='" + Value + '\'' +
                ", Status=" + Status +
                '}';
    }
}
