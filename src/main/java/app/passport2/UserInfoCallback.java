/*
 * Callback receiving either a UserInfo2 on success or a failure message.
 */
package app.passport2;

/**
 * 回调接口
 */
public interface UserInfoCallback {
    void onUserInfo(UserInfo2 info);
    void onFailed(String msg);
}
