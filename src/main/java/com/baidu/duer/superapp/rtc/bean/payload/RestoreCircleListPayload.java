/*
 * Wraps a list of RestoreCircleInfoPayload items so the whole list crosses a Parcel as a single
 * value.
 */
package com.baidu.duer.superapp.rtc.bean.payload;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Description: RestoreCircleListPayload
 */

public class RestoreCircleListPayload implements Parcelable {
    public static final Parcelable.Creator<RestoreCircleListPayload> CREATOR = new Parcelable.Creator<RestoreCircleListPayload>() {
        public RestoreCircleListPayload createFromParcel(Parcel parcel) {
            return new RestoreCircleListPayload(parcel);
        }

        public RestoreCircleListPayload[] newArray(int size) {
            return new RestoreCircleListPayload[size];
        }
    };
    public List<RestoreCircleInfoPayload> list;

    public RestoreCircleListPayload() {
    }

    public RestoreCircleListPayload(Parcel parcel) {
        // createTypedArrayList uses the subclass CREATOR, so each element comes back with its
        // counters and inUse flag. A list written as null comes back as null rather than as an
        // empty list.
        this.list = parcel.createTypedArrayList(RestoreCircleInfoPayload.CREATOR);
    }

    public int describeContents() {
        return 0;
    }

    public List<RestoreCircleInfoPayload> getList() {
        return this.list;
    }

    public void setList(List<RestoreCircleInfoPayload> list) {
        this.list = list;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // writeTypedList writes the length and then each item's own fields. A null list is written
        // as a length of -1.
        parcel.writeTypedList(this.list);
    }
}
