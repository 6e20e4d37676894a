/*
 * Immutable description of one image in the device media store, passed between components as a
 * Parcelable and compared by value. The public constructor derives the content Uri from the id.
 * The Parcel constructor restores the Uri that writeToParcel stored, so both paths give equal
 * objects for the same data. equals and hashCode cover all five fields.
 */
package com.baidu.duer.superapp.album.vo;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.Nullable;

public class MediaItem implements Parcelable {

    public final long id;
    public final String mimeType;
    public final String displayName;
    public final long size;
    public final Uri uri;

    public MediaItem(long id, String mimeType, String displayName, long size) {
        this.id = id;
        this.mimeType = mimeType;
        this.displayName = displayName;
        this.size = size;
        // Appends the id to the external images content Uri, e.g. id 42 gives that base Uri ending
        // in /42.
        uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    private MediaItem(Parcel source) {
        id = source.readLong();
        mimeType = source.readString();
        displayName = source.readString();
        size = source.readLong();
        // Reads the fields in exactly the order writeToParcel writes them. Changing one order
        // without the other corrupts every unparcelled item.
        uri = source.readParcelable(Uri.class.getClassLoader());
    }

    public Uri getUri() {
        return uri;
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
        dest.writeParcelable(uri, 0);
    }

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {

        @Override
        @Nullable
        public MediaItem createFromParcel(Parcel source) {
            return new MediaItem(source);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MediaItem)) {
            return false;
        }

        MediaItem other = (MediaItem) o;
        // Compares field by field and handles nulls: two null mimeType, displayName or uri values
        // count as equal.
        return id == other.id
                && ((mimeType != null && mimeType.equals(other.mimeType))
                || mimeType == null && other.mimeType == null)
                && ((displayName != null && displayName.equals(other.displayName))
                || displayName == null && other.displayName == null)
                && ((uri != null && uri.equals(other.uri))
                || uri == null && other.uri == null)
                && size == other.size;
    }

    @Override
    public int hashCode() {
        // Seeds with the id hash, then folds in each non-null string, the uri and the size with
        // the usual multiplier of 31.
        int result = 31 + Long.valueOf(id).hashCode();
        if (mimeType != null) {
            result = 31 * result + mimeType.hashCode();
        }
        if (displayName != null) {
            result = 31 * result + displayName.hashCode();
        }
        result = 31 * result + uri.hashCode();
        result = 31 * result + Long.valueOf(size).hashCode();
        return result;
    }
}
