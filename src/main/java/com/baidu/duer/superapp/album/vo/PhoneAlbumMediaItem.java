/*
 * Represents one media file read from the device, keeping its id, MIME type, name, size, path,
 * optional duration, video flag and modification time. Each public constructor builds the content
 * Uri by appending the id to the external images content Uri, and the object travels between
 * components as a Parcelable. compareTo orders items newest first by modifiedTime, while equals
 * and hashCode compare every field except uri.
 */
package com.baidu.duer.superapp.album.vo;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

import java.util.Objects;

import logging.Logger2;

public class PhoneAlbumMediaItem implements Parcelable, Comparable<PhoneAlbumMediaItem>{
    public final long id;
    public final String mimeType;
    public final String displayName;
    public final long size;
    public final String path;
    public String durtion;
    public final Uri uri;
    public boolean isVideo = false;
    /**
     * Boxed so it can be null; only the last constructor sets it, and a null value makes compareTo
     * return 0.
     */
    public Long modifiedTime;

    public PhoneAlbumMediaItem(long id, String mimeType, String displayName, long size, String path) {
        this.id = id;
        this.mimeType = mimeType;
        this.displayName = displayName;
        this.size = size;
        this.path = path;
        // Example: id 42 gives the external images content Uri with /42 appended.
        this.uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    public PhoneAlbumMediaItem(long id, String mimeType, String displayName, long size, String path, String durtion) {
        this.id = id;
        this.mimeType = mimeType;
        this.displayName = displayName;
        this.size = size;
        this.path = path;
        this.durtion = durtion;
        this.uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    public PhoneAlbumMediaItem(long id, String mimeType, String displayName, long size, String path,
                               String durtion, boolean isVideo, Long modifiedTime) {
        this.id = id;
        this.mimeType = mimeType;
        this.displayName = displayName;
        this.size = size;
        this.path = path;
        this.durtion = durtion;
        this.uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        this.isVideo = isVideo;
        this.modifiedTime = modifiedTime;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public int compareTo(PhoneAlbumMediaItem mediaItem) {
        int result = 0;
        try {
            // Subtracting this from the other sorts in descending order: this at 100 and the other
            // at 200 gives 100, so this item sorts after the newer one. If either time is null,
            // unboxing throws, the exception is logged and 0 is returned.
            result = (int) (mediaItem.modifiedTime - this.modifiedTime);
        } catch (Exception e) {
            Logger2.tag("PhoneAlbumMediaItem")
                    .log("compareTo error e : " + e.toString());
        }
        return result;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other would shift every later field.
     */
    private PhoneAlbumMediaItem(Parcel in) {
        id = in.readLong();
        mimeType = in.readString();
        displayName = in.readString();
        size = in.readLong();
        path = in.readString();
        durtion = in.readString();
        uri = in.readParcelable(Uri.class.getClassLoader());
        isVideo = in.readByte() != 0;
        // readValue pairs with writeValue so a null modifiedTime survives the round trip.
        modifiedTime = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PhoneAlbumMediaItem that = (PhoneAlbumMediaItem) o;
        // uri is left out, so two items differing only in uri are equal; hashCode uses the same
        // field set to stay consistent with this.
        return id == that.id &&
                size == that.size &&
                Objects.equals(mimeType, that.mimeType) &&
                Objects.equals(displayName, that.displayName) &&
                Objects.equals(path, that.path) &&
                Objects.equals(durtion, that.durtion) &&
                isVideo == that.isVideo &&
                Objects.equals(modifiedTime, that.modifiedTime);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, mimeType, displayName, size, path, durtion, isVideo, modifiedTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(mimeType);
        dest.writeString(displayName);
        dest.writeLong(size);
        dest.writeString(path);
        dest.writeString(durtion);
        dest.writeParcelable(uri, 0);
        // The boolean travels as one byte, 1 for true, and is read back as nonzero.
        dest.writeByte((byte) (isVideo ? 1 : 0));
        dest.writeValue(modifiedTime);
    }

    /**
     * Required by Parcelable; unparcelling goes through the private Parcel constructor.
     */
    public static final Creator<PhoneAlbumMediaItem> CREATOR = new Creator<PhoneAlbumMediaItem>() {
        @Nullable
        @Override
        public PhoneAlbumMediaItem createFromParcel(Parcel in) {
            return new PhoneAlbumMediaItem(in);
        }

        @Override
        public PhoneAlbumMediaItem[] newArray(int size) {
            return new PhoneAlbumMediaItem[size];
        }
    };
}
