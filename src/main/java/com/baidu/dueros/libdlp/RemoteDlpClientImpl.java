/*
 * Keeps a long-lived HTTP link to a server for a device: server-pushed messages arrive on one
 * streaming multipart response, outgoing messages go out as separate POSTs, and a repeating ping
 * runs on the main looper while the link is up. connect opens the stream through recvToClient, and
 * a MultipartParser hands each part to the parser listener. That listener turns each part into a
 * ToClientOuter, passes it to ILinkLayer.Listener.onRead and may acknowledge it. State is shared
 * between OkHttp callback threads and the main-thread handler: shouldConnect gates every reopen,
 * and clear drops the current stream and parser before a new one is made.
 */
package com.baidu.dueros.libdlp;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baidu.evnonex.common.Config;
import com.baidu.evnonex.common.Logger;
import com.baidu.dueros.libaccount.Account;
import com.baidu.evnonex.libdlp.ILinkLayer;
import com.baidu.evnonex.libdlp.IResponseWithParamCallback;
import com.baidu.evnonex.libdlp.IStatisticsListener;
import com.baidu.evnonex.libdlp.MultipartParser;
import com.baidu.evnonex.libdlp.bean.RawPayload;
import com.baidu.evnonex.libdlp.bean.ToClientOuter;
import com.baidu.evnonex.libdlp.bean.ToServerOuter;
import com.baidu.evnonex.libscan.DeviceInfo;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RemoteDlpClientImpl implements ILinkLayer {

    private static final String TAG = "RemoteDlpClientImpl";
    private static final String JSON = "application/json";
    private static final String APPLICATION_JSON = "application/json; charset=UTF-8";
    /**
     * Must be registered before connect; onRead and onWrite call it without a null check.
     */
    private ILinkLayer.Listener listener;
    private IStatisticsListener statisticsListener;
    private DeviceInfo mDevice;
    private String uuid = null;
    private String accessToken = null;
    private String mBduss;
    private OkHttpClient okHttpClient = null;
    /**
     * Set true only by connection state 0, which comes from the first status-0 payload after a
     * connect; reported by isConnected.
     */
    private boolean flagOnIsConnected = false;
    /**
     * Cleared by disconnect so that any delayed or in-flight recvToClient stops instead of
     * reopening the stream.
     */
    private boolean shouldConnect = false;
    /**
     * Armed by each connect so that state 0 is reported to the listener only once per connect, on
     * the first status-0 payload.
     */
    private boolean shouldCallBack = false;
    private boolean isConnectAtFirstTime = false;
    private boolean isFailedAtFirstTime = false;
    private boolean isSuccessAtFirstTime = false;
    private static final String BEARER = "Bearer ";
    private static final int CONNECT_EVENT = 1;
    private static final int CONNECT_SUCCESS_EVENT = 2;
    private static final int CONNECT_FAIL_EVENT = 3;
    /**
     * 24 * 3600 * 1000 = 86,400,000 ms, so a stream that stays open and quiet for up to a day is
     * not cut off by the client.
     */
    public static final long CONNECTION_TIMEOUT = 24 * 3600 * 1000L;
    private static final int PING_INTERVAL = 30000;
    /**
     * Caps reopen attempts when the stream cannot be parsed before the link is up; counts 0 to 4
     * allow a retry, so five retries happen and the sixth failure reports state 2.
     */
    private final int MAX_RECV_RETRY_TIMES = 5;
    private int mRecvToClientRetryTimes;
    /**
     * Kept so that clear can close the open stream from another thread.
     */
    private Response toClientResponse = null;
    private boolean isSupportRtcPlatform;
    private MultipartParser multipartParser = null;

    /**
     * The ping loop and the delayed reopen tasks all run on the main looper.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    // 每隔PING_INTERVAL发送一次ping保活
    private Runnable mPingRunnable = new Runnable() {
        @Override
        public void run() {
            ping();
            // Reposts itself, so pings keep going every 30 s until stopPing removes the pending
            // post.
            handler.postDelayed(this, PING_INTERVAL);
        }
    };

    public RemoteDlpClientImpl(DeviceInfo deviceInfo, String accessToken, String bduss, String uuid,
                               boolean isSupportRtcPlatform) {
        this.mDevice = deviceInfo;
        this.accessToken = accessToken;
        this.mBduss = bduss;
        this.uuid = uuid;
        this.isSupportRtcPlatform = isSupportRtcPlatform;
        // The same very long timeout is used for connect, read and write so the streaming GET is
        // not ended by OkHttp. Retry on connection failure is off, so failures reach onFailure and
        // the code here decides what to do next.
        okHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(false)
                .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                .build();
    }

    @Override
    public void connectAtFirstTime(int connectRequestId) throws IOException {
        // Arms all three one-shot statistics flags; a plain connect does not, so only this entry
        // point produces first-time statistics.
        isConnectAtFirstTime = true;
        isFailedAtFirstTime = true;
        isSuccessAtFirstTime = true;
        Logger.i(TAG, "connectAtFirstTime");
        connect(connectRequestId);
    }

    @Override
    public void connect(int connectRequestId) throws IOException {
        // With no listener the link is not opened at all, since received messages would have
        // nowhere to go.
        if (listener == null) {
            Logger.e(TAG, "没有添加listener");
            return;
        }
        Logger.i(TAG, "建立remoteDlp长连接");
        // A fresh connect gets a full set of stream retries.
        mRecvToClientRetryTimes = 0;
        shouldConnect = true;
        shouldCallBack = true;
        recvToClient();
    }

    @Override
    public void disconnect() throws IOException {
        Logger.d(TAG, "disconnect");
        // Order matters: the stream is closed and the parser detached first, then ping stops, and
        // shouldConnect is cleared so a pending delayed recvToClient returns early. State 1 is
        // reported last.
        clear();
        stopPing();
        shouldConnect = false;
        flagOnIsConnected = false;
        onConnectionStateChange(1);
    }

    public void registerStatisticsListener(IStatisticsListener iStatisticsListener) {
        Logger.i(TAG, "registerStatisticsListener");
        statisticsListener = iStatisticsListener;
    }

    public void unRegisterStatisticsListener() {
        statisticsListener = null;
    }

    private String getLogId() {
        // Device id plus the current millisecond time, e.g. device "abc" at 42 ms gives "abc_42";
        // it is sent as the saiyalogid header on every request.
        String logId = mDevice.getDeviceId() + "_" + System.currentTimeMillis();
        return logId;
    }

    private MultipartParser.IMultipartParserListener getMultipartParserListener() {
        MultipartParser.IMultipartParserListener multipartParserListener = new MultipartParser.IMultipartParserListener() {

            @Override
            public void onResponseBody(String payload) {
                Logger.i(TAG, "recvToClient onResponseBody payload: " + payload);
                // A part containing the to_client marker has anything before the marker cut off,
                // then falls through to the generic conversion and is acknowledged.
                if (payload.contains("{\"to_client\":")) {
                    payload = payload.substring(payload.indexOf("{\"to_client\":"));
                } else {
                    try {
                        if (payload.contains("{\"status\":")) {
                            // A status part is handled entirely here and returns. Status 0 marks
                            // the link up once and delivers the converted message without an ack.
                            // -200 reopens the stream after 2 s without touching the retry count.
                            // Any other status disconnects.
                            RawPayload rawPayload = new Gson().fromJson(payload, RawPayload.class);
                            if (rawPayload.getStatus() == 0) {
                                if (shouldCallBack) {
                                    onConnectionStateChange(0);
                                    shouldCallBack = false;
                                }
                                ToClientOuter toClientOuter = DlpConverter.rawpayloadToToClientOuter(rawPayload);
                                onRead(toClientOuter);
                            } else if (rawPayload.getStatus() == -200) {
                                Logger.i(TAG, "rawPayload.getStatus() == -200");
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        recvToClient();
                                    }
                                }, 2000);
                            } else {
                                Logger.i(TAG, "rawPayload.getStatus()不等于-200和0");
                                Logger.e(TAG, "recvToClient error , payload : " + payload);
                                disconnect();
                            }
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ToClientOuter toClientOuter = DlpConverter.stringToToClientOuter(payload);
                Logger.i(TAG, "recvToClient toClientOuter==null? " + (null == toClientOuter ? "true" : "false"));
                Logger.i(TAG, "recvToClient toClientOuter: " + new Gson().toJson(toClientOuter, ToClientOuter.class));
                if (null != toClientOuter) {
                    onRead(toClientOuter);
                    // Only parts that go through the generic conversion are acknowledged by
                    // message id.
                    pushACK(toClientOuter.getToClient().getHeader().getMessageId());
                }

            }

            @Override
            public void onParseFailed(String errMsg) {
                Logger.i(TAG, "onParseFailed: " + errMsg + ", isConnected : " + flagOnIsConnected);
                // A parse failure only tears the link down once it is up; before that, the retry
                // logic in recvToClient's onResponse handles it.
                if (isConnected()) {
                    try {
                        disconnect();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onClose() {
                Logger.i(TAG, "onClose");
                try {
                    // When the stream ends, the link is always torn down; a new connect is needed
                    // to reopen it.
                    disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        return multipartParserListener;
    }

    private boolean isLogin() {
        // Logged in means the account singleton holds a non-empty BDUSS; this decides which auth
        // header buildRequest sends.
        return !TextUtils.isEmpty(Account.getInstance().getBduss());
    }


    private void onRead(ToClientOuter toClientOuter) {
        listener.onRead(toClientOuter);
    }

    private void onWrite(int type, ToServerOuter toServerOuter) {
        listener.onWrite(type, toServerOuter);
    }

    private void startPing() {
        handler.post(mPingRunnable);
    }

    private void stopPing() {
        handler.removeCallbacks(mPingRunnable);
    }

    private Request buildRequest(String url, RequestBody requestBody) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);

        // A bearer token is used only when no account is logged in and a token was given;
        // otherwise the device client id is sent instead.
        if (!isLogin() && null != accessToken) {
            //获取授权信息
            builder.header("authorization", BEARER + accessToken);
        } else {
            builder.header("client_id", mDevice.getClientId());
        }

        try {
            // If any header value makes header() throw, the error is logged and the headers after
            // it are left off, but the request is still built. The cookie prefers the BDUSS given
            // to the constructor and falls back to the account's.
            builder.header("evnonex-device-id", mDevice.getDeviceId())
                    .header("uuid", uuid)
                    .header("saiyalogid", getLogId())
                    .header("cookie", "BDUSS=" + (!TextUtils.isEmpty(mBduss) ? mBduss : Account.getInstance().getBduss()));
        } catch (Exception e) {
            Logger.e(TAG, "buildRequest exception:" + e.getMessage());
        }

        // Without a body the builder keeps OkHttp's default GET, as used for the stream, ping and
        // ack requests.
        if (null != requestBody) {
            builder.post(requestBody);
        }

        return builder.build();
    }

    private void recvToClient() {
        // Any previous stream and parser are dropped first, so a reopen never leaves two streams
        // feeding listeners.
        clear();
        if (!shouldConnect) {
            Logger.i(TAG, "recvToClient should not Connect");
            return;
        }
        onStatisticsEvent(CONNECT_EVENT, null);
        // The support header advertises NAC only when the RTC platform flag is set; sendToServer
        // sends the same header.
        Request request = buildRequest(Config.returnRecvToClientUrl(), null)
                .newBuilder()
                .header("support", isSupportRtcPlatform ? "ACK,P2P,NAC" : "ACK,P2P")
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // A failure to open the stream reports state 2, which also stops ping, and does
                // not retry.
                onStatisticsEvent(CONNECT_FAIL_EVENT, e.getMessage());
                onConnectionStateChange(2);
                Logger.e(TAG, "recvToClient onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Stored before the shouldConnect check so that clear can close it on either path.
                toClientResponse = response;
                onStatisticsEvent(CONNECT_SUCCESS_EVENT, null);

                // A disconnect may happen while the request is in flight; the late response is
                // closed rather than parsed.
                if (!shouldConnect) {
                    Logger.i(TAG, "onResponse should not Connect");
                    clear();
                    return;
                }
                Logger.i(TAG, "recvToClient onResponse: code=" + response.code() + " message=" + response.message());

                try {
                    multipartParser = new MultipartParser(getMultipartParserListener());
                    // The boundary is read from the response, and the body stream is handed to a
                    // new parser whose listener drives onResponseBody, onParseFailed and onClose.
                    boolean parseRet = multipartParser.parseStream(response.body().byteStream(),
                            MultipartParser.getBoundary(response), 0);
                    // A false result is retried only while the link is not yet up; once connected,
                    // the parser listener's callbacks handle teardown.
                    if (!parseRet && !isConnected()) {
                        if (mRecvToClientRetryTimes < MAX_RECV_RETRY_TIMES) {
                            Logger.e(TAG, "recvToClient Boundary is empty，retry request");
                            mRecvToClientRetryTimes = mRecvToClientRetryTimes + 1;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    recvToClient();
                                }
                            }, 2000);
                        } else {
                            onConnectionStateChange(2);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while parsing, such as a missing body, reports state 2.
                    onConnectionStateChange(2);
                }
            }
        });
    }

    private void ping() {
        // Each ping is a GET using the same auth headers; a transport failure disconnects the
        // whole link.
        Request request = buildRequest(Config.returnPingUrl(), null);
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                try {
                    disconnect();
                } catch (IOException t) {
                    t.printStackTrace();
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reading the body as a string also closes the response.
                String responseBody = response.body().string();
                int code = response.code();
                // Only a 400 with a body is examined; a body that is not valid JSON is ignored.
                // Only status "-201" disconnects, and any other response leaves the link as is.
                if (code == 400 && !TextUtils.isEmpty(responseBody)) {
                    Logger.e(TAG, "ping failed, notify disconnect : " + responseBody);
                    PingStatus status;
                    try {
                        status = new Gson().fromJson(responseBody, PingStatus.class);
                    } catch (JsonParseException e) {
                        return;
                    }
                    if (TextUtils.equals(status.getStatus(), "-201")) {
                        disconnect();
                    }
                }
            }
        });
    }

    private void pushACK(String messageId) {
        // The message id is appended raw as the messageId query parameter. Failures are only
        // logged, and the message has already been given to the listener.
        Request request = buildRequest(Config.returnPushAckUrl() + "?messageId=" + messageId, null);
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.i(TAG, "pushACK onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Logger.i(TAG, "pushACK onResponse: code=" + response.code() + " message=" + response.message());
                response.close();
            }
        });
    }

    private void sendToServer(ToServerOuter toServerOuter) {
        String data = DlpConverter.toServerOuterToString(toServerOuter);
        // The message is serialized to JSON and posted with a UTF-8 JSON content type.
        RequestBody requestBody = RequestBody.create(MediaType.parse(APPLICATION_JSON), data);
        Request request = buildRequest(Config.returnSendToServerUrl(), requestBody)
                .newBuilder()
                .header("support", isSupportRtcPlatform ? "ACK,P2P,NAC" : "ACK,P2P")
                .build();
        Logger.i(TAG, "sendToServer data: " + data);
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Logger.i(TAG, "sendToServer: " + e.getMessage());
                // A transport failure gets a synthetic status -1 response attached so the listener
                // always sees a response body, then is reported with type 8.
                toServerOuter.setToServerResponse("{\"status\":-1,\"body\":{\"message\":\"no network\"}}");
                onWrite(8, toServerOuter);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                Logger.i(TAG, "sendToServer response: " + response.toString());
                String responseBody = response.body().string();
                Logger.i(TAG, "sendToServer response body: " + responseBody);
                // Result mapping: 204 gives type 5 with no response attached; 200 gives type 5
                // with the body attached. A 400 with a body gives 10 for status -207, 9 for -201,
                // and otherwise 100. Any other code gives 100.
                if (response.code() == 204) {
                    onWrite(5, toServerOuter);
                } else if (response.code() == 200) {
                    toServerOuter.setToServerResponse(responseBody);
                    onWrite(5, toServerOuter);
                } else if (response.code() == 400 && !TextUtils.isEmpty(responseBody)) {
                    ServerStatus status;
                    try {
                        status = new Gson().fromJson(responseBody, ServerStatus.class);
                    } catch (JsonParseException e) {
                        status = null;
                    }
                    toServerOuter.setToServerResponse(responseBody);
                    if (null == status) {
                        onWrite(100, toServerOuter);
                    } else if (TextUtils.equals(String.valueOf(status.getStatus()), "-207")) {
                        onWrite(10, toServerOuter);
                    } else if (TextUtils.equals(String.valueOf(status.getStatus()), "-201")) {
                        onWrite(9, toServerOuter);
                    } else {
                        onWrite(100, toServerOuter);
                    }
                } else {
                    onWrite(100, toServerOuter);
                }

            }
        });
    }

    @Override
    public boolean isConnected() {
        return flagOnIsConnected;
    }

    @Override
    public void registerListener(ILinkLayer.Listener listener) {
        this.listener = listener;
    }

    @Override
    public void unRegisterListener(ILinkLayer.Listener listener) {
        this.listener = null;
    }

    @Override
    public ToServerOuter write(@NonNull ToServerOuter toServerOuter) {
        // Sending is asynchronous: the same object is returned at once, and its response is
        // attached later and reported through listener.onWrite.
        sendToServer(toServerOuter);
        return toServerOuter;
    }

    private void onConnectionStateChange(int connectionState) {
        Logger.e(TAG, "onConnectionStateChange : " + connectionState);
        // State 0 starts ping and marks the link up. State 1 only marks it down, since disconnect
        // has already cleared the stream and stopped ping. State 2 also clears the stream and
        // stops ping.
        switch (connectionState) {
            case 0:
                startPing();
                flagOnIsConnected = true;
                break;
            case 1:
                flagOnIsConnected = false;
                break;
            case 2:
                clear();
                stopPing();
                flagOnIsConnected = false;
                break;
            default:
                Logger.i(TAG, "无法识别的状态");
        }
        // The field is read once into a local, so an unregister on another thread between the
        // check and the call cannot cause a null dereference.
        ILinkLayer.Listener currentListener = listener;
        if (currentListener != null) {
            currentListener.onConnectionStateChange(connectionState);
        }
    }

    private void onStatisticsEvent(int event, String errorCode) {
        Logger.i(TAG, "onStatisticsEvent : " + event);
        switch (event) {
            case CONNECT_EVENT:
                // Each statistics event fires at most once after connectAtFirstTime. The flag is
                // cleared only when a statistics listener was present, so an event that happens
                // with no listener stays armed for a later attempt.
                if (isConnectAtFirstTime) {
                    if (null != statisticsListener) {
                        statisticsListener.onConnectEvent();
                        isConnectAtFirstTime = false;
                    }
                }
                break;
            case CONNECT_SUCCESS_EVENT:
                if (isSuccessAtFirstTime) {
                    if (null != statisticsListener) {
                        statisticsListener.onConnectSuccessEvent();
                        isSuccessAtFirstTime = false;
                    }
                }
                break;
            case CONNECT_FAIL_EVENT:
                if (isFailedAtFirstTime) {
                    if (null != statisticsListener) {
                        statisticsListener.onConnectFailedEvent(errorCode);
                        isFailedAtFirstTime = false;
                    }
                }
                break;
            default:
        }
    }


    /**
     * Synchronized because it is called both from OkHttp callback threads and from main-thread
     * tasks. Errors while closing are only logged. The listener is detached from the old parser
     * and the reference is dropped, so recvToClient builds a new parser next time.
     */
    private synchronized void clear() {
        if (null != toClientResponse) {
            try {
                toClientResponse.close();
            } catch (Exception e) {
                Logger.d(TAG, "close exception:" + e.getMessage());
            }
        }
        if (null != multipartParser) {
            multipartParser.removeMultipartParserListener();
            multipartParser = null;
        }
    }
}
