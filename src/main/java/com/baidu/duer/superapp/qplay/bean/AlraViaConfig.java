/*
 * Models the appconfig block of a login response and also carries it between Android components as
 * a Parcel. fastjson fills the outer class and its nested ExpiredLogin, LoginButtonInfo and
 * UserInfo, using the snake_case keys named in @JSONField and the field's own name where there is
 * no annotation. Each Parcelable type writes its fields in a fixed order in writeToParcel, and its
 * Parcel constructor reads them back in exactly that order, so any added, removed or moved field
 * must change on both sides together. The outer writeToParcel hands expiredLogin and each UserInfo
 * to their own writeToParcel, and ExpiredLogin in turn writes its list of LoginButtonInfo.
 */
package com.baidu.duer.superapp.qplay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * 此bean对应 appconfig 字段
 */
@Keep
public final class AlraViaConfig implements Parcelable {
    /**
     * Read from JSON under its own name but never written to a Parcel, so getProvider returns null
     * on any instance built by AlraViaConfig(Parcel).
     */
    private String provider;

    /**
     * Null when the JSON lacks expired_login; writeParcelable then writes a null marker, and
     * readParcelable gives null back.
     */
    @JSONField(name = "expired_login")
    private ExpiredLogin expiredLogin;

    @JSONField(name = "main_login")
    private TmeItemUiInfo mainLogin;

    /**
     * May be null after JSON parsing, but after a Parcel round trip it is a non-null list,
     * possibly empty, because the Parcel constructor preallocates it.
     */
    @JSONField(name = "user_info")
    private List<UserInfo> userInfoList;

    /**
     * Parcel rebuilds instances through this field, which Android requires to be public, static
     * and named CREATOR.
     */
    public static final Creator<AlraViaConfig> CREATOR = new Creator<AlraViaConfig>() {
        @Override
        public AlraViaConfig createFromParcel(Parcel in) {
            return new AlraViaConfig(in);
        }

        @Override
        public AlraViaConfig[] newArray(int size) {
            return new AlraViaConfig[size];
        }
    };

    /**
     * Implemented by ExpiredLogin and TmePlatformSpUiInfo.AlraViaSPUiInfo. Both use the keys
     * "sp", "image", "title", "subtitle", "subtitle1", "cancelText" and "login_info" for the same
     * popup text and buttons. Extending Parcelable means every implementation can go into a
     * Parcel.
     */
    public interface ITmeSPUiInfo extends Parcelable {
        String getSp();

        String getImage();

        String getTitle();

        String getSubtitle();

        String getCancelText();

        String getSubtitle1();

        /**
         * Implementations return their stored list as is, so it can be null after JSON parsing;
         * for ExpiredLogin it is non-null but possibly empty after a Parcel round trip.
         */
        List<LoginButtonInfo> getLoginButtonInfos();
    }

    /**
     * 登录弹框内容
     */
    @Keep
    public static class ExpiredLogin implements ITmeSPUiInfo {

        /**
         * False when auto_popup is missing from the JSON; it is not part of ITmeSPUiInfo, so code
         * holding only the interface cannot read it.
         */
        @JSONField(name = "auto_popup")
        private boolean autoPopup;

        private String sp;
        private String image;
        private String title;
        private String subtitle;
        private String subtitle1;
        private String cancelText;

        @JSONField(name = "login_info")
        private List<LoginButtonInfo> loginButtonInfos;

        public static final Creator<ExpiredLogin> CREATOR = new Creator<ExpiredLogin>() {
            @Override
            public ExpiredLogin createFromParcel(Parcel in) {
                return new ExpiredLogin(in);
            }

            @Override
            public ExpiredLogin[] newArray(int size) {
                return new ExpiredLogin[size];
            }
        };

        public boolean isAutoPopup() {
            return autoPopup;
        }

        @Override
        public String getSp() {
            return sp;
        }

        @Override
        public String getImage() {
            return image;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getSubtitle() {
            return subtitle;
        }

        @Override
        public String getSubtitle1() {
            return subtitle1;
        }

        @Override
        public String getCancelText() {
            return cancelText;
        }

        @Override
        public List<LoginButtonInfo> getLoginButtonInfos() {
            return loginButtonInfos;
        }

        public void setAutoPopup(boolean autoPopup) {
            this.autoPopup = autoPopup;
        }

        public void setSp(String sp) {
            this.sp = sp;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setSubtitle1(String subtitle1) {
            this.subtitle1 = subtitle1;
        }

        public void setCancelText(String cancelText) {
            this.cancelText = cancelText;
        }

        public void setLoginButtonInfos(List<LoginButtonInfo> loginButtonInfos) {
            this.loginButtonInfos = loginButtonInfos;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte(this.autoPopup ? (byte) 1 : (byte) 0);
            dest.writeString(this.sp);
            dest.writeString(this.image);
            dest.writeString(this.title);
            dest.writeString(this.subtitle);
            dest.writeString(this.subtitle1);
            dest.writeString(this.cancelText);
            // writeList tags each button with its class name, which is why the constructor passes
            // LoginButtonInfo's class loader; a null list is written as a count of -1.
            dest.writeList(this.loginButtonInfos);
        }

        public ExpiredLogin() {
        }

        public ExpiredLogin(Parcel in) {
            // Mirrors writeToParcel step by step; any non-zero byte counts as true.
            this.autoPopup = in.readByte() != 0;
            this.sp = in.readString();
            this.image = in.readString();
            this.title = in.readString();
            this.subtitle = in.readString();
            this.subtitle1 = in.readString();
            this.cancelText = in.readString();
            // Preallocated because readList fills an existing list; with a -1 count it adds
            // nothing, so a null list comes back empty rather than null.
            this.loginButtonInfos = new ArrayList<>();
            in.readList(this.loginButtonInfos, LoginButtonInfo.class.getClassLoader());
        }
    }

    /**
     * One button of a login popup, reached through ITmeSPUiInfo from both ExpiredLogin and
     * AlraViaSPUiInfo, and filled from each entry of login_info.
     */
    @Keep
    public static class LoginButtonInfo implements Parcelable {

        @JSONField(name = "type")
        private String loginType;

        @JSONField(name = "text")
        private String text;

        @JSONField(name = "color")
        private String color;

        /**
         * Zero when loop_max_count is absent, as is loopIntervalTime without loop_interval_time;
         * neither value is range-checked here.
         */
        @JSONField(name = "loop_max_count")
        private int loopMaxCount;

        @JSONField(name = "loop_interval_time")
        private long loopIntervalTime;

        @JSONField(name = "login_url")
        private String loginUrl;

        public static final Creator<LoginButtonInfo> CREATOR = new Creator<LoginButtonInfo>() {
            @Override
            public LoginButtonInfo createFromParcel(Parcel in) {
                return new LoginButtonInfo(in);
            }

            @Override
            public LoginButtonInfo[] newArray(int size) {
                return new LoginButtonInfo[size];
            }
        };

        public String getLoginType() {
            return loginType;
        }

        public String getText() {
            return text;
        }

        public String getColor() {
            return color;
        }

        public int getLoopMaxCount() {
            return loopMaxCount;
        }

        public long getLoopIntervalTime() {
            return loopIntervalTime;
        }

        public String getLoginUrl() {
            return loginUrl;
        }

        public void setLoginType(String loginType) {
            this.loginType = loginType;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setLoopMaxCount(int loopMaxCount) {
            this.loopMaxCount = loopMaxCount;
        }

        public void setLoopIntervalTime(long loopIntervalTime) {
            this.loopIntervalTime = loopIntervalTime;
        }

        public void setLoginUrl(String loginUrl) {
            this.loginUrl = loginUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes four strings around an int and a long; since a Parcel stores no field names, the
         * Parcel constructor must read the same types in the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.loginType);
            dest.writeString(this.text);
            dest.writeString(this.color);
            dest.writeInt(this.loopMaxCount);
            dest.writeLong(this.loopIntervalTime);
            dest.writeString(this.loginUrl);
        }

        public LoginButtonInfo() {
        }

        public LoginButtonInfo(Parcel in) {
            this.loginType = in.readString();
            this.text = in.readString();
            this.color = in.readString();
            this.loopMaxCount = in.readInt();
            this.loopIntervalTime = in.readLong();
            this.loginUrl = in.readString();
        }
    }

    /**
     * One account entry from the user_info array; sp, image, subtitle and expire match JSON keys
     * of the same name.
     */
    @Keep
    public static class UserInfo implements Parcelable {

        private String sp;

        @JSONField(name = "nick_name")
        private String nickName;

        private String image;

        private String subtitle;

        /**
         * Parceled as the fifth value, a single byte between subtitle and dumiToken.
         */
        private boolean expire;

        @JSONField(name = "dumi_token")
        private String dumiToken;

        @JSONField(name = "logout_text")
        private String logoutText;

        public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
            @Override
            public UserInfo createFromParcel(Parcel in) {
                return new UserInfo(in);
            }

            @Override
            public UserInfo[] newArray(int size) {
                return new UserInfo[size];
            }
        };

        public String getSp() {
            return sp;
        }

        public String getNickName() {
            return nickName;
        }

        public String getImage() {
            return image;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public boolean isExpire() {
            return expire;
        }

        public String getDumiToken() {
            return dumiToken;
        }

        public String getLogoutText() {
            return logoutText;
        }

        public void setSp(String sp) {
            this.sp = sp;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setExpire(boolean expire) {
            this.expire = expire;
        }

        public void setDumiToken(String dumiToken) {
            this.dumiToken = dumiToken;
        }

        public void setLogoutText(String logoutText) {
            this.logoutText = logoutText;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.sp);
            dest.writeString(this.nickName);
            dest.writeString(this.image);
            dest.writeString(this.subtitle);
            dest.writeByte(this.expire ? (byte) 1 : (byte) 0);
            dest.writeString(this.dumiToken);
            dest.writeString(this.logoutText);
        }

        public UserInfo() {
        }

        /**
         * expire is read at the same fifth position it was written in; moving it on one side only
         * would shift every later string.
         */
        public UserInfo(Parcel in) {
            this.sp = in.readString();
            this.nickName = in.readString();
            this.image = in.readString();
            this.subtitle = in.readString();
            this.expire = in.readByte() != 0;
            this.dumiToken = in.readString();
            this.logoutText = in.readString();
        }
    }

    /**
     * Returns 0, which declares no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only expiredLogin, mainLogin and userInfoList are written, and provider is left out.
     * AlraViaConfig(Parcel) must read them in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.expiredLogin, flags);
        dest.writeParcelable(this.mainLogin, flags);
        dest.writeList(this.userInfoList);
    }

    public AlraViaConfig() {
    }

    /**
     * Reads back the three values writeToParcel wrote, in the same order; each readParcelable
     * needs a loader that can find the class whose name is stored in the Parcel.
     */
    public AlraViaConfig(Parcel in) {
        this.expiredLogin = in.readParcelable(ExpiredLogin.class.getClassLoader());
        this.mainLogin = in.readParcelable(TmeItemUiInfo.class.getClassLoader());
        // Same preallocation as in ExpiredLogin: a null userInfoList is restored as an empty list.
        this.userInfoList = new ArrayList<>();
        in.readList(this.userInfoList, UserInfo.class.getClassLoader());
    }

    public ExpiredLogin getExpiredLogin() {
        return expiredLogin;
    }

    public TmeItemUiInfo getMainLogin() {
        return mainLogin;
    }

    public String getProvider() {
        return provider;
    }

    public List<UserInfo> getUserInfoList() {
        return userInfoList;
    }

    public void setExpiredLogin(ExpiredLogin expiredLogin) {
        this.expiredLogin = expiredLogin;
    }

    public void setMainLogin(TmeItemUiInfo mainLogin) {
        this.mainLogin = mainLogin;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setUserInfoList(List<UserInfo> userInfoList) {
        this.userInfoList = userInfoList;
    }
}
