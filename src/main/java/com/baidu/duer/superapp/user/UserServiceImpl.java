package com.baidu.duer.superapp.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.android.common.util.DeviceId;
import com.baidu.duer.superapp.service.user.AppLoginUserInfo;
import com.baidu.duer.superapp.service.user.BaiduUserInfo;
import com.baidu.duer.superapp.service.user.ChangeAccountEvent;
import com.baidu.duer.superapp.service.user.IUserInfoListener;
import com.baidu.duer.superapp.service.user.SaiyaUserInfo;
import com.baidu.duer.superapp.service.user.UserInfo;
import com.baidu.duer.superapp.service.user.UserService;
import com.baidu.pass.ndid.BaiduNDIDManager;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiConfiguration;
import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.result.OAuthResult;

import java.nio.charset.StandardCharsets;

import account.AccountService;
import account.SaiyaUserInfoCallback;
import account.StokenCallback;
import ip.DbManager;

/**
 * The account service (bound to AccountService by app.bootstrap.UserServiceRegistrar and to
 * UserService by Service$$user$$Injector). Login state, tokens and user info come from
 * {@link UserManager}; the car plate is kept per signed-in user in private preferences.
 */
public class UserServiceImpl implements AccountService, UserService {
    /** The car plate request failed because nobody is signed in. */
    public static final int ERROR_NOT_LOGIN = -1;
    private static final String CAR_PLATE_PREFS = "account_car_plate";
    private static final String PATH_ACCOUNT_CENTER = "/settings/PersonalInfoManagerActivity";

    private UserManager manager() {
        return UserManager.getInstance();
    }

    private Context context() {
        return manager().context;
    }

    // ---- state ----

    @Override
    public boolean isLoggedIn() {
        return manager().isLogin2();
    }

    @Override
    public boolean isLogin() {
        return manager().isLogin2();
    }

    @Override
    public boolean isReady() {
        return manager().hasContext();
    }

    @Override
    public String getBduss() {
        return manager().getBduss();
    }

    @Override
    public String getBdussFromPass() {
        return SapiAccountManager.getInstance().getSession("bduss");
    }

    @Override
    public String getNDID() {
        return BaiduNDIDManager.getNDID(context());
    }

    @Override
    public String getCUID() {
        return DeviceId.getCUID(context());
    }

    /**
     * Built from the stored dumi info; null when nobody is signed in or the dumi info has not been
     * fetched yet.
     */
    @Override
    public AppLoginUserInfo getLoginUserInfo() {
        if (!isLoggedIn() || !manager().hasContext()) {
            return null;
        }
        SaiyaUserInfo saiya = DbManager.loadSaiyaUserInfo(context());
        if (saiya == null) {
            return null;
        }
        AppLoginUserInfo info = new AppLoginUserInfo();
        info.setUserId(saiya.userId);
        info.setDumiId(saiya.dumiId);
        info.setNickName(saiya.nickName);
        info.setHeadImg(saiya.headImg);
        return info;
    }

    @Override
    public AppLoginUserInfo getUserInfo() {
        return getLoginUserInfo();
    }

    @Override
    public AppLoginUserInfo getAccountInfo() {
        return getLoginUserInfo();
    }

    @Override
    public AppLoginUserInfo currentAccount() {
        return getLoginUserInfo();
    }

    // ---- user info ----

    @Override
    public void getUserInfo(boolean force, account.UserInfoCallback callback) {
        manager().loadUserInfo(force, callback);
    }

    @Override
    public void getBaiduUserInfo(boolean force, account.UserInfoCallback callback) {
        manager().loadUserInfo(force, callback);
    }

    @Override
    public void fetchUserInfo(boolean force, account.UserInfoCallback callback) {
        manager().loadUserInfo(force, callback);
    }

    @Override
    public void requestUserInfo(boolean force, account.UserInfoCallback callback) {
        manager().loadUserInfo(force, callback);
    }

    @Override
    public void requestUserInfo(boolean isForce, final IUserInfoListener userInfoListener) {
        manager().loadUserInfo(isForce, new account.UserInfoCallback() {
            @Override
            public void onSuccess(BaiduUserInfo baiduUserInfo) {
                if (userInfoListener != null) {
                    UserInfo info = new UserInfo();
                    info.uid = baiduUserInfo.getUid();
                    info.displayName = baiduUserInfo.getUname();
                    info.portrait = baiduUserInfo.getPortrait();
                    info.phone = baiduUserInfo.getPhone();
                    userInfoListener.onSuccess(info);
                }
            }

            @Override
            public void onFail(int errorCode, String errMsg) {
                if (userInfoListener != null) {
                    userInfoListener.onFail(errorCode, errMsg);
                }
            }
        });
    }

    @Override
    public void getSaiyaUserInfo(SaiyaUserInfoCallback callback) {
        manager().getSaiyaUserInfo(callback);
    }

    @Override
    public void getDumiUserInfo(SaiyaUserInfoCallback callback) {
        manager().getSaiyaUserInfo(callback);
    }

    @Override
    public void requestUserInfo(SaiyaUserInfoCallback callback) {
        manager().getSaiyaUserInfo(callback);
    }

    /** The Baidu uid as a number; a uid that is not a number is reported as a failure. */
    @Override
    public void requestUid(boolean force, final account.Callback callback) {
        manager().loadUserInfo(force, new account.UserInfoCallback() {
            @Override
            public void onSuccess(BaiduUserInfo baiduUserInfo) {
                try {
                    callback.onSuccess(Long.parseLong(baiduUserInfo.getUid()));
                } catch (NumberFormatException e) {
                    callback.onFail("invalid uid: " + baiduUserInfo.getUid());
                }
            }

            @Override
            public void onFail(int errorCode, String errMsg) {
                callback.onFail(errMsg);
            }
        });
    }

    @Override
    public void requestUserId(boolean force, final AccountService.Callback callback) {
        manager().loadUserInfo(force, new account.UserInfoCallback() {
            @Override
            public void onSuccess(BaiduUserInfo baiduUserInfo) {
                callback.onDone(baiduUserInfo.getUid(), null);
            }

            @Override
            public void onFail(int errorCode, String errMsg) {
                callback.onDone(null, new Error(errorCode + ": " + errMsg));
            }
        });
    }

    @Override
    public void requestStoken(StokenCallback callback) {
        manager().getDefaultTplStoken(callback);
    }

    // ---- actions ----

    /** Puts the BDUSS into the web cookies before a web page loads. */
    @Override
    public void init() {
        manager().syncBdussToCookie();
    }

    @Override
    public void preload() {
        manager().syncBdussToCookie();
    }

    @Override
    public void login() {
        manager().startSmsLoginDefault();
    }

    @Override
    public void logout(boolean silent) {
        manager().logout(silent);
    }

    /** The user agreed to the protocol: the passport SDK may now run its full flow. */
    @Override
    public void onProtocolAgreed() {
        SapiConfiguration configuration = SapiAccountManager.getInstance().getConfignation();
        if (configuration != null) {
            configuration.setAgreeDangerousProtocol(true);
        }
        manager().registerPassportCallbacks();
    }

    /** After a login: fetch the dumi info so getLoginUserInfo has the app user. */
    @Override
    public void onUserLogin() {
        manager().getSaiyaUserInfo(null);
    }

    @Override
    public void refreshUserConfig() {
        manager().syncBdussToCookie();
    }

    @Override
    public void refreshUserState() {
        manager().loadUserInfo(false, null);
    }

    @Override
    public void handleLoginStatusChange() {
        manager().handleLoginStatusChange();
    }

    @Override
    public void gotoUserAccountCenter() {
        ARouter.getInstance().build(PATH_ACCOUNT_CENTER).navigation();
    }

    @Override
    public void goToBindPhoneSetting() {
        ARouter.getInstance().build(PATH_ACCOUNT_CENTER).navigation();
    }

    @Override
    public void changeAvatar() {
        gotoUserAccountCenter();
    }

    /**
     * The delivery address picker and list are the passport SDK's screens over its server (only their adapters stand,
     * out of the build): the choice is always cancelled.
     */
    @Override
    public void selectAddress(int type, AccountService.UserInfoCallback callback) {
        if (callback != null) {
            callback.onCancel();
        }
    }

    @Override
    public void openAddressList(int type, AccountService.UserInfoCallback callback) {
        selectAddress(type, callback);
    }

    @Override
    public void logoutAccount(boolean silent) {
        manager().logout(silent);
    }

    @Override
    public void openBaiduAccountManager() {
        gotoUserAccountCenter();
    }

    @Override
    public String getUserId() {
        if (!manager().hasContext()) {
            return null;
        }
        BaiduUserInfo info = manager().getUserInfo2();
        return info != null ? info.getUid() : null;
    }

    /** The settings screen found another account signed in: the user info reloads and the account switch is told. */
    @Override
    public void onUserChanged() {
        manager().handleLoginStatusChange();
        org.greenrobot.eventbus.EventBus.getDefault().post(new ChangeAccountEvent());
    }

    /** OAuth through the passport SDK, reported as a UserOauthResult. */
    @Override
    public void oauth(final IOauthCallback oauthCallback, final String sessionSecret, final String sessionKey) {
        SapiAccountManager.getInstance().getAccountService().oauth(new SapiCallback<OAuthResult>() {
            @Override
            public void onStart() {
                oauthCallback.onStart();
            }

            @Override
            public void onFinish() {
                oauthCallback.onFinish();
            }

            @Override
            public void onSuccess(OAuthResult result) {
                oauthCallback.onSuccess(toUserOauthResult(result, sessionSecret, sessionKey));
            }

            @Override
            public void onFailure(OAuthResult result) {
                oauthCallback.onFailure(toUserOauthResult(result, sessionSecret, sessionKey));
            }
        }, getBduss(), sessionKey);
    }

    private static UserOauthResult toUserOauthResult(OAuthResult result, String sessionSecret, String sessionKey) {
        UserOauthResult r = new UserOauthResult();
        r.accessToken = result.accessToken;
        r.refreshToken = result.refreshToken;
        r.scope = result.scope;
        r.expiresIn = result.expiresIn;
        r.resultCode = result.getResultCode();
        r.resultMsg = result.getResultMsg();
        r.sessionKey = result.sessionKey != null ? result.sessionKey : sessionKey;
        r.sessionSecret = result.sessionSecret != null ? result.sessionSecret : sessionSecret;
        return r;
    }

    /**
     * A login code's confirmation is the passport SDK's page and server, which the tree lacks: it fails, and
     * onFinish (the confirmed login, after which the caller binds the device) is not called.
     */
    @Override
    public void openQrLoginConfirmationPage(String url, IQrLoginCallback qrLoginCallback) {
        if (qrLoginCallback != null) {
            qrLoginCallback.onFail(-1, "qr login unavailable");
        }
    }

    @Override
    public void getAsrHint() {
    }

    @Override
    public void getCommuteTime() {
    }

    @Override
    public void getNavagationPushEnable() {
    }

    // ---- car plate ----

    private SharedPreferences carPlatePrefs() {
        return context().getSharedPreferences(CAR_PLATE_PREFS, Context.MODE_PRIVATE);
    }

    private String carPlateKey() {
        BaiduUserInfo info = manager().getUserInfo2();
        String uid = info != null ? info.getUid() : null;
        return "car_plate_" + (TextUtils.isEmpty(uid) ? getBduss() : uid);
    }

    private boolean checkLogin(CarPlateCallback callback) {
        if (isLoggedIn() && manager().hasContext()) {
            return true;
        }
        callback.onFailure(ERROR_NOT_LOGIN, "not login");
        return false;
    }

    @Override
    public void fetchCarPlate(CarPlateCallback callback) {
        if (checkLogin(callback)) {
            callback.onSuccess(carPlatePrefs().getString(carPlateKey(), ""));
        }
    }

    @Override
    public void requestCarPlate(CarPlateCallback callback) {
        fetchCarPlate(callback);
    }

    @Override
    public void requestCarNum(CarPlateCallback callback) {
        fetchCarPlate(callback);
    }

    @Override
    public void addCarPlate(String carPlate, CarPlateCallback callback) {
        if (checkLogin(callback)) {
            carPlatePrefs().edit().putString(carPlateKey(), carPlate).apply();
            callback.onSuccess(carPlate);
        }
    }

    @Override
    public void uploadCarPlate(String carPlate, CarPlateCallback callback) {
        addCarPlate(carPlate, callback);
    }

    /** Answers the new plate Base64-encoded, as the account server does for a change. */
    @Override
    public void modifyCarPlate(String oldPlate, String newPlate, CarPlateCallback callback) {
        if (checkLogin(callback)) {
            carPlatePrefs().edit().putString(carPlateKey(), newPlate).apply();
            callback.onSuccess(Base64.encodeToString(newPlate.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        }
    }
}
