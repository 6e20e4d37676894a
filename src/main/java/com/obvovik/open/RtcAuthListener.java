/*
 * Defines the callback through which callers learn the result of authentication, plus the status
 * object and failure codes it carries. AuthFailCode maps numeric codes to constants through get,
 * and it crosses Android Parcels by writing itself as a Serializable.
 */
package com.obvovik.open;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * @category 鉴权状态监听, 需要调用者自己来实现.
 */
public interface RtcAuthListener {

    void onAuthStatusChanged(final AuthStatus result);

    //鉴权状态
    public static final class AuthStatus {
        /**
         * Starts false, and failCode stays null until something assigns it, so a fresh object
         * prints "failCode=null".
         */
        public boolean       success  = false;
        public AuthFailCode failCode;
        @Override
        public String toString() {
            return "AuthStatus{" +
                    "success=" + success +
                    ", failCode=" + failCode +
                    '}';
        }
    }

    /**
     * @category 鉴权失败错误码
     */
    public enum AuthFailCode implements Parcelable, Serializable {
        /**
         * NO_ERROR is also the fallback for any code that get does not recognise.
         */
        NO_ERROR(5000, ""),
        /**
         * @category 参数错误
         */
        PARAM_ERROR(5100, "input parameter error"),
        /**
         * @category appId未在云端注册
         */
        APPID_INVALID(5200, "appId is not registered in the cloud"),
        /**
         * @category Token无效
         */
        TOKEN_INVALID(5300, "token has invalid"),
        /**
         * @category Token超过效期时间
         */
        TOKEN_EXPIRED(5301, "token has expired"),
        /**
         * @category Token被云端禁用了
         */
        @Deprecated
        TOKEN_DISABLE(5302, "token is disabled by the cloud"),
        /**
         * @category 鉴权失败, 该token已经有设备在使用
         */
        OTHER_DEVICE_LOGIN(5400, "already logged in on other devices");

        public final int    code;
        public final String msg;

        AuthFailCode(final int code, final String msg) {
            this.code = code;
            this.msg = msg;
        }

        /**
         * 未知错误码返回 NO_ERROR
         */
        public static AuthFailCode get(final int code) {
            // Only the six listed codes map to failure constants. 5000, unknown values and
            // negatives all fall through to NO_ERROR, so get(5999) returns NO_ERROR rather than
            // failing.
            switch (code) {
                case 5100:
                    return PARAM_ERROR;
                case 5200:
                    return APPID_INVALID;
                case 5300:
                    return TOKEN_INVALID;
                case 5301:
                    return TOKEN_EXPIRED;
                case 5302:
                    return TOKEN_DISABLE;
                case 5400:
                    return OTHER_DEVICE_LOGIN;
            }

            return NO_ERROR;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            return "AuthFailCode{" + "code=" + this.code + ", msg='" + this.msg + '\'' + '}';
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            // Enum constants serialize by name, so readSerializable in CREATOR yields the same
            // constant instance on the receiving side.
            dest.writeSerializable(this);
        }

        /**
         * Required by the Parcelable contract; it pairs with writeToParcel and casts the
         * deserialized object back to the enum.
         */
        public static final Creator<AuthFailCode> CREATOR = new Creator<AuthFailCode>() {
            @Override
            public AuthFailCode createFromParcel(final Parcel source) {
                return (AuthFailCode) source.readSerializable();
            }

            @Override
            public AuthFailCode[] newArray(final int size) {
                return new AuthFailCode[size];
            }
        };
    }

}
