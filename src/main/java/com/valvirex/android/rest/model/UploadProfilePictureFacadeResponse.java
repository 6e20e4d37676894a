/*
 * Holds the result of a profile picture upload as two public fields: whether the image is a face,
 * and its OSS path. It crosses a Parcel as one serialized object.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UploadProfilePictureFacadeResponse implements Parcelable,Serializable{
    public boolean isFace;//上传的证件照图片是人脸，则为true
    public String ossUrl;//上传图片到OSS的地址路径

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes the whole object through Java serialization, which this class supports by
        // implementing Serializable.
        out.writeSerializable(this);
    }
    public static final Creator<UploadProfilePictureFacadeResponse> CREATOR = new Creator<UploadProfilePictureFacadeResponse>() {
        @Override
        public UploadProfilePictureFacadeResponse createFromParcel(final Parcel in) {
            // Rebuilds the object written by writeToParcel; the cast relies on both sides using
            // serialization.
            return (UploadProfilePictureFacadeResponse) in.readSerializable();
        }

        @Override
        public UploadProfilePictureFacadeResponse[] newArray(final int size) {
            return new UploadProfilePictureFacadeResponse[size];
        }
    };

    @Override
    public String toString() {
        return "UploadProfilePictureFacadeResponse{" +
                "isFace=" + isFace +
                ", ossUrl='" + ossUrl + '\'' +
                '}';
    }
}
