/*
 * Keeps a long-lived HTTP link between one bound device and a remote DLP server. connect() polls a
 * server-status endpoint until the device is online or the timeout passes, then opens a streaming
 * GET whose multipart body is parsed into messages; each message is handed to the registered
 * Listener and acknowledged with a separate request. write() POSTs one message per request and
 * reports the result through the listener's onWrite. The flags shouldConnect, shouldCallBack and
 * flagOnIsConnected are shared by OkHttp worker-thread callbacks and main-looper Handler retries,
 * and they decide whether a pending retry, ping or stream result still acts.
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
import com.baidu.dueros.libdlp.error.ErrorResult;
import com.baidu.dueros.libdlp.error.NetUtil;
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

public class RemoteDlpClient implements ILinkLayer {

    private final static String TAG = "RemoteDlpClient";

    public final static String JSON = "application/json";
    public final static String APPLICATION_JSON = "application/json; charset=UTF-8";
    public final static String BEARER = "Bearer ";
    /**
     * 60*60*24*1000 = 86,400,000 ms, or 24 hours, used for the connect, write and read timeouts,
     * so an idle receive stream is not ended by a read timeout within a day.
     */
    public final static long CONNECTION_TIMEOUT = 60 * 60 * 24 * 1000L;

    /**
     * Delay before each repeated server-status check while waiting for the device, and before each
     * re-opened receive stream.
     */
    private static final int WAIT_SERVER_ONLINE_RETRY_INTERVAL = 2000;
    private static final int PING_INTERVAL = 30 * 1000;
    /**
     * Polling period of mMonitorServerStatusRunnable; PING_INTERVAL is the period of the
     * keep-alive ping.
     */
    private static final int SERVER_STATUS_INTERVAL = 5 * 1000;

    /**
     * Set by connect(); onOffline compares the time elapsed since this against
     * waitServerOnlineTimeout, which is in milliseconds.
     */
    private long connectStartTime;
    private int waitServerOnlineTimeout;
    private DeviceInfo mDevice;
    private String uuid = null;
    private String accessToken = null;
    private String mBduss;
    private OkHttpClient okHttpClient = null;
    /**
     * Set true only by state 0, which comes when the stream reports status 0; write() refuses to
     * send while it is false.
     */
    private boolean flagOnIsConnected = false;
    /**
     * Cleared by disconnect(); recvToClient, onOnline, onOffline and the stream response all check
     * it, so work already queued stops acting after a disconnect.
     */
    private boolean shouldConnect = false;   //是否连接
    /**
     * Lets state 0 be reported only once per connect(), even when a re-opened stream reports
     * status 0 again.
     */
    private boolean shouldCallBack = false; //是否回调连接成功
    private final int MAX_RECV_RETRY_TIMES = 5;
    /**
     * Reset by connect() and raised only when parseStream reports false before the link is
     * connected.
     */
    private int mRecvToClientRetryTimes;
    private Listener listener;
    /**
     * Bound to the main looper, so every posted retry, ping and status poll runs on the main
     * thread, while OkHttp callbacks run on its worker threads.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public interface IServerStatusListener {
        void onOnline();

        void onOffline();
    }

    /**
     * Drives the wait in connect(): online opens the receive stream, and offline schedules another
     * check until the timeout runs out.
     */
    private IServerStatusListener waitServerOnlineListener = new IServerStatusListener() {
        @Override
        public void onOnline() {
            if (!shouldConnect) {
                Logger.i(TAG, "onOnline should not Connect");
                return;
            }
            recvToClient();
        }

        @Override
        public void onOffline() {
            // Example: with timeOutSeconds 10 the limit is 10000 ms. An offline reply 3000 ms
            // after connect() schedules another check in 2000 ms, while one at 10500 ms ends the
            // wait.
            if (System.currentTimeMillis() - connectStartTime < waitServerOnlineTimeout && shouldConnect) {
                handler.postDelayed(waitServerOnlineRunnable, WAIT_SERVER_ONLINE_RETRY_INTERVAL);
            } else {
                Logger.i(TAG, "waitServerOnlineListener timeout:" + waitServerOnlineTimeout);
                // An already connected link is torn down through disconnect(), which reports state
                // 1; otherwise the attempt is reported as failed with state 2.
                if (flagOnIsConnected) {
                    try {
                        disconnect();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    onConnectionStateChange(2);
                }
            }
        }
    };

    /**
     * Kept in a field so that disconnect() and state 2 can remove a pending status retry with
     * removeCallbacks.
     */
    private Runnable waitServerOnlineRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.i(TAG, "waitServerOnlineListener retry");
            getServerStatus(waitServerOnlineListener);
        }
    };

    /**
     * Held so that clear() can close it, which ends the body stream the parser is reading.
     */
    private Response toClientResponse = null;
    private MultipartParser multipartParser = null;

    public RemoteDlpClient(DeviceInfo bindDevice, String accessToken, String bduss, String uuid) {
        mDevice = bindDevice;
        this.accessToken = accessToken;
        mBduss = bduss;
        this.uuid = uuid;
        // With retryOnConnectionFailure(false), OkHttp does not silently repeat a failed request,
        // so every connection failure reaches the onFailure paths below.
        okHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(false)
                .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * Adds identity and session headers to each request; a non-null body makes it a POST, and a
     * null body leaves OkHttp's default GET.
     */
    private Request buildRequest(String url, RequestBody body) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        // The bearer token is sent only when no account BDUSS is present and a token was given;
        // otherwise the device's client_id is sent instead.
        if (!isLogin() && accessToken != null) builder.header("authorization", BEARER + accessToken);
        else builder.header("client_id", mDevice.getClientId());
        builder.header("evnonex-device-id", mDevice.getDeviceId());
        builder.header("uuid", uuid);
        // Each request gets a fresh log id built by getLogId().
        builder.header("saiyalogid", getLogId());
        // Prefers the BDUSS passed to the constructor and falls back to the account's current
        // BDUSS when that one is empty.
        builder.header("cookie", "BDUSS=" + (TextUtils.isEmpty(mBduss) ? Account.getInstance().getBduss() : mBduss));
        if (null != body) {
            builder.post(body);
        }
        return builder.build();
    }

    /**
     * True when the shared Account holds a non-empty BDUSS; buildRequest uses this to choose
     * between the bearer token and client_id.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(Account.getInstance().getBduss());
    }

    @Override
    public boolean isConnected() {
        return flagOnIsConnected;
    }

    /**
     * Closes the current receive response and detaches the parser's listener so an old stream
     * stops delivering parts. It is synchronized because both the main thread and OkHttp threads
     * call it.
     */
    private synchronized void clear() {
        if (toClientResponse != null) {
            try {
                toClientResponse.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (multipartParser != null) {
            multipartParser.removeMultipartParserListener();
            multipartParser = null;
        }
    }

    /**
     * Turns the raw status callback into online or offline. A null result, a false device status,
     * a network error and a parse error all count as offline.
     */
    private void getServerStatus(final IServerStatusListener remoteDlpServerStatusListener) {
        getServerStatus(new IResponseWithParamCallback<ServerStatus>() {
            @Override
            public void onSuccess(ServerStatus deviceStatus) {
                if (deviceStatus == null || !deviceStatus.getDeviceStatus()) {
                    remoteDlpServerStatusListener.onOffline();
                } else {
                    remoteDlpServerStatusListener.onOnline();
                }
            }

            @Override
            public void onError(long errorCode, String errorMsg) {
                Logger.i(TAG, "ErrorResult.TYPE_PASE_ERROR.getCode()=" + ErrorResult.TYPE_PASE_ERROR.getCode() + " ErrorResult.TYPE_PASE_ERROR.getMsg()=" + ErrorResult.TYPE_PASE_ERROR.getMsg());
                remoteDlpServerStatusListener.onOffline();
            }
        });
    }

    /**
     * Sends one asynchronous GET to the server-status URL; a null callback returns before any
     * request is made.
     */
    private void getServerStatus(final IResponseWithParamCallback<ServerStatus> callback) {
        if (callback == null) {
            return;
        }
        Request request = buildRequest(Config.returnServerStatusUrl(), null);
        Logger.i(TAG, "ServerStatus Request");
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                ErrorResult errorResult = NetUtil.getErrorCodeAndMsg(e);
                Logger.i(TAG, "errorResult.getCode()=" + errorResult.getCode() + " errorResult.getMsg()=" + errorResult.getMsg());
                if (callback != null) {
                    callback.onError(errorResult.getCode(), errorResult.getMsg());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it, so the response needs no separate
                // close.
                String responseBody = response.body().string();
                Logger.i(TAG, "ServerStatus Response: " + responseBody);
                try {
                    Gson gson = new Gson();
                    // Any exception while parsing, including one thrown inside onSuccess, is
                    // reported as TYPE_PASE_ERROR.
                    ServerStatus serverStatus = gson.fromJson(responseBody, ServerStatus.class);
                    if (callback != null) {
                        callback.onSuccess(serverStatus);
                    }
                } catch (Exception exception) {
                    Logger.i(TAG, responseBody.toString() + exception.toString());
                    if (callback != null) {
                        callback.onError(ErrorResult.TYPE_PASE_ERROR.getCode(), ErrorResult.TYPE_PASE_ERROR.getMsg());
                    }
                }
            }
        });
    }

    @Override
    public void registerListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void unRegisterListener(Listener listener) {
        // Ignores its argument and clears whichever listener is registered.
        this.listener = null;
    }

    /**
     * Starts the status wait. A negative timeout returns silently, and a timeout of 0 leaves time
     * for only the first status check.
     */
    @Override
    public void connect(int timeOutSeconds) throws IOException {
        if (timeOutSeconds < 0) {
            return;
        }

        // onRead and onWrite call the listener without a null check, so connecting requires one to
        // be registered.
        if (listener == null) {
            Logger.i(TAG, "没有添加listener");
            return;
        }

        Logger.i(TAG, "建立remoteDlp长连接");
        waitServerOnlineTimeout = timeOutSeconds * 1000;
        connectStartTime = System.currentTimeMillis();

        // Each connect() starts with a fresh retry budget and re-enables both the connection and
        // the one-time connected callback.
        mRecvToClientRetryTimes = 0;
        shouldConnect = true;
        shouldCallBack = true;
        getServerStatus(waitServerOnlineListener);
    }

    @Override
    public void connectAtFirstTime(int timeOutSeconds) throws IOException {

    }

    /**
     * Stops the stream, the ping and the pending status retry, then reports state 1.
     */
    @Override
    public void disconnect() throws IOException {
        Logger.d(TAG, "disconnect");
        clear();
        stopPing();
        // Retries of recvToClient are posted as anonymous runnables and cannot be removed here;
        // clearing shouldConnect is what makes them return when they run.
        handler.removeCallbacks(waitServerOnlineRunnable);
        shouldConnect = false;
        flagOnIsConnected = false;
        onConnectionStateChange(1);
    }

    /**
     * State 0 means connected and starts the ping. State 1 means disconnected through
     * disconnect(). State 2 means failure or timeout and tears down the stream, ping and pending
     * retries. A registered listener is notified.
     */
    private void onConnectionStateChange(int state) {
        Logger.e(TAG, "onConnectionStateChange : " + state);
        switch (state) {
            case 0:
                startPing();
                flagOnIsConnected = true;
                break;
            case 1:
                flagOnIsConnected = false;
                break;
            // Failure also stops the server-status monitor, which no other path removes.
            case 2:
                clear();
                stopMonitorServerStatus();
                stopPing();
                handler.removeCallbacks(waitServerOnlineRunnable);
                flagOnIsConnected = false;
                break;
            default:
                Logger.i(TAG, "无法识别的状态");
                break;
        }
        // Reads the field once, so an unregister between the null check and the call cannot cause
        // a null dereference.
        Listener currentListener = listener;
        if (currentListener != null) {
            currentListener.onConnectionStateChange(state);
        }
    }

    private void onRead(ToClientOuter toClientOuter) {
        Logger.i(TAG, "onRead data");
        listener.onRead(toClientOuter);
    }

    /**
     * Returns the same object either way; a disconnected link reports write state 6 at once
     * without any request.
     */
    @Override
    public ToServerOuter write(@NonNull final ToServerOuter data) {
        if (isConnected()) {
            sendToServer(data);
        } else {
            Logger.i(TAG, "dlp连接已断开");
            onWrite(6, data);
        }
        return data;
    }

    /**
     * Opens the streaming receive request. Responses are parsed on the OkHttp thread, and each
     * part goes to the listener built by getMultipartParserListener().
     */
    private void recvToClient() {
        // Any previous stream is closed first, so only one receive stream stays open.
        clear();
        if (!shouldConnect) {
            Logger.i(TAG, "recvToClient should not Connect");
            return;
        }
        // The support: ACK header accompanies the separate pushACK call sent for each received
        // message.
        Request request = buildRequest(Config.returnRecvToClientUrl(), null).newBuilder().header("support", "ACK").build();
        Logger.i(TAG, "recvToClient Request; remoteDlpClient: " + RemoteDlpClient.this.toString());
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed stream request is not retried here and reports state 2 straight away.
                onConnectionStateChange(2);
                Logger.i(TAG, "recvToClient onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Stored before the shouldConnect check, so the clear() below closes a response
                // that arrives after a disconnect.
                toClientResponse = response;

                if (!shouldConnect) {
                    Logger.i(TAG, "onResponse should not Connect");
                    clear();
                    return;
                }

                Logger.i(TAG, "recvToClient onResponse: code=" + response.code() + " message=" + response.message());

                try {
                    multipartParser = new MultipartParser(getMultipartParserListener());
                    // A fresh parser with a fresh listener is created for each stream.
                    if (!multipartParser.parseStream(response.body().byteStream(), MultipartParser.getBoundary(response), 0)) {
                        // Retries only before the link is connected. Example: five false results
                        // each schedule a retry 2000 ms later, and the sixth reports state 2. Once
                        // connected, a false result takes no action here.
                        if (!isConnected()) {
                            if (mRecvToClientRetryTimes < MAX_RECV_RETRY_TIMES) {
                                Logger.e(TAG, "recvToClient Boundary is empty，retry request");
                                mRecvToClientRetryTimes++;
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        recvToClient();
                                    }
                                }, WAIT_SERVER_ONLINE_RETRY_INTERVAL);
                            } else {
                                onConnectionStateChange(2);
                            }
                        }
                    }
                } catch (Exception e) {
                    onConnectionStateChange(2);
                }
            }
        });
    }

    private MultipartParser.IMultipartParserListener getMultipartParserListener() {
        return new MultipartParser.IMultipartParserListener() {

            @Override
            public void onResponseBody(String bodyPart) {
                Logger.i(TAG, "onResponseBody");
                Logger.i(TAG, "recvToClient IMultipartParserListener: " + toString());

                Logger.i(TAG, "recvToClient onResponseBody payload: " + bodyPart);
                Logger.i(TAG, "remoteDlpClient: " + RemoteDlpClient.this.toString());
                // Drops any leading text before the to_client JSON, so that a part such as
                // xy{"to_client":...} is converted from its opening brace.
                if (bodyPart.contains("{\"to_client\":")) {
                    Logger.i(TAG, "payload.contains to_client ");
                    bodyPart = bodyPart.substring(bodyPart.indexOf("{\"to_client\":"));
                } else {
                    try {
                        // A part without to_client but with a status object is a control message.
                        if (bodyPart.contains("{\"status\":")) {
                            Logger.i(TAG, "payload.contains status ");
                            RawPayload rawPayload = new Gson().fromJson(bodyPart, RawPayload.class);
                            // Status 0 marks the link as connected; shouldCallBack lets this
                            // happen only once per connect().
                            if (rawPayload.getStatus() == 0) {
                                if (shouldCallBack) {
                                    onConnectionStateChange(0);
                                    shouldCallBack = false;
                                }
                                Logger.i(TAG, "rawPayload.getStatus() == 0");
                                return;
                            } else if (rawPayload.getStatus() == -200) {
                                Logger.i(TAG, "rawPayload.getStatus() == -200");
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        recvToClient();
                                    }
                                }, WAIT_SERVER_ONLINE_RETRY_INTERVAL);
                                return;
                            } else {
                                Logger.i(TAG, "rawPayload.getStatus()不等于-200和0");
                                Logger.e(TAG, "recvToClient error , payload : " + bodyPart);
                                disconnect();
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Parts that do not convert are dropped without an acknowledgement.
                ToClientOuter toClientOuter = DlpConverter.stringToToClientOuter(bodyPart);
                Logger.i(TAG, "recvToClient toClientOuter==null " + (toClientOuter == null ? "true" : "false"));
                Logger.i(TAG, "recvToClient toClientOuter: " + new Gson().toJson(toClientOuter, ToClientOuter.class));
                if (toClientOuter == null) {
                    return;
                }
                // The message is delivered before its id is acknowledged.
                onRead(toClientOuter);
                pushACK(toClientOuter.getToClient().getHeader().getMessageId());
            }

            @Override
            public void onClose() {
                Logger.i(TAG, "onClose");
                try {
                    disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onParseFailed(String errorInfo) {
                Logger.i(TAG, "onParseFailed: " + errorInfo + ", isConnected : " + flagOnIsConnected);
                if (isConnected()) {
                    try {
                        disconnect();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * Example: device id abc at millisecond 12345 gives abc_12345.
     */
    private String getLogId() {
        return mDevice.getDeviceId() + "_" + System.currentTimeMillis();
    }

    /**
     * Acknowledges one received message by passing its id as the messageId query parameter of a
     * GET request; the result is only logged.
     */
    private void pushACK(String messageId) {
        Logger.i(TAG, "pushACK messageId:" + messageId);
        Request pushUrl = buildRequest(Config.returnPushAckUrl() + "?messageId=" + messageId, null);
        okHttpClient.newCall(pushUrl).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Logger.i(TAG, "pushACK onResponse: code=" + response.code() + " message=" + response.message());
                // Closing the unread response releases its connection.
                response.close();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                Logger.i(TAG, "pushACK onFailure: " + e.getMessage());
            }
        });
    }

    /**
     * POSTs one message as UTF-8 JSON and reports its outcome through onWrite.
     */
    public void sendToServer(final ToServerOuter data) {
        String json = DlpConverter.toServerOuterToString(data);
        RequestBody body = RequestBody.create(MediaType.parse(APPLICATION_JSON), json);
        final Request request = buildRequest(Config.returnSendToServerUrl(), body);
        Logger.i(TAG, "sendToServer data: " + json);
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.i(TAG, "sendToServer: " + e.getMessage());
                onWrite(6, data);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Logger.i(TAG, "sendToServer response: " + response.toString());
                Logger.i(TAG, "sendToServer response body: " + response.body().string());
                // Only an HTTP 204 counts as delivered (state 5). Any other status or a network
                // failure gives state 6.
                if (response.code() == 204) {
                    onWrite(5, data);
                } else {
                    onWrite(6, data);
                }
            }
        });
    }

    /**
     * Passes write state 5 (sent) or 6 (failed or not connected) to the listener.
     */
    private void onWrite(int state, ToServerOuter toServerOuter) {
        listener.onWrite(state, toServerOuter);
    }

    /**
     * The first ping runs at once, and mPingRunnable then repeats every 30 s.
     */
    private void startPing() {
        handler.post(mPingRunnable);
    }

    private void stopPing() {
        handler.removeCallbacks(mPingRunnable);
    }

    /**
     * Sends a ping and reschedules itself, so it keeps running until stopPing() removes the
     * pending run.
     */
    private Runnable mPingRunnable = new Runnable() {
        @Override
        public void run() {
            ping();
            handler.postDelayed(this, PING_INTERVAL);
        }
    };

    /**
     * Ends the link on a network failure, or on a 400 reply whose body parses to status -201.
     * Other replies only get logged.
     */
    private void ping() {
        Request pingRequest = buildRequest(Config.returnPingUrl(), null);
        Logger.i(TAG, "ping Request ");
        okHttpClient.newCall(pingRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                try {
                    disconnect();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                Logger.i(TAG, "ping onResponse: code=" + response.code() + " body=" + body);
                if (response.code() == 400 && !TextUtils.isEmpty(body)) {
                    Logger.e(TAG, "ping failed, notify disconnect : " + body);
                    PingStatus ping;
                    try {
                        ping = new Gson().fromJson(body, PingStatus.class);
                    } catch (JsonParseException e) {
                        return;
                    }
                    if (TextUtils.equals(ping.getStatus(), "-201")) {
                        disconnect();
                    }
                }
            }
        });
    }

    /**
     * Polls the server status every 5 s and disconnects on the first offline result; an online
     * result does nothing.
     */
    private Runnable mMonitorServerStatusRunnable = new Runnable() {
        @Override
        public void run() {
            getServerStatus(new IServerStatusListener() {
                @Override
                public void onOnline() {

                }

                @Override
                public void onOffline() {
                    try {
                        disconnect();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            // Rescheduled whatever the result, until stopMonitorServerStatus() removes it.
            handler.postDelayed(this, SERVER_STATUS_INTERVAL);
        }
    };

    private void startMonitorServerStatus() {
        handler.post(mMonitorServerStatusRunnable);
    }

    private void stopMonitorServerStatus() {
        handler.removeCallbacks(mMonitorServerStatusRunnable);
    }
}
