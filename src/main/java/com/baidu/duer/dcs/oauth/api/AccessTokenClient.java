/*
 * Requests OAuth tokens through HttpAgent in three ways: a POST by client id, a GET with a cookie,
 * and a POST with a cookie and scope. Each outcome is reported through TokenCallback. A response
 * with status 0 yields a map of access_token, expires_in (seconds as text) and scope, the keys
 * that AccessTokenBaseManager.storeTokenInfo reads. Both cookie variants parse through
 * parseTokenJson, while the client-id variant parses inline with its own messages. A
 * non-successful HTTP response, an empty body, a cancel, or a transport error each produce
 * onFailed instead.
 */
package com.baidu.duer.dcs.oauth.api;

import android.text.TextUtils;

import com.baidu.duer.dcs.http.HttpAgent;
import com.baidu.duer.dcs.http.HttpCall;
import com.baidu.duer.dcs.http.HttpRequestParams;
import com.baidu.duer.dcs.http.HttpResponse;
import com.baidu.duer.dcs.http.callback.HttpCallback;
import com.baidu.duer.dcs.util.http.HttpConfig;
import com.baidu.duer.dcs.util.util.CommonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取token的工具类
 */
public class AccessTokenClient {

    /**
     * Used only by requestTokenByClientId; requestTokenWithScope takes its client id as a
     * parameter.
     */
    private String clientId;

    public AccessTokenClient(String clientId) {
        this.clientId = clientId;
    }

    /**
     * Static entry point the anonymous HTTP callbacks use to reach the private parser.
     */
    public static void parseTokenResponse(AccessTokenClient accessTokenClient, String responseBody,
                                          TokenCallback callback) {
        accessTokenClient.parseTokenJson(responseBody, callback);
    }

    /**
     * 根据clientId获取token
     */
    public void requestTokenByClientId(final TokenCallback callback) {
        JSONObject jsonObject = new JSONObject();
        // A JSONException is only printed, and the request is still sent with whichever fields
        // were added.
        try {
            jsonObject.put("cuid", CommonUtil.getDeviceUniqueID());
            jsonObject.put("client_id", this.clientId);
            jsonObject.put("code", "baidu_duer_123456789");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestParams params = new HttpRequestParams.Builder().url(HttpConfig.HTTP_GETTOKENBYCLIENTID).bodyByte
                (jsonObject.toString().getBytes()).build();
        HttpAgent.getInstance().post(params, new HttpCallback() {
            @Override
            public void onResponse(HttpCall call, HttpResponse response) {
                // The body is not read for an unsuccessful response.
                if (!response.isSuccessful()) {
                    callback.onFailed("Get token by clientId request failed!");
                    return;
                }
                try {
                    String tokenResponse = response.body();
                    if (TextUtils.isEmpty(tokenResponse)) {
                        callback.onFailed("Get token fail, response body is null");
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(tokenResponse);
                    // optInt returns 0 when "status" is absent, so such a body takes the success
                    // path; getJSONObject then throws if "data" is missing, which ends in the
                    // parse-error message.
                    int status = jsonObject.optInt("status");
                    //status为0，表示返回成功。
                    if (status == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // optString returns "" for missing keys, and storeTokenInfo stores an
                        // expiry of 0 for an empty expires_in, so isValid then reports the token
                        // invalid.
                        String accessToken = data.optString("access_token");
                        String expiresIn = data.optString("expires_in");
                        String scope = data.optString("scope");
                        HashMap<String, String> tokenMap = new HashMap<>();
                        tokenMap.put("access_token", accessToken);
                        tokenMap.put("expires_in", expiresIn);
                        tokenMap.put("scope", scope);
                        callback.onSuccess(tokenMap);
                    } else {
                        callback.onFailed("statue is " + status + ", not 0, msg:" + tokenResponse);
                    }
                } catch (Exception e) {
                    callback.onFailed("Get token request fail, json parse error");
                    e.printStackTrace();
                }

            }

            @Override
            public void onCancel() {
                callback.onFailed("Get token request was canceled.");
            }

            @Override
            public void onError(HttpCall call, Exception e, int id) {
                callback.onFailed("Get token request fail, " + e.getMessage());
            }
        });
    }

    /**
     * 设置回调
     */
    public interface TokenCallback {
        void onSuccess(HashMap<String, String> tokenMap);

        void onFailed(String errorMsg);
    }

    /**
     * 根据cookie获取token
     */
    public void requestTokenWithCookie(String url, String cookie, final TokenCallback callback) {
        // The cookie is sent verbatim as the only header on a GET request with no body.
        Map<String, String> headers = new HashMap<>();
        headers.put("Cookie", cookie);
        HttpRequestParams params = new HttpRequestParams.Builder().url(url).headers(headers).build();
        HttpAgent.getInstance().get(params, new HttpCallback() {
            @Override
            public void onResponse(HttpCall call, HttpResponse response) {
                if (!response.isSuccessful()) {
                    callback.onFailed("response failed, code = " + response.code());
                    return;
                }
                String body = response.body();
                if (TextUtils.isEmpty(body)) {
                    callback.onFailed("response is null!");
                    return;
                }
                parseTokenResponse(AccessTokenClient.this, body, callback);
            }

            @Override
            public void onCancel() {
                callback.onFailed("Get token request was cancel.");
            }

            @Override
            public void onError(HttpCall call, Exception e, int id) {
                callback.onFailed("Get token request failed.");
            }
        });
    }

    /**
     * 根据scope方式获取token
     */
    public void requestTokenWithScope(String url, String clientId, String cuid, String cookie, final TokenCallback
            callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cuid", cuid);
            jsonObject.put("client_id", clientId);
            jsonObject.put("scope", "basic");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Cookie", cookie);
        HttpRequestParams params = new HttpRequestParams.Builder().url(url).headers(headers).bodyByte(jsonObject
                .toString().getBytes()).build();
        HttpAgent.getInstance().post(params, new HttpCallback() {
            @Override
            public void onResponse(HttpCall call, HttpResponse response) {
                if (!response.isSuccessful()) {
                    callback.onFailed("response code = " + response.code());
                    return;
                }
                String body = response.body();
                if (TextUtils.isEmpty(body)) {
                    callback.onFailed("Get token fail, response body is null");
                    return;
                }
                parseTokenResponse(AccessTokenClient.this, body, callback);
            }

            @Override
            public void onCancel() {
                callback.onFailed("Get token request was canceled.");
            }

            @Override
            public void onError(HttpCall call, Exception e, int id) {
                callback.onFailed("Get token request fail, msg = " + e.getMessage());
            }
        });
    }

    /**
     * Shared parser for the cookie variants. A missing status counts as 0, and a non-zero status
     * reports the server's "msg". Only JSONException is caught here, so an exception thrown from
     * the callback propagates to the HTTP callback that called this method.
     */
    private void parseTokenJson(String responseJson, TokenCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(responseJson);
            int status = jsonObject.optInt("status");
            if (status != 0) {
                callback.onFailed("status = " + status + "msg = " + jsonObject.optString("msg"));
                return;
            }
            JSONObject data = jsonObject.getJSONObject("data");
            String accessToken = data.optString("access_token");
            String expiresIn = data.optString("expires_in");
            String scope = data.optString("scope");
            HashMap<String, String> tokenInfoMap = new HashMap<>();
            tokenInfoMap.put("access_token", accessToken);
            tokenInfoMap.put("expires_in", expiresIn);
            tokenInfoMap.put("scope", scope);
            callback.onSuccess(tokenInfoMap);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailed("Get token failed, response parse fail.");
        }
    }
}
