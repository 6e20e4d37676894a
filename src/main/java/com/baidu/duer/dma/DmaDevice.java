/*
 * Drives one DMA peripheral over a Bluetooth BLE or RFCOMM channel, from connect to teardown, and
 * exposes its feature settings. A connect goes through these steps in order: channel connect,
 * version verify, device information, sign-pair check with the device, then a cloud verification
 * through DmaAuthenticationManager when no stored pairing exists. An optional frozen check
 * follows, after which the shared ConnectionStateEngine is set to CONNECTED and the configuration
 * is fetched. Commands and audio pass through the IDataGateway built in the constructor, and its
 * callbacks call back into this class; channel events arrive through innerChannelListener. Every
 * error funnels into onChannelError, which either reconnects, at most three times in a row before
 * a successful connect, or fails the engine and tears everything down. Listener callbacks, the
 * heartbeat, the sign-verify timeout and delayed OTA sends all run on a main-thread Handler.
 */
package com.baidu.duer.dma;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.duer.dma.authentication.DmaAuthenticationManager;
import com.baidu.duer.dma.authentication.interfaces.IAuthenticationCallback;
import com.baidu.duer.dma.authentication.message.PeripheralAuthenticationInfo;
import com.baidu.duer.dma.authentication.message.PhoneAuthenticationInfo;
import com.baidu.duer.dma.channel.Channel;
import com.baidu.duer.dma.channel.ChannelManager;
import com.baidu.duer.dma.channel.ChannelState;
import com.baidu.duer.dma.channel.DmaError;
import com.baidu.duer.dma.channel.IChannelManage;
import com.baidu.duer.dma.channel.IProfileStateCallback;
import com.baidu.duer.dma.channel.OnChannelListener;
import com.baidu.duer.dma.data.DmaDataError;
import com.baidu.duer.dma.data.IAudioDataListener;
import com.baidu.duer.dma.data.IDataCustomer;
import com.baidu.duer.dma.data.IDmaRequestCmdCallback;
import com.baidu.duer.dma.data.dma.DmaCenteralCmdRecievedImp;
import com.baidu.duer.dma.data.dma.DmaDataGatewayManager;
import com.baidu.duer.dma.data.dma.IDataGateway;
import com.baidu.duer.dma.data.dma.IDmaCommand;
import com.baidu.duer.dma.data.dma.OnDmaRecievedCmdCallback;
import com.baidu.duer.dma.data.dma.SignAndRand;
import com.baidu.duer.dma.data.payload.BasePayload;
import com.baidu.duer.dma.data.payload.GetDeviceConfigurationPayload;
import com.baidu.duer.dma.data.payload.GetDeviceInformationPayload;
import com.baidu.duer.dma.data.payload.GetStatePayload;
import com.baidu.duer.dma.data.payload.SetStatePayload;
import com.baidu.duer.dma.data.payload.SignPairPayload;
import com.baidu.duer.dma.model.BaseModel;
import com.baidu.duer.dma.model.IAudioRecognizeStateListener;
import com.baidu.duer.dma.model.IModelStrategy;
import com.baidu.duer.dma.model.PhoneWakeUpModel;
import com.baidu.duer.dma.model.TapModel;
import com.baidu.duer.dma.model.VoiceCommandState;
import com.baidu.duer.dma.model.WaitFollowWakeUpModel;
import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.protocol.dma.bean.FeatureBooleanType;
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType;
import com.baidu.duer.dma.utils.ArrayUtil;
import com.baidu.duer.dma.utils.Logger;
import com.baidu.duer.dma.utils.PcmUtils;

import java.io.IOException;

/**
 * Instances are made through Builder and keep reading it for context, MACs and channel. One
 * instance owns one ChannelManager and one data gateway for its whole life.
 */
public class DmaDevice {

    /**
     * Reconnect cap checked in onChannelError. With reconnectCount at 0, 1 and 2, a retriable
     * error reconnects and increments it. So after three reconnects in a row, the fourth error
     * takes the failure path.
     */
    private static final int MAX_RECONNECT_COUNT = 3;
    /**
     * Heartbeat period in milliseconds. internalAliveTime starts at this value and nothing in this
     * class changes it, so heartSocket goes out every 3000 ms while the heartbeat runs.
     */
    private static final int DEFAULT_INTERNAL_ALIVE_TIME = 3000;
    private static final String TAG = "DmaDevice";
    /**
     * Static, so openAudioDataLog and closeAudioDataLog switch hex dumps of received audio on or
     * off for every DmaDevice at once.
     */
    private static boolean printAudioDataLog = false;
    private Builder mBuilder;

    private ChannelManager mChannelManager;

    /**
     * Set by initDataGateWay and set to null by disconnect. Callers reading it directly or through
     * getDataGateway must expect null after teardown.
     */
    public volatile IDataGateway mDataGateway;

    private IDmaCmdListener mDmaCommandListener;

    /**
     * Chosen in buildDeviceModel from the initiator type the device reports, and dropped by
     * disconnectDma. Methods that need it return early or fall back to a default when it is null.
     */
    private IModelStrategy mDeviceModel = null;
    private IAudioDataListener mRecorderListener;
    /**
     * Bound to the main looper, so every listener notification posted here runs on the main
     * thread, as do the heartbeat, the sign-verify timeout and delayed OTA packets.
     */
    private Handler mInnerHandler = new Handler(Looper.getMainLooper());
    private boolean isHeartbitStarted = false;

    /**
     * Stored by connect and reused by reconnect. When true, checkFrozenIfNeeded claims the device
     * by writing DMA_FROZEN_JUDGE false instead of asking whether to freeze. The bind flow in
     * signPairToPeripheral forces it to true.
     */
    private volatile boolean isForceConnect = true;

    /**
     * Last configuration reported by the device, stored by setConfiguration once the connection
     * reaches CONNECTED; null until then.
     */
    private Dma.DeviceConfiguration configuration;

    /**
     * DeviceInformation reported by the device. disconnectDma does not clear it, so a reconnect
     * while FROZEN can go straight to the frozen check in connect.
     */
    private Dma.DeviceInformation information;

    /**
     * Number of reconnects made in a row by onChannelError; changeToFrozen raises it to the cap.
     */
    private int reconnectCount;

    /**
     * Set only by disconnect and never cleared in this class. Once set, reconnect and the cloud
     * verification callbacks return without doing anything.
     */
    private boolean isDisconnectExcuted;

    private int internalAliveTime = DEFAULT_INTERNAL_ALIVE_TIME;

    /**
     * All wiring happens in initData, but no connection starts until connect is called.
     */
    public DmaDevice(Builder builder) {
        mBuilder = builder;
        initData();
    }

    /**
     * Picks the speech model for the reported initiator type; TAP and PRESS_AND_HOLD share
     * TapModel. Each model gets the same gateway and a stop-speech listener that forwards to
     * mDmaCommandListener on the main thread. Any other type leaves mDeviceModel as it was.
     */
    private void buildDeviceModel(Dma.InitiatorType initiatorType) {

        switch (initiatorType) {
            case TAP:
            case PRESS_AND_HOLD:
                mDeviceModel = new TapModel(
                        mBuilder.getContext(), getDataGateway(),
                        getStopSpeechListener());
                break;
            case PHONE_WAKEUP:
                mDeviceModel = new PhoneWakeUpModel(
                        mBuilder.getContext(), getDataGateway(),
                        getStopSpeechListener());
                break;
            case WAIT_FOLLOW_WAKEUP:
                mDeviceModel = new WaitFollowWakeUpModel(
                        mBuilder.getContext(), getDataGateway(),
                        getStopSpeechListener());
                break;
            default:
                break;

        }
        Logger.d(TAG, "deviceModel has inited!");
    }

    /**
     * Milliseconds signPairToPeripheral waits for the DMA_SIGN_VERIFY reply before raising error
     * 48 through onChannelError.
     */
    private static long CMD_GET_SIGN_PAIR_TIMER_OUT = 5 * 1000;
    /**
     * Pending sign-verify timeout. It is non-null only while a reply is awaited, and is cleared by
     * onGetSignVerifyState, by disconnectDma, or by itself when it fires.
     */
    private Runnable waittingGetStateSignPairRunable;
    private Runnable getDeviceInformationRunnable;

    /**
     * Last step of the connect flow. When Constant.isBQBTestMode is set, only the state changes.
     * Otherwise the engine becomes CONNECTED and the configuration is requested; its reply reaches
     * setConfiguration through getDmaRequestCmdCallback. Then the A2DP situation is announced as a
     * DmaNotify.
     */
    private void changeToConnectedAndGetDeviceConfiguration() {
        Logger.d(TAG, "changeDmaToConnected::");

        if (Constant.isBQBTestMode) {
            ConnectionStateEngine.getInstance().setState(ConnectionState.CONNECTED);
        } else {
            reconnectCount = 0;//连接成功后计数器清零
            ConnectionStateEngine.getInstance().setState(ConnectionState.CONNECTED);
            if (getDataGateway() != null) {
                getDataGateway().getDeviceConfiguration(getDmaRequestCmdCallback());
            }

            // information must already be set here; every path to this method runs after
            // deviceInformationCmdAcked, or after connect has checked it is non-null. A device
            // reporting no A2DP gets DmaNotify(3) without any profile query.
            if (information.getNoA2Dp()) {
                Logger.d(TAG, "information.getNoA2Dp");
                ConnectionStateEngine.getInstance().notify(new DmaNotify(3));
            } else {
                // The profile query uses the classic MAC from the device information. onConnected
                // sends DmaNotify(2); onNotConnected and onDisconnect both send DmaNotify(1).
                getChannelManage().getA2dpConnectState(information.getClassicBluetoothMac(), new IProfileStateCallback() {
                    @Override
                    public void onConnected(BluetoothDevice device) {
                        Logger.d(TAG, "onConnected");
                        ConnectionStateEngine.getInstance().notify(new DmaNotify(2));
                    }

                    @Override
                    public void onNotConnected(BluetoothDevice device) {
                        Logger.e(TAG, "onNotConnected");
                        ConnectionStateEngine.getInstance().notify(new DmaNotify(1));
                    }

                    @Override
                    public void onDisconnect() {
                        ConnectionStateEngine.getInstance().notify(new DmaNotify(1));

                    }
                });
            }
        }


    }

    /**
     * Reached from checkFrozenIfNeeded when the device answers true, and from onSynchronizeState
     * when the device pushes DMA_FROZEN_JUDGE true. No configuration is fetched in this state.
     */
    private void changeToFrozen() {
        Logger.d(TAG, "changeToFrozen::");
        reconnectCount = MAX_RECONNECT_COUNT;//若被冻结，不能继续重连，计数器设置为临界值
        ConnectionStateEngine.getInstance().setState(ConnectionState.FROZEN);
        getDataGateway().clearCheckAckList();//若被冻结，队列清空
    }

    /**
     * Only devices with dual-connect support take part in freezing; others go straight to
     * CONNECTED. A forced connect writes DMA_FROZEN_JUDGE false and continues once any reply
     * arrives. Otherwise the flag is read, and a true value freezes the connection.
     */
    private void checkFrozenIfNeeded() {
        Logger.d(TAG, "checkFrozenAndContinue:: isForceConnect=" + isForceConnect + ", isSupportDualConnect=" + information.getSupportDualConnect());
        if (information.getSupportDualConnect()) { //If the device supports dual connect

            if (isForceConnect) {
                getDataGateway().setState(FeatureBooleanType.DMA_FROZEN_JUDGE, false, new IDmaRequestCmdCallback() {
                    @Override
                    public void callback(BasePayload basePayload) {
                        changeToConnectedAndGetDeviceConfiguration();
                    }
                });
            } else {
                getDataGateway().getState(FeatureBooleanType.DMA_FROZEN_JUDGE, new IDmaRequestCmdCallback() {
                    @Override
                    public void callback(BasePayload basePayload) {
                        boolean shouldBeFrozen = false;
                        // A reply that is not a GetStatePayload leaves shouldBeFrozen false, so
                        // the connection continues to CONNECTED.
                        if (basePayload instanceof GetStatePayload) {
                            shouldBeFrozen = ((GetStatePayload) basePayload).getState().getBoolean();
                        }
                        Logger.d(TAG, "DMA_FROZEN_JUDGE:: should be frozen=" + shouldBeFrozen);
                        if (!shouldBeFrozen) {
                            changeToConnectedAndGetDeviceConfiguration();
                        } else {
                            changeToFrozen();
                        }
                    }
                });
            }
        } else {
            changeToConnectedAndGetDeviceConfiguration();
        }
    }

    /**
     * Handles the DeviceInformation reply requested after version verify. The information and the
     * model are stored first, because sign-pair and later steps read them. Without a classic MAC
     * the flow stops here: no pairing state is set and no sign-pair starts.
     */
    private void deviceInformationCmdAcked(Dma.DeviceInformation informationacked) {
        Logger.d(TAG, "dma-connection-lifecycle::[DEVICE_INFORMATION_ACKED]");
        setInformation(informationacked);
        Dma.InitiatorType initiatorType = informationacked.getInitiatorType();
        buildDeviceModel(initiatorType);

        if (TextUtils.isEmpty(informationacked.getClassicBluetoothMac())) {
            Logger.e(TAG, "information.getClassicBluetoothMac() is null ");
            return;
        }

        // In debug connect mode "ble", a device that has A2DP also gets its classic address paired
        // through the channel manager. The builder's default mode skips this.
        if (!informationacked.getNoA2Dp() && "ble".equals(mBuilder.getDebugConnectMode())) {
            getChannelManage().pair(informationacked.getClassicBluetoothMac());
        }

        // The pairing state follows the live channel. On any other channel no state is set, but
        // sign-pair still starts.
        Channel channel = getChannelManage().getCurrentChannel();

        Logger.d(TAG, "current Channel::" + channel);
        if (Channel.BLE.equals(channel)) {
            ConnectionStateEngine.getInstance().setState(ConnectionState.PAIRING_BLE);
        } else if (Channel.RFCOMM.equals(channel)) {
            ConnectionStateEngine.getInstance().setState(ConnectionState.PAIRING_RFCOMM);
        }
        signPairToPeripheral(mBuilder.getContext());
    }

    /**
     * The listener is registered before the gateway exists. initDataGateWay then points the
     * channel's data observer at the new gateway, so incoming bytes flow from the channel to the
     * gateway, then to the callbacks from getDmaRecievedCmdCallback and getDataCustomer.
     */
    private void initData() {
        mChannelManager = new ChannelManager(mBuilder.getContext());
        mChannelManager.registerChannelListener(innerChannelListener);

        initDataGateWay();
    }

    private synchronized void initDataGateWay() {
        Logger.e(TAG, "初始化DmaDataGatewayManager");
        // The ack wait time comes from the Builder and is 0 unless setCmdRequestWaittingAckTime
        // was called.
        mDataGateway = new DmaDataGatewayManager.Builder().setRequestWaittingAckTime(mBuilder.getCmdRequestWaittingAckTime())
                .setCenteralResponse(new DmaCenteralCmdRecievedImp(getDmaRecievedCmdCallback())).setDataCustomer(getDataCustomer()).build();
        mChannelManager.setChannelDataObsever(mDataGateway.getDataObserver());
    }

    /**
     * Maps channel events to engine notifications. Most branches act only when the engine exists
     * and is connected. Branches tied to a device act only when the event's address equals the
     * engine's connect MAC.
     */
    private OnChannelListener innerChannelListener = new OnChannelListener() {
        @Override
        public void onDeviceState(BluetoothDevice device, ChannelState state) {
            Logger.d(TAG, "onDeviceState##::" + state);

            // Bluetooth turning off while connected raises error 51. onChannelError never retries
            // that code, so the connection fails and is torn down.
            if (ChannelState.BT_CLOSED.equals(state)) {
                if (!ConnectionStateEngine.isEmpty()) {
                    if (ConnectionStateEngine.getInstance().isConnected()) {
                        onChannelError(new DmaError(51, "bluetooth is closed"));
                    }
                }
            } else if (ChannelState.A2DP_CONNECTED.equals(state)) {
                // Devices that report no A2DP ignore A2DP events;
                // changeToConnectedAndGetDeviceConfiguration already sent DmaNotify(3) for them.
                if (information != null && information.getNoA2Dp()) {
                    return;
                }
                if (!ConnectionStateEngine.isEmpty()) {
                    if (ConnectionStateEngine.getInstance().isConnected()) {
                        DeviceConnectContext connectContext = ConnectionStateEngine.getInstance().getConnectContext();
                        // Events for other Bluetooth devices are ignored. The matching device gets
                        // DmaNotify(2) here and DmaNotify(1) on disconnect below.
                        if (device.getAddress().equals(connectContext.getConnectMac())) {
                            ConnectionStateEngine.getInstance().notify(new DmaNotify(2));
                        }
                    }
                }
            } else if (ChannelState.A2DP_DISCONNECTED.equals(state)) {
                if (information != null && information.getNoA2Dp()) {
                    return;
                }
                if (!ConnectionStateEngine.isEmpty()) {
                    if (ConnectionStateEngine.getInstance().isConnected()) {
                        DeviceConnectContext connectContext = ConnectionStateEngine.getInstance().getConnectContext();
                        if (device.getAddress().equals(connectContext.getConnectMac())) {
                            ConnectionStateEngine.getInstance().notify(new DmaNotify(1));
                        }
                    }
                }
            } else if (ChannelState.DISCONNECT.equals(state)) {
                // nothing to do
            } else if (ChannelState.SCO_CONNECT.equals(state)) {
                if (!ConnectionStateEngine.isEmpty()) {
                    if (ConnectionStateEngine.getInstance().isConnected()) {
                        // SCO changes are reported as bind state 7 on connect and 8 on disconnect,
                        // subject to notifyBindState's address check.
                        notifyBindState(device, 7);
                    }
                }
            } else if (ChannelState.SCO_DISCONNECT.equals(state)) {
                // With no engine, a SCO disconnect triggers reconnect(false). That reconnect still
                // returns early if disconnect has already run.
                if (ConnectionStateEngine.isEmpty()) {
                    reconnect();
                } else {
                    if (ConnectionStateEngine.getInstance().isConnected()) {
                        notifyBindState(device, 8);
                    }
                }
            } else if (ChannelState.CONNECTED.equals(state)) {
                // nothing to do
            } else if (ChannelState.UNBIND.equals(state)) {
                // Bind-state events are forwarded without the connected check; notifyBindState
                // still filters by address.
                notifyBindState(device, 4);
            } else if (ChannelState.BINDING.equals(state)) {
                notifyBindState(device, 5);
            } else if (ChannelState.BOUND.equals(state)) {
                notifyBindState(device, 6);
            }
        }

        @Override
        public void onError(DmaError error) {
            Logger.e(TAG, "OnChannelListener::" + error.getErrorMessage());
            onChannelError(error);
        }
    };

    /**
     * Sends a DmaNotify carrying bindState and the device address. It does so only when the
     * address is non-empty and equals the engine's connect MAC; other events are dropped without a
     * log.
     */
    private void notifyBindState(BluetoothDevice device, int bindState) {
        DeviceConnectContext connectContext = ConnectionStateEngine.getInstance().getConnectContext();
        if (!TextUtils.isEmpty(device.getAddress())) {
            if (device.getAddress().equals(connectContext.getConnectMac())) {
                Logger.d(TAG, "notifyBindState::" + bindState);
                DmaNotify notify = new DmaNotify(bindState);
                notify.setConnectMac(device.getAddress());
                ConnectionStateEngine.getInstance().notify(notify);
            }
        }
    }


    /**
     * Single handler for channel, gateway, device and cloud errors, synchronized with reconnect.
     * Codes 48, 41, 51, 17 and 53 never reconnect, and neither does any error once reconnectCount
     * reaches MAX_RECONNECT_COUNT. The engine is always failed with the first error the connect
     * context recorded.
     */
    private synchronized void onChannelError(DmaError error) {

        Logger.e(TAG, "onChannelError:::: currentState= " + ConnectionStateEngine.getInstance().getState() + ", ERROR=" + error.toString());
        Logger.e(TAG, "onChannelError::::" + "currentThread=" + Thread.currentThread().getName());

        if (ConnectionStateEngine.isEmpty()) {
            Logger.e(TAG, "onChannelError:::: ConnectionStateEngine.isEmpty");
            return;
        }

        boolean isNeedReconnect = !(error.getErrorCode() == 48 ||
                error.getErrorCode() == 41 ||
                error.getErrorCode() == 51 ||
                error.getErrorCode() == 17 ||
                error.getErrorCode() == 53);
        // Example: a failed BLE send gives code 16, which is not in the list. With the link up,
        // reconnectCount goes from 0 to 1 and reconnect(true) runs. After the third such retry it
        // is 3, and the next error takes the failure branch.
        if (reconnectCount >= MAX_RECONNECT_COUNT) {
            isNeedReconnect = false;
        }

        DeviceConnectContext connectContext = ConnectionStateEngine.getInstance().getConnectContext();
        // Only the first error is recorded. onSignPairAckRecieved resets it with fail(null), so a
        // later cloud failure becomes the recorded error.
        if (connectContext.getError() == null) {
            connectContext.fail(error);
        }
        if (!isNeedReconnect) {
            if (connectContext.getError() != null) {
                ConnectionStateEngine.getInstance().fail(connectContext.getError());
            } else {
                ConnectionStateEngine.getInstance().fail(error);
            }

            Logger.d(TAG, "onChannelError:::: goto disconnect2");
            disconnect(false);
        } else {
            // A retry also needs the current device's Bluetooth link to be up. Without it, even a
            // retriable error fails the engine and ends the device.
            if (getChannelManage() != null && getChannelManage().isBTConnected(getChannelManage().getCurrentDevice())) {
                reconnectCount++;
                Logger.d(TAG, "try to reconnect:::" + reconnectCount);
                // In wake-up training mode, a live SCO link suppresses the retry. The counter has
                // already been incremented, and nothing else happens for this error.
                if (PcmUtils.getInstant().isWakeUpTrainingModel(mBuilder.getContext())) {
                    if (getChannelManage() != null && !getChannelManage().isScoConnected()) {
                        reconnect(true);
                    }
                } else {
                    reconnect(true);
                }

            } else {
                if (connectContext.getError() != null) {
                    ConnectionStateEngine.getInstance().fail(connectContext.getError());
                } else {
                    ConnectionStateEngine.getInstance().fail(error);
                }
                Logger.d(TAG, "onChannelError:::: goto disconnect2");
                disconnect(false);
            }
        }
    }

    /**
     * Used only for the SCO-disconnect case; channel errors call reconnect(true).
     */
    private synchronized void reconnect() {
        reconnect(false);
    }

    /**
     * Ends the DMA session with disconnectDma, which sets the engine to DESTROYED, then calls
     * ConnectionStateEngine.cloneObj and runs connect again with the last force flag. Unlike
     * disconnect, it keeps the channel listener and the gateway, so the same instance connects
     * again.
     */
    private synchronized void reconnect(boolean isAutoConnect) {
        if (isDisconnectExcuted) {
            return;
        }
        Logger.d(TAG, "reconnect()");
        disconnectDma();
        ConnectionStateEngine.cloneObj();
        connect(isForceConnect, isAutoConnect);
    }

    /**
     * Public entry point. force decides how checkFrozenIfNeeded treats a dual-connect device.
     * Progress and failure are reported through ConnectionStateEngine, not by a return value.
     */
    public void connect(boolean force) {
        connect(force, false);
    }

    private void connect(boolean isForceConnect, boolean isAutoConnect) {
        this.isForceConnect = isForceConnect;

        // This path needs information from an earlier connect, because checkFrozenIfNeeded reads
        // its dual-connect flag. The channel is not reconnected on this path.
        if (ConnectionStateEngine.getInstance().getState() == ConnectionState.FROZEN && information != null) {
            //若已经处于冻结状态,不需要获取所有的连接信息
            checkFrozenIfNeeded();
            return;
        }

        if (mChannelManager != null) {
            // A Builder without a channel gets no connect and no state change. Only RFCOMM and BLE
            // connect, each using its own MAC from the Builder.
            if (mBuilder.getChannel() == null) {
                Logger.e(TAG, "mBuilder.getChannel() can not null");
                return;
            }
            if (Channel.RFCOMM.equals(mBuilder.getChannel())) {
                ConnectionStateEngine.getInstance().setConnectInfo(mBuilder.getBtMac(), Channel.RFCOMM);

                ConnectionStateEngine.getInstance().setState(ConnectionState.CONNECTING_RFCOMM);
                mChannelManager.connect(mBuilder.getBtMac(), mBuilder.getChannel(), isAutoConnect);
            } else if (Channel.BLE.equals(mBuilder.getChannel())) {
                ConnectionStateEngine.getInstance().setConnectInfo(mBuilder.getBleMac(), Channel.BLE);
                ConnectionStateEngine.getInstance().setState(ConnectionState.CONNECTING_BLE);
                mChannelManager.connect(mBuilder.getBleMac(), mBuilder.getChannel(), isAutoConnect);
            }
        }
    }

    /**
     * Handles the device's SignPair reply in the bind flow. The recorded error is cleared, then
     * the pair information goes to the cloud. A cloud failure is raised as error 41, which never
     * reconnects; on success the flow joins checkFrozenIfNeeded.
     */
    private void onSignPairAckRecieved(Dma.PairInformation signInfo) {
        if (signInfo == null) {
            return;
        }
        Logger.d(TAG, "DMA Command - onSignPairAckRecieved::");

        DeviceConnectContext connectContext = ConnectionStateEngine.getInstance().getConnectContext();
        if (connectContext != null) {
            connectContext.fail(null);
        }

        signPairToCloud(mBuilder.getContext(), signInfo, new IAuthenticationCallback() {
            @Override
            public void onFailed(int statusCode, String msg) {
                //此处需要设置状态为失败
                Logger.d(TAG, "dma-connection-lifecycle::[SIGN_PAIR_TO_CLOUD_FAILED], statusCode=" + statusCode + ", msg=" + msg);
                onChannelError(new DmaError(41, "status=" + statusCode + ",msg=" + msg));
            }

            @Override
            public void onSuccess(PhoneAuthenticationInfo info) {
                Logger.d(TAG, "dma-connection-lifecycle::[SIGN_PAIR_TO_CLOUD_SUCCESS]");

                checkFrozenIfNeeded();
            }
        });
    }

    /**
     * Each call creates a new listener. It reposts stop-speech from the model to the main thread,
     * and skips it when no command listener is set.
     */
    private BaseModel.OnStopSpeechListener getStopSpeechListener() {
        BaseModel.OnStopSpeechListener listener = new BaseModel.OnStopSpeechListener() {
            @Override
            public void onStopSpeech(final IModelStrategy model) {

                mInnerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mDmaCommandListener != null) {
                            mDmaCommandListener.onStopSpeechReceived(model);
                        }
                    }
                });

            }
        };
        return listener;
    }

    /**
     * Permanent teardown. isDisconnectExcuted is set first, so reconnect and late cloud callbacks
     * stop. With needUnPair, the stored sign-pair data is removed and, if the Builder has a
     * classic MAC, the device is unpaired. Finally the gateway reference is dropped and the
     * channel manager is unregistered and released.
     */
    public void disconnect(boolean needUnPair) {
        isDisconnectExcuted = true;
        Logger.d(TAG, "disconnect, needUnPair::" + needUnPair);
        if (needUnPair) {
            removeSignPairInfo();
        }

        if (!TextUtils.isEmpty(mBuilder.getBtMac()) && needUnPair) {
            mChannelManager.unPair(mBuilder.getBtMac());
        }
        disconnectDma();
        mDataGateway = null;
        mChannelManager.unregisterChannelListener(innerChannelListener);
        mChannelManager.release();
    }

    /**
     * Removes the stored pairing keyed by classic MAC, serial number and product id. Without
     * information nothing is removed, and failures are only logged.
     */
    private void removeSignPairInfo() {
        if (information != null) {
            try {
                DmaAuthenticationManager.getInstance().removeSignPairInfo(mBuilder.getContext(), information.getClassicBluetoothMac(),
                        information.getSerialNumber(), information.getProductId());
            } catch (Exception e) {
                Logger.e(TAG, "removeSignPairInfo", e);
            }
        }
    }

    /**
     * Ends the session but keeps the objects. Timers are cancelled, the authentication manager is
     * cleared, the heartbeat stops, the channel and gateway are disconnected, the model is dropped
     * and the engine is set to DESTROYED. mChannelManager and mDataGateway are not released or
     * nulled here, which is what lets reconnect call connect afterwards.
     */
    public void disconnectDma() {
        Logger.d(TAG, "DmaDevice#disconnectDma");
        if (waittingGetStateSignPairRunable != null) {
            mInnerHandler.removeCallbacks(waittingGetStateSignPairRunable);
            waittingGetStateSignPairRunable = null;
        }
        DmaAuthenticationManager.getInstance().clear();

        if (getDeviceInformationRunnable != null) {
            mInnerHandler.removeCallbacks(getDeviceInformationRunnable);
        }

        stopHeartSocket();

        if (mChannelManager != null) {
            mChannelManager.disconnect();
        }

        if (mDataGateway != null) {
            mDataGateway.disconnect();
        }

        mDeviceModel = null;
        ConnectionStateEngine.getInstance().setState(ConnectionState.DESTROYED);
    }

    /**
     * 获取本地存储的设备的configuration {@link Dma.DeviceConfiguration}
     *
     * @return DeviceConfiguration
     */

    public Dma.DeviceConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * Returns null, after logging, until device information has arrived.
     */
    public Dma.InitiatorType getInitiatorType() {
        if (information != null) {
            return information.getInitiatorType();
        } else {
            Logger.e(TAG, "information.getInitiatorType() == null");
            return null;
        }
    }

    public Dma.DeviceInformation getInformation() {
        return information;
    }

    /**
     * Only devices whose information reports log support are asked. Otherwise, or without a
     * gateway, the callback is never called. A null callback is allowed.
     */
    public void getLogConfirm(final IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "getLogConfirm:: getDataGateway is null ");
            return;
        }
        if (information != null && information.getSupportLog()) {
            getDataGateway().getLogConfirm(new IDmaRequestCmdCallback() {
                @Override
                public void callback(BasePayload payload) {
                    if (callback != null) {
                        callback.callback(payload);
                    }
                }
            });
        } else {
            Logger.e(TAG, "getLogConfirm:: Don't Support Log  ");
        }

    }

    /**
     * Gated the same way as getLogConfirm; needLogSite is passed to the gateway unchanged.
     */
    public void getFirmwareLog(long needLogSite, final IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "getFirmwareLog:: getDataGateway is null ");
            return;
        }
        if (information != null && information.getSupportLog()) {
            getDataGateway().getFirmwareLog(needLogSite, new IDmaRequestCmdCallback() {
                @Override
                public void callback(BasePayload payload) {
                    if (callback != null) {
                        callback.callback(payload);
                    }
                }
            });
        } else {
            Logger.e(TAG, "getFirmwareLog:: Don't Support Log ");
        }
    }

    /**
     * This method and the feature getters and setters below share one shape. Without a gateway
     * they log and return, so the callback is never called. Otherwise they send a GetState or
     * SetState for one FeatureIntegerType or FeatureBooleanType and hand the callback to the
     * gateway.
     */
    public void sendAudioFormatSetting(int value, IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "sendAudioFormatSetting:: getDataGateway is null ");
            return;
        }
        getDataGateway().setState(FeatureIntegerType.AUDIO_FORMAT_SETTING, value, callback);
    }

    public void getCallAsrState(IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "getCallAsrState:: getDataGateway is null ");
            return;
        }
        getDataGateway().getState(FeatureBooleanType.NOTIFY_CALLING_ASR_STATE, callback);
    }

    public void getTwsAncSetting(IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "getTwsAncSetting:: getDataGateway is null ");
            return;
        }
        getDataGateway().getState(FeatureIntegerType.TWS_ANC_SETTINGS, callback);
    }

    public void setTwsAncSetting(int value, IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "setTwsAncSetting:: getDataGateway is null ");
            return;
        }
        getDataGateway().setState(FeatureIntegerType.TWS_ANC_SETTINGS, value, callback);
    }

    public void getLeftTapSetting(IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "getLeftTapSetting: getDataGateway is null ");
            return;
        }
        getDataGateway().getState(FeatureIntegerType.SEND_LEFT_TAP_SETTING, callback);
    }

    public void sendLeftTapSetting(int value, IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "sendLeftTapSetting:: getDataGateway is null ");
            return;
        }
        getDataGateway().setState(FeatureIntegerType.SEND_LEFT_TAP_SETTING, value, callback);
    }

    public void getRightTapSetting(IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "getLeftTapSetting: getDataGateway is null ");
            return;
        }
        getDataGateway().getState(FeatureIntegerType.SEND_RIGHT_TAP_SETTING, callback);
    }

    public void sendRightTapSetting(int value, IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "sendLeftTapSetting:: getDataGateway is null ");
            return;
        }
        getDataGateway().setState(FeatureIntegerType.SEND_RIGHT_TAP_SETTING, value, callback);
    }

    public void getVoiceCommandState(IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "getVoiceCommandState: getDataGateway is null ");
            return;
        }
        getDataGateway().getState(FeatureIntegerType.SEND_VOICE_COMMAND, callback);
    }

    public void sendVoiceCommand(int value, IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "sendVoiceCommand:: getDataGateway is null ");
            return;
        }
        getDataGateway().setState(FeatureIntegerType.SEND_VOICE_COMMAND, value, callback);
    }

    /**
     * The caller's integer is written as HANG_UP_CALL, the same way as the other integer features.
     */
    public void sendHangUpCall(int value, IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "sendHangUpCall:: getDataGateway is null ");
            return;
        }
        getDataGateway().setState(FeatureIntegerType.HANG_UP_CALL, value, callback);
    }

    public void setDcsSceneMode(int value, IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "setDcsSceneMode:: getDataGateway is null ");
            return;
        }
        getDataGateway().setState(FeatureIntegerType.DCS_SCENE, value, callback);
    }

    public void setOobeMode(int value, IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "sendOobeMode:: getDataGateway is null ");
            return;
        }
        getDataGateway().setState(FeatureIntegerType.SET_OOBE_MODE, value, callback);
    }

    public void setSoundMode(int value, IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "setSoundMode:: getDataGateway is null ");
            return;
        }
        getDataGateway().setState(FeatureIntegerType.SOUND_MODE, value, callback);
    }

    public void getLeftFindTWSVoicePlaying(IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "getLeftFindTWSVoicePlaying:: getDataGateway is null ");
            return;
        }
        getDataGateway().getState(FeatureBooleanType.FIND_VOICE_LEFT_PLAYING, callback);
    }

    public void getRightFindTWSVoicePlaying(IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "getLeftFindTWSVoicePlaying:: getDataGateway is null ");
            return;
        }
        getDataGateway().getState(FeatureBooleanType.FIND_VOICE_RIGHT_PLAYING, callback);
    }

    /**
     * This writes PLAY_FIND_VOICE, while the two getters above read the left and right playing
     * flags.
     */
    public void sendFindTwsPlay(boolean value, IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "sendFindTwsPlay:: getDataGateway is null ");
            return;
        }
        getDataGateway().setState(FeatureBooleanType.PLAY_FIND_VOICE, value, callback);
    }

    /**
     * 设置左右离耳监测
     *
     * @param value false: 不使能离耳监测 true：使能离耳监测
     * @see FeatureBooleanType
     */
    public void setEarDetectionOnOff(boolean value) {
        // Unlike its neighbours, it takes no callback; the device's reply is only logged.
        if (getDataGateway() == null) {
            Logger.e(TAG, "setEarDetectionOnOff:: getDataGateway is null ");
            return;
        }
        getDataGateway().setState(FeatureBooleanType.EAR_DETECTION, value, new IDmaRequestCmdCallback() {
            @Override
            public void callback(BasePayload payload) {
                Logger.d(TAG, "receive EAR_DETECTION callback!");
            }
        });
    }

    /**
     * This class only reads the per-side in-ear flags; it never writes them.
     */
    public void getLeftIsInEar(IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "getLeftIsInEar:: getDataGateway is null ");
            return;
        }
        getDataGateway().getState(FeatureBooleanType.LEFT_IS_IN_EAR, callback);
    }

    public void getRightIsInEar(IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "getRightIsInEar:: getDataGateway is null ");
            return;
        }
        getDataGateway().getState(FeatureBooleanType.RIGHT_IS_IN_EAR, callback);
    }

    /**
     * doStart is written as the TWS_FIT_DETECTION_SCENE_NOTIFY flag.
     */
    public void sendFitDetectionStart(boolean doStart, IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "sendFitDetectionStart:: getDataGateway is null ");
            return;
        }
        getDataGateway().setState(FeatureBooleanType.TWS_FIT_DETECTION_SCENE_NOTIFY, doStart, callback);
    }

    public void sendSignalDetection(boolean doStart, IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "sendSignalDetection:: getDataGateway is null ");
            return;
        }
        getDataGateway().setState(FeatureBooleanType.SIGNAL_DETECTION, doStart, callback);
    }

    /**
     * 将耳机进入OTA模式
     *
     * @see FeatureBooleanType
     */
    public void sendOtaMode(boolean needOta, IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "sendOtaMode:: getDataGateway is null ");
            return;
        }
        getDataGateway().setState(FeatureBooleanType.OTA_MODE, needOta, callback);
    }

    public void getNewFeatureTtsState(IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "getNewFeatureTtsState:: getDataGateway is null ");
            return;
        }
        getDataGateway().getState(FeatureBooleanType.NEW_FEATURE_TTS_SETTING, callback);
    }

    public void setNewFeatureTtsState(boolean value, IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "setNewFeatureTtsState:: getDataGateway is null ");
            return;
        }
        getDataGateway().setState(FeatureBooleanType.NEW_FEATURE_TTS_SETTING, value, callback);
    }

    public void getLeftHold(IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "getLeftHold:: getDataGateway is null ");
            return;
        }
        getDataGateway().getState(FeatureIntegerType.TWS_HOLD_LEFT, callback);
    }

    public void getRightHold(IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "getRightHold:: getDataGateway is null ");
            return;
        }
        getDataGateway().getState(FeatureIntegerType.TWS_HOLD_RIGHT, callback);
    }

    public void setLeftHold(int value, IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "setLeftHold:: getDataGateway is null ");
            return;
        }
        getDataGateway().setState(FeatureIntegerType.TWS_HOLD_LEFT, value, callback);
    }

    public void setRightHold(int value, IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "setRightHold:: getDataGateway is null ");
            return;
        }
        getDataGateway().setState(FeatureIntegerType.TWS_HOLD_RIGHT, value, callback);
    }

    /**
     * Writes VOICE_COMMAND_STATE as the enum's number. When the reply is a SetStatePayload, the
     * model's cached state is set from the integer in the reply, not from the requested state. The
     * caller's callback receives every reply, whatever its type.
     */
    public void setBtVoiceCmdBootState(VoiceCommandState state, final IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "setBtVoiceCmdBootState:: getDataGateway is null ");
            return;
        }
        getDataGateway().setState(FeatureIntegerType.VOICE_COMMAND_STATE, state.getNumber(), new IDmaRequestCmdCallback() {
            @Override
            public void callback(BasePayload basePayload) {
                if (basePayload instanceof SetStatePayload) {
                    Dma.State dmaState = ((SetStatePayload) basePayload).getState();
                    if (mDeviceModel != null) {
                        int value = dmaState.getInteger();
                        ((BaseModel) mDeviceModel).setBtVoiceCmdBootState(VoiceCommandState.forNumber(value));
                    } else {
                        Logger.e(TAG, "拉起状态 setBtVoiceCmdBootState failed");
                    }
                }
                if (callback != null) {
                    callback.callback(basePayload);
                }
            }
        });
    }

    /**
     * Reads only the model's cached value and does not ask the device. Returns NOT_SUPPORT when no
     * model exists.
     */
    public VoiceCommandState getBtVoiceCmdBootState(){
        if (mDeviceModel != null) {
            return ((BaseModel) mDeviceModel).getBtVoiceCmdBootState();
        }
        Logger.e(TAG, "getBtVoiceCmdBootState return not support!!!!!!!!!");
        return VoiceCommandState.NOT_SUPPORT;
    }

    /**
     * Delegates the query to the model. Without a model it returns, and the callback is never
     * called.
     */
    public void postGetBtVoiceCmdBootState(final IDmaRequestCmdCallback callback){
        if (getDeviceModel() == null) {
            return;
        }
        ((BaseModel) getDeviceModel()).postGetBtVoiceCmdBootState(new IDmaRequestCmdCallback() {
            @Override
            public void callback(BasePayload basePayload) {
                if (callback != null) {
                    callback.callback(basePayload);
                }
            }
        });
    }

    /**
     * The feature passed in decides what is written; the value sent is always 0.
     */
    public void setA2dpConnectState(FeatureIntegerType state, IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "setA2dpConnectState:: getDataGateway is null ");
            return;
        }
        getDataGateway().setState(state, 0, callback);
    }


    /**
     * 发送silent_ota 数据
     *
     * @param data
     */
    public void sendOtaPacket(byte[] data) {
        // Without a gateway the packet is dropped without a log. With a busy command queue it is
        // parked in a DelayOtaRunnable, so OTA data does not go out in the middle of pending DMA
        // commands.
        if (mDataGateway != null) {
            //如果dma队列不为空应该延迟一下发
            if (mDataGateway.isDmaCmdQueEmpty()) {
                mDataGateway.sendOtaPacket(data);
            } else {
                //延迟10秒
                Logger.d("silent_ota", "dma queue is not empty!!!");
                DelayOtaRunnable delayOtaRunnable = new DelayOtaRunnable();
                delayOtaRunnable.updatePacket(data);
                mInnerHandler.postDelayed(delayOtaRunnable, 10 * 1000);
            }
        }
    }

    /**
     * Receives all audio frames, beam frames and data errors from getDataCustomer; null stops
     * delivery.
     */
    public void setAudioDataListener(IAudioDataListener listener) {
        mRecorderListener = listener;
    }

    /**
     * Cancels recognition in the model and clears the gateway's cached PCM. Without a model,
     * nothing is cleared, not even the cache.
     */
    public void onDcsErrorAppeared() {
        if (mDeviceModel == null) {
            return;
        }
        mDeviceModel.cancelRecognize();
        if (getDataGateway() != null) {
            getDataGateway().clearCachePcmData();
        }
    }

    /**
     * Passes the dialog state to the model. The listener clears cached PCM when recognition ends
     * or is cancelled, and does nothing when it starts.
     */
    public void onDialogStateChanged(Dma.SpeechState state) {

        if (mDeviceModel == null) {
            return;
        }
        mDeviceModel.notifyDialogState(state, new IAudioRecognizeStateListener() {
            @Override
            public void startRecognize() {

            }

            @Override
            public void endRecognize() {
                Logger.d(TAG, "endRecognize");
                if (getDataGateway() != null) {
                    getDataGateway().clearCachePcmData();
                }
            }

            @Override
            public void cancelRecognize() {
                Logger.d(TAG, "cancelRecognize");
                if (getDataGateway() != null) {
                    getDataGateway().clearCachePcmData();
                }
            }
        });

    }

    /**
     * Handles the sign-verify result from getSignVerifyRequestCmdCallback. The timeout is
     * cancelled first so it cannot fire as well. Success needs a true flag and a non-empty
     * authentication manager; it starts the heartbeat and moves to the frozen check. Otherwise
     * stored pairing is deleted and the bind flow starts, and the SignPair reply reaches
     * onSignPairAckRecieved.
     */
    public void onGetSignVerifyState(boolean isVerify) {
        if (waittingGetStateSignPairRunable != null) {
            mInnerHandler.removeCallbacks(waittingGetStateSignPairRunable);
            waittingGetStateSignPairRunable = null;
        }

        Logger.d(TAG, "onGetSignVerifyState:::" + isVerify);
        if (isVerify && !DmaAuthenticationManager.getInstance().isEmpty()) {
            Logger.d(TAG, "dma-connection-lifecycle::[SIGN_PAIR_TO_PERIPHERAL_SUCCESS]");
            startHeartSocket();
            checkFrozenIfNeeded();
        } else {
            Logger.e(TAG, "dma-connection-lifecycle::[SIGN_PAIR_TO_PERIPHERAL_FAILED]");
            removeSignPairInfo();
            if (getDataGateway() != null) {
                Channel channel = getChannelManage().getCurrentChannel();
                // Any channel other than BLE, including no channel at all, is treated as RFCOMM
                // here.
                if (Channel.BLE.equals(channel)) {
                    ConnectionStateEngine.getInstance().setState(ConnectionState.PAIRING_BLE);
                } else {
                    ConnectionStateEngine.getInstance().setState(ConnectionState.PAIRING_RFCOMM);
                }
                getDataGateway().signPair(getDmaRequestCmdCallback());
            } else {
                Logger.e(TAG, "mDmaDevice.getDataGateway() == null!!!!!!!!!!!!!!!!!!!!!");
            }
        }
    }

    /**
     * Delegates the battery query to the model; the callback is never called when no model exists.
     */
    public void postGetBtBatteryState(final IDmaRequestCmdCallback callback){
        if (getDeviceModel() == null) {
            return;
        }
        ((BaseModel) getDeviceModel()).postGetBtBatteryState(new IDmaRequestCmdCallback() {
            @Override
            public void callback(BasePayload basePayload) {
                if (callback != null) {
                    callback.callback(basePayload);
                }
            }
        });
    }

    /**
     * Starts authentication right after device information arrives. Stored sign-pair data for this
     * device is parsed; a parse failure ends the device with disconnect(false). When both phone
     * and peripheral records exist, the stored sign and rand are installed and the device is asked
     * to verify them under a timeout. Otherwise the bind flow sends SignPair.
     */
    public void signPairToPeripheral(Context context) {
        Logger.d(TAG, "signPairToPeripheral-------getDataGateway()---" + getDataGateway());

        DmaAuthenticationManager authenticationManager = DmaAuthenticationManager.getInstance();
        try {
            authenticationManager.parseSignPairInfo(context, information.getClassicBluetoothMac(), information.getSerialNumber(),
                    information.getProductId(), information.getToken(), information.getTriadId(), information.getFirmwareVersion());
        } catch (Exception e) {
            Logger.e(TAG, "parseSignPairInfo", e);
            disconnect(false);
            return;
        }
        PhoneAuthenticationInfo phoneAuthenticationInfo = authenticationManager.getPhoneAuthenticationInfo();
        PeripheralAuthenticationInfo peripheralAuthenticationInfo = authenticationManager.getPeripheralAuthenticationInfo();

        if (phoneAuthenticationInfo != null && peripheralAuthenticationInfo != null) {
            //对配对信息进行验证，验证通过后进行连接
            Logger.d(TAG, "signPair:: <<connect flow>>:: 已有签名信息，直接验证");
            Dma.SignMethod signMethod = peripheralAuthenticationInfo.getSignMethod();

            // The stored phone sign and rand are sent with the peripheral's sign method and the
            // device's advanced-security flag.
            SignAndRand signAndRand = new SignAndRand(phoneAuthenticationInfo.getRand(), phoneAuthenticationInfo.getSign(), signMethod, information.getEnableAdvancedSecurity());
            if (getDataGateway() != null) {
                getDataGateway().setSignAndRand(signAndRand);
                getDataGateway().getStateWithSign(FeatureBooleanType.DMA_SIGN_VERIFY, getSignVerifyRequestCmdCallback());
                // Only one timeout is armed at a time. When it fires it clears itself and raises
                // error 48, which never reconnects. So a verify left unanswered for
                // CMD_GET_SIGN_PAIR_TIMER_OUT fails the connection.
                if (waittingGetStateSignPairRunable == null) {
                    waittingGetStateSignPairRunable = new Runnable() {
                        @Override
                        public void run() {
                            waittingGetStateSignPairRunable = null;
                            //若超时则认为设备校验失败，认为校验失败
                            onChannelError(new DmaError(48, Dma.ErrorCode.SIGN_VERIFY_FAIL,
                                    "get state with sign error, cmd response error cause wait getstatesign ack time out"));
                        }
                    };
                    mInnerHandler.postDelayed(waittingGetStateSignPairRunable, CMD_GET_SIGN_PAIR_TIMER_OUT);
                }
            }

        } else {
            Logger.d(TAG, "signPair:: <<bind flow>>:: signPair 鉴权  info = " + phoneAuthenticationInfo + "--perInfo = " + peripheralAuthenticationInfo);
            // A new binding always claims the device, so checkFrozenIfNeeded will write
            // DMA_FROZEN_JUDGE false rather than read it.
            isForceConnect = true;
            if (getDataGateway() != null) {
                getDataGateway().signPair(getDmaRequestCmdCallback());
            }
        }

    }


    /**
     * Builds the peripheral record from the device's pair reply and its information, with the sign
     * lower-cased. The record is stored in the authentication manager before the cloud is asked
     * through verifyAndSign. Returns without calling callback when no information exists.
     */
    public void signPairToCloud(final Context context, final Dma.PairInformation pairInformation, final IAuthenticationCallback callback) {
        final Dma.DeviceInformation information = getInformation();
        if (information == null) {
            Logger.e(TAG, "mDmaDevice.getInformation() == null");
            return;
        }

        final PeripheralAuthenticationInfo peripheralAuthenticationInfo = new PeripheralAuthenticationInfo(pairInformation.getSignMethod(), pairInformation.getRand(),
                information.getProductId(), information.getSerialNumber(), pairInformation.getSign().toLowerCase(), information.getToken(), information.getTriadId(),
                information.getFirmwareVersion());

        final DmaAuthenticationManager authenticationManager = DmaAuthenticationManager.getInstance();
        authenticationManager.setPeripheralAuthenticationInfo(peripheralAuthenticationInfo);

        DmaAuthenticationManager.getInstance().verifyAndSign(context, information, peripheralAuthenticationInfo, new IAuthenticationCallback() {
            @Override
            public void onFailed(int statusCode, String msg) {
                // Results arriving after disconnect are discarded, so a torn-down device is not
                // resumed.
                if (isDisconnectExcuted) {
                    return;
                }
                Logger.e(TAG, "verifyAndSign onFailed::" + statusCode);
                if (callback != null) {
                    callback.onFailed(statusCode, msg);
                }
            }

            @Override
            public void onSuccess(PhoneAuthenticationInfo info) {
                if (isDisconnectExcuted) {
                    return;
                }
                // On success the phone record is stored and the pair is persisted; a save failure
                // is only logged and the connect continues. The new sign and rand are installed in
                // the gateway, and the heartbeat starts before the caller's onSuccess.
                authenticationManager.setPhoneAuthenticationInfo(info);
                try {
                    authenticationManager.saveSignPairInfo(context, information.getClassicBluetoothMac(),
                            peripheralAuthenticationInfo, info);
                } catch (Exception e) {
                    Logger.e(TAG, "saveSignPairInfo", e);
                }

                SignAndRand signAndRand = new SignAndRand(info.getRand(), info.getSign(), pairInformation.getSignMethod(), information.getEnableAdvancedSecurity());
                getDataGateway().setSignAndRand(signAndRand);
                Logger.d(TAG, "verifyAndSign response success");

                startHeartSocket();

                if (callback != null) {
                    callback.onSuccess(info);
                }
            }
        });


    }

    public void openAudioDataLog() {
        printAudioDataLog = true;
    }

    public void closeAudioDataLog() {
        printAudioDataLog = false;
    }

    /**
     * All posted notifications go to this listener; with null they do nothing.
     */
    public void setOnDmaCommandListener(IDmaCmdListener listener) {
        mDmaCommandListener = listener;
    }

    public String getName() {
        return mBuilder.getName();
    }

    /**
     * mChannelManager is never set to null, so this stays non-null even after disconnect has
     * released it.
     */
    public IChannelManage getChannelManage() {
        return mChannelManager;
    }

    /**
     * Synchronized with initDataGateWay; returns null after disconnect.
     */
    public synchronized IDataGateway getDataGateway() {
        return mDataGateway;
    }

    public IModelStrategy getDeviceModel() {
        return mDeviceModel;
    }

    /**
     *  获取经典蓝牙mac
     */
    public String getBtMac() {
        // The Builder's MAC wins. The classic MAC from the device information is only a fallback,
        // and the result is null when neither is known.
        if (mBuilder != null && mBuilder.getBtMac() != null) {
            return mBuilder.getBtMac();
        } else if (information != null) {
            return information.getClassicBluetoothMac();
        }
        return null;
    }

    /**
     * Returns only the Builder's BLE MAC; the device information is not consulted.
     */
    public String getBleMac() {
        if (mBuilder != null) {
            return mBuilder.getBleMac();
        }
        return null;
    }

    /**
     * False when there is no gateway, as after disconnect.
     */
    public boolean isRecording() {
        if (mDataGateway != null) {
            return mDataGateway.isSpeechStreamRunning();
        }
        return false;
    }


    /**
     * Public, so callers can replace the information that connect, the A2DP checks and sign-pair
     * depend on.
     */
    public void setInformation(Dma.DeviceInformation information) {
        this.information = information;
    }

    /**
     * The flag is read from and written to DmaAuthenticationManager.getInstance(), not kept per
     * device.
     */
    public boolean isFirmwareDebug() {
        return DmaAuthenticationManager.getInstance().isFirmwareDebug();
    }

    public void setFirmwareDebug(boolean isFirmwareDebug) {
        DmaAuthenticationManager.getInstance().setFirmwareDebug(isFirmwareDebug);
    }

    /**
     * Stores the configuration at once, then tells the command listener on the main thread. The
     * listener gets no argument, so it must call getConfiguration.
     */
    private void setConfiguration(final Dma.DeviceConfiguration deviceConfiguration) {
        this.configuration = deviceConfiguration;
        mInnerHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDmaCommandListener != null) {
                    mDmaCommandListener.onConfigurationReceived();
                }
            }
        });

    }

    /**
     * Runs at most one heartbeat chain. Devices without information, or with heartbeat disabled,
     * get none, and a second call while running does nothing. The first beat goes out one interval
     * after the start.
     */
    public synchronized void startHeartSocket() {
        if (information == null || information.getDisableHeartBeat()) {
            return;
        }

        if (isHeartbitStarted) {
            return;
        }
        Logger.i(TAG, "startHeartSocket");
        isHeartbitStarted = true;
        mInnerHandler.postDelayed(mInnerRunable, internalAliveTime);
    }

    /**
     * Clearing the flag also stops a beat that is already running from posting itself again.
     */
    public synchronized void stopHeartSocket() {
        Logger.i(TAG, "stopHeartSocket");
        isHeartbitStarted = false;
        mInnerHandler.removeCallbacks(mInnerRunable);
    }

    /**
     * Each beat sends heartSocket when a gateway exists and posts itself again while the flag is
     * set. With no gateway, the chain keeps running without sending anything.
     */
    private Runnable mInnerRunable = new Runnable() {

        @Override
        public void run() {
            IDmaCommand command = getDataGateway();
            if (command != null) {
                command.heartSocket();
                Logger.d(TAG, "start heartSocket");
            }

            if (isHeartbitStarted) {
                mInnerHandler.postDelayed(mInnerRunable, internalAliveTime);
            }
        }
    };

    /**
     * Receives the gateway's decoded data. Audio frames, beam frames and data errors go to
     * mRecorderListener, and recording-state changes go to the command listener. Outbound command
     * bytes go to the channel, and errors go to onChannelError.
     */
    private IDataCustomer getDataCustomer() {
        return new IDataCustomer() {

            @Override
            public void onRecordingStateChanged(boolean isRecording) {
                if (mDmaCommandListener != null) {
                    mDmaCommandListener.onRecordingStateChanged(isRecording);
                }
            }

            @Override
            public void onAudioData(byte[] data, int mode) throws IOException {
                if (mRecorderListener != null) {
                    // Frames are dumped as hex only while printAudioDataLog is on and a listener
                    // is set.
                    if (printAudioDataLog) {
                        Logger.d(TAG, "receive AudioData:: onAudioData size ::" + data.length + " onAudioData::" + ArrayUtil.toHex(data));
                    }
                    mRecorderListener.onAudioData(data, mode);
                }
            }

            @Override
            public void onAudioSecData(byte[] data, int mode) {
                if (mRecorderListener != null) {
                    if (printAudioDataLog) {
                        Logger.d(TAG, "receive AudioData:: onAudioSecData size ::" + data.length + " onAudioData::" + ArrayUtil.toHex(data));
                    }
                    mRecorderListener.onAudioSecData(data, mode);
                }
            }

            @Override
            public void onBeamDataLeft(byte[] data, int mode) throws IOException {
                if (mRecorderListener != null) {
                    if (printAudioDataLog) {
                        Logger.d(TAG, "receive AudioData:: onBeamDataLeft size ::" + data.length + " onAudioData::" + ArrayUtil.toHex(data));
                    }
                    mRecorderListener.onBeamDataLeft(data, mode);
                }
            }

            @Override
            public void onBeamDataRight(byte[] data, int mode) {
                if (mRecorderListener != null) {
                    if (printAudioDataLog) {
                        Logger.d(TAG, "receive AudioData:: onBeamDataRight size ::" + data.length + " onAudioData::" + ArrayUtil.toHex(data));
                    }
                    mRecorderListener.onBeamDataRight(data, mode);
                }
            }

            @Override
            public void onDataError(DmaDataError error) {
                if (mRecorderListener != null) {
                    mRecorderListener.onDataError(error);
                }
            }

            @Override
            public void sendCommand(byte[] pckData) {
                if (mChannelManager != null) {
                    boolean success = mChannelManager.sendDataToChannel(pckData);

                    if (!success) {
                        Channel current = mChannelManager.getCurrentChannel();
                        if (current == null) {
                            return;
                        }

                        int errorCode = 0;
                        if (Channel.BLE.equals(current)) {
                            errorCode = 16;
                        } else if (Channel.RFCOMM.equals(current)) {
                            errorCode = 54;
                        }

                        onChannelError(new DmaError(errorCode, "spp send command error"));
                    }
                }
            }

            @Override
            public void onError(DmaError error) {
                onChannelError(error);
            }
        };
    }

    /**
     * Handles commands the device sends on its own, as decoded by DmaCenteralCmdRecievedImp.
     */
    private OnDmaRecievedCmdCallback getDmaRecievedCmdCallback() {
        return new OnDmaRecievedCmdCallback() {
            @Override
            public void onStartSpeechReceived(final Dma.StartSpeech startSpeech) {
                Logger.d(TAG, "DMA Command - StartSpeech");
                if (startSpeech == null) {
                    Logger.e(TAG, " StartSpeech  startSpeech == null");
                    return;
                }
                final Dma.SpeechInitiator initiator = startSpeech.getInitiator();

                Logger.d(TAG, "Dma.SpeechInitiator:" + initiator.getType());
                Dma.SpeechSettings settings = startSpeech.getSettings();
                // A StartSpeech while a stream is already running on a TapModel marks continuous
                // ASR instead of starting a second listen. All other cases start listening with
                // the device's settings, and the command listener is told either way.
                if (getDataGateway().isSpeechStreamRunning()
                        && (mDeviceModel instanceof TapModel)) {
                    Logger.d(TAG, "#onStartSpeechReceived:: ContinuousAsr happened!!!");
                    ((TapModel)mDeviceModel).setContinuousAsr(true);
                } else {
                    getDataGateway().startListen(settings);
                }

                mInnerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mDmaCommandListener != null) {
                            mDmaCommandListener.onStartSpeechReceived(getDeviceModel(), initiator, initiator.getPlayPromptTone());
                        }
                    }
                });

            }

            @Override
            public void onStopSpeechReceived() {
                Logger.d(TAG, "DMA Command - StopSpeech");
                mInnerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mDmaCommandListener != null) {
                            mDmaCommandListener.onStopSpeechReceived(getDeviceModel());
                        }
                    }
                });
            }

            @Override
            public void onSynchronizeState(final Dma.State dmaState) {
                boolean value = dmaState.getBoolean();
                // The state is read as a boolean before its feature is checked; the value only
                // matters for DMA_FROZEN_JUDGE. A pushed true freezes the connection at once; any
                // other state is dropped while frozen and otherwise posted to the listener.
                if (FeatureBooleanType.forNumber(dmaState.getFeature()) == FeatureBooleanType.DMA_FROZEN_JUDGE && value) {
                    Logger.w(TAG, "onSynchronizeState::frozen sync dma busy");
                    changeToFrozen();
                } else {
                    // 冻结状态下丢弃同步的状态
                    if (ConnectionStateEngine.getInstance().getState() == ConnectionState.FROZEN) {
                        Logger.w(TAG, "drop SyncState data coursed by frozen state!");
                        return;
                    }
                    mInnerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mDmaCommandListener != null) {
                                mDmaCommandListener.onSynchronizeState(dmaState);
                            }
                        }
                    });
                }

            }

            @Override
            public void onDmaError(String errorMessage, Dma.ErrorCode eCode) {
                Logger.d(TAG, "onDmaError::" + eCode.name());
                // Errors reported by the device are wrapped as code 39 with its ErrorCode. 39 is
                // not on the no-retry list, so it can reconnect.
                onChannelError(new DmaError(39, eCode, "cmd resp error,dmaErrorCode= " + eCode.toString()));
            }

            @Override
            public void onVersionVerify(boolean isOk) {
                // A failed version check is only logged, and the connect stops advancing. A
                // success moves on only if the engine is still connecting over the current
                // channel; in any other state the reply is ignored.
                if (!isOk) {
                    Logger.e(TAG, "dma-connection-lifecycle::[VERSION_VERIFY_FAILED]");
                    return;
                }
                Logger.d(TAG, "dma-connection-lifecycle::[VERSION_VERIFY_SUCCESS]" + "::" + isOk);
                if (getChannelManage() == null) {
                    return;
                }

                Channel channel = getChannelManage().getCurrentChannel();
                if (Channel.BLE.equals(channel)) {

                    if (!ConnectionStateEngine.getInstance().isConnectingByBle()) {
                        return;
                    }

                    ConnectionStateEngine.getInstance().setState(ConnectionState.GETTING_DEVICE_INFO_BLE);

                } else if (Channel.RFCOMM.equals(channel)) {

                    if (!ConnectionStateEngine.getInstance().isConnectingByRfcomm()) {
                        return;
                    }

                    ConnectionStateEngine.getInstance().setState(ConnectionState.GETTING_DEVICE_INFO_RFCOMM);

                }

                // On a channel that is neither BLE nor RFCOMM, no state is set, but device
                // information is still requested.
                if (getDataGateway() != null) {
                    getDataGateway().getDeviceInformation(getDmaRequestCmdCallback()); //VERSION_VERIFY_SUCCESS 之后的获取设备信息
                }
            }

        };
    }

    /**
     * Shared by the device-information, configuration and SignPair requests. It dispatches on
     * payload type and ignores any other type.
     */
    private IDmaRequestCmdCallback getDmaRequestCmdCallback() {
        return new IDmaRequestCmdCallback() {
            @Override
            public void callback(BasePayload basePayload) {
                if (basePayload instanceof GetDeviceInformationPayload) {
                    Dma.DeviceInformation information = ((GetDeviceInformationPayload) basePayload).getDeviceInformation();
                    deviceInformationCmdAcked(information);
                } else if (basePayload instanceof GetDeviceConfigurationPayload) {
                    Logger.d(TAG, "DMA Command - DeviceConfiguration:::" + configuration);
                    setConfiguration(((GetDeviceConfigurationPayload) basePayload).getDeviceConfiguration());
                } else if (basePayload instanceof SignPairPayload) {
                    onSignPairAckRecieved(((SignPairPayload) basePayload).getPairInformation());
                }
            }
        };
    }

    /**
     * Any payload other than GetStatePayload is ignored, which leaves the outcome to the
     * sign-verify timeout.
     */
    private IDmaRequestCmdCallback getSignVerifyRequestCmdCallback() {
        return new IDmaRequestCmdCallback() {
            @Override
            public void callback(BasePayload basePayload) {
                if (basePayload instanceof GetStatePayload) {
                    onGetSignVerifyState(((GetStatePayload) basePayload).getState().getBoolean());
                }
            }
        };
    }


    /**
     * Posted on mInnerHandler, one for each delayed OTA send, so every packet is kept; run() goes
     * back through sendOtaPacket, so the queue is checked again on every retry.
     */
    public class DelayOtaRunnable implements Runnable {
        private byte[] packet;

        private DelayOtaRunnable() {
        }

        /**
         * Must be called before posting; run sends whatever packet is set, including null.
         */
        public void updatePacket(byte[] packet) {
            this.packet = packet;
        }

        @Override
        public void run() {
            Logger.d("silent_ota", "retry send ota packet after 10s");
            sendOtaPacket(packet);
        }
    }

    /**
     * Collects connection settings. build passes the Builder itself to DmaDevice, which keeps
     * reading it, so changes made after build affect later connects.
     */
    public static class Builder {
        private String name;
        private String btMac;
        private String bleMac;
        private Context mContext;
        private Channel channel;
        /**
         * Ack wait time handed to the gateway builder; 0 when never set.
         */
        private long cmdRquestWaittingAckTime;
        /**
         * Only the value "ble" changes behaviour, in deviceInformationCmdAcked.
         */
        private String debugConnectMode = "default";
        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setBtMac(String btMac) {
            this.btMac = btMac;
            return this;
        }

        public Builder setBleMac(String bleMac) {
            this.bleMac = bleMac;
            return this;
        }

        public Builder setContext(Context context) {
            // Keeps the application-wide context rather than the one passed in; a null context
            // throws here.
            this.mContext = context.getApplicationContext();
            return this;
        }

        public Builder setChannel(Channel channel) {
            this.channel = channel;
            return this;
        }

        public Builder setCmdRequestWaittingAckTime(long cmdRquestWaittingAckTime) {
            this.cmdRquestWaittingAckTime = cmdRquestWaittingAckTime;
            return this;
        }

        public DmaDevice build() {
            return new DmaDevice(this);
        }

        public Context getContext() {
            return mContext;
        }

        public String getName() {
            return name;
        }

        public String getBtMac() {
            return btMac;
        }

        public String getBleMac() {
            return bleMac;
        }

        public Channel getChannel() {
            return channel;
        }

        public long getCmdRequestWaittingAckTime() {
            return cmdRquestWaittingAckTime;
        }

        public Builder setDebugConnectMode(String connectMode) {
            this.debugConnectMode = connectMode;
            return this;
        }

        public String getDebugConnectMode() {
            return debugConnectMode;
        }
    }
}
