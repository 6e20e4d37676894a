package com.baidu.duer.superapp.service.user;

/**
 * The signed-in user's app identity: user id, dumi id, nickname and avatar. Stored as JSON (the RTC
 * login response caches it), so it keeps a bean shape.
 */
public class AppLoginUserInfo {
    private long userId;
    private long dumiId;
    private String nickName;
    private String headImg;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getDumiId() {
        return dumiId;
    }

    public void setDumiId(long dumiId) {
        this.dumiId = dumiId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }
}
