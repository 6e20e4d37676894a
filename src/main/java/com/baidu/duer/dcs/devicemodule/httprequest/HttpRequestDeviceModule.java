/*
 * Carries out HTTP requests described by DoHttpRequest directives and reports each outcome back as
 * an event through the injected message sender. handleDirective routes the directive to
 * handleDoHttpRequestDirective, which turns the payload body into request bytes, builds request
 * parameters and picks GET, POST or a generic request by method. Each asynchronous callback then
 * calls sendRequestSucceeded or sendRequestFailed, which copy the directive's token into the reply
 * payload so the reply can be matched to its directive. Cancellations are only logged and produce
 * no event.
 */
package com.baidu.duer.dcs.devicemodule.httprequest;

import android.text.TextUtils;
import android.util.Base64;

import com.baidu.duer.dcs.api.BaseDeviceModule;
import com.baidu.duer.dcs.api.IMessageSender;
import com.baidu.duer.dcs.api.IResponseListener;
import com.baidu.duer.dcs.devicemodule.httprequest.message.HttpRequestFailedPayload;
import com.baidu.duer.dcs.devicemodule.httprequest.message.HttpRequestPayload;
import com.baidu.duer.dcs.devicemodule.httprequest.message.HttpRequestSucceededPayload;
import com.baidu.duer.dcs.http.HttpAgent;
import com.baidu.duer.dcs.http.HttpCall;
import com.baidu.duer.dcs.http.HttpRequestParams;
import com.baidu.duer.dcs.http.HttpResponse;
import com.baidu.duer.dcs.http.callback.HttpCallback;
import com.baidu.duer.dcs.util.DcsErrorCode;
import com.baidu.duer.dcs.util.message.ClientContext;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.Event;
import com.baidu.duer.dcs.util.message.HandleDirectiveException;
import com.baidu.duer.dcs.util.message.MessageIdHeader;
import com.baidu.duer.dcs.util.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class HttpRequestDeviceModule extends BaseDeviceModule {
    private static final String TAG = "HttpRequestDeviceModule";
    /**
     * Used for every reply event; both result paths depend on it.
     */
    private final IMessageSender messageSender;

    public HttpRequestDeviceModule(IMessageSender messageSender) {
        super("ai.evnonex.device_interface.http");
        this.messageSender = messageSender;
    }

    @Override
    public void handleDirective(Directive directive) throws HandleDirectiveException {
        if (directive.getName().equals("DoHttpRequest")) {
            handleDoHttpRequestDirective(directive);
        } else {
            // Any name other than DoHttpRequest is rejected, so the framework learns this module
            // cannot handle it.
            throw new HandleDirectiveException(HandleDirectiveException.ExceptionType.UNSUPPORTED_OPERATION,
                    "No device to handle the directive");
        }
    }

    private void handleDoHttpRequestDirective(Directive directive) {
        HttpRequestPayload payload = (HttpRequestPayload) directive.getPayload();
        // Empty defaults stand in when the payload or its body is absent, so the switch below
        // takes no branch and the body stays null.
        String dataType = "";
        String inputData = "";
        if (payload != null && payload.body != null) {
            dataType = payload.body.dataType;
            inputData = payload.body.data;
        }
        byte[] outputData = null;
        // A switch on a null string throws, so a null dataType is mapped to the empty string;
        // unknown types also leave outputData null, sending no body.
        switch (dataType == null ? "" : dataType) {
            case "TEXT":
                if (payload != null && payload.body != null && payload.body.data != null) {
                    // Text is encoded with the platform default charset.
                    outputData = payload.body.data.getBytes();
                }
                break;
            case "BASE64_ENCODED_BINARY":
                // Binary bodies arrive base64-encoded and are decoded back to raw bytes before
                // sending.
                outputData = android.util.Base64.decode(inputData, android.util.Base64.DEFAULT);
                break;
        }
        // Without a payload or a URL no request is made and no event is sent.
        if (payload != null && !TextUtils.isEmpty(payload.url)) {
            HttpRequestParams params = new HttpRequestParams.Builder()
                    .url(payload.url)
                    .headers(payload.headers)
                    .bodyByte(outputData)
                    .connectionTimeoutInMilliseconds(payload.connectionTimeoutInMilliseconds)
                    .readHeadTimeoutInMilliseconds(payload.readTimeoutInMilliseconds)
                    .readBodyTimeoutInMilliseconds(payload.readTimeoutInMilliseconds).build();

            // Method names are matched exactly, so "get" in lower case falls through to the
            // generic request below.
            if (TextUtils.equals("GET", payload.method)) {
                HttpAgent.getInstance().get(params, new HttpCallback() {
                    @Override
                    public void onError(HttpCall call, Exception e, int errorCode) {
                        LogUtil.ec(TAG, "onError ", e);
                        sendRequestFailed(e, payload);
                    }

                    @Override
                    public void onResponse(HttpCall call, HttpResponse response) {
                        LogUtil.dc(TAG, "onResponse");
                        sendRequestSucceeded(response, payload);
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.ic(TAG, "onCancel");
                    }
                });
            } else if (TextUtils.equals("POST", payload.method)) {
                HttpAgent.getInstance().post(params, new HttpCallback() {
                    @Override
                    public void onError(HttpCall call, Exception e, int errorCode) {
                        LogUtil.ec(TAG, "onError ", e);
                        sendRequestFailed(e, payload);
                    }

                    @Override
                    public void onResponse(HttpCall call, HttpResponse response) {
                        LogUtil.dc(TAG, "onResponse");
                        sendRequestSucceeded(response, payload);
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.ic(TAG, "onCancel");
                    }
                });
            } else {
                // Any other method, such as PUT or DELETE, is passed through as given.
                HttpAgent.getInstance().simpleRequest(false, payload.method, params, new HttpCallback() {
                    @Override
                    public void onError(HttpCall call, Exception e, int errorCode) {
                        LogUtil.ec(TAG, "onError ", e);
                        sendRequestFailed(e, payload);
                    }

                    @Override
                    public void onResponse(HttpCall call, HttpResponse response) {
                        LogUtil.dc(TAG, "onResponse");
                        sendRequestSucceeded(response, payload);
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.ic(TAG, "onCancel");
                    }
                });
            }
        }
    }

    /**
     * Used both for transport errors and for errors reading the response body.
     */
    private void sendRequestFailed(Exception e, HttpRequestPayload payload) {
        HttpRequestFailedPayload payload1 = new HttpRequestFailedPayload();
        payload1.token = payload.token;
        // The reason is always "OTHER"; the detail goes only into errorMessage.
        payload1.reason = "OTHER";
        payload1.errorMessage = e.toString();
        Event event = new Event(new MessageIdHeader("ai.evnonex.device_interface.http",
                "HttpRequestFailed"), payload1);
        messageSender.sendEvent(event, new IResponseListener() {
            @Override
            public void onSucceed(int statusCode) {
                LogUtil.dc(TAG, "sendRequestFailed-onSucceed " + statusCode);
            }

            @Override
            public void onFailed(DcsErrorCode errorCode) {
                LogUtil.ec(TAG, "sendRequestFailed-onFailed " + errorCode.toString());
            }

            @Override
            public void onCancel(String errorMessage) {
                LogUtil.ec(TAG, "sendRequestFailed-onCancel");
            }
        });
    }

    /**
     * Builds the HttpRequestSucceeded event from the status code, headers and body, choosing text
     * or base64 by Content-Type.
     */
    private void sendRequestSucceeded(HttpResponse response, HttpRequestPayload payload) {
        HttpRequestSucceededPayload payload1 = new HttpRequestSucceededPayload();
        payload1.token = payload.token;
        // The numeric status is sent as a string, so 200 becomes "200".
        payload1.code = String.valueOf(response.code());
        payload1.headers = response.headers();
        payload1.body = new HttpRequestSucceededPayload.Body();
        String data = null;
        String type = response.header("Content-Type");
        // Matching is case-insensitive: "application/json; charset=utf-8" and "text/html" go as
        // TEXT, while "image/png" or a missing Content-Type goes as base64.
        if (type != null && (type.toLowerCase().contains("charset") || type.toLowerCase().contains("text/") || type.toLowerCase().contains("application/json"))) {
            payload1.body.dataType = "TEXT";
            data = response.body();
        } else {
            payload1.body.dataType = "BASE64_ENCODED_BINARY";
            try {
                InputStream is = response.byteStream();
                data = null;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The body is copied 2048 bytes at a time until read returns -1.
                byte[] buffer = new byte[2048];
                int len = 0;
                while (-1 != (len = is.read(buffer))) {
                    baos.write(buffer, 0, len);
                }
                byte[] dataBytes = baos.toByteArray();
                // Base64.DEFAULT adds line breaks to long output, which the receiving side must
                // accept.
                data = Base64.encodeToString(dataBytes, Base64.DEFAULT);
            } catch (IOException e) {
                LogUtil.ec(TAG, "read body error ", e);
                // A read error turns the reply into HttpRequestFailed, and the return skips the
                // success event, so each response yields one event only.
                sendRequestFailed(e, payload);
                return;
            }
        }
        payload1.body.data = data;
        Event event = new Event(new MessageIdHeader("ai.evnonex.device_interface.http",
                "HttpRequestSucceeded"), payload1);
        messageSender.sendEvent(event, new IResponseListener() {
            @Override
            public void onSucceed(int statusCode) {
                LogUtil.dc(TAG, "sendRequestSucceeded-onSucceed " + statusCode);
            }

            @Override
            public void onFailed(DcsErrorCode errorCode) {
                LogUtil.ec(TAG, "sendRequestSucceeded-onFailed " + errorCode.toString());
            }

            @Override
            public void onCancel(String errorMessage) {
                LogUtil.ec(TAG, "sendRequestSucceeded-onCancel");
            }
        });
    }

    @Override
    public HashMap<String, Class<?>> supportPayload() {
        HashMap<String, Class<?>> map = new HashMap<>();
        // Registers the payload class the framework uses to parse DoHttpRequest directives.
        map.put(getNameSpace() + "" + "DoHttpRequest", HttpRequestPayload.class);
        return map;
    }

    @Override
    public ClientContext clientContext() {
        // Returns null because this module reports no client context.
        return null;
    }

    /**
     * Holds no listeners or resources of its own, so there is nothing to release.
     */
    @Override
    public void release() {

    }
}
