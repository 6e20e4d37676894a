package com.baidu.smartspeaker.xiaoduspeaker.helper;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.baidu.duer.superapp.qplay.bean.LoginQRCodeInfo;

import org.json.JSONException;
import org.json.JSONObject;

import app.request.JsonRequest;
import http.HttpClient;
import http.Response2;
import http.ResponseCallback2;
import logging.Logger2;

/**
 * The speaker's mini-program login on the app server: requestLoginQrCode asks for the login QR code
 * (its address, the auth code and the client id the login is polled with); pollLoginResult asks
 * whether the login of that auth code went through. Both answer through their callbacks with the
 * server's status code as text ("-1" when no answer could be read).
 */
public class SpeakerClientHelper {

    private static final String TAG = "SpeakerClientHelper";

    public static final String PATH_LOGIN_QR_CODE = "/v20161223/qqmusic/loginqrcode";

    public static final String PATH_LOGIN_RESULT = "/v20161223/qqmusic/loginresult";

    public interface QrCodeCallback {
        void onQrCodeResult(LoginQRCodeInfo qrCodeInfo, String code);
    }

    public interface LoginPollCallback {
        void onLoginPollResult(boolean isSuc, String code);
    }

    /** The QR code of the given login type; a non-zero status gives no info, only the code. */
    public void requestLoginQrCode(int type, final QrCodeCallback callback) {
        JsonRequest<String> request = new JsonRequest<>(String.class, PATH_LOGIN_QR_CODE, new ResponseCallback2<String>() {
            @Override
            public void onSuccess(@NonNull Response2<String> response) {
                LoginQRCodeInfo info = null;
                try {
                    info = JSON.parseObject(response.getBody(), LoginQRCodeInfo.class);
                } catch (Exception e) {
                    Logger2.tag(TAG).warn("requestLoginQrCode parse error " + e);
                }
                if (info == null) {
                    callback.onQrCodeResult(null, "-1");
                } else if (info.status != 0) {
                    callback.onQrCodeResult(null, String.valueOf(info.status));
                } else {
                    callback.onQrCodeResult(info, "0");
                }
            }

            @Override
            public void onFail(int code, Throwable e) {
                callback.onQrCodeResult(null, String.valueOf(code));
            }
        });
        JSONObject body = new JSONObject();
        try {
            body.put("type", type);
        } catch (JSONException ignored) {
        }
        request.setBody(body.toString());
        HttpClient.getInstance().send(request);
    }

    /** Whether the login of authCode (for the given device) succeeded: status 0 is success. */
    public void pollLoginResult(String cuid, String clientId, String sn, String authCode, final LoginPollCallback callback) {
        JsonRequest<String> request = new JsonRequest<>(String.class, PATH_LOGIN_RESULT, new ResponseCallback2<String>() {
            @Override
            public void onSuccess(@NonNull Response2<String> response) {
                String code = "-1";
                try {
                    String body = response.getBody();
                    if (!TextUtils.isEmpty(body)) {
                        code = String.valueOf(new JSONObject(body).optInt("status", -1));
                    }
                } catch (JSONException e) {
                    Logger2.tag(TAG).warn("pollLoginResult parse error " + e);
                }
                callback.onLoginPollResult("0".equals(code), code);
            }

            @Override
            public void onFail(int code, Throwable e) {
                callback.onLoginPollResult(false, String.valueOf(code));
            }
        });
        JSONObject body = new JSONObject();
        try {
            body.put("cuid", cuid);
            body.put("client_id", clientId);
            body.put("sn", sn);
            body.put("auth_code", authCode);
        } catch (JSONException ignored) {
        }
        request.setBody(body.toString());
        HttpClient.getInstance().send(request);
    }
}
