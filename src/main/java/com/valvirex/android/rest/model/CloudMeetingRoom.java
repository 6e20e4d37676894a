/*
 * Room entity for the cloudmeetingroom table that stores a meeting room's id, number, display name
 * and password. For Parcel transport it does not write the fields one by one: writeToParcel puts
 * the whole object in as a Serializable and the CREATOR casts it back, so every non-transient
 * field is carried and there is no separate field order to keep. equals and hashCode both use the
 * same four fields.
 */
package com.valvirex.android.rest.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.io.Serializable;

@Entity(tableName = "cloudmeetingroom")
public class CloudMeetingRoom implements Parcelable, Serializable {

    private static final long serialVersionUID = -5659682265004941391L;


    public static final String FIELD_ID = "id";

    public static final long STATIC_ID = 1l;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Uses Java serialization, so the class must stay Serializable for readSerializable in the
        // CREATOR to rebuild it.
        dest.writeSerializable(this);
    }

    public static final Creator<CloudMeetingRoom> CREATOR = new Creator<CloudMeetingRoom>() {
        @Override
        public CloudMeetingRoom createFromParcel(Parcel source) {
            return (CloudMeetingRoom)source.readSerializable();
        }

        @Override
        public CloudMeetingRoom[] newArray(int size) {
            return new CloudMeetingRoom[size];
        }
    };


    @PrimaryKey
    @NonNull
    private String id;

    @ColumnInfo(name = "meetingNumber")
    private String meetingNumber = "";

    @ColumnInfo(name = "displayName")
    private String displayName = "";
    @ColumnInfo(name = "password")
    private String password = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMeetingNumber() {
        return meetingNumber;
    }

    public void setMeetingNumber(String meetingNumber) {
        this.meetingNumber = meetingNumber;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String toString() {
        return "CloudMeetingRoom{" +
                "id='" + id + '\'' +
                ", meetingNumber='" + meetingNumber + '\'' +
                ", displayName='" + displayName + '\'' +
                ", password='" + password + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CloudMeetingRoom that = (CloudMeetingRoom) o;

        // Compares all four fields in a null-safe way, so two separate instances with equal values
        // are equal.
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (meetingNumber != null ? !meetingNumber.equals(that.meetingNumber) : that.meetingNumber != null)
            return false;
        if (displayName != null ? !displayName.equals(that.displayName) : that.displayName != null)
            return false;
        return password != null ? password.equals(that.password) : that.password == null;
    }

    @Override
    public int hashCode() {
        // Combines the same four fields with the multiplier 31, so equal objects hash equally; for
        // a new object with a null id and three empty strings every term is 0, giving 0.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (meetingNumber != null ? meetingNumber.hashCode() : 0);
        result = 31 * result + (displayName != null ? displayName.hashCode() : 0);
        result = 31 * result + (password != null ? password.hashCode() : 0);
        return result;
    }
}
