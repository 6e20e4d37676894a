/*
 * Shared POST flow for the SDK's server requests. execute builds an HttpRequest with an optional
 * Host header and fixed timeouts, and sends the body from getRequestContent. A 200 reply goes to
 * parseResponse. Every call ends with parseResult, which turns success or failure into the typed
 * result. Subclasses supply these three methods. The connection is released before parsing starts.
 */
package ota.task;

import android.text.TextUtils;

import com.baidu.otaplugin.commands.OtaCommand;

import log.OtaLogger;
import http.HttpResponse2;
import http.HttpRequest;
import server.ServerConfig;

public abstract class OtaRequest<T> {
    public final String productId;
    /**
     * Stored only. execute posts to the URL passed to it, not to this field.
     */
    public final String url;
    /**
     * Passed to parseResult. It is 2 unless a 200 reply failed to parse, which sets it to 3, and
     * nothing here sets it back to 2.
     */
    public int errorCode = 2;

    /**
     * 定义一个网络请求.
     *
     * @param url       执行的地址.
     * @param productId 产品Id.
     */
    public OtaRequest(String url, String productId) {
        this.url = url;
        this.productId = productId;
    }

    /**
     * 执行网络请求.
     *
     * @param defaultRequestUrl 请求地址.
     * @param tracker           状态记录.
     * @return 执行后的返回结果.
     */
    public T execute(final String defaultRequestUrl, OtaCommand.StateTracker tracker) {
        boolean res = false;
        int code;
        String message = "";
        HttpRequest httpRequest = null;
        byte[] content = new byte[0];
        try {
            String requestUrl = defaultRequestUrl;

            httpRequest = HttpRequest.create(requestUrl, "");
            String host = ServerConfig.host;
            if (!TextUtils.isEmpty(host)) {
                httpRequest.headers.put("Host", host);
            }
            // Timeouts are in milliseconds: 10 seconds to read and 6 seconds to connect.
            httpRequest.readTimeout = 10000;
            httpRequest.connectTimeout = 6000;

            String requestContent = getRequestContent();
            OtaLogger.debugFormat("request payload:%s", requestContent);
            httpRequest.body = requestContent;
            code = httpRequest.execute(2, "POST");
            // Only status 200 counts as success. Example: a 500 reply gives the message "response
            // code:500", errorCode stays 2, and parseResult gets isOk false.
            if (code == 200) {
                res = true;
            }
            if (res) {
                content = httpRequest.response.data;
            } else {
                message = "response code:" + code;
            }
        } catch (Exception e) {
            OtaLogger.warnFormat("[%s]RequestException:%s", productId, e
                    .toString());
            OtaLogger.logException(e);
            // getMessage may return null, and that null then reaches parseResult as the message.
            message = e.getMessage();
        } finally {
            if (httpRequest != null) {
                httpRequest.disconnect();
            }
        }

        // 请求失败时保留请求阶段的错误信息
        boolean parsed = false;
        // Only a 200 reply is parsed. A parse that returns false sets errorCode to 3. A parse that
        // throws keeps the code and only changes the message.
        if (res) {
            try {
                parsed = parseResponse(content, new byte[0]);
                if (!parsed) {
                    errorCode = 3;
                    message = "no response";
                }
            } catch (Exception e) {
                OtaLogger.warnFormat("ParseException:%s", e.toString());
                message = "no response";
            }
        }
        return parseResult(tracker, parsed, errorCode, message);
    }

    public abstract T parseResult(OtaCommand.StateTracker stateTracker, boolean isOk, int errorCode, String errorMessage);

    public abstract String getRequestContent();

    public abstract boolean parseResponse(byte[] response, byte[] secret);
}
