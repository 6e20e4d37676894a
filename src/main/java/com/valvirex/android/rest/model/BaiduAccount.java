package com.valvirex.android.rest.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A row of the baiduaccount table (columns as UserDatabaseBaiduAccountDao_Impl reads and writes them).
 */
@Entity(tableName = "baiduaccount")
public class BaiduAccount implements Resource, Parcelable {

    @PrimaryKey
    public long nemoId;

    public long expireIn;

    public long cacheTime;

    public String accessToken;

    public long accountId;

    public String accountName;

    public boolean isValid;

    public BaiduAccount() {
    }

    public static final Parcelable.Creator<BaiduAccount> CREATOR = new Parcelable.Creator<BaiduAccount>() {

        @Override
        public BaiduAccount createFromParcel(Parcel source) {
            return (BaiduAccount) source.readSerializable();
        }

        @Override
        public BaiduAccount[] newArray(int size) {
            return new BaiduAccount[size];
        }
    };

    @Override
    public long getId() {
        return nemoId;
    }


    public long getNemoId() {
        return nemoId;
    }

    public boolean isValid() {
        return isValid;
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
        return "BaiduAccount{" + "nemoId=" + nemoId + ", " + "expireIn=" + expireIn + ", " + "cacheTime=" + cacheTime + ", " + "accessToken=" + accessToken + "}";
    }
}

