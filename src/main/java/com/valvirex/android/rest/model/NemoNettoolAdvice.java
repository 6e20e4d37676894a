package com.valvirex.android.rest.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A row of the nemonettooladvice table (columns as UserDatabaseNemoNettoolAdviceDao_Impl reads and writes them).
 */
@Entity(tableName = "nemonettooladvice")
public class NemoNettoolAdvice implements Parcelable, Serializable {

    @PrimaryKey
    private String id;

    private long nemoId;

    private int adviceType;

    private long createTime;

    private boolean hasRead;

    private long expireTime;

    public NemoNettoolAdvice() {
    }

    public static final Parcelable.Creator<NemoNettoolAdvice> CREATOR = new Parcelable.Creator<NemoNettoolAdvice>() {

        @Override
        public NemoNettoolAdvice createFromParcel(Parcel source) {
            return (NemoNettoolAdvice) source.readSerializable();
        }

        @Override
        public NemoNettoolAdvice[] newArray(int size) {
            return new NemoNettoolAdvice[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getNemoId() {
        return nemoId;
    }

    public void setNemoId(long nemoId) {
        this.nemoId = nemoId;
    }

    public int getAdviceType() {
        return adviceType;
    }

    public void setAdviceType(int adviceType) {
        this.adviceType = adviceType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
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
        return "NemoNettoolAdvice{" + "id=" + id + ", " + "nemoId=" + nemoId + ", " + "adviceType=" + adviceType + ", " + "createTime=" + createTime + "}";
    }
}

