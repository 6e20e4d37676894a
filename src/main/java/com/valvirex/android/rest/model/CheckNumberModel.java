/*
 * Result of a number check: the number as returned and a category string, which the two is-methods
 * test; it can travel by Parcel or by Java serialization.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 *
 *"number" (string)表示手机号(原样返回),
 * 
"num_type" (string)表示分类，
"videoNumber"为视频号，
"otherNumber"为非视频号
 *
 */
public class CheckNumberModel implements Parcelable, Serializable {

    public static final String TYPE_VIDEO = "videoNumber";
    public static final String TYPE_OTHER = "otherNumber";

    public String number;
    public String num_type;//视频号还是非视频号


    /**
     * Leaves both fields null until they are set.
     */
    public CheckNumberModel() {
    }

    /**
     * Reads number and then num_type, the order in which writeToParcel writes them.
     */
    protected CheckNumberModel(Parcel in) {
        this.number = in.readString();
        this.num_type = in.readString();

    }

    public static final Creator<CheckNumberModel> CREATOR = new Creator<CheckNumberModel>() {
        @Override
        public CheckNumberModel createFromParcel(Parcel source) {
            return new CheckNumberModel(source);
        }

        @Override
        public CheckNumberModel[] newArray(int size) {
            return new CheckNumberModel[size];
        }
    };

    /**
     * Compares from the constant side, so a null num_type gives false; a null or unknown value
     * makes both this method and isOtherNumber false.
     */
    public boolean isVideoNumber() {
        return TYPE_VIDEO.equals(num_type);
    }

    public boolean isOtherNumber() {
        return TYPE_OTHER.equals(num_type);
    }

    @Override
    public String toString() {
        return "CheckNumberModel{" +
                "number='" + number + '\'' +
                ", num_type='" + num_type + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 since only two strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.number);
        dest.writeString(this.num_type);
    }
}
