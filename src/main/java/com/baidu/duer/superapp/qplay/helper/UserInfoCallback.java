package com.baidu.duer.superapp.qplay.helper;

import com.baidu.duer.superapp.qplay.bean.QQUserInfoBean;

/**
 * Answer of the QQ Music login-state query: the raw answer, whether a real (non-default) account
 * is logged in, and the answer code (TencentLoginHelper.CODE_*).
 */
public interface UserInfoCallback {
    void onUserInfo(QQUserInfoBean userInfoBean, boolean isLogin, String code);
}
