package com.baidu.duer.superapp.service.user;

/**
 * The user as the app server (dumi) knows it: the {@code data} of the dumi-info response.
 */
public class SaiyaUserInfo {
    public long userId;
    public long dumiId;
    public String nickName;
    public String headImg;

    @Override
    public String toString() {
        return "SaiyaUserInfo{userId=" + userId + ", dumiId=" + dumiId + ", nickName='" + nickName + "', headImg='" + headImg + "'}";
    }
}
