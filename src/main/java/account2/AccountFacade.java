/*
 * Static front door to account operations held by one shared AudioRouter in service. Each call
 * forwards to a matching service method, sometimes first packing its arguments into a request
 * object such as AppPaths, RegisterRequest or LoginRequest, and hands back the service's result
 * unchanged. init must run first: before it, the forwarding calls return null, isNetworkError
 * returns false and addListener has no service to use. getLoginState builds its result from the
 * userId and loginSession fields in service instead of forwarding.
 */
package account2;

import cn.com.broadlink.account.result.BLBindInfoResult;
import cn.com.broadlink.account.result.BLGetUserInfoResult;
import cn.com.broadlink.account.result.BLGetUserPhoneAndEmailResult;
import cn.com.broadlink.account.result.BLModifyUserIconResult;
import cn.com.broadlink.account.result.BLOauthResult;
import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.base.BLLoginResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import listener.DbManager;
import request.AppPaths;
import request.BtStateEvent;
import request.LoginRequest;
import request.OtaCallback;
import request.RegisterParams;
import request.RegisterRequest;
import request.ResetPasswordRequest;
import request.UserInfoRequest;

public final class AccountFacade
{
    /**
     * Shared instance behind every call; null until init runs, and it can also be assigned from
     * outside because it is public and non-final.
     */
    public static AudioRouter service;

    public static BLModifyUserIconResult modifyUserIcon(File file)
    {
        return service == null ? null : service.modifyUserIcon(file);
    }

    public static BLLoginResult loginByOauth(String signDevice, String type, String code, String avatar, String url, String account_phone)
    {
        return service == null ? null : service.loginByOauth(signDevice, type, code, avatar, url, account_phone);
    }

    public static BLLoginResult loginByToken(String accessToken)
    {
        return service == null ? null : service.loginByToken(accessToken);
    }

    public static BLLoginResult loginWithCode(String id, String code, String avatar)
    {
        return service == null ? null : service.loginWithCode(id, code, avatar);
    }

    public static BLLoginResult uploadFileRequest(RegisterParams params, File file)
    {
        return service == null ? null : service.uploadFileRequest(params, file);
    }

    public static BLGetUserInfoResult queryUserInfo(List<String> userIds)
    {
        return service == null ? null : service.queryUserInfo(new UserInfoRequest(userIds));
    }


    public static BLBaseResult changePassword(String oldPwd, String newPwd)
    {
        return service == null ? null : service.changePassword(oldPwd,newPwd);
    }

    /**
     * Classifies a code against a fixed set: -1012, -1009, -1000 and 10011 give true, any other
     * code gives false, e.g. -1009 gives true and 0 gives false. Before init the answer is false
     * for every code, including those four, because the null check comes first.
     */
    public static boolean isNetworkError(int errcode)
    {
        if (service == null) return false;
        switch (errcode)
        {
            case -1012:
            case -1009:
            case -1000:
            case 10011:
                return true;
        }
        return false;
    }

    public static BLBaseResult bindThirdParty(String userId, String sessionId, String bindInfo)
    {
        return service == null ? null : service.bindThirdParty(userId, sessionId, bindInfo);
    }

    public static BLBaseResult verifyEmail(String userId, String code)
    {
        return service == null ? null : service.verifyEmail(new AppPaths(userId, code));
    }

    public static BLBaseResult getAccountInfo()
    {
        return service == null ? null : service.getAccountInfo();
    }

    public static BLBaseResult verifyPhone(String phone, String pwd)
    {
        return service == null ? null : service.verifyPhone(new AppPaths(phone, pwd));

    }

    /**
     * Shares service.queryStatus with queryStatus below; this one passes a one-argument AppPaths,
     * that one a two-argument AppPaths.
     */
    public static BLBaseResult querySmsStatus(String type)
    {
        return service == null ? null : service.queryStatus(new AppPaths(type));
    }

    public static BLBaseResult sendCode(String newEmail)
    {
        return service == null ? null : service.bindEmail(new AppPaths(newEmail));
    }

    public static BLBaseResult bindEmail(String newPhone, String code)
    {
        return service == null ? null : service.bindEmail(new AppPaths(newPhone, code));
    }

    public static BLBaseResult queryStatus(String type, String status)
    {
        return service == null ? null : service.queryStatus(new AppPaths(type, status));
    }

    public static BLBaseResult queryUserStatus(String userId)
    {
        return service == null ? null : service.queryUserStatus(new AppPaths(userId));
    }

    public static BLBaseResult resetPasswordByEmail(String email, String pd)
    {
        return service == null ? null : service.resetPassword(new ResetPasswordRequest(email, pd));
    }

    /**
     * Email and phone registration both call service.register, differing only in which
     * RegisterRequest constructor builds the request; registerAccount goes to
     * service.registerAccount instead.
     */
    public static BLBaseResult registerByEmail(String email, String password, String countryCode, String anObject, String nickname)
    {
        return service == null ? null : service.register(new RegisterRequest(email, password, countryCode, anObject, nickname));
    }

    public static BLBaseResult registerByPhone(String loginPhone, String verifyCode, String userPassword, String type)
    {
        return service == null ? null : service.register(new RegisterRequest(loginPhone, verifyCode, userPassword, type));
    }

    public static BLGetUserPhoneAndEmailResult getPhoneAndEmail()
    {
        return service == null ? null : service.getPhoneAndEmail();
    }

    public static BLBaseResult modifyNickname(String userId, String sessionId, String nickname)
    {
        return service == null ? null : service.modifyNickname(userId, sessionId, nickname);
    }

    public static BLBaseResult registerAccount(String name, String password, String avatar, String url)
    {
        return service == null ? null : service.registerAccount(new RegisterRequest(name, password, avatar, url));
    }

    public static BLLoginResult login(String account, String password)
    {
        return service == null ? null : service.login(account, password);
    }


    public static BLLoginResult loginWithPhone(String name, String password)
    {
        return service == null ? null : service.loginWithPhone(new LoginRequest(name, password));
    }

    public static BLBaseResult logout(String userId)
    {
        return service == null ? null : service.logout(new BtStateEvent(userId));
    }

    public static BLBaseResult updateProfile(String userId, String sessionId, String anJson, String name, String url, String raw, String str)
    {
        return service == null ? null : service.updateProfile(userId, sessionId, anJson, name, url);
    }

    public static BLBaseResult sendVerifyCode(String account)
    {
        return service == null ? null : service.sendVerifyCode(account);
    }

    public static BLBaseResult modifyPassword(String oldPassword, String newPassword)
    {
        return service == null ? null : service.modifyPassword(oldPassword, newPassword);
    }

    public static BLBindInfoResult getBindInfoResult()
    {
        return service == null ? null : service.getBindInfo();
    }

    /**
     * Answers from state already held in service, with no service call: error 0, msg "success" and
     * the stored user id and session when both are set, otherwise error -3003 with "Not login". A
     * new BLLoginResult is built on each call.
     */
    public static BLLoginResult getLoginState()
    {
        if (service == null) return null;
        BLLoginResult result = new BLLoginResult();
        // Both fields must be non-null; a user id without a session, or a session without a user
        // id, still counts as not logged in.
        if (service.userId != null && service.loginSession != null)
        {
            result.setError(0);
            result.setMsg("success");
            result.setUserid(service.userId);
            result.setLoginsession(service.loginSession);
        }
        else
        {
            result.setError(-3003);
            result.setMsg("Not login");
        }
        return result;
    }


    public static BLOauthResult oauthLogin(String code, String type, String code2, String phone)
    {
        return service == null ? null : service.oauthLogin(code, type, code2, phone);
    }

    public static BLOauthResult oauthBind(String code, String code2, String code3)
    {
        return service == null ? null : service.oauthBind(code, code2, code3);
    }

    public static BLLoginResult loginWithThirdParty(String type, String code, String name)
    {
        return service == null ? null : service.loginWithThirdParty(new OtaCallback(type, code, name));
    }

    /**
     * The service is created only on the first call, but every call sets appId and appKey and
     * replaces listeners with a new empty list, so listeners added before a repeated init are
     * dropped.
     */
    public static void init(String appid, String key)
    {
        if (service == null)
        {
            service = new AudioRouter();
        }
        service.listeners = new ArrayList<>();
        service.appId = appid;
        service.appKey = key;
    }

    /**
     * Hands the result to service for storage and returns the same object so callers can chain it;
     * before init nothing is stored and null comes back.
     */
    public static BLLoginResult saveLoginResult(BLLoginResult result)
    {
        if (service == null) return null;
        service.saveLoginResult(result);
        return result;
    }

    /**
     * Call only after init: unlike the other methods there is no null check here, and a later init
     * discards the list this adds to.
     */
    public static void addListener(DbManager listener)
    {
        service.listeners.add(listener);
    }


}
