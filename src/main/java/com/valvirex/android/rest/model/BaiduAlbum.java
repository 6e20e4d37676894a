package com.valvirex.android.rest.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A row of the baidualbum table (columns as UserDatabaseBaiduAlbumDao_Impl reads and writes them).
 */
@Entity(tableName = "baidualbum")
public class BaiduAlbum implements Parcelable, Serializable {

    @PrimaryKey
    private String nemoNumber;

    public BaiduAlbum() {
    }

    public static final Parcelable.Creator<BaiduAlbum> CREATOR = new Parcelable.Creator<BaiduAlbum>() {

        @Override
        public BaiduAlbum createFromParcel(Parcel source) {
            return (BaiduAlbum) source.readSerializable();
        }

        @Override
        public BaiduAlbum[] newArray(int size) {
            return new BaiduAlbum[size];
        }
    };

    public String getNemoNumber() {
        return nemoNumber;
    }

    public void setNemoNumber(String nemoNumber) {
        this.nemoNumber = nemoNumber;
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
        return "BaiduAlbum{" + "nemoNumber=" + nemoNumber + "}";
    }
}

