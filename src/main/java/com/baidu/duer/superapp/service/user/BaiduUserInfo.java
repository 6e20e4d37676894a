package com.baidu.duer.superapp.service.user;

/**
 * The Baidu passport account of the signed-in user, as UserManager reads it from the passport SDK
 * and keeps it in the local store.
 */
public class BaiduUserInfo {
    private String uid;
    private String portrait;
    private String uname;
    private String phone;
    private String bduss;
    private String ptoken;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBduss() {
        return bduss;
    }

    public void setBduss(String bduss) {
        this.bduss = bduss;
    }

    public String getPtoken() {
        return ptoken;
    }

    public void setPtoken(String ptoken) {
        this.ptoken = ptoken;
    }

    @Override
    public String toString() {
        return "BaiduUserInfo{uid='" + uid + "', uname='" + uname + "'}";
    }
}
