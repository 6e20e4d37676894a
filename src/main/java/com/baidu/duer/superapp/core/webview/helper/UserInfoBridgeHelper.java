package com.baidu.duer.superapp.core.webview.helper;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.service.user.AppLoginUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import account.AccountService;
import account.StokenCallback;
import jsbridge.JsCallback;

/**
 * Answers a page's questions about the signed-in user and the device it is about: the user's ids and name with the
 * device's ids (getUserInfo), and the account's token with the device's ids (getDeviceToken). Status 0 answers
 * carry the data; status 1 means no account service or no signed-in user.
 */
public class UserInfoBridgeHelper {

    /** The device's ids as a page reads them; empty for no device. */
    public Map<String, String> buildDeviceParams(BaseDevice device) {
        Map<String, String> params = new HashMap<>();
        if (device == null) {
            return params;
        }
        params.put("clientId", device.getClientId());
        params.put("sn", device.getSn());
        params.put("productId", device.getProductId());
        if (device instanceof GeneralDevice) {
            params.put("cuid", ((GeneralDevice) device).getCuid());
        }
        return params;
    }

    public void getUserInfo(BaseDevice device, JsCallback callback) {
        if (callback == null) {
            return;
        }
        AccountService account = Skeleton.getInstance().generateServiceInstance(AccountService.class);
        AppLoginUserInfo user = account != null && account.isLogin() ? account.getUserInfo() : null;
        JSONObject result = new JSONObject(buildDeviceParams(device));
        try {
            if (user == null) {
                result.put("status", 1);
            } else {
                result.put("status", 0);
                result.put("userId", user.getUserId());
                result.put("dumiId", user.getDumiId());
                result.put("nickName", user.getNickName());
                result.put("headImg", user.getHeadImg());
                result.put("cuid_app", account.getCUID());
            }
        } catch (JSONException ignored) {
            // put only throws for non-finite numbers
        }
        callback.onResult(result);
    }

    public void getDeviceToken(BaseDevice device, JsCallback callback) {
        if (callback == null) {
            return;
        }
        final JSONObject result = new JSONObject(buildDeviceParams(device));
        AccountService account = Skeleton.getInstance().generateServiceInstance(AccountService.class);
        if (account == null || !account.isLogin()) {
            putQuietly(result, "status", 1);
            callback.onResult(result);
            return;
        }
        account.requestStoken(new StokenCallback() {
            @Override
            public void onSuccess(String stoken) {
                putQuietly(result, "status", 0);
                putQuietly(result, "token", stoken);
                callback.onResult(result);
            }

            @Override
            public void onFail(int errorCode, String errMsg) {
                putQuietly(result, "status", 1);
                putQuietly(result, "msg", errMsg);
                callback.onResult(result);
            }
        });
    }

    private static void putQuietly(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
            // put only throws for non-finite numbers
        }
    }
}
