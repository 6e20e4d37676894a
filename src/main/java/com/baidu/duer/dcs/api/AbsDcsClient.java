/*
 * Holds the shared state and listener plumbing for a client of the dialogue service, and leaves
 * connecting, sending and cancelling requests to subclasses. Subclasses report events through the
 * fire methods. Most of these post a loop over a copy-on-write listener list to a Handler on the
 * main looper, so listeners run later on the UI thread. The two Dlp fire methods instead call
 * their single listener directly on the caller's thread. Connection state lives in a volatile
 * field that setConnectionStatus updates, and release marks the client released, drops queued
 * notifications and empties every listener list.
 */
package com.baidu.duer.dcs.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.duer.dcs.devicemodule.voiceinput.message.Initiator;
import com.baidu.duer.dcs.framework.internalapi.IDlpDirectiveReceivedListener;
import com.baidu.duer.dcs.util.backupip.BackupIPUtil;
import com.baidu.duer.dcs.util.message.DcsRequestBody;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.micdetect.IMicSpListener;
import com.baidu.duer.dcs.util.proguard.KeepClassAll;
import com.baidu.duer.dcs.util.util.LogUtil;
import com.baidu.duer.dcs.util.util.SystemServiceManager;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Dcs基类
 */
@KeepClassAll
public abstract class AbsDcsClient {
    public static final String TAG = "AbsDcsClient";
    public Context context;
    public IAsrEventListener asrEventListener;
    public IDirectiveIntercepter interceptor;
    private IDlpDirectiveReceivedListener dlpDirectiveReceivedListener;
    private IVoiceEndListener voiceEndListener;
    /**
     * Bound to the main looper, so every runnable passed to runOnUiThread runs on the UI thread,
     * whatever thread the caller is on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Volatile so that isConnected and getConnectionStatus see the latest value written by
     * setConnectionStatus from any thread; it starts as DISCONNECTED.
     */
    private volatile IConnectionStatusListener.ConnectionStatus connectionStatus =
            IConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    /**
     * Copy-on-write lists let a fire loop iterate a snapshot while listeners are added or removed
     * from other threads or from inside a callback, without a ConcurrentModificationException.
     */
    private List<IConnectionStatusListener> connectionStatusListeners = new CopyOnWriteArrayList<>();
    private List<AudioExceptionListener> audioExceptionListeners = new CopyOnWriteArrayList<>();
    private List<IDcsRequestBodySentListener> requestBodySentListeners = new CopyOnWriteArrayList<>();
    private List<IVolumeListener> volumeListeners = new CopyOnWriteArrayList<>();
    private List<IVoiceErrorListener> voiceErrorListeners = new CopyOnWriteArrayList<>();
    private List<IEventSendListener> eventSendListeners = new CopyOnWriteArrayList<>();
    /**
     * Set only by release and never reset here; read through isReleased.
     */
    private volatile boolean released;

    public AbsDcsClient() {
        // Takes the application context from SystemServiceManager, so that context must already be
        // available when a subclass is built.
        this.context = SystemServiceManager.getAppContext();
    }

    public void addAudioExceptionListener(AudioExceptionListener listener) {
        // Ignores null and listeners already present, so adding the same instance twice still
        // gives one callback per event.
        if (listener != null && !audioExceptionListeners.contains(listener)) {
            audioExceptionListeners.add(listener);
        }
    }

    public void addConnectionStatusListener(IConnectionStatusListener connectStatusListener) {
        // Unlike the audio-exception and volume adders, this one has no null check; a null entry
        // is skipped by the null test in fireConnectionStatus.
        if (!connectionStatusListeners.contains(connectStatusListener)) {
            connectionStatusListeners.add(connectStatusListener);
        }
    }

    public void addEventSendListener(IEventSendListener LoggerEventListener) {
        if (!eventSendListeners.contains(LoggerEventListener)) {
            eventSendListeners.add(LoggerEventListener);
        }
    }

    public void addRequestBodySentListener(IDcsRequestBodySentListener requestBodySentListener) {
        if (!requestBodySentListeners.contains(requestBodySentListener)) {
            requestBodySentListeners.add(requestBodySentListener);
        }
    }

    public void addVolumeListener(IVolumeListener listener) {
        if (listener != null && !volumeListeners.contains(listener)) {
            volumeListeners.add(listener);
        }
    }

    public void cancelFirstQuery() {
        // to be override
    }

    /**
     * 取消请求
     *
     * @param type
     * @param requestBody
     * @param listener    {@link IResponseListener}
     */
    public abstract void cancelRequest(int type, String requestBody, IResponseListener listener);

    /**
     * The dci methods below do nothing and return -1, or null for dciGetLog, until a subclass
     * overrides them.
     */
    public int dciGetConfigVersion() {
        return -1;
    }

    public float[][] dciGetLog(float[][] buffer, int top, int bufferLength) {
        return null;
    }

    public int dciInit(String dirName) {
        return -1;
    }

    public int dciReadConfigFile(String fileName) {
        return -1;
    }

    public int dciSelectNew(float[][] buffer, String[] fileNames, int top, int bufferLength) {
        return -1;
    }

    public int dciUninit() {
        return -1;
    }

    /**
     * 断开连接
     */
    public abstract void endConnect();

    /**
     * 终止请求
     *
     * @param url
     * @param listener
     */
    public abstract void endRequest(String url, IResponseListener listener);

    public void fireEventSendListener(final String logEvent) {
        // The loop runs on the main thread after the post. A listener removed before then no
        // longer gets this event, and one added before then does.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (IEventSendListener listener : eventSendListeners) {
                    if (listener != null) {
                        listener.onEventBody(logEvent);
                    }
                }
            }
        });
    }

    public void fireOnAudioException(final String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (AudioExceptionListener listener : audioExceptionListeners) {
                    if (listener != null) {
                        listener.onAudioException(error);
                    }
                }
            }
        });
    }

    public void fireRequestBodySent(final DcsRequestBody dcsRequestBody) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (IDcsRequestBodySentListener listener : requestBodySentListeners) {
                    if (listener != null) {
                        listener.onDcsRequestBody(dcsRequestBody);
                    }
                }
            }
        });
    }

    /**
     * Listeners are null-checked here because addVoiceErrorListener adds whatever it receives, and
     * a listener added twice is called twice per error.
     */
    public void fireVoiceError(final int error, final int clientAppendData) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (IVoiceErrorListener voiceErrorListener : voiceErrorListeners) {
                    if (voiceErrorListener != null) {
                        voiceErrorListener.onVoiceError(error, clientAppendData);
                    }
                }
            }
        });
    }

    public void fireVoiceEnd() {
        // The first check avoids posting when no listener is set. The field is read again inside
        // the runnable because setVoiceEndListener may clear it before the post runs. The local
        // copy keeps the null check and the call on the same object.
        if (voiceEndListener != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    IVoiceEndListener listener = voiceEndListener;
                    if (listener != null) {
                        listener.onVoiceEnd();
                    }
                }
            });
        }
    }

    public void fireVolume(final int volume, final int volumePercentage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (IVolumeListener volumeListener : volumeListeners) {
                    if (volumeListener != null) {
                        volumeListener.onVolume(volume, volumePercentage);
                    }
                }
            }
        });
    }

    public IConnectionStatusListener.ConnectionStatus getConnectionStatus() {
        return connectionStatus;
    }

    /**
     * 获取context
     *
     * @return
     */
    public Context getContext() {
        return context;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Returns whatever BackupIPUtil has stored for this context; when that is null or empty, a
     * built-in list is used instead.
     */
    public String getBackupIP() {
        String backupIPStr = BackupIPUtil.getBackupIPs(context);
        if (TextUtils.isEmpty(backupIPStr)) {
            // The fallback text is a series of comma-terminated entries, each a host name, then
            // '|', then semicolon-separated IPv4 addresses: two entries with three addresses each.
            backupIPStr = "voice.example|" +
                    "203.0.113.10;" +
                    "203.0.113.11;" +
                    "203.0.113.12" +
                    "," +
                    "stream.example|" +
                    "203.0.113.20;" +
                    "203.0.113.21;" +
                    "203.0.113.22" +
                    ",";
        }
        return backupIPStr;
    }

    public void getMicDetectInquiry() {
    }

    public void getMicUsingInquiry(IMicSpListener iMicSpListener) {
    }

    public String getSpeechSDKVersion() {
        return "";
    }

    /**
     * By default duplex listening may be stopped; a subclass can return false to refuse.
     */
    public boolean isCanStopDuplex() {
        return true;
    }

    public boolean isConnected() {
        // Only CONNECTED counts; any other ConnectionStatus value reads as false.
        return connectionStatus == IConnectionStatusListener.ConnectionStatus.CONNECTED;
    }

    public boolean isReleased() {
        return released;
    }

    public abstract void loadNetworkConfig();

    public void release() {
        // The flag is set before teardown, so isReleased is already true while the handler queue
        // and lists are cleared.
        released = true;
        // Passing null removes every pending runnable on this handler, so fire notifications
        // posted but not yet run are dropped; this also removes anything else posted through
        // getHandler.
        handler.removeCallbacksAndMessages(null);
        connectionStatusListeners.clear();
        audioExceptionListeners.clear();
        requestBodySentListeners.clear();
        volumeListeners.clear();
        voiceErrorListeners.clear();
        eventSendListeners.clear();
    }

    public void removeAudioExceptionListener(AudioExceptionListener listener) {
        audioExceptionListeners.remove(listener);
    }

    public void removeConnectStatusListeners(IConnectionStatusListener connectStatusListener) {
        connectionStatusListeners.remove(connectStatusListener);
    }

    public void removeEventSendListener(IEventSendListener LoggerListener) {
        eventSendListeners.remove(LoggerListener);
    }

    public void removeRequestBodySentListener(IDcsRequestBodySentListener requestBodySentListener) {
        requestBodySentListeners.remove(requestBodySentListener);
    }

    public void removeVolumeListener(IVolumeListener listener) {
        volumeListeners.remove(listener);
    }

    public void resetConnect() {
    }

    /**
     * Always posts, even from the main thread, so the runnable runs on a later looper pass and
     * never inside the caller's stack. After release, new posts are still accepted.
     */
    public final void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * 发起请求
     *
     * @param dcsRequestBody {@link DcsRequestBody}
     * @param attachPoint    {@link RequestAttachment}
     * @param otherHeaders   其他的http 头
     * @param listener       {@link IResponseListener}
     * @return
     */
    public abstract String sendRequest(DcsRequestBody dcsRequestBody, RequestAttachment attachPoint,
                                       HashMap<String, Object> otherHeaders, IResponseListener listener);

    public abstract void sendRequest(String requestBody, IResponseListener listener);

    public void sendRequestForDlp(boolean isAsr, String text, String speech, String asr, IResponseListener listener) {
    }

    public abstract void sendRequestForPB(byte[] bytes, String sessionId, String requestId,
                                          IResponseListener listener);

    /**
     * Both spellings of this setter assign the same field, and the later call wins.
     */
    public void setDirectiveInterceptor(IDirectiveIntercepter interceptor) {
        this.interceptor = interceptor;
    }

    public void setDirectiveIntercepter(IDirectiveIntercepter interceptor) {
        this.interceptor = interceptor;
    }

    public void setDlpDirectiveReceivedListener(IDlpDirectiveReceivedListener listener) {
        this.dlpDirectiveReceivedListener = listener;
    }

    /**
     * Unlike the list-based fire methods, the two Dlp methods call the single listener
     * synchronously on the caller's thread, without posting to the handler, and do nothing when it
     * is null.
     */
    public void fireDlpOnAsrAndEventDirectiveReceivedListener(Directive directive) {
        if (dlpDirectiveReceivedListener != null) {
            dlpDirectiveReceivedListener.onAsrAndEventDirective(directive);
        }
    }

    public void fireDlpOnClientPushDirectiveReceivedListener(Directive directive) {
        if (dlpDirectiveReceivedListener != null) {
            dlpDirectiveReceivedListener.onClientPush(directive);
        }
    }

    /**
     * 设置双工监听超时
     *
     * @param micDetectTimeOut 超时时间
     * @param autoListenFlag   是否长录
     */
    public void setDuplexListenTimeout(long micDetectTimeOut, boolean autoListenFlag) {
    }

    public void setFollowupEnterExitListener(IFollowupEnterExitListener listener) {
    }

    public abstract void setFollowupStateListener(IFollowupStateListener listener);

    public void setNextInitiator(Initiator initiator) {
    }

    public void setNoTtsListener(INoTtsListener listener) {
    }

    public void setVoiceEndListener(IVoiceEndListener listener) {
        voiceEndListener = listener;
    }

    public abstract void startConnect();

    public void startMicChange(String newDeviceID, IMicSpListener micSpListener) {
    }

    public int startMicDetect(String deviceType) {
        return -1;
    }

    public void startSendListenReportIntervalElapsed() {
    }

    public void stopMicDetect() {
    }

    @Deprecated
    public void addVoiceErrorListener(IVoiceErrorListener listener) {
        // Deprecated adder without the duplicate and null checks that the other adders use.
        voiceErrorListeners.add(listener);
    }

    public void setConnectionStatus(IConnectionStatusListener.ConnectionStatus connectionStatus) {
        // The field is written before the post, so getConnectionStatus already returns the new
        // value before listeners are told. Each call posts its own captured value, so listeners
        // see every change in call order.
        this.connectionStatus = connectionStatus;
        LogUtil.ec(TAG, "connectionStatus:" + connectionStatus);
        fireConnectionStatus(connectionStatus);
    }

    private void fireConnectionStatus(final IConnectionStatusListener.ConnectionStatus connectStatus) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (IConnectionStatusListener connectStatusListener : connectionStatusListeners) {
                    if (connectStatusListener != null) {
                        connectStatusListener.onConnectStatus(connectStatus);
                    }
                }
            }
        });
    }

    @KeepClassAll
    public interface AudioExceptionListener {
        void onAudioException(String message);
    }

    @KeepClassAll
    public interface IVoiceErrorListener {
        void onVoiceError(int errorCode, int clientAppendData);
    }

    @KeepClassAll
    public interface IVoiceEndListener {

        void onVoiceEnd();
    }

    @KeepClassAll
    public interface IVolumeListener {
        void onVolume(int volumeLevel, int volumePercentage);
    }
}
