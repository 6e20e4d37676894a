/*
 * Routes an account action string and its JSON parameters to the matching AccountFacade call, then
 * packs the outcome into a response through ResponseBuilder. handleRequest is static and keeps no
 * state. It picks a branch by comparing the action against the AccountActions constants, reads
 * inputs with optString and calls the facade. It then copies the result's status and msg into a
 * map, adding userId and loginSession for login-type actions. Actions that match no branch return
 * error -3007.
 */
package cn.com.broadlink.blletasync;

import android.text.TextUtils;

import account2.AccountFacade;
import cn.com.broadlink.account.result.BLGetUserInfoResult;
import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.base.BLLoginResult;
import cn.com.broadlink.blletasync.ApiActions.AccountActions;
import controller.ResponseBuilder;
import request.RegisterParams;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Has only a private constructor, so instances come only from getInstance; handleRequest is static
 * and needs no instance.
 */
public final class AccountApiHandler implements Serializable {
    /**
     * Lazily created singleton, assigned under the class lock in getInstance.
     */
    private static AccountApiHandler instance;

    private AccountApiHandler() {
    }

    /**
     * params must be non-null for every matched action except ChargeLogin, since those branches
     * call optString on it. Missing keys read as empty strings, so the facade receives "" rather
     * than null, except in the LoginWithSession branch.
     */
    public static String handleRequest(String action, JSONObject params) {
        // ChargeLogin reads no parameters and only reports the facade's current login state.
        if (AccountActions.CHARGE_LOGIN.equals(action)) {
            BLLoginResult loginResult = AccountFacade.getLoginState();
            HashMap<String, Object> data = new HashMap<>();
            data.put("msg", loginResult.getMsg());
            data.put("userId", loginResult.getUserid());
            data.put("loginSession", loginResult.getLoginsession());
            data.toString();
            return ResponseBuilder.build(loginResult.getStatus(), data);
        }
        // Both stay null unless a branch assigns them, so a null baseResult below means the facade
        // call itself returned null.
        BLLoginResult loginResult = null;
        BLBaseResult baseResult = null;

        // Each call in this group yields a BLLoginResult, so all six actions share one response
        // shape: msg, userId and loginSession.
        if (AccountActions.LOGIN_WITH_OAUTH.equals(action) ||
                AccountActions.LOGIN_WITH_PASSWORD.equals(action) ||
                AccountActions.LOGIN_WITH_VERIFICATION_CODE.equals(action) ||
                AccountActions.REGIST.equals(action) ||
                AccountActions.RESET_PASSWORD.equals(action) ||
                AccountActions.LOGIN_WITH_SESSION.equals(action)) {
            if (AccountActions.LOGIN_WITH_OAUTH.equals(action)) {
                String companyId = params.optString("companyId");
                String accountId = params.optString("accountId");
                String passwordOrToken = params.optString("accessToken");
                String thirdParty = params.optString("topsign");
                String nickname = params.optString("nickName");
                String icon = params.optString("iconUrl");
                // A missing or empty companyId fails with -3002 before any facade call.
                if (TextUtils.isEmpty(companyId)) return ResponseBuilder.error(-3002);
                // A companyId equal to this fixed value, ignoring case, logs in with the access
                // token alone; any other company goes through the OAuth call with all six fields.
                if (companyId.equalsIgnoreCase("BROADLINK")) {

                    loginResult = AccountFacade.loginByToken(passwordOrToken);
                    baseResult = loginResult;
                } else {
                    loginResult = AccountFacade.loginByOauth(companyId, accountId, passwordOrToken, thirdParty, nickname, icon);
                    baseResult = loginResult;
                }
            } else if (AccountActions.LOGIN_WITH_PASSWORD.equals(action)) {
                // The phone number comes from the username key here, while the other actions read
                // phone.
                String phone = params.optString("username");
                String password = params.optString("password");

                loginResult = AccountFacade.loginWithPhone(phone, password);
                baseResult = loginResult;
            } else if (AccountActions.LOGIN_WITH_VERIFICATION_CODE.equals(action)) {
                String phone = params.optString("phone");
                String countryCode = params.optString("countryCode");
                String vCode = params.optString("vcode");

                loginResult = AccountFacade.loginWithCode(phone, countryCode, vCode);
                baseResult = loginResult;
            } else if (AccountActions.REGIST.equals(action)) {
                String phone = params.optString("phone");
                String countryCode = params.optString("countryCode");
                String password = params.optString("password");
                String nickname = params.optString("nickname");
                String gender = params.optString("gender");
                String birthday = params.optString("birthday");
                String icon = params.optString("icon");
                String vCode = params.optString("vcode");

                RegisterParams registerParams = new RegisterParams();
                registerParams.setPhone(phone);
                registerParams.setCountryCode(countryCode);
                registerParams.setPassword(password);
                registerParams.setNickname(nickname);
                registerParams.setGender(gender);
                registerParams.setBirthday(birthday);
                registerParams.setVcode(vCode);
                // The icon path is attached as a File only when it is non-empty; otherwise the
                // upload call gets a null file.
                File iconFile = null;
                if (!TextUtils.isEmpty(icon)) {
                    registerParams.setIcon(icon);
                    iconFile = new File(icon);
                }

                loginResult = AccountFacade.uploadFileRequest(registerParams, iconFile);
                baseResult = loginResult;
            } else if (AccountActions.RESET_PASSWORD.equals(action)) {
                String phone = params.optString("phone");
                String vCode = params.optString("vcode");
                String password = params.optString("newPassword");

                loginResult = AccountFacade.loginWithThirdParty(phone, vCode, password);
                baseResult = loginResult;
            } else if (AccountActions.LOGIN_WITH_SESSION.equals(action)) {
                // A null fallback makes a missing key come back as null instead of "", so the
                // check below can detect it.
                String userId = params.optString("userId", null);
                String loginSession = params.optString("loginSession", null);
                // Builds a success result from the supplied userId and session without asking the
                // facade to log in; saveLoginResult's return value is what gets reported.
                BLLoginResult loginResult2 = new BLLoginResult();
                // A missing key throws out of handleRequest instead of returning an error
                // response.
                if (userId == null || loginSession == null) {
                    throw new NullPointerException();
                }
                loginResult2.setStatus(0);
                loginResult2.setMsg("success");
                loginResult2.setUserid(userId);
                loginResult2.setLoginsession(loginSession);
                loginResult = AccountFacade.saveLoginResult(loginResult2);
                baseResult = loginResult;
            }
            // A null facade result becomes -3001; otherwise loginResult and baseResult are the
            // same object.
            if (baseResult == null) return ResponseBuilder.error(-3001);
            HashMap<String, Object> data = new HashMap<>();
            data.put("msg", baseResult.getMsg());
            data.put("userId", loginResult.getUserid());
            data.put("loginSession", loginResult.getLoginsession());
            return ResponseBuilder.build(baseResult.getStatus(), data);
        } else if (AccountActions.MODIFY_PASSWORD.equals(action) || AccountActions.SEND_VERIFICATION_CODE.equals(action)) {
            if (AccountActions.MODIFY_PASSWORD.equals(action)) {
                String oldPassword = params.optString("oldPassword");
                String newPassword = params.optString("newPassword");

                baseResult = AccountFacade.modifyPassword(oldPassword, newPassword);
            } else if (AccountActions.SEND_VERIFICATION_CODE.equals(action)) {
                String phone = params.optString("phone");
                String countryCode = params.optString("countryCode");
                String use = params.optString("use");

                // The use key picks the facade check: for example, use "login" with phone and
                // countryCode calls verifyPhone. An empty or unrecognised value returns -3002.
                if (TextUtils.isEmpty(use)) return ResponseBuilder.error(-3002);
                if (use.equals("regist")) {
                    baseResult = AccountFacade.queryStatus(phone, countryCode);
                } else if (use.equals("login")) {
                    baseResult = AccountFacade.verifyPhone(phone, countryCode);
                } else if (use.equals("resetPassword")) {
                    baseResult = AccountFacade.queryUserStatus(phone);
                } else {
                    return ResponseBuilder.error(-3002);
                }
            }
            if (baseResult == null) return ResponseBuilder.error(-3001);
            HashMap<String, Object> data = new HashMap<>();
            data.put("msg", baseResult.getMsg());
            return ResponseBuilder.build(baseResult.getStatus(), data);
        } else if (AccountActions.GET_USER_INFO.equals(action)) {
            // The id is wrapped in a one-element list because queryUserInfo takes a list; status
            // and msg are returned even when the query fails.
            String userId = params.optString("userId");
            List<String> userIds = new ArrayList<>();
            userIds.add(userId);
            BLGetUserInfoResult getUserInfoResult = AccountFacade.queryUserInfo(userIds);
            if (getUserInfoResult == null) return ResponseBuilder.error(-3001);
            HashMap<String, Object> data = new HashMap<>();
            data.put("msg", getUserInfoResult.getMsg());
            // nickname and icon are added only on success, from the first returned entry whose
            // userid equals the requested one; with no match the response holds msg alone.
            if (getUserInfoResult.succeed()) {
                List<BLGetUserInfoResult.UserInfo> userInfoList = getUserInfoResult.getInfo();
                if (userInfoList != null) {
                    for (BLGetUserInfoResult.UserInfo userInfo : userInfoList) {
                        if (userId.equals(userInfo.getUserid())) {
                            data.put("nickname", userInfo.getNickname());
                            data.put("icon", userInfo.getIcon());
                            break;
                        }
                    }
                }
            }
            return ResponseBuilder.build(getUserInfoResult.getStatus(), data);
        }
        // Also reached for a null action, since every equals check above returns false for it.
        return ResponseBuilder.error(-3007);
    }

    /**
     * The null check and assignment run under the class lock, so concurrent first calls create
     * only one instance.
     */
    public static AccountApiHandler getInstance() {
        synchronized (AccountApiHandler.class) {
            if (instance == null) {
                instance = new AccountApiHandler();
            }
        }
        return instance;
    }
}
