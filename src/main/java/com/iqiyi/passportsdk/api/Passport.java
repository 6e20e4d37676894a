/*
 * Acts as the SDK's single entry point: one enum instance holds the configuration, the cached user
 * info, the supported-area response and the auth cookie. Most public methods hand their arguments
 * to a manager such as PManagerVerify, PManagerSms, PManagerThirds, PManagerQRCode,
 * UserInfoManager or AccountCloser. init must run first, because getAppContext and everything that
 * stores or loads data takes the context from the config that init saves. init then calls
 * initUserInfo, which loads the stored auth cookie and, when one exists, starts a user session
 * through UserInfoManager. That session stores the cookie again with setAuthCookie and, on the
 * A00000 code, caches the user info through setUserInfo.
 */
package com.iqiyi.passportsdk.api;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.iqiyi.passportsdk.config.IConfig;
import com.iqiyi.passportsdk.config.PUserInfo;
import com.iqiyi.passportsdk.config.PassportConfig;
import com.iqiyi.passportsdk.prefs.PrefUtils;
import com.iqiyi.passportsdk.request.requestbody.PGetWechatLogin;
import com.iqiyi.passportsdk.request.requestbody.PPostAreaCode;
import com.iqiyi.passportsdk.request.requestbody.PPostCloseApply;
import com.iqiyi.passportsdk.request.requestbody.PPostCloseCancel;
import com.iqiyi.passportsdk.request.requestbody.PPostCloseComfirm;
import com.iqiyi.passportsdk.request.requestbody.PPostCloseDetect;
import com.iqiyi.passportsdk.request.requestbody.PPostCloseProgress;
import com.iqiyi.passportsdk.request.requestbody.PPostDirectBindPhone;
import com.iqiyi.passportsdk.request.requestbody.PPostEnvironmentVerify;
import com.iqiyi.passportsdk.request.requestbody.PPostFindPasswd;
import com.iqiyi.passportsdk.request.requestbody.PPostPasswdLogin;
import com.iqiyi.passportsdk.request.requestbody.PPostRealNameVerify;
import com.iqiyi.passportsdk.request.requestbody.PPostRealVerifyAccount;
import com.iqiyi.passportsdk.request.requestbody.PPostSetPasswd;
import com.iqiyi.passportsdk.request.requestbody.PPostSetPasswdBySms;
import com.iqiyi.passportsdk.request.requestbody.PPostSmsAuthSend;
import com.iqiyi.passportsdk.request.requestbody.PPostSmsLogin;
import com.iqiyi.passportsdk.request.requestbody.PPostThirdPartyTokenLogin;
import com.iqiyi.passportsdk.request.requestbody.PPostTokenGen;
import com.iqiyi.passportsdk.request.requestbody.PPostTokenLogin;
import com.iqiyi.passportsdk.request.requestbody.PPostUserInfo;
import com.iqiyi.passportsdk.request.responsebody.IDoubleCallback;
import com.iqiyi.passportsdk.request.responsebody.IPsdkCallback;
import com.iqiyi.passportsdk.request.responsebody.IResponseCallback;
import com.iqiyi.passportsdk.request.responsebody.PResponse;
import com.iqiyi.passportsdk.utils.L;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import passport.api.AccountChecker;
import passport.api.AccountCloser;
import passport.api.AuthDataStore;
import passport.api.PasswordResetter;
import passport.api.PhoneBinder;

public enum Passport {
    @Keep
    INSTANCE;

    /**
     * Set only by init and null until then, so configs returns null and getAppContext throws
     * before init.
     */
    private PassportConfig config;

    /**
     * In-memory copy of the user info, filled by setUserInfo or lazily from preferences by
     * getUserInfo.
     */
    private PUserInfo userInfo;
    /**
     * Stays null until requestSupportArea gets a non-null response.
     */
    private PPostAreaCode.PRespBody accessArea;
    /**
     * Becomes an empty string after setAuthCookie with an empty value; loadAuthCookie fills it
     * from AuthDataStore.
     */
    private String authCookie;

    @Keep
    public Context getAppContext() {
        // Throws NullPointerException if init has not been called, because config is still null.
        return config.getContext();
    }

    @Keep
    public IConfig configs() {
        return config;
    }

    @Keep
    public void init(PassportConfig c) {
        // The config must be stored before initUserInfo runs, because loading the cookie needs the
        // application context from it.
        config = c;
        initUserInfo();
    }

    @Keep
    public void initUserInfo() {
        L.debug("Passport", "userInfo");
        // Uses the in-memory cookie first and falls back to AuthDataStore.
        String cookie = loadAuthCookie();
        // With no stored cookie there is no session to restore, so the method stops here.
        if (PsdkUtils.isEmpty(cookie))
            return;
        // Passes no uid and no callback: the user info request and any renew still run, but the
        // result reaches no caller.
        UserInfoManager.initUserSession(cookie, null, null);
    }

    @Keep
    public void realVerify(PManagerVerify.PRealVerifyType t, PPostRealVerifyAccount.PReqBody body, IDoubleCallback<PPostRealVerifyAccount.PRespBody> doubleCallback) {
        // t.name() makes a null type fail here with NullPointerException before any request is
        // made.
        L.debug("Passport","realVerify: "+ t.name());
        PManagerVerify.verifyAccount(t, body, doubleCallback);
    }

    @Keep
    public void bindPhoneDirectly(PPostDirectBindPhone.PReqBody body, IDoubleCallback<PPostDirectBindPhone.PRespBody> doubleCallback) {
        L.debug("Passport","bindPhoneDirectly");
        PhoneBinder.bindPhone(body,doubleCallback);
    }

    @Keep
    public void realNameVerify(PPostRealNameVerify.PReqBody body, IResponseCallback<PResponse<PPostRealNameVerify.PRespBody>> responseCallback) {
        L.debug("Passport","environmentCheckByEmail");
        PManagerVerify.verifyRealName(body, responseCallback);
    }

    /**
     * The close-account methods that take a cookie build the request body themselves, while
     * progressCloseAccount and cancelCloseAccount take a ready body from the caller.
     */
    @Keep
    public void detectCloseAccount(String cookie, IResponseCallback<PResponse<PPostCloseDetect.PRespBody>> responseCallback) {
        L.debug("Passport","detectCloseAccount");
        PPostCloseDetect.PReqBody body = new PPostCloseDetect.PReqBody(cookie);
        AccountCloser.detectUnsubscribeStatus(body, responseCallback);
    }

    @Keep
    public void unsubscribeApply(String cookie, IResponseCallback<PResponse<PPostCloseApply.PRespBody>> responseCallback) {
        L.debug("Passport","unsubscribeApply");
        PPostCloseApply.PReqBody body = new PPostCloseApply.PReqBody(cookie);
        AccountCloser.applyUnsubscribe(body, responseCallback);
    }

    @Keep
    public void progressCloseAccount(PPostCloseProgress.PReqBody body, IResponseCallback<PResponse<PPostCloseProgress.PRespBody>> responseCallback) {
        L.debug("Passport","progressCloseAccount");
        AccountCloser.queryUnsubscribeProgress(body, responseCallback);
    }

    @Keep
    public void cancelCloseAccount(PPostCloseCancel.PReqBody body, IResponseCallback<PResponse<PPostCloseCancel.PRespBody>> responseCallback) {
        L.debug("Passport","cancelCloseAccount");
        AccountCloser.cancelUnsubscribe(body, responseCallback);
    }

    @Keep
    public void confirmCloseAccount(String cookie, IResponseCallback<PResponse<PPostCloseComfirm.PRespBody>> responseCallback) {
        L.debug("Passport","detectCloseAccount");
        PPostCloseComfirm.PReqBody body = new PPostCloseComfirm.PReqBody(cookie);
        AccountCloser.confirmClose(body, responseCallback);
    }

    @Keep
    public void checkAccount(String account, IPsdkCallback<Boolean> responseCallback) {
        L.debug("Passport","checkAccount");
        AccountChecker.checkAccount(account, responseCallback);
    }

    @Keep
    public void environmentCheckByEmail(String email, int verifyRst, String verifyToken, IResponseCallback<PResponse<PPostEnvironmentVerify.PRespBody>> responseCallback) {
        L.debug("Passport","environmentCheckByEmail");
        // The order of verifyRst and verifyToken differs from
        // PManagerVerify.checkEnvironmentByEmail, which takes the token first, so the two are
        // swapped in this call.
        PManagerVerify.checkEnvironmentByEmail(email, verifyToken, verifyRst, responseCallback);
    }

    @Keep
    public void environmentCheckByPhone(String countryCode, String phoneNumber, int verifyRst, String verifyToken, IResponseCallback<PResponse<PPostEnvironmentVerify.PRespBody>> responseCallback) {
        L.debug("Passport","environmentCheckByPhone");
        // The same swap as in the email variant: verifyToken is passed before verifyRst.
        PManagerVerify.checkEnvironmentByPhone(countryCode, phoneNumber, verifyToken, verifyRst, responseCallback);
    }

    @Keep
    public void userInfo(String cookie, String uidOrEmpty, IResponseCallback<String> callback) {
        L.debug("Passport","userInfo");
        // The raw response string reaches callback.onResult for any parsed code; on the A00000
        // code the user info is also cached and saved.
        UserInfoManager.requestUserInfo(cookie, uidOrEmpty, callback);
    }

    @Keep
    public void renew(String uid) {
        L.debug("Passport","renew:"+uid);
        // Also called from UserInfoManager's renew consumer after a user info response with the
        // A00000 code.
        CookieManager2.INSTANCE.renewAuth(uid);
    }

    @Keep
    public void setPasswdBySms(String areaCode, String phoneNumber, String millis, IDoubleCallback<PPostSetPasswdBySms.PRespBody> respBodyIDoubleCallback) {
        L.debug("Passport","setPasswdBySms");
        PasswordResetter.setPasswordBySms(areaCode, phoneNumber, millis, respBodyIDoubleCallback);
    }

    @Keep
    public void findPasswd(String account, String riskToken, String processData, IResponseCallback<PResponse<PPostFindPasswd.PRespBody>> respBodyIResponseCallback) {
        L.debug("Passport","findPasswd");
        PasswordResetter.findPassword(account, riskToken, processData,  respBodyIResponseCallback);
    }

    @Keep
    public void setPasswd(String password, String riskToken, String processData, IDoubleCallback<PPostSetPasswd.PRespBody> respBodyIDoubleCallback) {
        L.debug("Passport","setPasswd");
        PasswordResetter.setPassword(password, riskToken, processData, respBodyIDoubleCallback);
    }

    @Keep
    public void sendSms(PPostSmsAuthSend.PReqBody body, IResponseCallback<PResponse<PPostSmsAuthSend.PRespBody>> responseCallback) {
        L.debug("Passport","sendSms");
        PManagerSms.INSTANCE.sendSms(body, responseCallback);
    }

    @Keep
    public void smsLogin(PPostSmsLogin.PReqBody body, IDoubleCallback<PPostSmsLogin.PRespBody> doubleCallback) {
        L.debug("Passport","smsLogin");
        PManagerSms.INSTANCE.smsLogin(body, doubleCallback);
    }

    @Keep
    public void getAreaCode(PPostAreaCode.PReqBody body, PManagerSms.IAreaCode IAreaCode) {
        L.debug("Passport","getAreaCode");
        PManagerSms.INSTANCE.requestAreaCode(body, IAreaCode);
    }

    @Keep
    public void requestSupportArea() {
        // Sends the request only while no result is cached. A failed request, or a response whose
        // data is null, leaves accessArea null, so a later call tries again. Calls made before the
        // first answer arrives each send their own request.
        if (accessArea != null) return;

        getAreaCode(new PPostAreaCode.PReqBody(), new PManagerSms.IAreaCode() {
            @Override
            public void onFailed(Throwable e) {
                L.error("Passport:requestSupportArea", e.toString());
            }

            @Override
            public void onResult(PResponse<PPostAreaCode.PRespBody> bodyPResponse) {
                if (bodyPResponse != null) {
                    accessArea = bodyPResponse.data;
                }
            }
        });
    }

    @Keep
    public void passwdLogin(PPostPasswdLogin.PReqBody body, IDoubleCallback<PPostPasswdLogin.PRespBody> doubleCallback) {
        L.debug("Passport","passwdLogin");
        PasswdLoginManager.INSTANCE.passwdLogin(body, doubleCallback);
    }

    @Keep
    public void setUserInfo(PUserInfo u) {
        L.debug("Passport","setUserInfo");
        userInfo = u;
        // Persists the user info as Gson JSON so that getUserInfo can rebuild it when the
        // in-memory copy is null; Gson writes a null u as the text null.
        PrefUtils.setUserInfo(getAppContext(), new Gson().toJson(u));
    }

    @Keep
    public PUserInfo getUserInfo() {
        if (userInfo != null)
            return userInfo;

        String json = PrefUtils.getUserInfo(getAppContext());
        // An empty stored value returns null without caching anything, so each later call reads
        // preferences again until user info is set.
        if (PsdkUtils.isEmpty(json))
            return null;

        userInfo = new Gson().fromJson(json, PUserInfo.class);
        return userInfo;
    }

    @Keep
    public void thirdsWechatLogin(String code, IDoubleCallback<PGetWechatLogin.PRespBody> doubleCallback) {
        L.debug("Passport","thirdsWechatLogin");
        PManagerThirds.INSTANCE.loginByWechat(code, doubleCallback);
    }

    @Keep
    public void thirdsQQLogin(String loginType, Activity activity, PManagerThirds.IQQCallback callback) {
        L.debug("Passport","thirdsQQLogin");
        // loginType must not be null; only "qq_info" and "qq_login" do anything, and any other
        // value returns without calling the callback.
        if (loginType.equals("qq_info"))
            PManagerThirds.INSTANCE.getQQInfo(activity, callback);
        else if (loginType.equals("qq_login"))
            PManagerThirds.INSTANCE.loginWithQQ(activity, callback);
    }

    @Keep
    public void thirdsLogin(PPostThirdPartyTokenLogin.PReqBody body, IDoubleCallback<PPostThirdPartyTokenLogin.PRespBody> callback) {
        L.debug("Passport","thirdsWechatLogin");
        PManagerThirds.INSTANCE.loginByQQToken(body, callback);
    }

    @Keep
    public void logout(PManagerLogout.ILogout i) {
        L.debug("Passport","logout");
        PManagerLogout.logout(i);
    }

    @Keep
    public void generateToken(PPostTokenGen.PReqBody body, PManagerQRCode.IGenerateToken iGenerateToken){
        L.debug("Passport","generateToken");
        PManagerQRCode.INSTANCE.generateToken(body, iGenerateToken);
    }

    @Keep
    public void startPollingCheck(PPostTokenLogin.PReqBody body, PManagerQRCode.ITokenLogin token, int timeGap){
        L.debug("Passport","startPollingCheck: "+timeGap);
        // timeGap is passed to PManagerQRCode unchanged; stopPollingCheck forwards the matching
        // stop to the same instance.
        PManagerQRCode.INSTANCE.startPolling(body, token, timeGap);
    }

    @Keep
    public void stopPollingCheck(){
        L.debug("Passport","stopPollingCheck");
        PManagerQRCode.INSTANCE.stopPolling();
    }

    @Keep
    public void checkTokenLogin(PPostTokenLogin.PReqBody body, PManagerQRCode.ITokenLogin token){
        L.debug("Passport","checkTokenLogin");
        PManagerQRCode.INSTANCE.checkLogin(body, token);
    }

    @Keep
    public void doAfterLogin(String cookie, String uidOrEmpty, IDoubleCallback<PPostUserInfo.PRespBody> respBodyIDoubleCallback) {
        L.debug("Passport","doAfterLogin");
        // Unlike initUserInfo, this passes the caller's uid and callback, so the parsed response
        // and the raw body reach respBodyIDoubleCallback; an empty cookie returns without calling
        // it.
        UserInfoManager.initUserSession(cookie, uidOrEmpty, respBodyIDoubleCallback);
    }

    @Keep
    public PPostAreaCode.PRespBody getAccessArea() {
        return accessArea;
    }

    @Keep
    public void setAuthCookie(String c) {
        L.debug("Passport","setAuthCookie");
        // Null and empty both clear: the field becomes an empty string and the stored data is
        // removed, so a later loadAuthCookie falls back to AuthDataStore.
        if (PsdkUtils.isEmpty(c)) {
            authCookie = "";
            AuthDataStore.clearAuthData();
        } else {
            authCookie = c;
            // A non-empty cookie is kept in memory and saved through AuthDataStore with the
            // application context, where initUserInfo can load it again after a later init.
            AuthDataStore.saveAuthData(getAppContext(), c);
        }
    }

    @Keep
    public String getEncryptAuthCookie() {
        // Reads only the in-memory cookie; after init it holds whatever loadAuthCookie found, and
        // when it is empty the result is an empty string.
        return PsdkUtils.isEmpty(authCookie) ? "" : AuthDataStore.encryptData(getAppContext(), authCookie);
    }

    @Deprecated
    public String loadAuthCookie() {
        // A non-empty in-memory cookie takes priority over the stored one.
        if (!PsdkUtils.isEmpty(authCookie))
            return authCookie;

        String cookie = AuthDataStore.loadAuthData(getAppContext());
        // The loaded value is cached even when it is null or empty; because of the emptiness check
        // above, such a value sends the next call back to AuthDataStore.
        authCookie = cookie;
        return cookie;
    }
}
