/*
 * Callback pair receiving parsed user details with a VIP flag, or a text failure message.
 */
package tv.landerel.androidphone.tvgloginlib;

public interface IUserInfoCallback {
    void onSucess(UserInfo userInfo);
    void onFailed(String error);
}
