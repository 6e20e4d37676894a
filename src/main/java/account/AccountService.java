package account;

import com.baidu.duer.superapp.service.user.AppLoginUserInfo;

import java.util.HashMap;

/**
 * The signed-in account, as a Skeleton service (bound to com.baidu.duer.superapp.user.UserServiceImpl
 * by app.bootstrap.UserServiceRegistrar): login state, BDUSS, CUID, the user's info and car plate.
 * Callers reach it by {@code Skeleton.getInstance().generateServiceInstance(AccountService.class)}.
 */
public interface AccountService {

    /** Car plate requests: the plate the server holds, or the reason it failed. */
    interface CarPlateCallback {
        void onSuccess(String carPlate);

        void onFailure(int errCode, String errMsg);
    }

    /** Result of {@link #requestUserId}: the user id, or the error. */
    interface Callback {
        void onDone(String userId, Error error);
    }

    /** Result of {@link #selectAddress}: the chosen address fields, or a cancel. */
    interface UserInfoCallback {
        void onUserInfo(HashMap<String, String> userInfo);

        void onCancel();
    }

    // ---- state ----
    boolean isLoggedIn();

    boolean isLogin();

    /** True once the account module has its context. */
    boolean isReady();

    String getBduss();

    String getCUID();

    /** The signed-in user's app info (user id, dumi id, nickname), or null when nobody is signed in. */
    AppLoginUserInfo getLoginUserInfo();

    AppLoginUserInfo getUserInfo();

    AppLoginUserInfo getAccountInfo();

    AppLoginUserInfo currentAccount();

    // ---- user info ----
    void getUserInfo(boolean force, account.UserInfoCallback callback);

    void getBaiduUserInfo(boolean force, account.UserInfoCallback callback);

    void fetchUserInfo(boolean force, account.UserInfoCallback callback);

    void requestUserInfo(boolean force, account.UserInfoCallback callback);

    void getSaiyaUserInfo(SaiyaUserInfoCallback callback);

    void getDumiUserInfo(SaiyaUserInfoCallback callback);

    void requestUserInfo(SaiyaUserInfoCallback callback);

    void requestUid(boolean force, account.Callback callback);

    void requestUserId(boolean force, Callback callback);

    void requestStoken(StokenCallback callback);

    // ---- actions ----
    void init();

    void preload();

    void login();

    void logout(boolean silent);

    void handleLoginStatusChange();

    void onProtocolAgreed();

    void onUserLogin();

    void refreshUserConfig();

    void refreshUserState();

    void goToBindPhoneSetting();

    void changeAvatar();

    void selectAddress(int type, UserInfoCallback callback);

    void openAddressList(int type, UserInfoCallback callback);

    void logoutAccount(boolean silent);

    void openBaiduAccountManager();

    /** The Baidu uid of the signed-in user, or null. */
    String getUserId();

    /** The signed-in user changed (another account): drop what is cached and reload. */
    void onUserChanged();

    // ---- car plate ----
    void fetchCarPlate(CarPlateCallback callback);

    void requestCarPlate(CarPlateCallback callback);

    void requestCarNum(CarPlateCallback callback);

    void addCarPlate(String carPlate, CarPlateCallback callback);

    void modifyCarPlate(String oldPlate, String newPlate, CarPlateCallback callback);

    void uploadCarPlate(String carPlate, CarPlateCallback callback);
}
