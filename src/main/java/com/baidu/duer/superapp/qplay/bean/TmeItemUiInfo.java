/*
 * Describes a benefit popup: a title, two subtitles, whether it opens by itself, and a list of
 * TmePlatformSpUiInfo entries. @JSONField maps the auto_popup and sp_info keys, and access goes
 * through getters and setters. It implements Parcelable so TmeBenefitInfo can nest it inside its
 * own parcel.
 */
package com.baidu.duer.superapp.qplay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

@Keep
public class TmeItemUiInfo implements Parcelable {
    private String title;

    @JSONField(name = "auto_popup")
    private boolean autoPopup;
    @JSONField(name = "sp_info")
    private List<TmePlatformSpUiInfo> spInfos;

    private String subtitle1;
    private String subtitle2;

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isAutoPopup() {
        return autoPopup;
    }
    public void setAutoPopup(boolean autoPopup) {
        this.autoPopup = autoPopup;
    }

    public List<TmePlatformSpUiInfo> getSpInfos() {
        return spInfos;
    }
    public void setSpInfos(List<TmePlatformSpUiInfo> spInfos) {
        this.spInfos = spInfos;
    }

    public String getSubtitle1() {
        return subtitle1;
    }

    public void setSubtitle1(String subtitle1) {
        this.subtitle1 = subtitle1;
    }

    public String getSubtitle2() {
        return subtitle2;
    }

    public void setSubtitle2(String subtitle2) {
        this.subtitle2 = subtitle2;
    }

    /**
     * Android calls this creator to rebuild instances; it hands the Parcel to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<TmeItemUiInfo> CREATOR = new Parcelable.Creator<TmeItemUiInfo>() {
        @Override
        public TmeItemUiInfo createFromParcel(Parcel in) {
            return new TmeItemUiInfo(in);
        }

        @Override
        public TmeItemUiInfo[] newArray(int size) {
            return new TmeItemUiInfo[size];
        }
    };

    public TmeItemUiInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the autoPopup byte, title, subtitle1, subtitle2, then the list. The
        // Parcel constructor reads in exactly this order, so reordering lines in one method
        // without the other shifts every later value.
        dest.writeByte(this.autoPopup ? (byte) 1 : (byte) 0);
        dest.writeString(this.title);
        dest.writeString(this.subtitle1);
        dest.writeString(this.subtitle2);
        dest.writeList(this.spInfos);
    }

    public TmeItemUiInfo(Parcel in) {
        this.autoPopup = in.readByte() != 0;
        this.title = in.readString();
        this.subtitle1 = in.readString();
        this.subtitle2 = in.readString();
        // spInfos is always set to a new list here, so an unparcelled instance never holds a null
        // list. readList appends the entries into it, using TmePlatformSpUiInfo's class loader to
        // rebuild each one.
        this.spInfos = new ArrayList<TmePlatformSpUiInfo>();
        in.readList(this.spInfos, TmePlatformSpUiInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
