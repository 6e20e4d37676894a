/*
 * Describes one whiteboard canvas: a fixed uri and numeric id, plus a mutable name and background
 * colour, image id and image uri. It is passed between processes by serializing the whole object
 * into the Parcel. Equality and hashing use only the id.
 */
package com.obvovik.open.whiteboard;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Objects;

/**
 * 白板画布详情
 */
public class RtcWhiteBoardCanvas implements Parcelable, Serializable {
    /**
     * 全局唯一标识
     */
    public final String uri;
    /**
     * 画布id
     */
    public final int id;
    /**
     * 画布名称
     */
    public String name;
    /**
     * 背景颜色
     */
    public long backgroundColor;
    /**
     * 背景图片id
     */
    public Long backgroundId;
    /**
     * 背景图片uri
     */
    public String backgroundUri;

    /**
     * uri and id are final and set only here; the other fields start at their defaults: null, or 0
     * for the colour.
     */
    public RtcWhiteBoardCanvas(String uri, int id) {
        this.uri = uri;
        this.id = id;
    }

    /**
     * Depends on writeToParcel storing the object with writeSerializable; reading any other layout
     * would fail the cast.
     */
    public static final Parcelable.Creator<RtcWhiteBoardCanvas> CREATOR = new Parcelable.Creator<RtcWhiteBoardCanvas>() {
        public RtcWhiteBoardCanvas createFromParcel(Parcel source) {
            return (RtcWhiteBoardCanvas) source.readSerializable();
        }

        public RtcWhiteBoardCanvas[] newArray(int size) {
            return new RtcWhiteBoardCanvas[size];
        }
    };

    /**
     * Canvases with the same id are equal even if uri, name or background differ, so an updated
     * canvas can be matched against a stored one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RtcWhiteBoardCanvas canvas = (RtcWhiteBoardCanvas) o;
        return id == canvas.id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int hashCode() {
        // Uses id alone, keeping it consistent with equals.
        return Objects.hash(id);
    }

    @Override
    public String toString() {
        return "RtcWhiteBoardCanvas{" +
                "uid='" + uri + '\'' +
                ", id=" + id +
                ", name='" + name + '\'' +
                ", backgroundColor=" + backgroundColor +
                ", backgroundId=" + backgroundId +
                ", backgroundUri='" + backgroundUri + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
