/*
 * Keeps one data channel (RFCOMM or BLE) to a single remote Bluetooth device and reports its state
 * to registered listeners. connect builds the profile channel and attaches innerChannelListener
 * and innerChannelDataObserver to it, so channel errors and received data come back through this
 * class. A receiver registered in the constructor turns system adapter, bond, A2DP, headset,
 * SCO-audio and ACL broadcasts into ChannelState values. Every state change goes through
 * sendStateMessageToHandler to a main-looper handler, which records it, passes it to the profile
 * channel and then notifies each listener. A2DP and HFP operations open a short-lived profile
 * proxy and call hidden framework methods by reflection; the A2DP active-device method is probed
 * once and cached in mA2dpActiveMethod.
 */
package com.baidu.duer.dma.channel;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.duer.dma.utils.Logger;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds at most one profile channel at a time. connect creates one only while mProfileChannel is
 * null, and disconnect or an error discards it.
 */
public class ChannelManager implements IChannelManage {

    private static final String TAG = "ChannelManager";

    /**
     * Set on every connect call, even when the argument is null, and cleared by disconnect. The
     * MAC-less state queries only run while it equals RFCOMM.
     */
    private Channel mChannel;//通道类型
    /**
     * Volatile because the main-thread handler and the broadcast receiver read it outside the
     * synchronized connect and disconnect, which replace it.
     */
    private volatile IProfileChannel mProfileChannel;//通道
    private Context mContext;
    /**
     * Copy-on-write, so the handler can iterate listeners while other threads register or
     * unregister them without a ConcurrentModificationException.
     */
    private List<OnChannelListener> mChannelListeners = new CopyOnWriteArrayList<>();
    /**
     * Receives data through innerChannelDataObserver. When it is null, writes from the channel
     * return false.
     */
    private IChannelDataObserver mChannelDataObserver;
    /**
     * MAC from the last connect call whose arguments were both non-null. It filters ACL
     * disconnects and feeds the MAC-less state queries. release clears it; disconnect does not.
     */
    private String mCurrDevice;

    /**
     * Copied into every DmaError passed to listeners, through setIgnoreError in
     * innerChannelListener.onError.
     */
    private boolean channelErrorTriggerReconnect;

    public static final int A2DP_INTERFACE_ACTIVE_TYPE_NOT_SUPPORT = 0;
    public static final int A2DP_INTERFACE_ACTIVE_TYPE_ANDROID_9_0 = 1;
    public static final int A2DP_INTERFACE_ACTIVE_TYPE_SAMSUNG = 2;
    public static final int A2DP_INTERFACE_ACTIVE_TYPE_SAMSUNG_TYPE2 = 3;
    /**
     * -1 means the asynchronous probe has not finished yet. checkActiveMethodType only probes
     * while the value is still -1, and getActiveMethodType never returns -1, so one successful
     * probe is final.
     */
    public static final int A2DP_INTERFACE_ACTIVE_TYPE_UNKOWN = -1;
    private int mA2dpActiveMethod = A2DP_INTERFACE_ACTIVE_TYPE_UNKOWN;

    /**
     * Set only by the SCO audio broadcast branch and read through isScoConnected().
     */
    private boolean isScoConnected;

    /**
     * The receiver is registered here, so state broadcasts can reach listeners before any connect
     * call. The active-method probe only starts here; its result comes later.
     */
    public ChannelManager(Context context) {
        mContext = context;
        initBTReceiver();
        checkActiveMethodType();
    }

    /**
     * Returns before any result exists. mA2dpActiveMethod changes only in the proxy callback, so
     * any code running in the meantime sees -1.
     */
    private void checkActiveMethodType() {
        Logger.d(TAG, "checkActiveMethodType");
        if (mA2dpActiveMethod != A2DP_INTERFACE_ACTIVE_TYPE_UNKOWN) {
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The proxy is opened only to inspect the methods of its class, and is closed as soon as
        // that check is done.
        adapter.getProfileProxy(mContext, new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                Logger.d(TAG, "checkActiveMethodType：：" + profile);
                BluetoothA2dp bluetoothA2dp = (BluetoothA2dp) proxy;
                mA2dpActiveMethod = getActiveMethodType(bluetoothA2dp);
                BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
            }

            @Override
            public void onServiceDisconnected(int profile) {

            }
        }, BluetoothProfile.A2DP);
    }

    /**
     * Last state delivered by the handler. It is written only on the main looper, and onError
     * reads it to decide whether to remap error 17.
     */
    private ChannelState mChannelState = ChannelState.NONE;

    /**
     * Bound to the main looper, so every state notification reaches the profile channel and the
     * listeners on the main thread, in the order the messages were posted.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            BluetoothDevice device = null;
            switch (msg.what) {
                case FLAG_DEVICE_STATE:
                    if (msg.obj != null) {
                        device = (BluetoothDevice) msg.obj;
                    }
                    Bundle bundle = msg.getData();
                    // The state travels in the bundle because msg.obj already carries the device,
                    // which is null for adapter on and off events.
                    mChannelState = (ChannelState) bundle.getSerializable(DEVICE_STATE);
                    Logger.d(TAG, "FLAG_DEVICE_STATE::" + String.valueOf(mChannelState));
                    // The profile channel gets the new state before any external listener is
                    // called.
                    fireToProfile(mChannelState);

                    if (mChannelListeners != null && !mChannelListeners.isEmpty()) {
                        for (OnChannelListener listener : mChannelListeners) {
                            listener.onDeviceState(device, mChannelState);
                        }
                    }

                    break;
            }
        }
    };

    /**
     * Does nothing while no profile channel exists, so states seen before connect or after
     * disconnect only reach listeners.
     */
    private void fireToProfile(ChannelState channelState) {
        if (mProfileChannel != null) {
            mProfileChannel.setChannelState(channelState);
        }
    }

    /**
     * The only message code the handler acts on; messages with any other code are dropped.
     */
    private static final int FLAG_DEVICE_STATE = 19;
    private static final String DEVICE_STATE = "device_state";

    /**
     * 一个通道的状态或者错误回调(放到主线程)
     */
    private OnChannelListener innerChannelListener = new OnChannelListener() {
        @Override
        public void onError(DmaError error) {
            // Error 17 becomes error 53 only if the last delivered state is BINDING or UNBIND. For
            // example, a BOND_NONE broadcast posts UNBIND; if the channel then reports 17,
            // listeners receive 53 with the pairing message.
            if (error.getErrorCode() == 17) {
                if (mChannelState == ChannelState.BINDING || mChannelState == ChannelState.UNBIND) {
                    error = new DmaError(53, "spp channel connect failed cause user pair failed ");
                }
            }
            error.setIgnoreError(channelErrorTriggerReconnect);
            // The channel is torn down before listeners hear of the error. A listener that checks
            // isConnected then sees false, and a connect call from inside onError builds a fresh
            // channel because mProfileChannel is null by then.
            disconnect();
            if (mChannelListeners != null && !mChannelListeners.isEmpty()) {
                for (OnChannelListener listener : mChannelListeners) {
                    listener.onError(error);
                }
            }
        }

        @Override
        public void onDeviceState(BluetoothDevice device, ChannelState state) {
            sendStateMessageToHandler(device, state);
        }
    };

    /**
     * Can be called from any thread. device may be null, for example on adapter on and off events.
     * The message carries the device in obj and the state in a Bundle under DEVICE_STATE.
     */
    private void sendStateMessageToHandler(BluetoothDevice device, ChannelState state) {
        Message msg = mHandler.obtainMessage(FLAG_DEVICE_STATE);
        msg.obj = device;
        Bundle bundle = new Bundle();
        bundle.putSerializable(DEVICE_STATE, state);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    /**
     * Each branch maps a broadcast to a ChannelState and posts it; the A2DP missing-device and
     * ACL-disconnect cases instead raise errors through innerChannelListener.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.d(TAG, "BroadcastReceiver::" + action);
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equalsIgnoreCase(action)) {
                // The fallback 0 matches neither case, and the turning-on and turning-off states
                // are ignored, so only the final ON and OFF reach listeners.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (state) {
                    case BluetoothAdapter.STATE_ON:
                        Logger.w(TAG, "bt_state:: 蓝牙开启");
                        sendStateMessageToHandler(null, ChannelState.BT_OPEN);
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        Logger.w(TAG, "bt_state:: 蓝牙关闭");
                        sendStateMessageToHandler(null, ChannelState.BT_CLOSED);
                        break;
                }
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // The state is read from the device object, not from the intent extras, so any
                // other bond value posts nothing.
                int state = device.getBondState();
                if (state == BluetoothDevice.BOND_BONDING) {
                    Logger.i(TAG, "bond_state_changed:: onReceive: 绑定中。。。");
                    sendStateMessageToHandler(device, ChannelState.BINDING);
                } else if (state == BluetoothDevice.BOND_BONDED) {
                    Logger.i(TAG, "bond_state_changed:: onReceive: 绑定成功");
                    sendStateMessageToHandler(device, ChannelState.BOUND);
                } else if (state == BluetoothDevice.BOND_NONE) {
                    Logger.i(TAG, "bond_state_changed:: onReceive: 取消绑定");
                    sendStateMessageToHandler(device, ChannelState.UNBIND);
                }
            } else if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // With the -1 fallback, or any state outside the four cases, nothing is posted.
                int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                // A missing device is raised as error 40. Because it goes through
                // innerChannelListener.onError, it also tears down the current channel.
                if (device == null) {
                    String errorMsg = "device: a2dp state changed,but device is null! state value: " + state;
                    Logger.e(TAG, errorMsg);
                    if (innerChannelListener != null) {
                        innerChannelListener.onError(new DmaError(
                                40,
                                errorMsg
                        ));
                    }
                    return;
                }
                switch (state) {
                    case BluetoothProfile.STATE_CONNECTING:
                        Logger.i(TAG, "a2dp_state_changed:: device: " + device.getName() + " a2dp连接中。。。");
                        sendStateMessageToHandler(device, ChannelState.A2DP_CONNECTING);
                        break;
                    case BluetoothProfile.STATE_CONNECTED:
                        Logger.i(TAG, "a2dp_state_changed:: device: " + device.getName() + " a2dp连接成功");
                        sendStateMessageToHandler(device, ChannelState.A2DP_CONNECTED);
                        break;
                    case BluetoothProfile.STATE_DISCONNECTED:
                        Logger.i(TAG, "a2dp_state_changed:: device: " + device.getName() + " a2dp断开连接成功");
                        sendStateMessageToHandler(device, ChannelState.A2DP_DISCONNECTED);
                        break;
                    case BluetoothProfile.STATE_DISCONNECTING:
                        Logger.i(TAG, "a2dp_state_changed:: device: " + device.getName() + " a2dp断开连接中。。。");
                        sendStateMessageToHandler(device, ChannelState.A2DP_DISCONNECTING);
                        break;
                }
            } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                // Unlike the A2DP branch, a headset event without a device is only logged and
                // raises no error.
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device == null) {
                    Logger.e(TAG, "onReceive:device is null!");
                    return;
                }
                int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                switch (state) {
                    case BluetoothProfile.STATE_CONNECTING:
                        Logger.i(TAG, "hfp_state_changed:: device: " + device.getName() + " hfp连接中。。。");
                        sendStateMessageToHandler(device, ChannelState.HFP_CONNECTING);
                        break;
                    case BluetoothProfile.STATE_CONNECTED:
                        Logger.i(TAG, "hfp_state_changed:: device: " + device.getName() + " hfp连接成功");
                        sendStateMessageToHandler(device, ChannelState.HFP_CONNECTED);
                        break;
                    case BluetoothProfile.STATE_DISCONNECTED:
                        Logger.i(TAG, "hfp_state_changed:: device: " + device.getName() + " hfp断开连接成功");
                        sendStateMessageToHandler(device, ChannelState.HFP_DISCONNECTED);
                        break;
                    case BluetoothProfile.STATE_DISCONNECTING:
                        Logger.i(TAG, "hfp_state_changed:: device: " + device.getName() + " hfp断开连接中。。。");
                        sendStateMessageToHandler(device, ChannelState.HFP_DISCONNECTING);
                        break;
                }
            } else if ("android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED".equals(action)) {
                Logger.d(TAG, "ACTION_AUDIO_STATE_CHANGED::" + action);
                // device may be null here; it is passed on unchanged to the handler and the
                // listeners.
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                Logger.e(TAG, "AUDIO_STATE_CHANGED::" + state);
                // Only BluetoothHeadset.STATE_AUDIO_CONNECTED (12) and STATE_AUDIO_DISCONNECTED (10)
                // change the flag and are reported; CONNECTING (11) is ignored.
                if (12 == state) {
                    isScoConnected = true;
                    sendStateMessageToHandler(device, ChannelState.SCO_CONNECT);
                } else if (10 == state) {
                    isScoConnected = false;
                    sendStateMessageToHandler(device, ChannelState.SCO_DISCONNECT);
                }
            }else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                // ACL loss raises an error only for the device stored by connect, compared without
                // regard to case. Once release clears mCurrDevice, it is always ignored.
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if(device ==null){
                    Logger.e(TAG,"onReceive action 'ACTION_ACL_DISCONNECTED' -> device is null!");
                    return;
                }
                if(mCurrDevice == null || !mCurrDevice.equalsIgnoreCase(device.getAddress())){
                    Logger.d(TAG,"onReceive action 'ACTION_ACL_DISCONNECTED' -> not current device!");
                    return;
                }
                Logger.d(TAG, "acl_state_changed:: device:" + device.getName() + " acl disconnected");
                if(innerChannelListener!=null){
                    // Error 66 goes through onError, which disconnects the channel before
                    // notifying listeners.
                    innerChannelListener.onError(new DmaError(66,
                            "the acl disconnect reason"));
                }
            }
        }
    };

    /**
     * 初始化蓝牙广播
     */
    private void initBTReceiver() {
        // Registered without a handler, so onReceive runs on the main thread of the context.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction("android.bluetooth.headsetclient.profile.action.AG_CALL_CHANGED");
        if (mContext != null) {
            mContext.registerReceiver(mReceiver, filter);
        }
    }

    /**
     * Calls the hidden removeBond by reflection. Its Boolean result is only logged, and every
     * exception is swallowed, so callers get no success signal. The outcome arrives as an UNBIND
     * bond broadcast.
     */
    private void removeBound(BluetoothDevice remoteDevice) {
        try {
            Logger.i(TAG, "remoteDevice deviceName=" + remoteDevice.getName());
            Method createBondMethod = BluetoothDevice.class.getMethod("removeBond");
            Boolean returnValue = (Boolean) createBondMethod.invoke(remoteDevice);
            Logger.e(TAG, "unPair ：： " + remoteDevice.getName() + " -------result:::" + returnValue);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public synchronized void connect(String deviceMac, Channel channel) {
        connect(deviceMac, channel, false);
    }

    @Override
    public synchronized void connect(String deviceMac, Channel channel, boolean channelErrorTriggerReconnect) {
        this.channelErrorTriggerReconnect = channelErrorTriggerReconnect;
        mChannel = channel;
        if (channel == null) {
            Logger.e(TAG, "channel can not null");
            return;
        }
        if (deviceMac == null) {
            Logger.e(TAG, "device mac can not null");
            return;
        }
        mCurrDevice = deviceMac;
        Logger.d(TAG, "connect------deviceMac--" + deviceMac + "-----Channel---" + channel);

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getRemoteDevice accepts only upper-case hex addresses, so lower-case input is normalised
        // first.
        BluetoothDevice device = adapter.getRemoteDevice(deviceMac.toUpperCase());
        sendStateMessageToHandler(device, ChannelState.CONNECTING);
        if (mProfileChannel == null) {
            // Any channel value other than RFCOMM, including unknown ones, gets a BLE profile
            // channel.
            if (Channel.RFCOMM.equals(mChannel)) {
                mProfileChannel = new RfcommProfileChannel(mContext);
            } else {
                mProfileChannel = new BleProfileChannel(mContext);
            }
            // The listener and data observer are attached before connect, so callbacks raised
            // during the connection attempt are not lost.
            mProfileChannel.registerChannelListener(innerChannelListener);
            mProfileChannel.setDataObserver(innerChannelDataObserver);
            mProfileChannel.connect(device);
        }
    }

    /**
     * An indirection, so setChannelDataObsever can change the sink after the channel exists
     * without touching the channel.
     */
    private IChannelDataObserver innerChannelDataObserver = new IChannelDataObserver() {
        @Override
        public boolean writeData(byte[] data, int length) {
            if (mChannelDataObserver != null) {
                return mChannelDataObserver.writeData(data, length);
            }
            return false;
        }
    };

    /**
     * Calls the hidden createBond by reflection, and only when the device is not already bonded.
     * The result is ignored; progress arrives through bond broadcasts as BINDING, BOUND or UNBIND.
     */
    public void bondBluetoothDevice(BluetoothDevice device) {
        boolean isBound = device.getBondState() == BluetoothDevice.BOND_BONDED;
        if (!isBound) {
            try {
                Method createBondMethod = BluetoothDevice.class.getMethod("createBond");
                createBondMethod.invoke(device);
            } catch (Exception e) {
                Logger.e(TAG, "bondBluetoothDevice", e);
            }
        }
    }

    @Override
    public void connectToA2DP(BluetoothDevice bluetoothDevice) {
        Logger.d(TAG, "connectToA2DP");
        checkActiveMethodType();

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.getProfileProxy(mContext, new BluetoothProfile.ServiceListener() {
                    @Override
                    public void onServiceConnected(int profile, BluetoothProfile proxy) {
                        Logger.d(TAG, "connectToA2DP：：" + profile);
                        BluetoothA2dp bluetoothA2dp = (BluetoothA2dp) proxy;

                        int connectState = bluetoothA2dp.getConnectionState(bluetoothDevice);
                        // The hidden connect is called only when A2DP is not already connected; a
                        // device that is still connecting is asked again.
                        if (connectState != BluetoothProfile.STATE_CONNECTED) {
                            try {
                                Method method = bluetoothA2dp.getClass().getMethod("connect", BluetoothDevice.class);
                                boolean result = (Boolean) method.invoke(bluetoothA2dp, bluetoothDevice);
                                Logger.d(TAG, "onServiceConnected:::" + result);
                            } catch (Exception e) {
                                Logger.e(TAG, "connect to a2dp", e);
                            }
                        }

                        BluetoothDevice activeDevice = getActiveDevice(bluetoothA2dp);
                        // The device is made the active output when no active device is reported
                        // or a different one is. With type NOT_SUPPORT, getActiveDevice returns
                        // null and setActiveDevice returns false, so only the log shows that
                        // nothing changed.
                        if (activeDevice == null || !activeDevice.getAddress().equalsIgnoreCase
                                (bluetoothDevice.getAddress())) {
                            boolean result = setActiveDevice(bluetoothA2dp, bluetoothDevice);
                            Logger.d(TAG, "setActiveDevice, bluetoothDevice name : " + bluetoothDevice.getName());
                            Logger.d(TAG, "setActiveDevice, result : " + result);
                        }

                        BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
                    }

                    @Override
                    public void onServiceDisconnected(int profile) {

                    }
                },
                BluetoothProfile.A2DP);
    }

    @Override
    public void disconnectToA2DP(BluetoothDevice bluetoothDevice) {
        Logger.d(TAG, "disconnectToA2DP");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.getProfileProxy(mContext, new BluetoothProfile.ServiceListener() {
                    @Override
                    public void onServiceConnected(int profile, BluetoothProfile proxy) {
                        Logger.d(TAG, "disconnectToA2DP：：" + profile);
                        BluetoothA2dp bluetoothA2dp = (BluetoothA2dp) proxy;

                        int connectState = bluetoothA2dp.getConnectionState(bluetoothDevice);
                        if (connectState == BluetoothProfile.STATE_CONNECTED) {
                            try {
                                Method method = bluetoothA2dp.getClass().getMethod("disconnect", BluetoothDevice
                                        .class);
                                method.invoke(bluetoothA2dp, bluetoothDevice);
                            } catch (Exception e) {
                                Logger.e(TAG, "disconnect to a2dp", e);
                            }
                        }
                        BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
                    }

                    @Override
                    public void onServiceDisconnected(int profile) {

                    }
                },
                BluetoothProfile.A2DP);
    }

    @Override
    public boolean sendDataToChannel(byte[] data) {
        if (mProfileChannel != null) {
            return mProfileChannel.sendDirectiveAction(data);
        }
        return false;
    }

    @Override
    public boolean isConnected() {
        if (mProfileChannel != null) {
            return mProfileChannel.isConnected();
        }
        return false;
    }

    @Override
    public void reconnect() {
        if (mProfileChannel != null) {
            mProfileChannel.reconnect();
        }
    }

    @Override
    public synchronized void disconnect() {
        Logger.d(TAG, "disconnect  disconnect：：：" + mProfileChannel);
        mChannel = null;
        if (mProfileChannel != null) {
            mProfileChannel.disconnect();
            mProfileChannel = null;
        }
    }

    @Override
    public void release() {
        mCurrDevice = null;

        if (mContext != null) {
            try {
                mContext.unregisterReceiver(mReceiver);
            } catch (Exception e) {
                ///ignore
            }
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mChannelListeners != null) {
                    mChannelListeners.clear();
                }
            }
        }, 200);
    }

    @Override
    public void pair(String deviceMac) {
        if (TextUtils.isEmpty(deviceMac)) {
            return;
        }
        Logger.e(TAG, "pair ------" + deviceMac);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(deviceMac.toUpperCase());
        int state = device.getBondState();
        if (state == BluetoothDevice.BOND_BONDED) {
            Logger.d(TAG, "pairToBluetooth bounded");
            return;
        }
        bondBluetoothDevice(device);
    }

    @Override
    public void unPair(String deviceMac) {
        if (TextUtils.isEmpty(deviceMac)) {
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        final BluetoothDevice device = adapter.getRemoteDevice(deviceMac.toUpperCase());
        disconnectToA2DP(device);
        disconnectToHFP(device);
        //500毫秒后才进行取消绑定
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                removeBound(device);
            }
        }, 500);
    }

    @Override
    public void registerChannelListener(OnChannelListener listener) {
        if (!mChannelListeners.contains(listener)) {
            mChannelListeners.add(listener);
        }
    }

    @Override
    public boolean isBTConnected(final String address) {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null || !adapter.isEnabled()) {
                Logger.i(TAG, "isBTConnecte: Bluetooth State Off");
                return false;
            }
            BluetoothDevice remoteDevice = adapter.getRemoteDevice(address.toUpperCase());
            Logger.i(TAG, "isBTConnected deviceName=" + address);
            Method isConnectedMethod = BluetoothDevice.class.getMethod("isConnected");
            Boolean connected = (Boolean) isConnectedMethod.invoke(remoteDevice);
            Logger.e(TAG, "isConnected ：：-------result:::" + connected);
            if (connected != null) {
                return connected;
            }
        } catch (Exception e) {
            Logger.e(TAG, "isBTConnected", e);
            return false;
        }
        return false;
    }

    @Override
    public void unregisterChannelListener(OnChannelListener listener) {
        if (mChannelListeners.contains(listener)) {
            mChannelListeners.remove(listener);
        }
    }

    @Override
    public void getA2dpConnectState(String deviceMac, final IProfileStateCallback callback) {
        final String finish = deviceMac;
        Logger.d(TAG, "isA2dpConnected：：" + finish);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.getProfileProxy(mContext, new BluetoothProfile.ServiceListener() {
                    @Override
                    public void onServiceConnected(int profile, BluetoothProfile proxy) {
                        Logger.d(TAG, "isA2dpConnected：：" + profile);
                        BluetoothA2dp bluetoothA2dp = (BluetoothA2dp) proxy;
                        BluetoothDevice remoteDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(finish
                                .toUpperCase());
                        int state = bluetoothA2dp.getConnectionState(remoteDevice);
                        if (state != BluetoothA2dp.STATE_CONNECTED) {
                            if (callback != null) {
                                callback.onNotConnected(remoteDevice);
                            }
                        } else {
                            if (callback != null) {
                                callback.onConnected(remoteDevice);
                            }
                        }
                        BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
                    }

                    @Override
                    public void onServiceDisconnected(int profile) {
                        if (callback != null) {
                            callback.onDisconnect();
                        }
                    }
                },
                BluetoothProfile.A2DP);
    }

    @Override
    public void getA2dpConnectState(String deviceMac, final IProfileStateCallback2 callback) {
        final String finish = deviceMac;
        Logger.d(TAG, "isA2dpConnected：：" + finish);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.getProfileProxy(mContext,
                new BluetoothProfile.ServiceListener() {
                    @Override
                    public void onServiceConnected(int profile, BluetoothProfile proxy) {
                        Logger.d(TAG, "isA2dpConnected：：" + profile);
                        BluetoothA2dp bluetoothA2dp = (BluetoothA2dp) proxy;
                        BluetoothDevice remoteDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(finish
                                .toUpperCase());
                        int state = bluetoothA2dp.getConnectionState(remoteDevice);
                        if (state != BluetoothA2dp.STATE_CONNECTED) {
                            if (callback != null) {
                                callback.onNotConnected(remoteDevice);
                            }
                        } else {

                            if (mA2dpActiveMethod == A2DP_INTERFACE_ACTIVE_TYPE_NOT_SUPPORT ||
                                    mA2dpActiveMethod == A2DP_INTERFACE_ACTIVE_TYPE_UNKOWN) {
                                if (callback != null) {
                                    callback.onConnected(remoteDevice, false, false);
                                }
                            } else {
                                BluetoothDevice activeDevice = getActiveDevice(bluetoothA2dp);
                                if (activeDevice != null && activeDevice.getAddress().equalsIgnoreCase
                                        (remoteDevice.getAddress())) {
                                    if (callback != null) {
                                        callback.onConnected(remoteDevice, true, true);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onConnected(remoteDevice, true, false);
                                    }
                                }
                            }

                        }
                        BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
                    }

                    @Override
                    public void onServiceDisconnected(int profile) {
                        if (callback != null) {
                            callback.onDisconnect();
                        }
                    }
                },
                BluetoothProfile.A2DP);
    }

    /**
     * Scans the public methods of the proxy class and returns at the first name it recognises.
     * getMethods has no defined order, so if a class has more than one of these names the result
     * depends on that order. A null proxy, no match or any exception all give NOT_SUPPORT.
     */
    public int getActiveMethodType(BluetoothA2dp bluetoothA2dp) {
        if (bluetoothA2dp == null) {
            Logger.e(TAG, "getActiveMethodType, bluetoothA2dp is null");
            return A2DP_INTERFACE_ACTIVE_TYPE_NOT_SUPPORT;
        }

        try {
            Method[] list = bluetoothA2dp.getClass().getMethods();
            for (Method method : list) {
                if (method.getName().equalsIgnoreCase("getActiveDevice")) {
                    return A2DP_INTERFACE_ACTIVE_TYPE_ANDROID_9_0;
                } else if (method.getName().equalsIgnoreCase("semGetActiveStreamDevice")) {
                    return A2DP_INTERFACE_ACTIVE_TYPE_SAMSUNG_TYPE2;
                } else if (method.getName().equalsIgnoreCase("getActiveStreamDevice")) {
                    return A2DP_INTERFACE_ACTIVE_TYPE_SAMSUNG;
                }
            }
            return A2DP_INTERFACE_ACTIVE_TYPE_NOT_SUPPORT;
        } catch (Exception e) {
            Logger.e(TAG, "getActiveMethodType, error : ", e);
        }
        return A2DP_INTERFACE_ACTIVE_TYPE_NOT_SUPPORT;
    }

    /**
     * Returns null, not an empty list, for a null proxy or when the call throws.
     */
    public List<BluetoothDevice> getConnectedDevices(BluetoothA2dp bluetoothA2dp) {
        if (bluetoothA2dp == null) {
            Logger.e(TAG, "getConnectedDevices, bluetoothA2dp is null");
            return null;
        }
        try {
            List<BluetoothDevice> list = bluetoothA2dp.getConnectedDevices();
            return list;
        } catch (Exception e) {
            Logger.e(TAG, "getConnectedDevices, error : ", e);
        }
        return null;
    }

    /**
     * Returns null for a null proxy, for type NOT_SUPPORT, when the reflected call returns null,
     * or on any exception.
     */
    public BluetoothDevice getActiveDevice(BluetoothA2dp bluetoothA2dp) {

        if (bluetoothA2dp == null) {
            Logger.e(TAG, "getActiveDevice, bluetoothA2dp is null");
            return null;
        }

        try {
            int methodType = mA2dpActiveMethod;
            if (methodType == A2DP_INTERFACE_ACTIVE_TYPE_NOT_SUPPORT) {
                Logger.d(TAG, "getActiveDevice, no active method found");
                return null;
            }

            // While the type is still -1, no branch below matches, so this default name is tried.
            String methodName = "getActiveDevice";

            if (methodType == A2DP_INTERFACE_ACTIVE_TYPE_ANDROID_9_0) {
                methodName = "getActiveDevice";
            } else if (methodType == A2DP_INTERFACE_ACTIVE_TYPE_SAMSUNG) {
                methodName = "getActiveStreamDevice";
            } else if (methodType == A2DP_INTERFACE_ACTIVE_TYPE_SAMSUNG_TYPE2) {
                methodName = "semGetActiveStreamDevice";
            }

            Method method = bluetoothA2dp.getClass().getMethod(methodName);
            BluetoothDevice device = (BluetoothDevice) method.invoke(bluetoothA2dp);
            if (device == null) {
                Logger.d(TAG, "getActiveDevice, no active device found!");
                return null;
            }
            Logger.d(TAG, "getActiveDevice, name : " + device.getName());
            Logger.d(TAG, "getActiveDevice, address : " + device.getAddress());

            return device;
        } catch (Exception e) {
            Logger.e(TAG, "getActiveDevice, error : ", e);
        }
        return null;
    }

    /**
     * Returns false for a null proxy, for type NOT_SUPPORT, or on any exception.
     */
    public boolean setActiveDevice(BluetoothA2dp bluetoothA2dp, BluetoothDevice device) {

        if (bluetoothA2dp == null) {
            Logger.e(TAG, "getActiveDevice, bluetoothA2dp is null");
            return false;
        }

        try {
            Logger.d(TAG, "mA2dpActiveMethod = " + mA2dpActiveMethod);
            int methodType = mA2dpActiveMethod;
            if (methodType == A2DP_INTERFACE_ACTIVE_TYPE_NOT_SUPPORT) {
                Logger.d(TAG, "setActiveDevice, no active method found");
                return false;
            }

            String methodName = "setActiveDevice";

            if (methodType == A2DP_INTERFACE_ACTIVE_TYPE_ANDROID_9_0) {
                methodName = "setActiveDevice";
            } else if (methodType == A2DP_INTERFACE_ACTIVE_TYPE_SAMSUNG) {
                methodName = "selectstream";
            } else if (methodType == A2DP_INTERFACE_ACTIVE_TYPE_SAMSUNG_TYPE2) {
                // Types 2 and 3 both use this name; they differ only in how the active device is
                // read.
                methodName = "selectstream";
            }

            Method method = bluetoothA2dp.getClass().getMethod(methodName, BluetoothDevice.class);
            // A null result fails when unboxed on return; the exception is caught below and the
            // method returns false.
            Boolean result = (Boolean) method.invoke(bluetoothA2dp, device);
            return result;
        } catch (Exception e) {
            Logger.e(TAG, "setActiveDevice, error : ", e);
        }
        return false;
    }


    @Override
    public String getCurrentDevice() {
        return mCurrDevice;
    }

    @Override
    public Channel getCurrentChannel() {
        return mChannel;
    }

    @Override
    public void setChannelDataObsever(IChannelDataObserver dataObserver) {
        mChannelDataObserver = dataObserver;
    }

    @Override
    public boolean isScoConnected() {
        return isScoConnected;
    }

    @Override
    public void connectToHFP(BluetoothDevice device) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.getProfileProxy(mContext, new BluetoothProfile.ServiceListener() {
                    @Override
                    public void onServiceConnected(int profile, BluetoothProfile proxy) {
                        Logger.d(TAG, "connectToHFP：：" + profile);
                        BluetoothHeadset bluetoothHfp = (BluetoothHeadset) proxy;
                        int connectState = bluetoothHfp.getConnectionState(device);
                        if (connectState != BluetoothProfile.STATE_CONNECTED) {
                            try {
                                Method method = bluetoothHfp.getClass().getMethod("connect", BluetoothDevice
                                        .class);
                                method.invoke(bluetoothHfp, device);
                            } catch (Exception e) {
                                Logger.e(TAG, "connectToHFP", e);
                            }
                        }
                        BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
                    }

                    @Override
                    public void onServiceDisconnected(int profile) {
                    }
                },
                BluetoothProfile.HEADSET);
    }

    @Override
    public void disconnectToHFP(BluetoothDevice device) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.getProfileProxy(mContext, new BluetoothProfile.ServiceListener() {
                    @Override
                    public void onServiceConnected(int profile, BluetoothProfile proxy) {
                        Logger.d(TAG, "disconnectToHFP：：" + profile);
                        BluetoothHeadset bluetoothHfp = (BluetoothHeadset) proxy;
                        int connectState = bluetoothHfp.getConnectionState(device);
                        if (connectState == BluetoothProfile.STATE_CONNECTED) {
                            try {
                                Method method = bluetoothHfp.getClass().getMethod("disconnect", BluetoothDevice
                                        .class);
                                method.invoke(bluetoothHfp, device);
                            } catch (Exception e) {
                                Logger.e(TAG, "disconnectToHFP", e);
                            }
                        }
                        BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
                    }

                    @Override
                    public void onServiceDisconnected(int profile) {

                    }
                },
                BluetoothProfile.HEADSET);
    }


    @Override
    public void getHfpConnectState(String deviceMac, final IProfileStateCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.getProfileProxy(mContext, new BluetoothProfile.ServiceListener() {
                    @Override
                    public void onServiceConnected(int profile, BluetoothProfile proxy) {
                        Logger.d(TAG, "getHfpConnectState：：" + profile);
                        BluetoothHeadset bluetoothHfp = (BluetoothHeadset) proxy;
                        BluetoothDevice remoteDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(deviceMac
                                .toUpperCase());
                        int connectState = bluetoothHfp.getConnectionState(remoteDevice);
                        if (connectState != BluetoothProfile.STATE_CONNECTED) {
                            if (callback != null) {
                                callback.onNotConnected(remoteDevice);
                            }
                        } else {
                            if (callback != null) {
                                callback.onConnected(remoteDevice);
                            }
                        }
                        BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
                    }

                    @Override
                    public void onServiceDisconnected(int profile) {
                        if (callback != null) {
                            callback.onDisconnect();
                        }
                    }
                },
                BluetoothProfile.HEADSET);
    }

    @Override
    public void getHfpConnectState(IProfileStateCallback callback) {
        if (!Channel.RFCOMM.equals(mChannel)) {
            Logger.e(TAG, "current method must use RFCOMM Channel");
            return;
        }
        if (mCurrDevice == null) {
            Logger.e(TAG, "getHfpConnectState::current mac is null");
            return;
        }
        getHfpConnectState(mCurrDevice, callback);
    }

    @Override
    public void getA2dpConnectState(IProfileStateCallback callback) {
        if (!Channel.RFCOMM.equals(mChannel)) {
            Logger.e(TAG, "current method must use RFCOMM Channel");
            return;
        }
        if (mCurrDevice == null) {
            Logger.e(TAG, "getA2dpConnectState::current mac is null");
            return;
        }
        getA2dpConnectState(mCurrDevice, callback);
    }

    @Override
    public void getA2dpConnectState(final IProfileStateCallback2 callback) {
        if (!Channel.RFCOMM.equals(mChannel)) {
            Logger.e(TAG, "current method must use RFCOMM Channel");
            return;
        }
        if (mCurrDevice == null) {
            Logger.e(TAG, "getA2dpConnectState::current mac is null");
            return;
        }
        getA2dpConnectState(mCurrDevice, callback);
    }
}
