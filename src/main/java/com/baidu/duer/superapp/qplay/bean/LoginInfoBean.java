/*
 * Models a login-info reply: a code, a message and a status wrapping a data block with the account
 * type, expiry time, privileges, hint lines and user profile. Each @JSONField name maps a
 * snake_case key to a camelCase field, so the Java field can be renamed freely, but changing the
 * name value breaks the mapping.
 */
package com.baidu.duer.superapp.qplay.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class LoginInfoBean implements Serializable {
    /**
     * This code is an int here, while QQUserInfoBean holds code as a String.
     */
    public int code;
    public String message;
    public int status;
    public Data data;

    /**
     * Same layout as QQUserInfoBean.Data, but without the isWillExpire and isShowReLogin flags.
     */
    public static class Data implements Serializable {
        public int type;
        @JSONField(name = "expired_time")
        public long expiredTime;
        @JSONField(name = "privilege_info")
        public PrivilegeInfo privilegeInfo;
        @JSONField(name = "hint_info")
        public HintInfo hintInfo;
        @JSONField(name = "user_info")
        public UserInfo userInfo;
    }

    public static class UserInfo implements Serializable {
        @JSONField(name = "is_default")
        public boolean isDefault;
        public String nickname;
        public String subtitle;
        @JSONField(name = "head_img")
        public String headImage;
    }

    public static class HintInfo implements Serializable {
        public String title;
        public List<String> list;
    }

    public static class PrivilegeInfo implements Serializable {
        public String title;
        public List<PrivilegeInfoItem> list;
    }

    public static class PrivilegeInfoItem implements Serializable {
        public String title;
        public String icon;
    }
}
