/*
 * Wraps a single token string as a PeerMessage that can cross process boundaries in a Parcel. The
 * base fields go first on both write and read, followed by the token, so writeToParcel and the
 * Parcel constructor must keep the same order.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * type=5
 * 用于远程服务器返回给NEMO token信息.
 */
public class RemoteBaiduDuerToken extends PeerMessage implements Parcelable {
    private String mToken;

    public RemoteBaiduDuerToken(String token) {
        super(5, 0);
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mToken);
    }

    public static final Creator<RemoteBaiduDuerToken> CREATOR = new Creator<RemoteBaiduDuerToken>() {
        @Override
        public RemoteBaiduDuerToken createFromParcel(Parcel source) {
            return new RemoteBaiduDuerToken(source);
        }

        @Override
        public RemoteBaiduDuerToken[] newArray(int size) {
            return new RemoteBaiduDuerToken[size];
        }
    };

    /**
     * Used by CREATOR; super(src) consumes the base fields before the token string is read.
     */
    protected RemoteBaiduDuerToken(Parcel src) {
        super(src);
        mToken = src.readString();
    }

    @Override
    public String toString() {
        return toString(super.toString(), getClass(), "token = " + mToken);
    }
}
