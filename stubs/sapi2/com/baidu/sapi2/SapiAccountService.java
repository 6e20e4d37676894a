/* Stand-in for the Baidu passport (sapi2) sign-in SDK: account requests. No passport server here: answers come from the session SapiAccountManager
 * holds; OAuth always fails (there is no server to grant a token). */
package com.baidu.sapi2;

import android.content.Context;

import com.baidu.sapi2.callback.GetTplStokenCallback;
import com.baidu.sapi2.callback.GetUserInfoCallback;
import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.result.GetTplStokenResult;
import com.baidu.sapi2.result.GetUserInfoResult;
import com.baidu.sapi2.result.OAuthResult;

import java.util.HashMap;
import java.util.List;

public class SapiAccountService {
    public static final int ERROR_NOT_LOGIN = -901;
    public static final int ERROR_NO_SERVER = -202;

    private SapiAccount session(String bduss) {
        SapiAccount account = SapiAccountManager.getInstance().getSession();
        if (account == null || bduss == null || !bduss.equals(account.bduss)) {
            return null;
        }
        return account;
    }

    public void getTplStoken(GetTplStokenCallback callback, String bduss, List<String> tpls) {
        callback.onStart();
        GetTplStokenResult result = new GetTplStokenResult();
        SapiAccount account = session(bduss);
        if (account == null || account.stoken == null) {
            result.setResultCode(ERROR_NOT_LOGIN);
            result.setResultMsg("not login");
            result.failureType = "bduss_expired";
            callback.onFailure(result);
        } else {
            result.tplStokenMap = new HashMap<>();
            for (String tpl : tpls) {
                result.tplStokenMap.put(tpl, account.stoken);
            }
            callback.onSuccess(result);
        }
        callback.onFinish();
    }

    public void getUserInfo(GetUserInfoCallback callback, String bduss) {
        callback.onStart();
        GetUserInfoResult result = new GetUserInfoResult();
        SapiAccount account = session(bduss);
        if (account == null) {
            result.setResultCode(ERROR_NOT_LOGIN);
            result.setResultMsg("bduss expired");
            callback.onBdussExpired(result);
        } else {
            result.uid = account.uid;
            result.displayname = account.displayname;
            result.portraitHttps = account.portrait;
            callback.onSuccess(result);
        }
        callback.onFinish();
    }

    public void webLogin(Context context) {
    }

    public void oauth(SapiCallback<OAuthResult> callback, String bduss, String appId) {
        failOauth(callback, null);
    }

    public void oauthWithScope(SapiCallback<OAuthResult> callback, String bduss, String clientId, String scope) {
        failOauth(callback, scope);
    }

    private void failOauth(SapiCallback<OAuthResult> callback, String scope) {
        callback.onStart();
        OAuthResult result = new OAuthResult();
        result.scope = scope;
        result.setResultCode(ERROR_NO_SERVER);
        result.setResultMsg("oauth unavailable");
        callback.onFailure(result);
        callback.onFinish();
    }
}
