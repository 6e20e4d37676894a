/*
 * Callback both login helpers use to hand back a LoginInfo.
 */
package com.baidu.smartspeaker.xiaoduspeaker.skip.qqlogin;

public interface LoginCallback {
    void onLoginResult(LoginInfo loginInfo);
}
