/*
 * Declares the account contract: identifier and session token reads, login state, user info fetch,
 * login, logout, OAuth and QR-login confirmation, plus several fetches that return nothing.
 * Asynchronous results come back through the nested callbacks or IUserInfoListener rather than
 * through return values. UserOauthResult is a plain holder handed to both OAuth outcomes.
 */
package com.baidu.duer.superapp.service.user;

public interface UserService {

    interface IOauthCallback{

        void onSuccess(UserOauthResult result);

        void onFailure(UserOauthResult result);

        void onFinish();

        void onStart();
    }

    interface IQrLoginCallback {
        void onFinish();

        void onFail(int code, String msg);

        void onCancel();
    }

    String getNDID();
    String getBduss();
    String getBdussFromPass();
    boolean isLogin();
    /**
     * isForce is passed through as given, and the listener receives either a UserInfo or an error
     * code and message.
     */
    void requestUserInfo(boolean isForce, IUserInfoListener userInfoListener);
    void gotoUserAccountCenter();
    void logout(boolean silent);
    void login();
    void oauth(IOauthCallback oauthCallback, String sessionSecret, String sessionKey);
    void openQrLoginConfirmationPage(String url, IQrLoginCallback qrLoginCallback);
    void getAsrHint();
    void handleLoginStatusChange();
    void getCommuteTime();
    void getNavagationPushEnable();

    class UserOauthResult {
        public String accessToken;
        public String refreshToken;
        public String openid;
        public int resultCode;
        public String resultMsg;
        public String scope;
        public int expiresIn;
        public String sessionKey;
        public String extra;
        public String sessionSecret;
    }
}
