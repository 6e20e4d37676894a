package com.obvovik.cdr;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;

@Entity(tableName = "appcdrreport")
public class AppCdrReport implements Parcelable {
    /**
     * Room assigns a fresh id on insert while this is still 0.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;
    @ColumnInfo(name = "json")
    public String json;
    /**
     * Kept out of both the table and the parcel, so it is null after loading or unparceling.
     */
    @Ignore
    public Object refer;

    public AppCdrReport() {

    }

    public AppCdrReport(Object refer) {
        this.refer = refer;
    }


    /**
     * Reads in the same order writeToParcel writes; changing one without the other scrambles the
     * fields.
     */
    protected AppCdrReport(Parcel in) {
        id = in.readLong();
        json = in.readString();
    }

    public static final Creator<AppCdrReport> CREATOR = new Creator<AppCdrReport>() {
        @Override
        public AppCdrReport createFromParcel(Parcel in) {
            return new AppCdrReport(in);
        }

        @Override
        public AppCdrReport[] newArray(int size) {
            return new AppCdrReport[size];
        }
    };

    public long getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(json);
    }
}
