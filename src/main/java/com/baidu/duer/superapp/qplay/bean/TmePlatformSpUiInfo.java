/*
 * Describes one platform entry, which fastjson fills from JSON and which can also be passed around
 * as a Parcel. The outer object holds a default flag, a login flag, display strings, an optional
 * Tag with text and colours, and an optional popupInfo. Its writeToParcel writes these in a fixed
 * order that the Parcel constructor reads back, and it hands Tag and popupInfo to their own
 * writeToParcel and CREATOR. AlraViaSPUiInfo implements AlraViaConfig.ITmeSPUiInfo, so code
 * written against that interface can read either it or an ExpiredLogin, and its buttons reuse
 * AlraViaConfig.LoginButtonInfo.
 */
package com.baidu.duer.superapp.qplay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 平台入口UI
 */
@Keep
public class TmePlatformSpUiInfo implements Parcelable {

    /**
     * The JSON key default is a Java keyword, so the field carries another name and the annotation
     * maps it; it is the first value this class writes to a Parcel.
     */
    @JSONField(name = "default")
    private boolean defaultSelect;
    private String sp;
    /**
     * Because the field name starts with is, its accessors are isLogin and setLogin; the
     * annotation ties the field to the is_login key.
     */
    @JSONField(name = "is_login")
    private boolean isLogin;
    private String image;
    private String title;
    private String subtitle;
    private Tag tag;
    @JSONField(name = "button_text")
    private String buttonText;
    /**
     * Kept as the raw string from JSON, with no values checked here; it is parceled right after
     * buttonText.
     */
    @JSONField(name = "account_status")
    private String accountStatus;
    /**
     * 蒙层信息
     */
    @JSONField(name = "popup_info")
    private AlraViaSPUiInfo popupInfo;

    /**
     * Carries the same popup content as AlraViaConfig.ExpiredLogin through ITmeSPUiInfo, but
     * without auto_popup. It also parcels its buttons differently: writeTypedList here and
     * writeList there, so the two byte layouts cannot be read with each other's code.
     */
    @Keep
    public static class AlraViaSPUiInfo implements AlraViaConfig.ITmeSPUiInfo {
        private String sp;
        private String image;
        private String title;
        private String subtitle;
        private String cancelText;
        /**
         * Parceled with writeTypedList, which stores no class names and relies on
         * LoginButtonInfo.CREATOR; a null list stays null after a round trip, unlike in
         * ExpiredLogin.
         */
        @JSONField(name = "login_info")
        private List<AlraViaConfig.LoginButtonInfo> loginButtonInfos;
        private String subtitle1;
        

        @Override
        public String getSp() {
            return sp;
        }

        public void setSp(String sp) {
            this.sp = sp;
        }

        @Override
        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        @Override
        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        @Override
        public String getCancelText() {
            return cancelText;
        }

        public void setCancelText(String cancelText) {
            this.cancelText = cancelText;
        }

        @Override
        public List<AlraViaConfig.LoginButtonInfo> getLoginButtonInfos() {
            return loginButtonInfos;
        }

        public void setLoginButtonInfos(List<AlraViaConfig.LoginButtonInfo> loginButtonInfos) {
            this.loginButtonInfos = loginButtonInfos;
        }

        @Override
        public String getSubtitle1() {
            return subtitle1;
        }

        public void setSubtitle1(String subtitle1) {
            this.subtitle1 = subtitle1;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * AlraViaSPUiInfo(Parcel) must read in this order: five strings, the button list, then
         * subtitle1 last.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.sp);
            dest.writeString(this.image);
            dest.writeString(this.title);
            dest.writeString(this.subtitle);
            dest.writeString(this.cancelText);
            // Writes a count, or -1 for null, followed by each button's own fields with no type
            // header.
            dest.writeTypedList(this.loginButtonInfos);
            dest.writeString(this.subtitle1);
        }

        public AlraViaSPUiInfo() {
        }

        public AlraViaSPUiInfo(Parcel in) {
            this.sp = in.readString();
            this.image = in.readString();
            this.title = in.readString();
            this.subtitle = in.readString();
            this.cancelText = in.readString();
            // createTypedArrayList returns null for a -1 count; otherwise it builds each button
            // with LoginButtonInfo.CREATOR.
            this.loginButtonInfos = in.createTypedArrayList(AlraViaConfig.LoginButtonInfo.CREATOR);
            this.subtitle1 = in.readString();
        }

        /**
         * readParcelable in TmePlatformSpUiInfo(Parcel) reaches this after it reads the class name
         * that writeParcelable stored.
         */
        public static final Creator<AlraViaSPUiInfo> CREATOR = new Creator<AlraViaSPUiInfo>() {
            @Override
            public AlraViaSPUiInfo createFromParcel(Parcel source) {
                return new AlraViaSPUiInfo(source);
            }

            @Override
            public AlraViaSPUiInfo[] newArray(int size) {
                return new AlraViaSPUiInfo[size];
            }
        };
    }

    /**
     * A text with two colour strings, also reused by AlraViaResult.NormalRes; the colours stay as
     * the raw strings from JSON and are not parsed here.
     */
    @Keep
    public static class Tag implements Parcelable {
        private String text;
        @JSONField(name = "text_color")
        private String textColor;
        @JSONField(name = "background_color")
        private String backgroundColor;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTextColor() {
            return textColor;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.text);
            dest.writeString(this.textColor);
            dest.writeString(this.backgroundColor);
        }

        public Tag() {
        }

        public Tag(Parcel in) {
            this.text = in.readString();
            this.textColor = in.readString();
            this.backgroundColor = in.readString();
        }

        public static final Creator<Tag> CREATOR = new Creator<Tag>() {
            @Override
            public Tag createFromParcel(Parcel source) {
                return new Tag(source);
            }

            @Override
            public Tag[] newArray(int size) {
                return new Tag[size];
            }
        };
    }

    public boolean isDefaultSelect() {
        return defaultSelect;
    }

    public void setDefaultSelect(boolean defaultSelect) {
        this.defaultSelect = defaultSelect;
    }

    public String getSp() {
        return sp;
    }

    public void setSp(String sp) {
        this.sp = sp;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public Tag getTag() {
        return tag;
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public AlraViaSPUiInfo getPopupInfo() {
        return popupInfo;
    }

    public void setPopupInfo(AlraViaSPUiInfo popupInfo) {
        this.popupInfo = popupInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes two booleans as bytes at positions one and three, six strings, and two nested
     * Parcelables; the constructor below must mirror this exact sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.defaultSelect ? (byte) 1 : (byte) 0);
        dest.writeString(this.sp);
        dest.writeByte(this.isLogin ? (byte) 1 : (byte) 0);
        dest.writeString(this.image);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        // writeParcelable first writes the class name, or a null marker when tag is null, so a
        // missing tag comes back as null.
        dest.writeParcelable(this.tag, flags);
        dest.writeString(this.buttonText);
        dest.writeString(this.accountStatus);
        // popupInfo is written last, so any new field placed before it here must also be read
        // before it in the constructor.
        dest.writeParcelable(this.popupInfo, flags);
    }

    public TmePlatformSpUiInfo() {
    }

    public TmePlatformSpUiInfo(Parcel in) {
        this.defaultSelect = in.readByte() != 0;
        this.sp = in.readString();
        this.isLogin = in.readByte() != 0;
        this.image = in.readString();
        this.title = in.readString();
        this.subtitle = in.readString();
        // Tag's class loader lets readParcelable resolve the stored class name; a null marker
        // yields null.
        this.tag = in.readParcelable(Tag.class.getClassLoader());
        this.buttonText = in.readString();
        this.accountStatus = in.readString();
        this.popupInfo = in.readParcelable(AlraViaSPUiInfo.class.getClassLoader());
    }

    /**
     * Lets Parcel and Bundle code rebuild this object; it must stay public, static and named
     * CREATOR.
     */
    public static final Creator<TmePlatformSpUiInfo> CREATOR = new Creator<TmePlatformSpUiInfo>() {
        @Override
        public TmePlatformSpUiInfo createFromParcel(Parcel source) {
            return new TmePlatformSpUiInfo(source);
        }

        @Override
        public TmePlatformSpUiInfo[] newArray(int size) {
            return new TmePlatformSpUiInfo[size];
        }
    };
}
