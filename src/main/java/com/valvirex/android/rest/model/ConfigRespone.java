/*
 * Wraps a list of configuration groups and, unlike the other models, parcels field by field.
 * writeToParcel writes the list with writeTypedList, and the Parcel constructor reads it back with
 * createTypedArrayList.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ConfigRespone implements Parcelable{

    public ArrayList<ConfigGrpData> ConfigGrps;

    protected ConfigRespone(Parcel in) {
        // Each group is rebuilt by ConfigGrpData.CREATOR from the serialized object that
        // ConfigGrpData.writeToParcel left. A null list is written as a count of -1 and comes back
        // as null.
        ConfigGrps = in.createTypedArrayList(ConfigGrpData.CREATOR);
    }

    public static final Creator<ConfigRespone> CREATOR = new Creator<ConfigRespone>() {
        @Override
        public ConfigRespone createFromParcel(Parcel in) {
            return new ConfigRespone(in);
        }

        @Override
        public ConfigRespone[] newArray(int size) {
            return new ConfigRespone[size];
        }
    };

    public ConfigRespone(){

    }

    public ArrayList<ConfigGrpData> getConfigGrps() {
        return ConfigGrps;
    }

    public void setConfigGrps(ArrayList<ConfigGrpData> configGrps) {
        ConfigGrps = configGrps;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the element count, then each group's own writeToParcel output. The Parcel
        // constructor must read the same layout back.
        parcel.writeTypedList(ConfigGrps);
    }

    @Override
    public String toString() {
        return "ConfigRespone[" + ConfigGrps + "]";
    }
}
