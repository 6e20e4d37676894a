package com.valvirex.vulture.db;

import com.valvirex.android.rest.model.Resource;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A row of the systemtable table (columns as MasterDatabaseSystemTableDao_Impl reads and writes them).
 */
@Entity(tableName = "systemtable")
public class SystemTable implements Resource, Parcelable {

    @PrimaryKey
    private long id;

    private long userId;

    private boolean active;

    private boolean lastLoginUser;

    private long timestamp;

    public SystemTable() {
    }

    public static final Parcelable.Creator<SystemTable> CREATOR = new Parcelable.Creator<SystemTable>() {

        @Override
        public SystemTable createFromParcel(Parcel source) {
            return (SystemTable) source.readSerializable();
        }

        @Override
        public SystemTable[] newArray(int size) {
            return new SystemTable[size];
        }
    };

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isLastLoginUser() {
        return lastLoginUser;
    }

    public void setLastLoginUser(boolean lastLoginUser) {
        this.lastLoginUser = lastLoginUser;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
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
        return "SystemTable{" + "id=" + id + ", " + "userId=" + userId + ", " + "active=" + active + ", " + "lastLoginUser=" + lastLoginUser + "}";
    }
}
