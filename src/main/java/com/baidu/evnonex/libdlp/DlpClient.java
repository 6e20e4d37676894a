/*
 * Presents one or two link layers, a local one and a remote one, as a single ILinkLayer. It
 * registers one internal listener on every layer, sends connect and write to all of them, and
 * merges what they report. Read messages are deduplicated by message id, and write results are
 * combined across layers. Failed connections are retried after a delay that depends on how many
 * attempts remain. Each merged event is posted to the main thread and handed to the outer
 * listeners.
 */
package com.baidu.evnonex.libdlp;

import com.baidu.dueros.libdlp.RemoteDlpClient;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.evnonex.common.Logger;
import com.baidu.evnonex.libdlp.bean.ToClientOuter;
import com.baidu.evnonex.libdlp.bean.ToServerOuter;
import com.baidu.evnonex.libscan.DeviceInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DlpClient implements ILinkLayer {
    private static final String TAG = "DlpClient";

    public static final String TYPE_LOCAL_DLP_CLIENT = "TYPE_LOCAL_DLP_CLIENT";
    public static final String TYPE_REMOTE_DLP_CLIENT = "TYPE_REMOTE_DLP_CLIENT";

    private DeviceInfo mDevice;
    /**
     * 重连次数，通过构造函数传入
     */
    private int reconnectTimes = 0;

    /** 剩余重连次数 */
    private int restOfReconnectTimes = 0;

    /** 重连前的等待时间 **/
    private long waitTimesForReconnect = 0;

    /** 是否由用户手动关闭（connect和disconnect方法对应） **/
    private boolean isClosedByUser;
    /** 本次连接中尚未返回结果的链路层数量 **/
    private int restOfConnectedLinkLayer;
    /** 连接超时时间（秒） **/
    private int timeoutInSeconds;
    /** 网络重连 **/
    private Handler reconnectHandler = new Handler(Looper.getMainLooper());
    /** 上一次的连接状态 **/
    private boolean lastConnectionState = false;
    /** 请求集合 **/
    private Map<ToServerOuter, Integer> requestMap = new HashMap<>();
    /** 链路层总量 **/
    private int linkLayerCount = 0;
    /** MessageId列表 **/
    private List<String> messageIdList = new ArrayList<>();

    /**
     * Runs the delayed retry with the timeout stored by the last connect call; an IOException is
     * only printed.
     */
    private Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                reconnect(timeoutInSeconds);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    private List<Listener> listeners = new ArrayList<>();
    /**
     * Receives the events of every link layer, so this one callback sees each layer's reports in
     * turn.
     */
    private Listener listener = new Listener() {
        @Override
        public void onConnectionStateChange(int state) {
            Logger.i(TAG, "onConnectionStateChange : ByUser  " + isClosedByUser + " reconnectTimesParam : " + reconnectTimes
                        + ", state : " + state + ", restOfConnectedLinkLayer : " + restOfConnectedLinkLayer);
            // Forwards only the change from no layer connected to some layer connected, so a
            // second layer connecting later sends no second notice.
            if (isConnected() && !lastConnectionState) {
                onConnectionStateChangeHandler(state);
            }
            // Forwards the change to fully disconnected; when the user did not close it, state 1
            // with retries allowed refills the retry budget and reconnects at once.
            if (!isConnected() && lastConnectionState) {
                if (isClosedByUser) {
                    onConnectionStateChangeHandler(state);
                } else {
                    try {
                        onConnectionStateChangeHandler(state);
                        if (reconnectTimes > 0 && state == 1) {
                            restOfReconnectTimes = DlpClient.this.reconnectTimes;
                            DlpClient.this.reconnect(timeoutInSeconds);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // 所有链路层都连接失败后才通知失败，并在还有剩余次数时延迟重连
            if (state == 2 && restOfConnectedLinkLayer != -1 && !isClosedByUser) {
                // Example with two layers: reconnect sets this to 2, the first state 2 makes it 1,
                // and the second makes it 0, which triggers the notice.
                restOfConnectedLinkLayer--;
                if (restOfConnectedLinkLayer == 0) {
                    if (restOfReconnectTimes <= 0) {
                        onConnectionStateChangeHandler(state);
                    } else {
                        onConnectionStateChangeHandler(state);
                        // Example with reconnectTimes 5: connect sets the budget to 6 and
                        // reconnect lowers it to 5, so a full failure waits 5 s. The next rounds
                        // wait 10 s, 30 s, 1 min and 5 min, and at 0 no retry is posted.
                        reconnectHandler.postDelayed(reconnectRunnable,setWaitSecondsForReconnect(restOfReconnectTimes));
                    }
                }
            }
            // Stored after every callback, so the checks above compare against the state seen at
            // the previous callback.
            lastConnectionState = isConnected();
        }

        @Override
        public void onRead(ToClientOuter data) {
            Logger.i(TAG, "dlpClient onRead raw data : " + data.toString());
            String messageID = data.getToClient().getHeader().getMessageId();
            // Several layers can deliver the same message; only its first copy is forwarded and
            // later copies return here.
            if (!messageIdList.contains(messageID)) {
                messageIdList.add(messageID);
            }else {
                return;
            }
            Logger.i(TAG, "dlpClient onRead data by selected");
            onReadHandler(data);
            // After an add brings the list to 100, the oldest id is dropped, so only about the
            // last 99 ids are remembered.
            if (messageIdList.size() >= 100) {
                messageIdList.remove(0);
            }
        }

        @Override
        public void onWrite(int status, ToServerOuter data) {
            // Ignores results for data not sent through write, or already settled; keys match by
            // ToServerOuter's equals and hashCode.
            if (!requestMap.containsKey(data)) {
                return;
            }
            // Multilink redundancy receipt of messages handling
            if (status == 5) {
                // The first layer to report status 5 settles the request, and later reports for
                // the same data are ignored because the entry is gone.
                onWriteHandler(status, data);
                requestMap.remove(data);
            }
            if (status == 6) {
                // Example with two layers: the first status 6 stores 1, and the second reaches 2,
                // equal to linkLayerCount, so status 6 is reported once.
                int count = requestMap.get(data) + 1;
                if (count >= linkLayerCount) {
                    onWriteHandler(status, data);
                    requestMap.remove(data);
                } else {
                    requestMap.put(data, count);
                }
            }
        }
    };
    /**
     * Posting through a main-looper Handler delivers every outer listener callback on the main
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private List<ILinkLayer> linkLayers = new ArrayList<>();

    /**
     *
     * @param context
     * @param device the device structure
     * @param domain passed to the remote link layer
     * @param localIp passed to the remote link layer
     * @param port passed to the remote link layer
     * @param type TYPE_LOCAL_DLP_CLIENT, TYPE_REMOTE_DLP_CLIENT, or null for both link layers
     * @param commonNum reconnect times
     * @param time initial wait time for reconnecting
     */
    public DlpClient(Context context, DeviceInfo device, String domain,
                     String localIp, String port, @Nullable String type, int commonNum, @Deprecated int time) {

        // A null type builds both layers; any other unmatched string builds none, so isConnected
        // stays false and write reports status 6.
        if (type == null) {
            addLinkLayer(new LocalDlpClient(context, device), listener);
            addLinkLayer(new RemoteDlpClient(device, domain, localIp, port), listener);
        } else if (type.equals(TYPE_LOCAL_DLP_CLIENT)) {
            addLinkLayer(new LocalDlpClient(context, device), listener);
        } else if (type.equals(TYPE_REMOTE_DLP_CLIENT)) {
            addLinkLayer(new RemoteDlpClient(device, domain, localIp, port), listener);
        }
        mDevice = device;
        reconnectTimes = commonNum;
        waitTimesForReconnect = time;
    }


    private void addLinkLayer(ILinkLayer layer, Listener listener) {
        layer.registerListener(listener);
        linkLayers.add(layer);
        // Cached for the status 6 count in onWrite and for resetting restOfConnectedLinkLayer in
        // reconnect.
        linkLayerCount = linkLayers.size();
    }

    private void reconnect(int timeoutInSeconds) throws IOException{
        if (isClosedByUser) {
            Logger.i(TAG, "reconnect isClosedByUser true");
            return;
        }
        Logger.i(TAG, this + " reconnect()");
        // 重置尚未返回结果的链路层数量
        restOfConnectedLinkLayer = linkLayerCount;
        // 重新连接次数递减
        restOfReconnectTimes --;
        // If one layer throws, the layers after it are not started and the exception passes to the
        // caller.
        for (ILinkLayer linkLayer : linkLayers) {
            linkLayer.connect(timeoutInSeconds);
        }
    }

    /**
     * set the time by restOfReconnectTimes
     * @param times restOfReconnectTimes
     * @return waitTimesForReconnect
     */
    private long setWaitSecondsForReconnect(int times) {
        // Maps remaining attempts to a delay in milliseconds; for example 3 gives 30000. Zero,
        // negative or values above 6 give 0, and the result is also stored in
        // waitTimesForReconnect.
        switch (times) {
            case 1:
                waitTimesForReconnect = 5 * 60 * 1000L;
                break;
            case 2:
                waitTimesForReconnect = 60 * 1000L;
                break;
            case 3:
                waitTimesForReconnect = 30 * 1000L;
                break;
            case 4:
                waitTimesForReconnect = 10 * 1000L;
                break;
            case 5:
                waitTimesForReconnect = 5 * 1000L;
                break;
            case 6:
                waitTimesForReconnect = 0L;
                break;
            default:
                waitTimesForReconnect = 0L;
                break;
        }
        return waitTimesForReconnect;
    }

    @Override
    public void connectAtFirstTime(int timeoutInSeconds) throws IOException {

    }

    @Override
    public void connect(int timeoutInSeconds) throws IOException {
        // Reports failure straight to the outer listeners without trying any layer.
        if (mDevice.getDeviceId() == null) {
            onConnectionStateChangeHandler(2);
            return;
        }
        if (isConnected()) {
            onConnectionStateChangeHandler(0);
            return;
        }
        if (timeoutInSeconds < 0) {
            onConnectionStateChangeHandler(2);
            return;
        }
        this.timeoutInSeconds = timeoutInSeconds;
        // 剩余次数为重连次数加上首次连接
        restOfReconnectTimes = reconnectTimes + 1;
        isClosedByUser = false;
        // 第一次连接网络是不需要等待时间
        waitTimesForReconnect = 0;

        reconnect(timeoutInSeconds);

    }

    @Override
    public void disconnect() throws IOException {
        // Set before the layers disconnect, so the state callbacks they trigger are forwarded
        // without retrying and state 2 is not counted.
        isClosedByUser = true;
        // 避免已经调用过disconnect方法后，依然延迟调用connect
        reconnectHandler.removeCallbacks(reconnectRunnable);
        for (ILinkLayer linkLayer : linkLayers) {
            linkLayer.disconnect();
        }
    }

    @Override
    public boolean isConnected() {
        // Connected as soon as any single layer is.
        for (ILinkLayer linkLayer : linkLayers) {
            if (linkLayer.isConnected()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public ToServerOuter write(@NonNull ToServerOuter data) {
        if (!isConnected()) {
            // Without a connection the write is reported as status 6 at once and never tracked in
            // requestMap.
            onWriteHandler(6, data);
            return data;
        }
        // Registered before any layer writes, so a result that arrives during the loop still finds
        // its entry.
        requestMap.put(data, 0);
        for (ILinkLayer linkLayer : linkLayers) {
            linkLayer.write(data);
        }
        return data;
    }

    @Override
    public void registerListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void unRegisterListener(Listener listener) {
        listeners.remove(listener);
    }

    private void onConnectionStateChangeHandler(final int status) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener list is read when the post runs, so registrations changed in
                // between decide who receives the event.
                for (Listener listener : listeners) {
                    listener.onConnectionStateChange(status);
                }
            }
        });
    }

    private void onReadHandler(final ToClientOuter data) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : listeners) {
                    listener.onRead(data);
                }
            }
        });
    }

    private void onWriteHandler(final int status, final ToServerOuter data) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : listeners) {
                    listener.onWrite(status, data);
                }
            }
        });
    }

    public DeviceInfo getDevice() {
        return mDevice;
    }
}
