/*
 * Asks a server endpoint for devices, either blocking through scanSync or asynchronously through
 * startScan. Both build a form map from a ScanParam, add an optional log-id header, tag the
 * request and send it through the shared HttpClient; the tag kept in requestTag lets cancelScan
 * cancel the latest request. Responses are read by parseDevices, and results or errors reach the
 * IScanListener through a main-looper Handler, so listener calls always run on the main thread.
 */
package com.baidu.duer.superapp.core.dlp;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.baidu.duer.superapp.dlp.scan.DlpDevice;
import com.baidu.duer.superapp.dlp.scan.IScanListener;
import com.baidu.duer.superapp.dlp.scan.ScanParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.request.JsonRequest;
import app.request.NetworkConstants;

import org.json.JSONException;
import org.json.JSONObject;

import http.ApiRequest;
import http.HttpClient;
import http.Response2;
import http.ResponseCallback2;

import logging.Logger2;

/**
 * http接口扫描设备
 *
 */

public class DlpScanner {

    /**
     * 当前Http请求标识
     */
    public Object requestTag;
    public Handler handler = new Handler(Looper.getMainLooper());
    public IScanListener listener;

    public final Map<String, String> buildCommonParams(ScanParam param) {
        return buildParams(param, false);
    }

    /**
     * Client ids are joined with commas, so [a, b, c] gives "a,b,c"; a null or empty list and
     * empty optional fields leave their keys out entirely. useDumi is sent only when hasUseDumi is
     * true, which startScan passes and scanSync does not.
     */
    public final Map<String, String> buildParams(ScanParam param, boolean hasUseDumi) {
        Map<String, String> body = new HashMap<>();
        StringBuilder stringBuilder = new StringBuilder();
        if (param.getClientIds() != null && !param.getClientIds().isEmpty()) {
            for (int i = 0; i < param.getClientIds().size(); i++) {
                stringBuilder.append(param.getClientIds().get(i));
                if (i != param.getClientIds().size() - 1) {
                    stringBuilder.append(",");
                }
            }
            body.put("client_id", stringBuilder.toString());
        }


        if (!TextUtils.isEmpty(param.getNoApp())) {
            body.put("no_app", param.getNoApp());
        }

        if (!TextUtils.isEmpty(param.getAppVersion())) {
            body.put("app_version", param.getAppVersion());
        }

        if (!TextUtils.isEmpty(param.getOperationSystem())) {
            body.put("operation_system", param.getOperationSystem());
        }

        if (!TextUtils.isEmpty(param.getMode())) {
            body.put("mode", param.getMode());
        }

        if (hasUseDumi) {
            body.put("useDumi", "true");
        }
        return body;
    }

    /**
     * No header is added when the log id is null or empty.
     */
    public final <T> void addLogIdHeader(ApiRequest<T> request, ScanParam param) {
        if (!TextUtils.isEmpty(param.getLogId())) {
            request.addHeader("login-oauth-logid", param.getLogId());
        }
    }

    /**
     * Returns null in two cases: a non-zero status, after posting its msg to the listener, or any
     * exception such as a body that is not JSON or lacks status, data or list, which posts
     * nothing.
     */
    public final List<DlpDevice> parseDevices(Response2<String> response) {
        try {
            // builds a summary of the response; the result is not used
            new StringBuilder().append(response.getCode()).append("::").append(response.getBody());

            JSONObject jsonObject = new JSONObject(response.getBody());
            int status = jsonObject.getInt("status");
            if (status != 0) {
                notifyError(jsonObject.optString("msg"));
                return null;
            }


            // The device array is the string under data.list, parsed again with fastjson into
            // DlpDevice objects.
            JSONObject dataObject = jsonObject.getJSONObject("data");
            List<DlpDevice> list
                    = JSON.parseArray(dataObject.getString("list"), DlpDevice.class);


            return list;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 同步方式扫描设备，会在调用线程中执行网络请求，并返回结果
     *
     * @return List<DlpDevice> 如果出现错误，该数据为null
     */
    public List<DlpDevice> scanSync(ScanParam param) {
        Map<String, String> body = buildCommonParams(param);
        SyncScanRequest request = new SyncScanRequest(body, null);
        addLogIdHeader(request, param);
        // A fresh tag replaces any earlier one, so cancelScan targets only the most recent
        // request.
        requestTag = new Object();
        request.setTag(requestTag);

        // Blocks the calling thread; a non-zero status here still posts onError to the listener
        // through parseDevices.
        Response2<String> result = HttpClient.getInstance().execute(request);

        List<DlpDevice> devices = parseDevices(result);
        return devices;
    }

    /**
     * 开始扫描，通过回调方式返回结果，不会阻塞调用线程
     */
    public void startScan(ScanParam param) {
        Map<String, String> body = buildParams(param, true);
        AsyncScanRequest request = new AsyncScanRequest(body, new DeviceListCallback());
        addLogIdHeader(request, param);
        requestTag = new Object();
        request.setTag(requestTag);
        // Enqueued, so the result arrives later in DeviceListCallback.
        HttpClient.getInstance().enqueue(request);
    }

    public void setListener(IScanListener listener) {
        this.listener = listener;
    }

    /**
     * 结束扫描
     */
    public void cancelScan() {
        // Nothing to cancel when no request is tagged or the last one was already cancelled.
        if (requestTag == null) {
            return;
        }
        HttpClient.getInstance().cancel(requestTag);
        requestTag = null;
    }

    public final void notifyDevicesFound(final List<DlpDevice> devices) {
        // Posted to the main thread; the listener is read when the task runs, so one set to null
        // after posting receives nothing.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDeviceFound(devices);
                }
            }
        });
    }

    public final void notifyError(final String errorMsg) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(errorMsg);
                }
            }
        });
    }

    /**
     * Each successful response ends in one listener call: found devices, or an error posted either
     * by parseDevices or by this callback.
     */
    public class DeviceListCallback implements ResponseCallback2<String> {
        public DeviceListCallback() {
        }

        @Override
        public void onSuccess(Response2<String> response) {
            try {
                List<DlpDevice> devices = parseDevices(response);
                // A null result covers both a non-zero status and a parse failure. In the status
                // case notifyError has already been posted, so nothing more is sent here.
                if (devices == null) {
                    if (hasErrorStatus(response)) {
                        return;
                    }
                    // A null result with no error status means parsing failed; throwing sends it
                    // to the catch below, which logs it and reports the message.
                    throw new JSONException("Parse device list json error");
                }
                notifyDevicesFound(devices);
            } catch (JSONException e) {
                Logger2.error(e, "get exception here");
                notifyError(e.getMessage());
            }
        }

        @Override
        public void onFail(int statusCode, Throwable tr) {
            // Transport failures report only the throwable's message.
            notifyError(tr.getMessage());
        }

        /**
         * Re-parses the body only to tell the two null cases apart; a body that cannot be read
         * counts as no error status, so it falls through to the parse error.
         */
        private boolean hasErrorStatus(Response2<String> response) {
            try {
                return new JSONObject(response.getBody()).getInt("status") != 0;
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Copies every entry of the built map into the request's parameters and targets the async scan
     * URL; SyncScanRequest below differs only in its URL.
     */
    public class AsyncScanRequest extends JsonRequest<String> {
        public AsyncScanRequest(Map<String, String> params, ResponseCallback2 callback) {
            super(String.class, NetworkConstants.DLP_SCAN_URL, callback);
            for (String key : params.keySet()) {
                addParam(key, params.get(key));
            }
        }

        @Override
        public void setTag(Object tag) {
            this.tag = tag;
        }

        @Override
        public void prepare() {

        }
    }

    public class SyncScanRequest extends JsonRequest<String> {

        public SyncScanRequest(Map<String, String> params, ResponseCallback2 callback) {
            super(String.class, NetworkConstants.DLP_SCAN_SYNC_URL, callback);
            for (String key : params.keySet()) {
                addParam(key, params.get(key));
            }
        }

        @Override
        public void setTag(Object tag) {
            this.tag = tag;
        }

        @Override
        public void prepare() {

        }
    }
}
