/*
 * Holds immutable image parameters (width, height, path, orientation and type) and exposes them as
 * a Resource whose id is always zero. Parceling writes the whole object with writeSerializable,
 * and CREATOR reads it back with readSerializable and a cast.
 */
package com.valvirex.vulture.business.call.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvirex.android.rest.model.Resource;

public class ImageParams implements Resource, Parcelable {
    public final int w;
    public final int h;
    public final String path;
    public final int orientation;
    public final String type;

    public ImageParams(int w, int h, String path, int orientation, String type) {
        this.w = w;
        this.h = h;
        this.path = path;
        this.orientation = orientation;
        this.type = type;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public long getId() {
        // Every instance reports id 0, so the id cannot tell two image parameter sets apart.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<ImageParams> CREATOR = new Creator<ImageParams>() {
        @Override
        public ImageParams createFromParcel(Parcel source) {
            return (ImageParams) source.readSerializable();
        }

        @Override
        public ImageParams[] newArray(int size) {
            return new ImageParams[size];
        }
    };
}
