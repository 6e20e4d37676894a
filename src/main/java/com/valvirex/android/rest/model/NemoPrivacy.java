package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.List;

/**
 * The privacy rules sent with a friend invitation or a circle change: for each device id (as a
 * string), the community rules (e.g. PRIVACY) granted on it.
 */
public class NemoPrivacy extends HashMap<String, List<CommunityRules>> implements Parcelable {

    public static final Parcelable.Creator<NemoPrivacy> CREATOR = new Parcelable.Creator<NemoPrivacy>() {
        @Override
        public NemoPrivacy createFromParcel(Parcel source) {
            return (NemoPrivacy) source.readSerializable();
        }

        @Override
        public NemoPrivacy[] newArray(int size) {
            return new NemoPrivacy[size];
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
