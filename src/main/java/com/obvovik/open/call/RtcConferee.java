/*
 * Describes one party to invite into a call: the peer URI, optional nickname, user and service
 * strings, a push flag, and an optional PSTN fallback with or without a number. Parcelling writes
 * the whole object as one Java-serialized value, so every field, private ones included, must stay
 * serializable. Equality and hashing look only at peerUri.
 */
package com.obvovik.open.call;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvovik.open.RtcUri;

import java.io.Serializable;
import java.util.Objects;

public class RtcConferee implements Parcelable, Serializable {
    public RtcUri peerUri;
    public String nickName;
    public String userInfo;
    public String serviceInfo;
    /** 是否可以推送 */
    private boolean push;
    /** 自动拨打电话 */
    private boolean autoPstn = false;
    /** 拔打电话的号码 */
    private String pstnNum;

    /**
     * 生成新的与会方
     *
     * @param uri peer uri
     * @return 与会者
     */
    public static RtcConferee createForAddConferee(RtcUri uri) {
        // Leaves autoPstn and push false, so the conferee is reached by URI only until autoPSTN or
        // enablePush is called.
        RtcConferee conferee = new RtcConferee();
        conferee.peerUri = uri;
        return conferee;
    }

    /**
     * 生成新的与会方，电话号码优先
     *
     * @param pstnNumber pstn number
     * @return 与会者
     */

    public static RtcConferee createForAddConferee(RtcUri peerUri, String pstnNumber) {
        RtcConferee conferee = new RtcConferee();
        conferee.peerUri = peerUri;
        conferee.autoPstn = true;
        conferee.pstnNum = pstnNumber;
        return conferee;
    }

    /**
     * 通过PSTN号码呼叫
     *
     * @param pstnNum DID号码
     */
    public void autoPSTN(String pstnNum) {
        autoPstn = true;
        this.pstnNum = pstnNum;
    }

    /**
     * 启用默认电话: autoPstn = true @see{autoPSTN(String pstnNum)}
     */
    public void autoPSTN() {
        // Clears any number set earlier, so calling this after autoPSTN(number) drops that number.
        this.autoPstn = true;
        this.pstnNum = null;
    }

    /**
     * 推送
     *
     * @param push 是否可以推送
     */
    public void enablePush(boolean push) {
        this.push = push;
    }

    public boolean isPushEnabled() {
        return push;
    }

    public boolean isAutoPSTN() {
        return autoPstn;
    }

    public String getPSTNNum() {
        return pstnNum;
    }

    @Override
    public String toString() {
        return "RtcConferee{" +
                "peerUri=" + peerUri +
                ", nickName='" + nickName + '\'' +
                ", userInfo='" + userInfo + '\'' +
                ", serviceInfo='" + serviceInfo + '\'' +
                ", push=" + push +
                ", autoPstn=" + autoPstn +
                ", pstnNum='" + pstnNum + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The object goes into the parcel as one serializable value, and CREATOR reads it back
        // with readSerializable, so both sides depend on this class's serialized form.
        dest.writeSerializable(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RtcConferee conferee = (RtcConferee) o;
        // Two conferees with the same peerUri are equal even when nicknames or PSTN settings
        // differ, so a HashSet or HashMap keeps just one of them.
        return Objects.equals(peerUri, conferee.peerUri);
    }

    @Override
    public int hashCode() {
        return Objects.hash(peerUri);
    }

    public static final Creator<RtcConferee> CREATOR = new Creator<RtcConferee>() {
        @Override
        public RtcConferee createFromParcel(Parcel in) {
            return (RtcConferee) in.readSerializable();
        }

        @Override
        public RtcConferee[] newArray(int size) {
            return new RtcConferee[size];
        }
    };


}
