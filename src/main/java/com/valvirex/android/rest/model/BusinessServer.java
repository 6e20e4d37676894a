package com.valvirex.android.rest.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A row of the businessserver table (columns as MasterDatabaseBusinessServerDao_Impl reads and writes them).
 */
@Entity(tableName = "businessserver")
public class BusinessServer implements Resource, Parcelable {

    @PrimaryKey
    private long id;

    private String dns;

    private long expire;

    private long cachetime;

    private int serverType;

    public BusinessServer() {
    }

    public static final Parcelable.Creator<BusinessServer> CREATOR = new Parcelable.Creator<BusinessServer>() {

        @Override
        public BusinessServer createFromParcel(Parcel source) {
            return (BusinessServer) source.readSerializable();
        }

        @Override
        public BusinessServer[] newArray(int size) {
            return new BusinessServer[size];
        }
    };

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDns() {
        return dns;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }

    public long getExpire() {
        return expire;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public long getCachetime() {
        return cachetime;
    }

    public void setCachetime(long cachetime) {
        this.cachetime = cachetime;
    }

    public int getServerType() {
        return serverType;
    }

    public void setServerType(int serverType) {
        this.serverType = serverType;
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
        return "BusinessServer{" + "id=" + id + ", " + "dns=" + dns + ", " + "expire=" + expire + ", " + "cachetime=" + cachetime + "}";
    }
}

