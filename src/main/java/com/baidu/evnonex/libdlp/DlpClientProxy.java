/*
 * Presents one or two underlying link layers, a LocalDlpClient and a RemoteDlpClientImpl, as a
 * single ILinkLayer. connect and reconnect start every layer together, and one shared inner
 * listener merges their callbacks. The proxy counts as connected while any layer is, each written
 * request yields one write result, and an attempt counts as failed only after every layer in it
 * has reported state 2. Failed attempts are retried with growing delays on the main looper until
 * the retry budget runs out or disconnect sets the user-closed flag. Every callback to registered
 * listeners is posted to the main thread.
 */
package com.baidu.evnonex.libdlp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.evnonex.common.Logger;
import com.baidu.dueros.libdlp.RemoteDlpClientImpl;
import com.baidu.evnonex.libdlp.bean.ToClientOuter;
import com.baidu.evnonex.libdlp.bean.ToServerOuter;
import com.baidu.evnonex.libscan.DeviceInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * DlpClient 代理类
 */
public class DlpClientProxy implements ILinkLayer{

    /**
     * Values accepted as dlpClientType; null selects both layers.
     */
    public static final String TYPE_LOCAL_DLP_CLIENT = "TYPE_LOCAL_DLP_CLIENT";
    public static final String TYPE_REMOTE_DLP_CLIENT = "TYPE_REMOTE_DLP_CLIENT";

    /**
     * Delay in milliseconds; connect restores waitTimesForReconnect to this value.
     */
    public static final int DEFAULT_RECONNECT_INTERVAL = 5 * 1000;
    private static final String TAG = "DlpClientProxy";
    /**
     * Retry budget after the first attempt, capped at 500 by the constructor.
     */
    private int reconnectTimes;
    /**
     * Attempts still allowed: connect sets it to reconnectTimes + 1 and each reconnect call
     * decrements it, so the first attempt uses up the extra one.
     */
    private int restOfReconnectTimes = 0;
    private DeviceInfo mDevice;
    /**
     * Last computed retry delay; setWaitSecondsForReconnect keeps it unchanged for counts above 5.
     */
    private long waitTimesForReconnect = DEFAULT_RECONNECT_INTERVAL;
    private Handler reconnectHandler = new Handler(Looper.getMainLooper());
    /**
     * Merged connection state at the end of the previous state callback, used to detect edges
     * between disconnected and connected.
     */
    private boolean lastConnectionState = false;

    /**
     * Set by disconnect and cleared by connect; while true, no reconnect is started or run.
     */
    private boolean isClosedByUser;

    /**
     * Maps each pending request to the number of failure results received so far; an entry is
     * removed once a result has been forwarded.
     */
    private Map<ToServerOuter, Integer> requestMap = new HashMap<>();
    private int linkLayerCount = 0;
    /**
     * Layers in the current attempt that have not yet reported state 2; reconnect resets it to
     * linkLayerCount.
     */
    private int restOfConnectedLinkLayer;

    /**
     * Delayed retry posted on reconnectHandler; disconnect removes it so a pending retry is
     * cancelled.
     */
    private Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                reconnect(false);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * ILinkLayer.Listener : 链路上读写等数据回调接口
     */
    private ILinkLayer.Listener listener;
    /**
     * Copy-on-write lists let posted callbacks iterate while listeners are added or removed.
     */
    private List<ILinkLayer.Listener> listeners = new CopyOnWriteArrayList<>();

    /**
     * IStatisticsListener 连接统计相关
     */
    private IStatisticsListener statisticsListener;
    private List<IStatisticsListener> statisticsListeners = new CopyOnWriteArrayList<>();

    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Filled only by the constructor; with a null type the local layer comes first.
     */
    private List<ILinkLayer> linkLayers = new ArrayList<>();



    public DlpClientProxy(Context context,
                          DeviceInfo device, String clientId, String clientSecret, String accessToken,
                          @Nullable String dlpClientType, int reConnectTimes,
                          @Deprecated int readTimeout) {
        // Delegates with checkNewestParameters set to true.
        this(context, device, clientId, clientSecret, accessToken, dlpClientType, reConnectTimes, readTimeout, true);
    }

    /**
     * 构造函数
     *
     * @param dlpClientType         使用的dlpClient类型，可为空表示使用支持LocalDlpClient和RemoteDlpClientImpl。
     *                              目前支持DlpClientProxy.TYPE_LOCAL_DLP_CLIENT,DlpClientProxy.TYPE_REMOTE_DLP_CLIENT。
     * @param reConnectTimes        重连次数最大500次，超过按照500次计算
     * @param readTimeout           已废弃
     */
    public DlpClientProxy(Context context,
                          DeviceInfo device, String clientId, String clientSecret, String token,
                          @Nullable String dlpClientType, int reConnectTimes,
                          @Deprecated int readTimeout,
                          boolean checkNewestParameters) {

        // Single listener registered on every layer; it turns per-layer events into merged proxy
        // events.
        listener = new ILinkLayer.Listener() {
            @Override
            public void onConnectionStateChange(int state) {
                Logger.i(TAG, "onConnectionStateChange : ByUser  " + isClosedByUser + " reconnectTimesParam : " + reConnectTimes + ", state : " + state + ", restOfConnectedLinkLayer : " + restOfConnectedLinkLayer);
                // Rising edge: the first layer to connect forwards its state, and later layers
                // that connect do not repeat it.
                if (isConnected() && !lastConnectionState) {
                    onConnectionStateChangeHandler(state);
                }
                // Falling edge: fires only when the last connected layer drops.
                if (!isConnected() && lastConnectionState) {
                    if (isClosedByUser) {
                        onConnectionStateChangeHandler(state);
                    } else {
                        try {
                            onConnectionStateChangeHandler(state);

                            // Uses the constructor's uncapped reConnectTimes, but refills the
                            // budget from the capped field and retries at once, without a delay.
                            if (reConnectTimes > 0 && state == 1) {
                                restOfReconnectTimes = reconnectTimes;
                                reconnect(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                // Counts down failures within one attempt; once it reaches -1, further state-2
                // reports are ignored until reconnect resets it.
                if (state == 2 && restOfConnectedLinkLayer != -1 && !isClosedByUser) {
                    restOfConnectedLinkLayer--;
                    if (restOfConnectedLinkLayer == 0) {
                        if (restOfReconnectTimes <= 0) {
                            onConnectionStateChangeHandler(state);
                        } else {
                            onConnectionStateChangeHandler(state);
                            // Example with reconnectTimes 3: connect sets the budget to 4 and the
                            // first attempt leaves 3, so the retry waits 30000 ms; later retries
                            // wait 60000 and then 300000 ms, and after the fourth attempt fails
                            // the budget is 0 and only state 2 is forwarded.
                            reconnectHandler.postDelayed(reconnectRunnable, setWaitSecondsForReconnect(restOfReconnectTimes));
                        }
                    }
                }
                // Must run last so both edge checks above compare against the previous callback's
                // state.
                lastConnectionState = isConnected();
            }

            @Override
            public void onRead(ToClientOuter toClientOuter) {
                Logger.i(TAG, "dlpClient onRead raw data : " + toClientOuter.toString());
                onReadHandler(toClientOuter);
            }

            @Override
            public void onWrite(int code,
                                ToServerOuter toServerOuter) {
                // Drops results for unknown requests and for requests already completed, so after
                // a success later results from other layers are ignored.
                if (!requestMap.containsKey(toServerOuter)) {
                    return;
                }
                // The first success is forwarded at once, whatever other layers have reported.
                if (code == 5) {
                    onWriteHandler(code, toServerOuter);
                    requestMap.remove(toServerOuter);
                }
                // Failure codes are reported only once every link layer has failed
                if (code == 6 || code == 7 || code == 8 || code == 9 || code == 10 || code == 100) {
                    // Example with two layers: a code-6 failure raises the count to 1 and is
                    // stored; a second failure with code 7 raises it to 2, which reaches
                    // linkLayerCount, so code 7 is forwarded. Other codes leave the entry
                    // unchanged.
                    int restCount = requestMap.get(toServerOuter) + 1;
                    if (restCount >= linkLayerCount) {
                        onWriteHandler(code, toServerOuter);
                        requestMap.remove(toServerOuter);
                    } else {
                        requestMap.put(toServerOuter, restCount);
                    }
                }
            }
        };

        // Only attached to the remote layer; it relays statistics events to registered statistics
        // listeners.
        statisticsListener = new IStatisticsListener() {
            @Override
            public void onConnectEvent() {
                onConnectEventHandler();
            }

            @Override
            public void onConnectSuccessEvent() {
                onConnectSuccessEventHandler();
            }

            @Override
            public void onConnectFailedEvent(String errmsg) {
                onConnectFailEventHandler(errmsg);
            }
        };

        // A non-null type that matches neither constant adds no layer.
        if (dlpClientType == null) {
            addLinkLayer(new LocalDlpClient(context, device), listener, null);

            addLinkLayer(new RemoteDlpClientImpl(device, clientId, clientSecret, token, checkNewestParameters), listener, statisticsListener);
        } else if (dlpClientType.equals(TYPE_LOCAL_DLP_CLIENT)) {
            addLinkLayer(new LocalDlpClient(context, device), listener, null);
        } else if (dlpClientType.equals(TYPE_REMOTE_DLP_CLIENT)) {
            addLinkLayer(new RemoteDlpClientImpl(device, clientId, clientSecret, token, checkNewestParameters), listener, statisticsListener);
        }

        this.mDevice = device;
        this.reconnectTimes = Math.min(reConnectTimes, 500);
    }

    /**
     * Statistics are wired only for a RemoteDlpClientImpl given a non-null listener;
     * linkLayerCount stays equal to the list size.
     */
    private void addLinkLayer(ILinkLayer clientImpl, ILinkLayer.Listener listener, IStatisticsListener statisticsListener) {
        clientImpl.registerListener(listener);
        if (clientImpl instanceof RemoteDlpClientImpl) {
            if (statisticsListener != null) {
                Logger.i(TAG, "registerStatisticsListener");
                ((RemoteDlpClientImpl) clientImpl).registerStatisticsListener(statisticsListener);
            }
        }

        linkLayers.add(clientImpl);
        linkLayerCount = linkLayers.size();
    }

    /**
     * Starts one attempt on every layer; isFirst makes the remote layer use connectAtFirstTime,
     * and only connect passes true.
     */
    private void reconnect(boolean isFirst) throws IOException {
        if (isClosedByUser) {
            Logger.i(TAG, "reconnect isClosedByUser true");
            return;
        }
        Logger.i(TAG, this + " reconnect()");
        // Reset before connecting so that state-2 reports from this attempt count against all its
        // layers.
        restOfConnectedLinkLayer = linkLayerCount;
        restOfReconnectTimes--;
        for (ILinkLayer iLinkLayer : linkLayers) {
            if (iLinkLayer instanceof RemoteDlpClientImpl && isFirst) {
                iLinkLayer.connectAtFirstTime(0);
            } else {
                iLinkLayer.connect(0);
            }
        }

    }

    public DeviceInfo getDevice() {
        return mDevice;
    }

    @Override
    public void connect(int readTimeout) throws IOException {
        // Without a device id, state 2 is reported asynchronously and no layer is contacted.
        if (mDevice.getDeviceId() == null) {
            onConnectionStateChangeHandler(2);
            return;
        }
        if (isConnected()) {
            // Already connected: state 0 is reported and no new attempt starts.
            onConnectionStateChangeHandler(0);
            return;
        }
        restOfReconnectTimes = reconnectTimes + 1;

        isClosedByUser = false;
        waitTimesForReconnect = DEFAULT_RECONNECT_INTERVAL;
        reconnect(true);
    }

    /**
     * Does nothing; the proxy's first connect goes through connect, which calls connectAtFirstTime
     * on the remote layer.
     */
    @Override
    public void connectAtFirstTime(int readTimeout) throws IOException {

    }

    @Override
    public void disconnect() throws IOException {
        // Set before the layers disconnect, so the state callbacks their disconnection causes do
        // not trigger a retry.
        isClosedByUser = true;
        reconnectHandler.removeCallbacks(reconnectRunnable);
        for (ILinkLayer iLinkLayer : linkLayers) {
            iLinkLayer.disconnect();
        }
    }

    @Override
    public boolean isConnected() {
        for (ILinkLayer iLinkLayer : linkLayers) {
            if (iLinkLayer.isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The map entry is created before fanning out, so every layer's result, even one reported
     * during write, finds it; the same request object is returned.
     */
    @Override
    public ToServerOuter write(@NonNull ToServerOuter request) {
        requestMap.put(request, 0);
        for (ILinkLayer iLinkLayer : linkLayers) {
            iLinkLayer.write(request);
        }
        return request;
    }

    @Override
    public void registerListener(ILinkLayer.Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void unRegisterListener(ILinkLayer.Listener listener) {
        listeners.remove(listener);
    }

    public void registerStatisticsListener(IStatisticsListener listener) {
        statisticsListeners.add(listener);
    }


    public void unRegisterStatisticsListener(IStatisticsListener listener) {
        statisticsListeners.remove(listener);
    }

    /**
     * Posting means listeners run later on the main thread, never inside a layer's callback.
     */
    private void onConnectionStateChangeHandler(int state) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ILinkLayer.Listener listener : listeners) {
                    listener.onConnectionStateChange(state);
                }
            }
        });
    }

    private void onReadHandler(ToClientOuter toClientOuter) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ILinkLayer.Listener listener : listeners) {
                    listener.onRead(toClientOuter);
                }
            }
        });
    }

    private void onWriteHandler(int code, ToServerOuter toServerOuter) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ILinkLayer.Listener listener : listeners) {
                    listener.onWrite(code, toServerOuter);
                }
            }
        });
    }

    private void onConnectEventHandler() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IStatisticsListener listener : statisticsListeners) {
                    listener.onConnectEvent();
                }
            }
        });
    }

    private void onConnectSuccessEventHandler() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IStatisticsListener listener : statisticsListeners) {
                    listener.onConnectSuccessEvent();
                }
            }
        });
    }

    private void onConnectFailEventHandler(final String error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IStatisticsListener listener : statisticsListeners) {
                    listener.onConnectFailedEvent(error);
                }
            }
        });
    }

    /**
     * Maps the remaining attempt count to a delay in milliseconds: 5 to 5 s, 4 to 10 s, 3 to 30 s,
     * 2 to 60 s and 1 to 300 s. Any other count returns the stored value unchanged, which is 5000
     * right after connect.
     */
    private long setWaitSecondsForReconnect(int num) {
        switch (num) {
            case 5:
                waitTimesForReconnect = 5000;
                break;
            case 4:
                waitTimesForReconnect = 10000;
                break;
            case 3:
                waitTimesForReconnect = 30000;
                break;
            case 2:
                waitTimesForReconnect = 60000;
                break;
            case 1:
                waitTimesForReconnect = 300000;
                break;
        }
        return waitTimesForReconnect;

    }
}
