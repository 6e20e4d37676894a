/*
 * Supplies access tokens to the voice SDK. getToken returns the cached token when the token
 * manager reports it valid. Otherwise it asks the server's refreshToken endpoint using the device
 * id and client id, and if that fails it falls back to an account OAuth through UserService using
 * the BDUSS. New tokens are stored locally before any callback runs, and OAuth results are also
 * uploaded to the storeAuthToken endpoint. Callbacks on the network and OAuth paths are posted to
 * the main thread through mHandler.
 */
package com.baidu.duer.superapp.core.dcs;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.dcs.api.IOauth;
import com.baidu.duer.dcs.oauth.api.OauthSPUtil;
import com.baidu.duer.dcs.oauth.api.SimpleAccessTokenManager;
import com.baidu.duer.dcs.util.util.CommonUtil;
import com.baidu.duer.dcs.util.util.SystemServiceManager;
import com.baidu.duer.superapp.core.network.CommonRequest;
import com.baidu.duer.superapp.core.statistics.CESUtil;
import com.baidu.duer.superapp.dcs.framework.oauth.IAppOauth;
import com.baidu.duer.superapp.dcs.framework.oauth.message.RefreshTokenInfo;
import com.baidu.duer.superapp.dcs.interfaces.IRefreshTokenCallback;
import com.baidu.duer.superapp.network.ICallback;
import com.baidu.duer.superapp.network.NetworkHelper;
import com.baidu.duer.superapp.network.Response;
import com.baidu.duer.superapp.service.user.UserService;
import com.orhanobut.logger.Logger;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PassportLoginImpl implements IAppOauth {

    private SimpleAccessTokenManager mAccessTokenManager;
    private String mClientId;
    private UserService mUserService;
    /**
     * Bound to the main looper so that results arriving on other threads reach callbacks on the
     * main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public PassportLoginImpl(String clientId) {
        this.mClientId = clientId;
        mAccessTokenManager = new SimpleAccessTokenManager();

        // Provides both the BDUSS and the OAuth call used by sapiOauth.
        mUserService = Skeleton.getInstance().generateServiceInstance(UserService.class);
    }


    /**
     * On the cached path the callback runs synchronously on the caller's thread. A null callback
     * is allowed on every path.
     */
    @Override
    public void getToken(IOauth.IOauthCallback callback) {
        // 如果accesstoken有效，且accessstoken没过期，直接返回accessstoken
        if (mAccessTokenManager.isValid()) {
            if (callback != null) {
                callback.onSucceed(mAccessTokenManager.getAccessToken());
            }
        } else {
            // 如果accesstoken无效，走服务端接口刷新accesstoken
            getTokenInternal(callback);
        }
    }

    @Override
    public void clearAccessToken() {
        // Clears the OAuth preferences stored under the application context.
        OauthSPUtil.clearAll(SystemServiceManager.getAppContext());
    }

    // 刷新access token
    public void refreshToken(final IRefreshTokenCallback callback) {
        // Unlike getToken, this requires a non-null callback, because every branch calls it
        // without a check. A token that is still valid is returned without a network request.
        getToken(new IOauth.IOauthCallback() {

            @Override
            public void onCancel() {
                callback.onFailed();
            }

            @Override
            public void onError(String msg) {
                callback.onFailed();
            }

            @Override
            public void onSucceed(String token) {
                // Both refresh paths store the token before calling onSucceed, so this map already
                // holds the new token.
                HashMap tokenInfo = mAccessTokenManager.getAccessTokenInfo();
                callback.onSuccess(tokenInfo);
            }
        });
    }

    private void getTokenInternal(final IOauth.IOauthCallback callback) {
        RefreshTokenRequest request = new RefreshTokenRequest(new ICallback<RefreshTokenInfo>() {
            @Override
            public void onSuccess(Response<RefreshTokenInfo> response) {
                RefreshTokenInfo info = response.getEntity();
                // Success needs a non-null entity, status 0 and non-null data. Any other result,
                // including a transport failure in onFail, falls back to sapiOauth instead of
                // reporting an error.
                if (info == null || info.status != 0 || info.data == null) {
                    Logger.d("RefreshTokenRequest fail: " + (info == null ? "" : info.status));
                    fireRefreshTokenFail(callback);
                    return;
                }
                Logger.d("RefreshTokenRequest success");
                fireRefreshTokenSuccess(callback, info.data.accessToken, info.data.expireIn);
            }

            @Override
            public void onFail(int errorCode, Throwable e) {
                Logger.d("RefreshTokenRequest fail: " + errorCode);
                fireRefreshTokenFail(callback);
            }
        });
        NetworkHelper.getInstance().post(request);
    }

    private void sapiOauth(final IOauth.IOauthCallback callback) {
        String bduss = mUserService.getBduss();
        // With no BDUSS there is no login to exchange, so the error is reported at once on the
        // current thread and is not posted to the main thread.
        if (TextUtils.isEmpty(bduss)) {
            if (callback != null) {
                callback.onError("BDUSS should not be null while sapiOauth");
            }
            return;
        }
        mUserService.oauth(new UserService.IOauthCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(UserService.UserOauthResult userOauthResult) {
                // The local store runs first so that getAccessToken in the posted runnable returns
                // this new token.
                storeTokenInfoToLocal(userOauthResult.accessToken,
                        String.valueOf(userOauthResult.expiresIn));
                // The upload runs independently; its outcome is only logged and does not affect
                // the callback.
                storeTokenInfoToServer(userOauthResult);
                if (callback != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSucceed(mAccessTokenManager.getAccessToken());
                        }
                    });
                }

                // The statistics event is recorded whether or not a callback was given.
                CESUtil.onType1001();
            }

            @Override
            public void onFailure(final UserService.UserOauthResult userOauthResult) {
                if (callback != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(userOauthResult.resultMsg);
                        }
                    });
                }
                CESUtil.onType1002(userOauthResult.resultCode, userOauthResult.resultMsg);
            }

            @Override
            public void onFinish() {

            }
        }, bduss, mClientId);
    }

    /**
     * Hands the token and its lifetime to the manager under the keys access_token and expires_in.
     */
    private void storeTokenInfoToLocal(String accessToken, String expiresIn) {
        HashMap<String, String> tokenInfo = new HashMap<>();
        tokenInfo.put("access_token", accessToken);
        tokenInfo.put("expires_in", expiresIn);
        mAccessTokenManager.storeTokenInfo(tokenInfo);
    }

    private void storeTokenInfoToServer(UserService.UserOauthResult result) {
        JSONObject obj = new JSONObject();
        try {
            // If a put throws, the exception is only printed, and the fields added before it are
            // still sent.
            obj.put("cuid", CommonUtil.getDeviceUniqueID());
            obj.put("client_id", mClientId);
            obj.put("access_token", result.accessToken);
            obj.put("expires_in", result.expiresIn);
            obj.put("refresh_token", result.refreshToken);
            obj.put("scope", result.scope);
            obj.put("session_key", result.sessionKey);
            obj.put("session_secret", result.sessionSecret);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StoreTokenRequest request = new StoreTokenRequest(new ICallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                Logger.d("StoreTokenRequest onSuccess: " + response.getEntity());
            }

            @Override
            public void onFail(int errorCode, Throwable e) {
                Logger.d("StoreTokenRequest onFail: " + e.getMessage());
            }
        });
        request.setBodyJson(obj.toString());
        NetworkHelper.getInstance().post(request);
    }

    // access token刷新成功
    private void fireRefreshTokenSuccess(final IOauth.IOauthCallback callback, final String accessToken, final String expireIn) {
        // Storing and notifying both run on the main thread, in that order.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                storeTokenInfoToLocal(accessToken, expireIn);
                if (callback != null) {
                    callback.onSucceed(accessToken);
                }
            }
        });
    }

    // access token刷新失败
    private void fireRefreshTokenFail(final IOauth.IOauthCallback callback) {
        // An error reaches the callback only if the OAuth fallback also fails.
        sapiOauth(callback);
    }

    /**
     * Reads mClientId from the outer instance. The body holds cuid and client_id and is set at
     * construction, so the request is ready to post.
     */
    private class RefreshTokenRequest extends CommonRequest<RefreshTokenInfo> {

        RefreshTokenRequest(ICallback<RefreshTokenInfo> callback) {
            super(RefreshTokenInfo.class, "/saiya/device/refreshToken", callback);
            setEnableCookies(true);
            putParams();
        }

        private void putParams() {
            JSONObject postJson = new JSONObject();
            try {
                postJson.put("cuid", CommonUtil.getDeviceUniqueID());
                postJson.put("client_id", mClientId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            setBodyJson(postJson.toString());
        }
    }

    /**
     * Has no body of its own; the caller must call setBodyJson before posting.
     */
    private class StoreTokenRequest extends CommonRequest<String> {
        public StoreTokenRequest(ICallback<String> callback) {
            super(String.class, "/saiya/device/storeAuthToken", callback);
            setEnableCookies(true);
        }
    }
}
