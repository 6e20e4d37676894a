/*
 * Singleton that writes follow-up settings to the server with a JSON POST and reads them back with
 * a GET, both sent through HttpAgent. Both requests use the DCS headers plus a JSON content type,
 * and add two extra device-id headers when the global sky-header flag is on. Every outcome,
 * whether success, non-success status, empty body, cancel or error, ends in postSuccess or
 * postFailed. These hand the raw response body or a message to the listener on the main thread.
 * The body is not parsed here.
 */
package com.baidu.duer.dcs.userdevice;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.duer.dcs.api.IUserDeviceListener;
import com.baidu.duer.dcs.http.HttpAgent;
import com.baidu.duer.dcs.http.HttpCall;
import com.baidu.duer.dcs.http.HttpRequestParams;
import com.baidu.duer.dcs.http.HttpResponse;
import com.baidu.duer.dcs.http.callback.HttpCallback;
import com.baidu.duer.dcs.util.http.HttpConfig;
import com.baidu.duer.dcs.util.util.CommonUtil;
import com.baidu.duer.dcs.util.util.DcsGlobalConfig;
import com.baidu.duer.dcs.util.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDeviceManager {
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whatever thread the
     * HTTP callback arrives on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private UserDeviceManager() {

    }

    public static UserDeviceManager getInstance() {
        return SingletonHolder.get();
    }

    /**
     * JVM class initialization creates INSTANCE once, on the first call to get.
     */
    public static class SingletonHolder {
        private static final UserDeviceManager INSTANCE = new UserDeviceManager();

        public static UserDeviceManager get() {
            return INSTANCE;
        }
    }

    /**
     * 设置属性
     *
     * @param params   属性开关
     * @param listener 返回数据回调
     */
    public void setFollowUpEnabled(HashMap<String, Boolean> params, final IUserDeviceListener listener) {
        JSONObject object = new JSONObject();
        // A null params map leaves the object empty, so the body "{}" is still posted.
        if (params != null) {
            try {
                Set<Map.Entry<String, Boolean>> entrys = params.entrySet();
                for (Map.Entry<String, Boolean> entry : entrys) {
                    LogUtil.dc("Key = " + entry.getKey() + ", Value = " + entry.getValue());
                    object.put(entry.getKey(), entry.getValue());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        Map<String, String> headers = HttpConfig.getDCSHeaders();
        headers.put("content-type", "application/json; charset=UTF-8");
        // Both extra headers are added only when this global flag is true.
        if (DcsGlobalConfig.enableSkyHttpHeader) {
            headers.put("evnonex-device-id", CommonUtil.getStandbyId());
            headers.put("chuangwei-origin-device-id", CommonUtil.getDeviceUniqueID());
        }
        HttpRequestParams httpRequestParams = new HttpRequestParams.Builder().url(HttpConfig.HTTP_ENABLE_FOLLOWUP_URL)
                .headers(headers)
                .bodyByte(object.toString().getBytes())
                .build();
        HttpAgent.getInstance().post(httpRequestParams, new HttpCallback() {
            @Override
            public void onResponse(HttpCall call, HttpResponse response) {
                // A non-success status is reported without reading the body.
                if (!response.isSuccessful()) {
                    postFailed(listener, "request failed");
                    return;
                }
                try {
                    // Any exception while reading the body is caught below and reported as a
                    // failure.
                    String body = response.body();
                    if (TextUtils.isEmpty(body)) {
                        postFailed(listener, "failed,response body is null");
                        return;
                    }

                    // The raw body string is passed through unparsed.
                    postSuccess(listener, body);
                } catch (Exception e) {
                    postFailed(listener, "failed, json parse error");
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
                postFailed(listener, "request was canceled.");
            }

            @Override
            public void onError(HttpCall call, Exception exception, int statusCode) {
                // If the exception has no message, the listener receives "failed,null".
                postFailed(listener, "failed," + exception.getMessage());
            }
        });
    }


    /**
     * 获取属性
     *
     * @param fields   要查询的属性名
     * @param listener 返回数据回调
     */
    public void getFollowUpStatus(ArrayList<String> fields, final IUserDeviceListener listener) {
        Map<String, String> headers = HttpConfig.getDCSHeaders();
        headers.put("content-type", "application/json; charset=UTF-8");
        if (DcsGlobalConfig.enableSkyHttpHeader) {
            headers.put("evnonex-device-id", CommonUtil.getStandbyId());
            headers.put("chuangwei-origin-device-id", CommonUtil.getDeviceUniqueID());
        }

        StringBuilder builder = new StringBuilder();
        // Fields are joined with commas, so ["a","b"] becomes "a,b". A null or empty list yields
        // "", which is still sent as the field parameter.
        if (null != fields && fields.size() > 0) {
            for (int i = 0; i < fields.size(); i++) {
                String str = fields.get(i);
                builder.append(str);
                if (i < fields.size() - 1) {
                    builder.append(",");
                }
            }
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("field", builder.toString());
        LogUtil.dc("user_device", "field:" + builder.toString());


        HttpRequestParams httpRequestParams = new HttpRequestParams.Builder().url(HttpConfig.HTTP_FOLLOWUP_STATUS_URL)
                .urlParams(params)
                .headers(headers)
                .build();
        HttpAgent.getInstance().get(httpRequestParams, new HttpCallback() {
            @Override
            public void onResponse(HttpCall call, HttpResponse response) {
                if (!response.isSuccessful()) {
                    postFailed(listener, "request fail");
                    return;
                }
                try {
                    String body = response.body();
                    if (TextUtils.isEmpty(body)) {
                        postFailed(listener, "response body is null");
                        return;
                    }
                    // The raw body is delivered as is, just as with the POST.
                    postSuccess(listener, body);
                } catch (Exception e) {
                    postFailed(listener, "get status fail, json parse error");
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
                postFailed(listener, "get status request was canceled.");
            }

            @Override
            public void onError(HttpCall call, Exception exception, int statusCode) {
                postFailed(listener, "get status failed," + exception.getMessage());
            }
        });
    }

    private void postSuccess(final IUserDeviceListener listener, final String body) {
        // With a null listener the result is dropped, but the request has already been made.
        if (null == listener) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(body);
            }
        });
    }

    private void postFailed(final IUserDeviceListener listener, final String body) {
        // Same null-listener rule as postSuccess: failures are silently discarded.
        if (null == listener) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailed(body);
            }
        });
    }
}
