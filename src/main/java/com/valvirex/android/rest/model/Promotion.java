package com.valvirex.android.rest.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A row of the promotion table (columns as UserDatabasePromotionDao_Impl reads and writes them).
 */
@Entity(tableName = "promotion")
public class Promotion implements Parcelable, Serializable {

    private long startTime;

    private long expireTime;

    private String thumbnail;

    private String activityUrl;

    private String text;

    private boolean hasRead;

    @PrimaryKey
    private String id;

    /** Whether the promotion pops up even when its card was closed before; not stored. */
    @Ignore
    private int forceShow;

    public Promotion() {
    }

    public static final Parcelable.Creator<Promotion> CREATOR = new Parcelable.Creator<Promotion>() {

        @Override
        public Promotion createFromParcel(Parcel source) {
            return (Promotion) source.readSerializable();
        }

        @Override
        public Promotion[] newArray(int size) {
            return new Promotion[size];
        }
    };

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public int getForceShow() {
        return forceShow;
    }

    public void setForceShow(int forceShow) {
        this.forceShow = forceShow;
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
        return "Promotion{" + "startTime=" + startTime + ", " + "expireTime=" + expireTime + ", " + "thumbnail=" + thumbnail + ", " + "activityUrl=" + activityUrl + "}";
    }
}

