package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvirex.vulture.utils.JsonUtil;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The body of an account registration request: named values, sent as one JSON object.
 */
public class RegisterParams implements Parcelable, Serializable {

    private final HashMap<String, Object> params = new HashMap<>();

    public RegisterParams put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public Object get(String key) {
        return params.get(key);
    }

    public String toRegisterParamsJson() {
        return JsonUtil.toJson(params);
    }

    public static final Parcelable.Creator<RegisterParams> CREATOR = new Parcelable.Creator<RegisterParams>() {
        @Override
        public RegisterParams createFromParcel(Parcel source) {
            return (RegisterParams) source.readSerializable();
        }

        @Override
        public RegisterParams[] newArray(int size) {
            return new RegisterParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
