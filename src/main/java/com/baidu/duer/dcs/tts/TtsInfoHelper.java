/*
 * Sends online TTS voice settings to the server in one JSON POST and reports the outcome on the
 * main thread. updateOnlineTtsInfo builds the body from a device id, the client id, the access
 * token and each non-null field of TtsOnlineInfo, then posts it through HttpAgent. The response
 * handler turns HTTP failure, an empty body, a nonzero status or a parse error into postError, and
 * anything else into postSuccess. The callback lives in one field shared by all calls, so a second
 * call made before the first one answers changes where the first reply goes.
 */
package com.baidu.duer.dcs.tts;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.duer.dcs.http.HttpAgent;
import com.baidu.duer.dcs.http.HttpCall;
import com.baidu.duer.dcs.http.HttpRequestParams;
import com.baidu.duer.dcs.http.HttpResponse;
import com.baidu.duer.dcs.http.callback.HttpCallback;
import com.baidu.duer.dcs.util.http.HttpConfig;
import com.baidu.duer.dcs.util.proguard.KeepClassAll;
import com.baidu.duer.dcs.util.util.CommonUtil;
import com.baidu.duer.dcs.util.util.DcsGlobalConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新在线合成的tts信息.
 */
@KeepClassAll
public class TtsInfoHelper {
    private Handler handler = new Handler(Looper.getMainLooper());
    private IUpdateTtsCallback callback;

    /**
     * 更新在线合成的tts信息给后台.
     *
     * @param clientId 客户端id
     * @param ttsInfo  tts信息
     * @param callback {@link IUpdateTtsCallback }
     */
    public void updateOnlineTtsInfo(String clientId, TtsOnlineInfo ttsInfo, IUpdateTtsCallback callback) {
        // A null ttsInfo returns without a request and without calling the callback.
        if (ttsInfo == null) {
            return;
        }
        this.callback = callback;
        JSONObject json = new JSONObject();
        try {
            // enableSkyHttpHeader decides whether cuid carries the standby id or the device unique
            // id.
            if (DcsGlobalConfig.enableSkyHttpHeader) {
                json.put("cuid", CommonUtil.getStandbyId());
            } else {
                json.put("cuid", CommonUtil.getDeviceUniqueID());
            }
            json.put("client_id", clientId);
            json.put("access_token", HttpConfig.getAccessToken());

            // Each setting is sent only when non-null, as a string through + "". For example,
            // volume "5" gives "tts_volume":"5", and a null speed leaves out tts_speed entirely.
            if (ttsInfo.getVolume() != null) {
                json.put("tts_volume", ttsInfo.getVolume() + "");
            }
            if (ttsInfo.getSpeed() != null) {
                json.put("tts_speed", ttsInfo.getSpeed() + "");
            }
            if (ttsInfo.getPitch() != null) {
                json.put("tts_pitch", ttsInfo.getPitch() + "");
            }
            if (ttsInfo.getSpeaker() != null) {
                json.put("tts_speaker", ttsInfo.getSpeaker() + "");
            }
            if (ttsInfo.getAue() != null) {
                json.put("tts_aue", ttsInfo.getAue() + "");
            }
            if (ttsInfo.getRate() != null) {
                json.put("tts_rate", ttsInfo.getRate() + "");
            }
            if (ttsInfo.getXml() != null) {
                json.put("tts_xml", ttsInfo.getXml() + "");
            }
        } catch (JSONException e) {
            // A JSONException is only printed, and the request is still sent with whatever fields
            // were put before the failure.
            e.printStackTrace();
        }

        HttpRequestParams params = new HttpRequestParams.Builder()
                .url(HttpConfig.HTTP_UPDATE_TTSINFOBYTOKEN)
                .headers(HttpConfig.getDCSHeaders())
                .bodyByte(json.toString().getBytes())
                .build();
        HttpAgent.getInstance().post(params, new HttpCallback() {

            @Override
            public void onError(HttpCall call, Exception e, int errorCode) {
                postError("update ttsinfo request error.");
            }

            @Override
            public void onCancel() {
                postError("update ttsinfo request canceled.");
            }

            @Override
            public void onResponse(HttpCall call, HttpResponse response) {
                if (!response.isSuccessful()) {
                    postError("update ttsinfo request failed");
                    return;
                }

                try {
                    String body = response.body();
                    if (TextUtils.isEmpty(body)) {
                        postError("response body is null");
                        return;
                    }

                    JSONObject json = new JSONObject(body);
                    // optInt returns 0 when "status" is missing or not numeric, so a body of "{}"
                    // gives status 0 and is reported as success.
                    int status = json.optInt("status");
                    if (status != 0) {
                        postError("statue is " + status + ", not 0.");
                        return;
                    }

                    postSuccess();
                } catch (Exception e) {
                    postError("body json parse error");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The runnable reads the callback field when it runs on the main looper, not when it is
     * posted, so it reaches whichever callback the latest call set.
     */
    private void postError(final String errMsg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.error(errMsg);
            }
        });
    }

    private void postSuccess() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.success();
            }
        });
    }

    /**
     * 回调.
     */
    @KeepClassAll
    public interface IUpdateTtsCallback {
        /**
         * 发送更新tts信息成功.
         */
        void success();

        /**
         * 发送更新tts信息失败.
         *
         * @param errMsg 错误信息
         */
        void error(String errMsg);
    }
}
