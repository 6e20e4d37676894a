package com.baidu.duer.superapp.service.push;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A push message's custom content (parsed from its JSON by the push receivers): the open type that
 * AppPushDispatchProvider switches on, its JSON payload and, for link pushes, the app link. It is
 * handed to the main screen inside the push bundle under "msg".
 */
public class PushMsg implements Parcelable {
    public int openType;
    public String openPayload;
    public String url;

    public PushMsg() {
    }

    protected PushMsg(Parcel in) {
        openType = in.readInt();
        openPayload = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(openType);
        dest.writeString(openPayload);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PushMsg> CREATOR = new Creator<PushMsg>() {
        @Override
        public PushMsg createFromParcel(Parcel in) {
            return new PushMsg(in);
        }

        @Override
        public PushMsg[] newArray(int size) {
            return new PushMsg[size];
        }
    };
}
