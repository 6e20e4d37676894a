/*
 * Carries whether a benefit is available and the popup UI to show for it. It is readable from JSON
 * through @JSONField keys and can be passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same field order, because a parcel stores
 * no field names: the hasBenefit byte comes first, then the nested TmeItemUiInfo.
 */
package com.baidu.duer.superapp.qplay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class TmeBenefitInfo implements Parcelable {

    @JSONField(name = "has_benefit")
    private boolean hasBenefit;

    @JSONField(name = "popup_info")
    private TmeItemUiInfo popupInfo;


    /**
     * Android calls this creator to rebuild single instances and arrays; it hands the Parcel to
     * the Parcel constructor.
     */
    public static final Parcelable.Creator<TmeBenefitInfo> CREATOR = new Parcelable.Creator<TmeBenefitInfo>() {
        @Override
        public TmeBenefitInfo createFromParcel(Parcel in) {
            return new TmeBenefitInfo(in);
        }

        @Override
        public TmeBenefitInfo[] newArray(int size) {
            return new TmeBenefitInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is stored as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.hasBenefit ? (byte) 1 : (byte) 0);
        // A null popupInfo is written as a null marker and read back as null.
        dest.writeParcelable(this.popupInfo, flags);
    }

    public TmeBenefitInfo(Parcel in) {
        this.hasBenefit = in.readByte() != 0;
        // TmeItemUiInfo's class loader lets the Parcel find that class's CREATOR while rebuilding
        // the nested object.
        this.popupInfo = in.readParcelable(TmeItemUiInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * No-argument constructor for JSON parsing and plain construction; the fields start as false
     * and null.
     */
    public TmeBenefitInfo() {
    }

    public TmeItemUiInfo getPopupInfo() {
        return popupInfo;
    }

    public boolean isHasBenefit() {
        return hasBenefit;
    }

    public void setHasBenefit(boolean hasBenefit) {
        this.hasBenefit = hasBenefit;
    }

    public void setPopupInfo(TmeItemUiInfo popupInfo) {
        this.popupInfo = popupInfo;
    }
}
