/*
 * Bundles a device id, serial, code, client id and an open-ended obj into one value. It crosses a
 * Parcel through Java serialization of the whole object instead of field-by-field writes.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 封装扩展enrichment
 */
public class RestExtend implements Serializable, Parcelable {
    private static final long serialVersionUID = 52550482602219544L;


    public long deviceId;

    public String deviceSn;

    public String code;

    public String clientId;

    /**
     * 提供扩展Object
     */
    public Object obj;


    public RestExtend() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serializes the whole object, obj included, so obj must hold a Serializable value or
        // null, or the write fails.
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<RestExtend> CREATOR = new Parcelable.Creator<RestExtend>() {
        public RestExtend createFromParcel(Parcel in) {
            return (RestExtend) in.readSerializable();
        }

        public RestExtend[] newArray(int size) {
            return new RestExtend[size];
        }
    };
}
