/*
 * Pairs a QQUserInfoBean with a login flag and a login status string, all set once in the
 * constructor. @Keep stops code shrinking from removing or renaming the class.
 */
package com.baidu.duer.superapp.qplay.bean;

import androidx.annotation.Keep;

@Keep
public class QQUserInfo {

    public QQUserInfoBean item;
    public boolean isLogin;
    public String loginStatus;

    public QQUserInfo(QQUserInfoBean item, boolean isLogin, String loginStatus) {
        this.loginStatus = loginStatus;
        this.isLogin = isLogin;
        this.item = item;
    }
}
