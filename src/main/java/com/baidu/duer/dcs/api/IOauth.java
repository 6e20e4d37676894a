package com.baidu.duer.dcs.api;

/**
 * How the voice SDK gets the access token of the voice service: by an authorization-code login
 * (OauthCodeImpl) or silently from the app's account (SilentLoginImpl).
 */
public interface IOauth {
    /**
     * Hands over the token kept, else logs in and then hands it over.
     */
    void getToken(IOauthCallback callback);

    void clearAccessToken();

    interface IOauthCallback {
        void onSucceed(String accessToken);

        void onError(String errorMessage);

        void onCancel();
    }
}
