/*
 * Parcelable wrapper that carries a list of DlpDevice objects between components; writeToParcel
 * and the Parcel constructor must stay symmetric, and both handle only the list.
 */
package com.baidu.duer.superapp.core.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.baidu.duer.superapp.dlp.scan.DlpDevice;

import java.util.ArrayList;
import java.util.List;

@Keep
public class MergeListBean implements Parcelable {

    public List<DlpDevice> list ;

    public MergeListBean() {
    }

    /**
     * Unparceling always allocates a fresh list before readList fills it, so a bean built from a
     * Parcel never has a null list, unlike one made by the no-arg constructor.
     */
    public MergeListBean(Parcel in) {
        list = new ArrayList<>();
        in.readList(list, DlpDevice.class.getClassLoader());
    }

    public static final Creator<MergeListBean> CREATOR = new Creator<MergeListBean>() {
        @Override
        public MergeListBean createFromParcel(Parcel in) {
            return new MergeListBean(in);
        }

        @Override
        public MergeListBean[] newArray(int size) {
            return new MergeListBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public List<DlpDevice> getList() {
        return list;
    }

    public void setList(List<DlpDevice> list) {
        this.list = list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(list);
    }

}
