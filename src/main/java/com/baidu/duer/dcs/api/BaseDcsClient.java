/*
 * Keeps a long-lived HTTP GET stream, tagged "directives", open to the server and parses its
 * multipart body, passing directives, attachments and audio to dcsResponseDispatcher. Status goes
 * from DISCONNECTED to PENDING in connect(). It becomes CONNECTED only when DelayReport confirms
 * the stream 1500 ms after a successful response. tryConnect cancels the current stream and either
 * connects at once or posts startConnectRunnable after a delay from CalculateRetryTime. Request
 * failures, a parser close and a restored network all lead back to tryConnect. A ThrowException or
 * Closed payload clears isNeedConnect, which blocks further reconnects until startConnect sets it
 * again. Most connection work runs on getHandler(), and the flags it shares are volatile.
 */
package com.baidu.duer.dcs.api;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.duer.dcs.api.IConnectionStatusListener.ConnectionStatus;
import com.baidu.duer.dcs.api.config.SdkConfigProvider;
import com.baidu.duer.dcs.devicemodule.system.message.ClosedPayload;
import com.baidu.duer.dcs.devicemodule.system.message.ThrowExceptionPayload;
import com.baidu.duer.dcs.http.HttpAgent;
import com.baidu.duer.dcs.http.HttpCall;
import com.baidu.duer.dcs.http.HttpRequestParams;
import com.baidu.duer.dcs.http.HttpResponse;
import com.baidu.duer.dcs.http.callback.HttpCallback;
import com.baidu.duer.dcs.parser.MultipartParser;
import com.baidu.duer.dcs.util.DcsErrorCode;
import com.baidu.duer.dcs.util.decoder.IDecoder;
import com.baidu.duer.dcs.util.decoder.JLayerDecoderImpl;
import com.baidu.duer.dcs.util.dispatcher.AudioData;
import com.baidu.duer.dcs.util.http.HttpConfig;
import com.baidu.duer.dcs.util.message.DcsRequestBody;
import com.baidu.duer.dcs.util.message.DcsResponseBody;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.Payload;
import com.baidu.duer.dcs.util.proguard.KeepClassAll;
import com.baidu.duer.dcs.util.statistic.DCSStatisticsImpl;
import com.baidu.duer.dcs.util.util.CalculateRetryTime;
import com.baidu.duer.dcs.util.util.LogUtil;
import com.baidu.duer.dcs.util.util.NetWorkStateReceiver;
import com.baidu.duer.dcs.util.util.NetWorkUtil;

import java.util.HashMap;
import java.util.UUID;

/**
 * DCS接口的实现，封装了http请求相关操作
 */
@KeepClassAll
public abstract class BaseDcsClient extends AbsDcsClient {
    public static final String TAG = "BaseDcsClient";
    /**
     * 604800000 ms is 7 days; it is used as the overall timeout of the directives request, and the
     * same literal is used as its body-read timeout.
     */
    public static final long HTTP_DIRECTIVES_TIME = 604800000L;
    private final MultipartParser directiveParser;
    private IDecoder directiveDecoder;
    /**
     * Supplies reconnect delays; it is reset before an immediate reconnect and after a confirmed
     * connection, so the delay sequence starts over.
     */
    private CalculateRetryTime calculateRetryTime = new CalculateRetryTime();
    /**
     * Gate checked by tryConnect and DelayReport; cleared when the server sends a ThrowException
     * or Closed payload, and set back to true only by startConnect.
     */
    private volatile boolean isNeedConnect = true;
    /**
     * This flag and hasSpeakDirective are cleared by fireOnSucceed when its checkLongVoiceEnd
     * argument is true.
     */
    public volatile boolean hasListenDirective = false;
    public volatile boolean hasSpeakDirective = false;
    /**
     * True only after DelayReport confirms the current stream; onError uses it to report a dropped
     * stream (6101) rather than a failed connect (6102).
     */
    public volatile boolean mDirectivesConnected=false;
	/**
	 * Random UUID made for each confirmed stream and passed to statistics; emptied once that
	 * stream errors or is rejected.
	 */
	private String mDirectivesId="";
    public IDecoder decoder;
    public SdkConfigProvider sdkConfigProvider;
    /**
     * Comes from the constructor's consuming flag; when false, startConnect, endConnect and
     * tryConnectAtOnce return at once and no network receiver is registered.
     */
    private boolean mHasLongConnection;
    private NetWorkStateReceiver netWorkStateReceiver;
    public final IDcsResponseDispatcher dcsResponseDispatcher;

    /**
     * Field initializers such as netWorkStateListener, connectListener and delayReport run before
     * this body, so they are non-null when the receiver is registered below. The directive decoder
     * made here is owned by this client and is released in release().
     */
    public BaseDcsClient(IDcsResponseDispatcher dcsResponseDispatcher, SdkConfigProvider sdkConfigProvider, IDecoder decoder,boolean consuming) {
         this.dcsResponseDispatcher = dcsResponseDispatcher;
         this.sdkConfigProvider=sdkConfigProvider;
        // 创建decoder，用于处理音频流
        this.decoder = decoder;
        mHasLongConnection=consuming;
        // 创建directive，用于处理音频流
        directiveDecoder = new JLayerDecoderImpl();
        // 创建一个MultipartParser，用于处理http multipart流
        directiveParser = new MultipartParser(directiveDecoder, false, new ClientParserListener() {
            @Override
            public void onClose() {
                // Calling super keeps the base listener behaviour before the reconnect handling is
                // added.
                super.onClose();
                LogUtil.ic(TAG, "directiveParser-onClose,isReleased:" + isReleased());
                // After release, a closed stream must not start a new connection.
                if (isReleased()) {
                    return;
                }
                // A PENDING status is left as is here; if a reconnect goes ahead, the endConnect
                // inside tryConnect still sets DISCONNECTED.
                if (getConnectionStatus() != ConnectionStatus.PENDING) {
                    setConnectionStatus(ConnectionStatus.DISCONNECTED);
                }
                // Resets the delay so a stream that ends after working reconnects with the first
                // delay, not a grown one.
                tryConnectAtOnce();
            }


            @Override
            public void onResponseBody(DcsResponseBody responseBody) {
                super.onResponseBody(responseBody);
                Directive directive = responseBody.getDirective();
                if (null != directive) {
                    Payload payload = directive.getPayload();
                    // These payloads mean the server ended the stream on purpose. Clearing the
                    // flag makes tryConnect do nothing and makes a pending DelayReport report
                    // failure instead of success.
                    if (null != payload
                            && (payload instanceof ThrowExceptionPayload || payload instanceof ClosedPayload)) {
                        isNeedConnect = false;
                        LogUtil.ic(TAG, "isNeedConnect-false");
                    }
                }
            }
        });
        // 如果处于长连接的情况，就需要注册一个网络监听器，当网络断开连接以后，重新连接
        if (mHasLongConnection ) {
            netWorkStateReceiver = new NetWorkStateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            getContext().registerReceiver(netWorkStateReceiver, filter);
            netWorkStateReceiver.setOnNetWorkStateListener(netWorkStateListener);
        }
    }

    /**
     * 网络监听器，用于处理连接断开的情况，一旦连接网络，将重新连接长连接
     */
    private final NetWorkStateReceiver.INetWorkStateListener netWorkStateListener = new NetWorkStateReceiver.INetWorkStateListener() {
        @Override
        public void onNetWorkStateChange(int netWorkState) {
            LogUtil.ic(TAG, "onNetWorkStateChange-netType:" + netWorkState);
            // Only -1 is treated as "no network". Any other state reconnects only when
            // DISCONNECTED, so a pending or live stream is not torn down.
            if (netWorkState != -1) {
                LogUtil.ic(TAG, " onNetWorkStateChange-connectStatus:" + getConnectionStatus());
                if (getConnectionStatus() == ConnectionStatus.DISCONNECTED) {
                    tryConnectAtOnce();
                }
            } else {
                // Cancels the stream and any queued retry while there is no network; reconnecting
                // waits for the next state change.
                endConnect();
            }
        }
    };

    /**
     * 创建长连接，检查HttpConfig.accessToken是否为空，如果为空，重置长连接的连接状态
     * 接着设置长连接的状态为PENDING
     * 调用getDirectives（）方法
     */
    private void connect() {
        // With no token the status is set to DISCONNECTED and no retry is scheduled, so another
        // trigger is needed to connect later.
        if (TextUtils.isEmpty(HttpConfig.getAccessToken())) {
            LogUtil.wc(TAG, "connect-accessToken is null ,return!");
            setConnectionStatus(ConnectionStatus.DISCONNECTED);
            return;
        }
        // Requires DISCONNECTED, which the endConnect inside tryConnect sets just before, so a
        // PENDING or CONNECTED stream is never opened twice.
        if (!isReleased() && getConnectionStatus() == ConnectionStatus.DISCONNECTED) {
            if (NetWorkUtil.isNetworkConnected(getContext())) {
                setConnectionStatus(ConnectionStatus.PENDING);
                // connectListener hears back either from DelayReport after a successful response
                // or from the callback's onError.
                getDirectives(connectListener);
            } else {
                LogUtil.wc(TAG, "long connect return course by network is not connected");
                // No retry is queued here; the network listener calls tryConnectAtOnce when
                // connectivity returns while DISCONNECTED.
                setConnectionStatus(ConnectionStatus.DISCONNECTED);
            }
        }
    }
    /**
     * connectListener接口的实现
     * 用于请求之后的结果回调
     */
    private final IResponseListener connectListener = new SimpleResponseListener() {
        // Reached from the HTTP onError or from a DelayReport rejection; in the rejection case
        // isNeedConnect is already false, so tryConnect does nothing.
        @Override
        public void onFailed(DcsErrorCode dcsError) {
            LogUtil.ecf(TAG, "getDirectives onFailed，" + dcsError.toString());
            // getRetryTime() gives the next delay from CalculateRetryTime, so repeated failures
            // follow its sequence.
            tryConnect(getRetryTime());
        }
        @Override
        public void onSucceed(int statusCode) {
            LogUtil.dc(TAG, "getDirectives statusCode: " + statusCode);
            // 如果返回200表示长连接建立成功
            if (statusCode == 200) {
                setConnectionStatus(ConnectionStatus.CONNECTED);
                // Drops any queued attempt and resets the delay so that a later disconnect starts
                // from the first delay.
                stopTryConnect();
            } else {
                tryConnect(getRetryTime());
            }
        }
    };

    /**
     * Delayed connect posted by tryConnect; tryConnect removes it before posting, so only one
     * delayed attempt is queued at a time.
     */
    private Runnable startConnectRunnable = new Runnable() {
        @Override
        public void run() {
            connect();
        }
    };

    /**
     * 启动长连接并调用connect() 方法创建长连接
     * 如果当前链路不支持长连接，直接返回
     * 如果当前长连接状态为PENDING  ,直接返回
     */
    @Override
    public void startConnect() {
        if (!mHasLongConnection){
            LogUtil.dc(TAG, "startConnect:: currentlink is without longConn , return out");
            return;
        }
        // PENDING means a directives request is already in flight, and restarting would cancel it.
        if (getConnectionStatus() == ConnectionStatus.PENDING) {
            LogUtil.wc(TAG, "current status is pending, return");
            return;
        }
        LogUtil.ic(TAG, "startConnect");
        // Re-enables reconnects after a server-side close; tryConnect(0) connects at once on the
        // calling thread.
        isNeedConnect = true;
        tryConnect(0);
    }

    private void stopTryConnect() {
        resetRetryTime();
        getHandler().removeCallbacks(startConnectRunnable);
    }
    /**
     * 如果判断返回需要连接
     *   首先调用endConnect（） ,重置连接状态
     *   如果当前重试时间小于等于0 ,直接调用connect() 建立长连接
     *   否则,延迟执行startConnectRunnable
     */
    private void tryConnect(int retryTime) {
        // When reconnects are disabled this does nothing at all, and the current stream is not
        // ended either.
        if (isNeedConnect) {
            // 首先关闭当前的连接
            endConnect();
            LogUtil.ic(TAG, "tryConnect retryTime: " + retryTime);
            getHandler().removeCallbacks(startConnectRunnable);
            // 重试时间不大于0时立即连接，否则延迟连接
            if (retryTime <= 0) {
                connect();
            } else {
                getHandler().postDelayed(startConnectRunnable, retryTime);
            }
        }
    }

    @Override
    public void endConnect() {
        if (!mHasLongConnection){
            LogUtil.dc(TAG, "endConnect:: currentlink is without longConn , return out");
            return;
        }
        LogUtil.dc(TAG, "endConnect");
        getHandler().removeCallbacks(startConnectRunnable);
        // A pending confirmation belongs to the stream being torn down.
        getHandler().removeCallbacks(delayReport);
        // Uses the same tag that getDirectives sets on the request.
        HttpAgent.getInstance().cancelRequest("directives");
        setConnectionStatus(ConnectionStatus.DISCONNECTED);
    }

    private void tryConnectAtOnce(){
        if (!mHasLongConnection){
            LogUtil.dc(TAG, "tryConnectAtOnce:: currentlink is without longConn , return out");
            return;
        }
        // Starts the delay sequence over, so this attempt uses the first delay instead of the one
        // reached after earlier failures.
        resetRetryTime();
        tryConnect(getRetryTime());
    }


    private void getDirectives(IResponseListener responseListener) {
        LogUtil.dc(TAG, "start real directives");
        // Cleared so that an error before DelayReport confirms this stream is reported as a failed
        // connect.
        mDirectivesConnected=false;
        // A new stream replaces any existing one with the same tag.
        HttpAgent.getInstance().cancelRequest("directives");

        if (TextUtils.isEmpty(HttpConfig.getAccessToken())) {
            LogUtil.wc(TAG, "getDirectives-accessToken is null !");
            return;
        }

        // The 10 s limits cover connecting and reading headers; the 7-day limits let the body stay
        // open while directives arrive.
        HttpRequestParams requestParams = new HttpRequestParams.Builder()
                .timeoutMilliseconds(HTTP_DIRECTIVES_TIME)
                .connectionTimeoutInMilliseconds(10 * 1000)
                .readHeadTimeoutInMilliseconds(10 * 1000)
                .readBodyTimeoutInMilliseconds(604800000)
                .requestPriority(4)
                .headers(HttpConfig.getDCSHeaders())
                .url(HttpConfig.getDirectivesUrl())
                .tag("directives")
                .build();

        // The stream is not tied to an event, so statistics get an empty message id.
        String messageId = "";
        HttpAgent.getInstance().get(requestParams, getDirectivesResponseCallback(messageId, directiveParser, responseListener));
    }

    private HttpCallback getDirectivesResponseCallback(final String messageId, final MultipartParser multipartParser, final IResponseListener responseListener) {
        return new HttpCallback() {

            @Override
            public void onError(HttpCall httpCall, Exception e, int code) {
                LogUtil.ec(TAG, "onError," + httpCall.url() + "," + httpCall.tag(), e);
                String logStr = Log.getStackTraceString(e);
                // Code 70000 carries the full stack trace as its text.
                DcsErrorCode dcsError = new DcsErrorCode(70000, logStr);
                if (null != responseListener) {
                    responseListener.onFailed(dcsError);
                }
                if (!isReleased()) {
                    // Before confirmation it is reported with -1 and 6102; after confirmation with
                    // the stream id and 6101.
                    if (mDirectivesConnected) {
                        DCSStatisticsImpl.getInstance().reportError("303", messageId, "directives",
                                mDirectivesId, logStr, 100, 6101);
						mDirectivesId="";
                    } else {
                        DCSStatisticsImpl.getInstance().reportError("303", messageId, "directives",
                                -1, logStr, 111, 6102);
                    }
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onResponse(HttpCall httpCall, final HttpResponse response) throws Exception {
                final int responseCode = response.code();
                LogUtil.ic(TAG, "onResponse OK ," + httpCall.url() + ",tag:" + httpCall.tag() + ",code:" + responseCode);
                // Posted to the handler so that delayReport is scheduled there. Removing it first
                // keeps a single pending confirmation. The 1500 ms wait gives the parser time to
                // see a ThrowException or Closed payload.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccessful()) {
                            getHandler().removeCallbacks(delayReport);
                            delayReport.setListener(responseListener);
                            getHandler().postDelayed(delayReport, 1500);
                        }
                    }
                });
                // Only a 200 body is parsed; another successful code still schedules DelayReport,
                // but its body is not read.
                if (responseCode == 200) {
                    multipartParser.parseResponse(httpCall, response, false, messageId, "directives");
                }
                // 非成功响应时上报错误统计
                if (!response.isSuccessful()) {
                    // The response body text is reported as the error detail.
                    String responseBody=response.body();
                    DCSStatisticsImpl.getInstance().reportError("303", messageId, "directives",
                            responseCode, responseBody, 111, 6102);
                }
            }
        };
    }

    @Override
    public void setDirectiveInterceptor(IDirectiveIntercepter interceptor) {
        super.setDirectiveInterceptor(interceptor);
        // Keeps the parser's interceptor in step with the one stored by the superclass.
        directiveParser.setDirectiveInterceptor(interceptor);
    }

    /**
     * A single shared instance; each successful response replaces its listener before it is
     * posted, and it runs on the handler.
     */
    public final class DelayReport implements Runnable {
        private IResponseListener responseListener;

        public void setListener(IResponseListener responseListener) {
            this.responseListener = responseListener;
        }

        @Override
        public void run() {
            LogUtil.ic(TAG, "DelayReport isNeedConnect:" + isNeedConnect);
            // Still true means no ThrowException or Closed payload was parsed during the 1500 ms
            // wait.
            if (isNeedConnect) {
                if (null != responseListener) {
                    responseListener.onSucceed(200);
                }
                mDirectivesConnected = true;
                // A new id for each confirmed stream, so statistics can match a later drop to this
                // success.
                mDirectivesId = UUID.randomUUID().toString();
                DCSStatisticsImpl.getInstance().reportSuccess("303", "", "directives",
                        mDirectivesId, null, 106,
                        6100);
            } else {
                if (null != responseListener) {
                    DcsErrorCode dcsError = new DcsErrorCode(70000, "receive ThrowException or Closed !");
                    responseListener.onFailed(dcsError);
                }
                mDirectivesConnected = false;
                mDirectivesId = "";
                // Since isNeedConnect is false, this status stays until startConnect runs.
                setConnectionStatus(ConnectionStatus.DISCONNECTED);
            }
        }
    }

    private DelayReport delayReport = new DelayReport();

    public void fireOnSucceed(final IResponseListener responseListener, final int statusCode) {
        fireOnSucceed(responseListener, statusCode, false);
    }

    /**
     * Posts to the handler, so the listener and the flag reset run after the caller returns; with
     * a null listener the flags are not reset either.
     */
    public void fireOnSucceed(final IResponseListener responseListener, final int statusCode, final boolean checkLongVoiceEnd) {
        if (null != responseListener) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    responseListener.onSucceed(statusCode);
                    if (checkLongVoiceEnd) {
                        hasListenDirective = false;
                        hasSpeakDirective = false;
                    }
                }
            });
        }
    }

    /**
     * Unlike fireOnSucceed, this calls the listener directly on the caller's thread.
     */
    public void fireOnFailed(final IResponseListener responseListener, final DcsErrorCode dcsError) {
        if (null != responseListener) {
            responseListener.onFailed(dcsError);
        }
    }

    /**
     * Also called on the caller's thread, without posting.
     */
    public void fireOnCancel(final IResponseListener responseListener, final String messageId) {
        if (null != responseListener) {
            responseListener.onCancel(messageId);
        }
    }

    @KeepClassAll
    public class ClientParserListener implements MultipartParser.IMultipartParserListener {
        @Override
        public void onParseFailed(String info) {
            dcsResponseDispatcher.onParseFailed(info);
        }

        @Override
        public void onAudioException(String info) {
            fireOnAudioException(info);
        }

        @Override
        public void onClose() {

        }

        @Override
        public void onAudioData(AudioData audioData) {
            dcsResponseDispatcher.onAudioData(audioData);
        }

        @Override
        public void onAttachment(String attachment, String attachmentID) {
            dcsResponseDispatcher.onAttachment(attachment, attachmentID);
        }

        @Override
        public void onResponseBody(DcsResponseBody body) {
            dcsResponseDispatcher.onResponseBody(body);
        }
    }

    public void resetRetryTime() {
        calculateRetryTime.reset();
    }

    private int getRetryTime() {
        return calculateRetryTime.getRetryTime();
    }

    @Override
    public void sendRequest(String eventJson, IResponseListener responseListener) {

    }

    @Override
    public void cancelRequest(int position, String tag, IResponseListener responseListener) {

    }

    @Override
    public void endRequest(String tag, IResponseListener responseListener) {

    }

    @Override
    public String sendRequest(DcsRequestBody dcsRequestBody, RequestAttachment inputStreamAttachment, HashMap<String, Object> file, IResponseListener responseListener) {
        return null;
    }

    @Override
    public void sendRequestForPB(byte[] model, String dialogId, String type, IResponseListener dcsResponseListener) {

    }

    @Override
    public void release() {
        // Retries are stopped first so that no queued connect runs during teardown.
        super.release();
        LogUtil.dc(TAG, "release");
        stopTryConnect();
        // unregisterReceiver throws if the receiver is not registered; the finally block still
        // releases both decoders and cancels the directives, voice, event and ping requests.
        try {
            if (null != netWorkStateReceiver) {
                getContext().unregisterReceiver(netWorkStateReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            directiveDecoder.release();
            decoder.release();
            HttpAgent.getInstance().cancelRequest("directives");
            HttpAgent.getInstance().cancelRequest("voice");
            HttpAgent.getInstance().cancelRequest("event");
            HttpAgent.getInstance().cancelRequest("ping");
        }
    }
}
