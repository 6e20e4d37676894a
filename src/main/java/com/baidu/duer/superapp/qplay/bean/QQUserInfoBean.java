/*
 * Models the user-info reply: a string code, a status and a message around a data block. The data
 * block holds the account type, expiry time, privileges, hint lines, user profile and two
 * expiry-related flags. @JSONField maps the snake_case keys expired_time, privilege_info,
 * hint_info, user_info, is_default and head_img; every other field binds by its own name.
 */
package com.baidu.duer.superapp.qplay.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class QQUserInfoBean implements Serializable {
    /**
     * A String here, while LoginInfoBean holds code as an int.
     */
    public String code;
    public int status;
    public String message;
    public Data data;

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
        public boolean isWillExpire;
        public boolean isShowReLogin;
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
