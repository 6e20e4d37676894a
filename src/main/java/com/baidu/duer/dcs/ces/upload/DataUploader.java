/*
 * Posts a BaseSendBean, serialized as JSON by fastjson, to a URL and reports the outcome through
 * an optional UploadCallback. If the host-based request fails because the name cannot be resolved,
 * one retry goes to the given IP with a HOST header, and that body is RSA-encrypted and wrapped in
 * a JSON object. A cancel, any other error, an unsuccessful response or a status other than 0
 * calls onFailure with the same bean. Only a status of 0 calls onSuccess. Both requests use one
 * tag, so cancel targets either of them.
 */
package com.baidu.duer.dcs.ces.upload;

import com.baidu.duer.dcs.ces.bean.BaseSendBean;
import com.baidu.duer.dcs.ces.support.RsaUtil;
import com.baidu.duer.dcs.http.HttpAgent;
import com.baidu.duer.dcs.http.HttpCall;
import com.baidu.duer.dcs.http.HttpRequestParams;
import com.baidu.duer.dcs.http.HttpResponse;
import com.baidu.duer.dcs.http.callback.HttpCallback;
import com.baidu.duer.dcs.util.util.FastJsonTools;
import com.baidu.duer.dcs.util.util.LogUtil;

import java.net.UnknownHostException;
import java.util.Map;

import org.json.JSONObject;

public class DataUploader {
    private static final String TAG_HTTP_REQUEST_CES = "CESUploader";

    /**
     * 上传数据
     * 策略：
     * 1--> 先用域名上传。
     * 2--> 只有域名上传请求失败(不能进行DNS解析)的时候才IP上传。
     * 3--> IP上传数据，如果IP也上传失败，则抛弃数据,不再尝试。
     *
     * @param url      请求的url
     * @param ip       url解析后的ip
     * @param host     原始请求url的host
     * @param callback 上传回调
     */
    public void uploadDataUseHost(String url,
                                  final String ip,
                                  final String host,
                                  Map<String, String> param,
                                  final BaseSendBean sendBean,
                                  final UploadCallback callback) {
        String data = FastJsonTools.serialize(sendBean);
        // The level is checked first, so the full payload is joined into a log string only when
        // that log level is on.
        if (LogUtil.isOpened(3)) {
            LogUtil.dc(TAG_HTTP_REQUEST_CES, "uploadDataUseHost-data:" + data);
        }

        // The header map is handed over as received; uploadDataUseIp later puts HOST into this
        // same map object.
        HttpRequestParams params = new HttpRequestParams.Builder()
                .url(url)
                .headers(param)
                .bodyByte(data.getBytes())
                .tag(TAG_HTTP_REQUEST_CES).build();

        HttpAgent.getInstance().post(params, new HttpCallback() {
            @Override
            public void onCancel() {
                LogUtil.wc(TAG_HTTP_REQUEST_CES, "uploadDataUseHost-onCancel");
                if (callback != null) {
                    callback.onFailure(sendBean);
                }
            }

            @Override
            public void onError(HttpCall call, Exception e, int id) {
                LogUtil.ec(TAG_HTTP_REQUEST_CES, "uploadDataUseHost-onError,", e);
                // Two signs of a name-resolution failure count here: an UnknownHostException, or a
                // message containing ERR_NAME_NOT_RESOLVED. Only these lead to the IP retry, and
                // the callback is passed on so that the retry reports the final result.
                if (e instanceof UnknownHostException
                        || (e.getMessage() != null && e.getMessage().contains("ERR_NAME_NOT_RESOLVED"))) {
                    //只有域名上传请求失败才IP上传
                    uploadDataUseIp(ip, host, param, sendBean, callback);
                } else if (callback != null) {
                    // Any other error ends the upload here, with no retry.
                    callback.onFailure(sendBean);
                }
            }

            @Override
            public void onResponse(HttpCall call, HttpResponse response) throws Exception {
                // Success needs both an HTTP success and a JSON body whose status is 0. A missing
                // status defaults to -1 and counts as failure. A body that is not a JSON object
                // makes the constructor throw out of onResponse, and no callback is called here.
                if (response.isSuccessful()) {
                    JSONObject success = new JSONObject(response.body());
                    int status = success.optInt("status", -1);
                    LogUtil.dc(TAG_HTTP_REQUEST_CES, "uploadDataUseHost-status:" + status);
                    if (status == 0) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure(sendBean);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(sendBean);
                    }
                }
            }
        });
    }

    /**
     * 用IP上传数据
     *
     * @param ip         IP地址
     * @param host       原始请求url的host
     * @param callback   上传回调
     */
    private void uploadDataUseIp(String ip, String host, Map<String, String> headers,
                                 final BaseSendBean sendBean, final UploadCallback callback) {
        // This changes the caller's header map, so the HOST entry stays in it after the call.
        headers.put("HOST", host);
        // The bean is serialized again rather than reusing the string from uploadDataUseHost, so
        // this method depends only on its own arguments.
        String data = FastJsonTools.serialize(sendBean);
        if (LogUtil.isOpened(3)) {
            LogUtil.dc(TAG_HTTP_REQUEST_CES, "uploadDataUseIp-data:" + data);
        }
        try {
            // These start as the plain JSON bytes and are replaced by RsaUtil's Base64 output
            // before being wrapped.
            byte[] postData = data.getBytes();

            //加密
            postData = RsaUtil.encrypt(postData);

            JSONObject jsonObject = new JSONObject();
            // The posted body is an outer JSON object holding the encrypted Base64 text under data
            // and the number 1 under hash.
            jsonObject.put("data", new String(postData));
            jsonObject.put("hash", 1);

            // The ip argument is used directly as the request URL, while the HOST header carries
            // the original host.
            HttpRequestParams params = new HttpRequestParams.Builder()
                    .url(ip)
                    .headers(headers)
                    .bodyByte(jsonObject.toString().getBytes())
                    .tag(TAG_HTTP_REQUEST_CES).build();

            HttpAgent.getInstance().post(params, new HttpCallback() {
                @Override
                public void onCancel() {
                    LogUtil.wc(TAG_HTTP_REQUEST_CES, "uploadDataUseIp-onCancel");
                    if (callback != null) {
                        callback.onFailure(sendBean);
                    }
                }

                @Override
                public void onError(HttpCall call, Exception e, int id) {
                    // There is no further fallback after the IP attempt, so any error ends in
                    // onFailure.
                    LogUtil.ec(TAG_HTTP_REQUEST_CES, "uploadDataUseIp-onError,", e);
                    if (callback != null) {
                        callback.onFailure(sendBean);
                    }
                }

                @Override
                public void onResponse(HttpCall call, HttpResponse response) throws Exception {
                    // This uses the same success rule as the host request: an HTTP success and a
                    // JSON status of exactly 0.
                    if (response.isSuccessful()) {
                        JSONObject success = new JSONObject(response.body());
                        int status = success.optInt("status", -1);
                        LogUtil.dc(TAG_HTTP_REQUEST_CES, "uploadDataUseIp-status:" + status);
                        if (status == 0) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailure(sendBean);
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure(sendBean);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions from encryption or request building are turned into onFailure rather than
            // propagated to the caller.
            e.printStackTrace();

            LogUtil.wc(TAG_HTTP_REQUEST_CES, "uploadDataUseIp-Exception,", e);
            if (callback != null) {
                callback.onFailure(sendBean);
            }
        }
    }

    /**
     * 取消上传
     */
    public void cancel() {
        // Cancels by the shared tag, which the host request and the IP request both use.
        HttpAgent.getInstance().cancelRequest(TAG_HTTP_REQUEST_CES);
    }
}
