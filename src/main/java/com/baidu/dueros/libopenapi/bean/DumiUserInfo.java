package com.baidu.dueros.libopenapi.bean;

import java.io.Serializable;

/**
 * The signed-in user's profile as the open API returns it.
 */
public class DumiUserInfo implements Serializable {
    private String uid;
    private String nickname;
    private String avatar;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
