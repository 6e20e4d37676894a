/*
 * Parcelable bean holding a render status: an int status plus a category string and a message
 * string, each with plain getters and setters.
 */
package com.baidu.duer.superapp.core.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * renderStatus payload bean
 */
@Keep
public class RenderStatusPayload implements Parcelable {

    /** 网络状态 */
    public int status;

    /** 网络分类 */
    public String category;

    /** 网络信息 */
    public String msg;

    public RenderStatusPayload() {
    }

    /**
     * Fields are written as int, string, string; the Parcel constructor reads them back in exactly
     * this order, so adding or reordering a field means changing both places together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeString(category);
        dest.writeString(this.msg);
    }

    /**
     * Reads in the order writeToParcel wrote; a null category or msg written by writeString comes
     * back as null, and a default-constructed bean parcels status 0.
     */
    public RenderStatusPayload(Parcel in) {
        status = in.readInt();
        category = in.readString();
        msg = in.readString();
    }

    public static final Creator<RenderStatusPayload> CREATOR =
            new Creator<RenderStatusPayload>() {
                @Override
                public RenderStatusPayload createFromParcel(Parcel source) {
                    return new RenderStatusPayload(source);
                }

                @Override
                public RenderStatusPayload[] newArray(int size) {
                    return new RenderStatusPayload[size];
                }
            };


    @Override
    public int describeContents() {
        return 0;
    }

    public String getCategory() {
        return category;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
