/*
 * Keeps one shared coordinator between the app and the DmaModule connection engine, used by
 * screens, system Bluetooth profile callbacks, EventBus events and app foreground changes.
 * Reconnect requests go through checkAndConnect: it checks login, Bluetooth and permissions, then
 * looks for the selected earphone among A2DP-connected devices, then bonded devices, then a
 * filtered scan, before calling DmaModule.connect. Engine state changes come back through one
 * OnDmaConnectionListener that creates or releases a BaseRuntimeDevice, updates the stored
 * connection state and posts BtDeviceStateEvent. The previous engine state in connectionState is
 * what lets it spot a drop from CONNECTED. Later steps of the reconnect chain are posted as
 * messages to a main-looper Handler.
 */
package com.baidu.duer.superapp.device;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseBooleanArray;

import androidx.annotation.UiThread;

import account.AccountService;
import com.baidu.duer.superapp.service.user.LoginSuccessEvent;
import com.baidu.duer.superapp.service.user.LogoutEvent;

import org.greenrobot.eventbus.EventBus;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.dma.ConnectionStateEngine;
import com.baidu.duer.dma.DeviceConnectContext;
import com.baidu.duer.dma.DmaDevice;
import com.baidu.duer.dma.DmaModule;
import com.baidu.duer.dma.DmaNotify;
import com.baidu.duer.dma.IDmaDeviceFilterCallback;
import com.baidu.duer.dma.IDmaModule;
import com.baidu.duer.dma.OnDmaConnectionListener;
import com.baidu.duer.dma.channel.Channel;
import com.baidu.duer.dma.channel.DmaError;
import com.baidu.duer.dma.channel.OnChannelScanListener;
import com.baidu.duer.dma.channel.ScanFilterResult;
import com.baidu.duer.dma.utils.PcmUtils;
import com.baidu.duer.dma.utils.PreferenceUtil;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.dcs.devicemodule.page.AudioControlEvent;
import com.baidu.duer.superapp.core.device.DefaultDeviceListener;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.event.BatteryReminderUpdateUIEvent;
import com.baidu.duer.superapp.core.event.UrlEvent;
import com.baidu.duer.superapp.core.permission.PermissionCallback;
import com.baidu.duer.superapp.core.permission.PermissionChecks;
import com.baidu.duer.superapp.core.permission.PermissionUtils;
import com.baidu.duer.superapp.device.event.DeviceChannelEvent;
import com.baidu.duer.superapp.device.runtime.BaseRuntimeDevice;
import com.baidu.duer.superapp.device.test.monitor.ExceptionMsgManager;
import com.baidu.duer.superapp.device.util.DeviceFilterScanner;
import com.baidu.duer.superapp.device.util.DeviceUtils2;
import com.baidu.duer.superapp.device.util.DeviceUtils;
import com.baidu.duer.superapp.device.util.ConnectionStatistics;
import com.baidu.duer.supperapp.dmaota.DmaOtaManager;

import app.util5.SystemUtils;

import component.AppComponentHolder;

import com.baidu.duer.superapp.device.event.BtDeviceStateEvent;

import app.device.dma.DmaDeviceUtilsKt;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import app.device.eventbus.DeviceConnectionListener;

import logging.Logger2;

import peripheral.DmaPeripheralDeviceModule;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 说明： 管理设备连接\搜索设备\连接设备\断开设备
 */
public class DeviceManager {
    /**
     * Created once in init4 and never reassigned here. The public getters and most connect paths
     * call it directly, so they rely on the constructor having run init4.
     */
    public DmaModule dmaModule;
    public static final int MSG_A2DP_UNSELECTED = 25;

    public static final int MSG_SCAN_BLE = 32;

    private static final String TAG = "DeviceManager";
    private Context appContext;
    /**
     * Wraps the audio processor and audio session of the current connection. It is set by
     * ensureRuntimeDevice and cleared by releaseRuntimeDevice. Being volatile, a read from another
     * thread sees the latest assignment.
     */
    private volatile BaseRuntimeDevice runtimeDevice;
    /**
     * Holds the engine state from the previous onDeviceState callback. It is written only at the
     * end of that callback, so onConnectStateChanged and ConnectionStatistics compare the incoming
     * state against it.
     */
    private ConnectionState connectionState = ConnectionState.INITATED;

    /**
     * Copy-on-write list, so notifyListeners iterates a snapshot: a listener may add or remove
     * listeners from inside its callback without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<DeviceConnectionListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Maps a BluetoothProfile constant to the last connect flag seen for the selected earphone's
     * MAC. SparseBooleanArray.get returns false for profiles never recorded, so a missing profile
     * counts as disconnected.
     */
    private SparseBooleanArray profileStates = new SparseBooleanArray();
    /**
     * Gates only the reconnect in onForeground. The other callers of checkAndConnect (login,
     * permission grant) ignore it.
     */
    public static volatile boolean autoConnectEnabled = false;

    /**
     * Returns null when the module is absent or has no current device, so callers such as
     * ensureRuntimeDevice must cope with null.
     */
    public DmaDevice getDmaDevice() {
        if (dmaModule != null) {
            return dmaModule.getDmaDevice();
        }
        return null;
    }

    /**
     * The instance is built when InstanceHolder is first initialized, which happens on the first
     * call here. That runs the private constructor and init4 once for the process.
     */
    public static DeviceManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /** The selected earphone's type name ("" when none is selected). */
    public String getCurrentDeviceType() {
        return DmaDeviceUtilsKt.getCurrentDeviceType();
    }

    /** Whether the selected earphone is connected over DMA (the call-transcription screens ask it under three names). */
    public boolean isDmaConnected() {
        return DeviceUtils2.isSelectedDmaConnected();
    }

    public boolean isTwsConnected() {
        return isDmaConnected();
    }

    public boolean isDeviceConnected() {
        return isDmaConnected();
    }

    /** Asks the connected earphone for the call's audio in the given format and scene. */
    public void callingAsrProvideSpeech(String audioFormat, String audioScene) {
        // Reads the runtime device once through the synchronized getter. With no active connection
        // the request is silently dropped.
        BaseRuntimeDevice device = getRuntimeDevice();
        if (device != null) {
            device.getProvider().callingAsrProvideSpeech(audioFormat, audioScene);
        }
    }

    /**
     * Same null guard as callingAsrProvideSpeech: without a runtime device nothing is sent.
     */
    public void callingAsrStopSpeech() {
        BaseRuntimeDevice device = getRuntimeDevice();
        if (device != null) {
            device.getProvider().callingAsrStopSpeech();
        }
    }

    /** Stops what the earphone plays (its music and the voice player) before a recording is played. */
    public void stopPlayback() {
        DeviceUtils2.pauseAudio();
    }

    /**
     * Bound to the main looper in init4. The reconnect chain posts MSG_SCAN_BLE and
     * MSG_A2DP_UNSELECTED here, so those steps always run on the main thread, whatever thread the
     * profile or scan callback used.
     */
    private Handler handler;

    public IDmaModule getDmaModule() {
        return dmaModule;
    }

    static class InstanceHolder {
        /**
         * Eagerly constructed inside the holder, so building the manager (and its Bluetooth
         * module) waits until getInstance is first called.
         */
        private static DeviceManager INSTANCE = new DeviceManager();

        static DeviceManager getInstance() {
            return INSTANCE;
        }
    }


    /**
     * Dispatches the two reconnect-chain messages; other message codes are ignored. Message
     * payloads are read as posted by connectAfterProfileScan and scanBoundDevicesAndReconnect.
     */
    private Handler createHandler() {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_A2DP_UNSELECTED:
                        // 通过A2DP查找DMA设备
                        List<BluetoothDevice> unselectedA2DPDevice = (List<BluetoothDevice>) msg.obj;
                        // arg1 is encoded by connectAfterProfileScan as !isForceConnect ? 1 : 0. A
                        // forced reconnect sends 0, giving autoConnect = true; a non-forced one
                        // sends 1, giving false.
                        boolean autoConnect = msg.arg1 != 1; // 1不自动连接，其他自动连接
                        com.baidu.duer.superapp.core.device.bean.BluetoothDevice device =
                                DeviceUtils2.findDmaDeviceByBluetooth(unselectedA2DPDevice);
                        if (device != null) {
                            // The connect is issued only when isEngineIdle() returns false; when
                            // it returns true, only the log line runs.
                            if (!DeviceUtils2.isEngineIdle()) {
                                dmaModule.connect(device.getConnectMac(), device.getBluetoothName(), autoConnect);
                            } else {
                                Logger2.getLogger(TAG).d("MSG_SCAN_A2DP_DEVICE_UNSELCTED:: Dma connecting, don't need connect");
                            }
                        } else {
                            // 绑定设备的方式查找dma设备
                            scanBoundDevicesAndReconnect(unselectedA2DPDevice, autoConnect);
                        }
                        break;
                    case MSG_SCAN_BLE:
                        // Re-reads the selected device when the message is handled, not when it
                        // was posted. If the user switched to a non-DMA device in between, no scan
                        // starts.
                        BaseDevice selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
                        if (selectedDevice != null && selectedDevice.containsType("bluetooth_dma")) {
                            // Defaults to true unless the sender attached a Boolean. Both senders
                            // pass the flag as a boxed Boolean through obtainMessage(what, obj).
                            autoConnect = true;
                            if (msg.obj != null && msg.obj instanceof Boolean) {
                                autoConnect = (boolean) msg.obj;
                            }
                            // The cast relies on every device carrying the "bluetooth_dma" type
                            // being the model DmaDevice class.
                            startConnectAfterScan((com.baidu.duer.superapp.device.model.DmaDevice) selectedDevice,
                                    autoConnect);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Order matters: the handler exists before any EventBus event can reach a subscriber, and
     * dmaModule is set up before the foreground listener is added, because onForeground may call
     * checkAndConnect, which uses both.
     */
    private void init4(Context context) {
        Logger2.getLogger(TAG).info("DeviceManager::init");
        handler = createHandler();
        // EventBus rejects registering the same subscriber twice, so the check keeps a second init
        // from throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        appContext = context;
        dmaModule = new DmaModule();
        dmaModule.init(context);
        AccountService accountService = Skeleton.getInstance()
                .generateServiceInstance(AccountService.class);
        dmaModule.setBduss(accountService.getBduss());
        dmaModule.setOnDmaConnectionListener(createConnectionListener());
        PcmUtils.getInstant().cancelWakeUpTrainingModel(appContext);
        // foregroundListener is an instance field initializer, and those run before the
        // constructor body, so it is already non-null when init4 registers it.
        ActivityLifecycleManager.getInstance().addOnAppStateChangeListener(foregroundListener);
        DeviceUtils.checkFirstBoot();
    }

    /**
     * One listener instance receives all connection callbacks from DmaModule. onDeviceState is the
     * only callback that changes state here; onError and onNotify only report and log.
     */
    private OnDmaConnectionListener createConnectionListener() {
        return new OnDmaConnectionListener() {
            @Override
            public void onDeviceState(DeviceConnectContext state) {
                // Runs before connectionState is updated at the end of this method, so
                // onConnectStateChanged still sees the previous state. The statistics call
                // likewise receives previous and new states, plus the name stored by the last
                // directConnect.
                onConnectStateChanged(state);
                ConnectionStatistics.getInstance().
                        onStateChanged(state.getConnectMac(), connectionState, state.getState(), state.getError(), deviceName);

                Logger2.getLogger(TAG).d("onDeviceState::" + state.getConnectMac() + " DmaDeviceConnectionState = "
                        + state.getState());
                if (ConnectionState.CONNECTED == state.getState()) {
                    // A runtime device may already exist from the PAIRING_RFCOMM step;
                    // ensureRuntimeDevice itself also skips creation when one is present.
                    if (runtimeDevice == null) {
                        ensureRuntimeDevice();
                    }
                    // Takes a local copy so the later null checks and calls use one reference,
                    // even if releaseRuntimeDevice clears the field meanwhile.
                    final BaseRuntimeDevice connectedDevice = runtimeDevice;
                    if (connectedDevice != null) {
                        connectedDevice.onConnect(state);
                    }
                    // The product id is only attached when the module still has a device;
                    // otherwise no CONNECTED event is posted at all.
                    if (getDmaDevice() != null) {
                        EventBus.getDefault().post(new BtDeviceStateEvent(state,
                                getDmaDevice().getInformation().getProductId()));
                    }

                    // BaseRuntimeDevice.onDisconnect holds the connect-time work (activation,
                    // listeners, product info).
                    if (connectedDevice != null) {
                        connectedDevice.onDisconnect(state);
                    }
                    // Stores the name and MAC of this connection through the module after the
                    // runtime device has handled the connect.
                    dmaModule.saveDmaDeviceCache(appContext, state.getName(), state.getConnectMac());

                    // A2DP checking is done now only while the app is in the foreground; the
                    // foreground listener repeats it with ensureA2dpNormalWork(true) when the app
                    // comes forward.
                    if (connectedDevice != null && ActivityLifecycleManager.getInstance().isAppForeground()) {
                        connectedDevice.ensureA2dpNormalWork();
                    }
                } else {
                    // Every non-CONNECTED state is posted with a null product id.
                    EventBus.getDefault().post(new BtDeviceStateEvent(state, null));
                    if (ConnectionState.DESTROYED == state.getState()
                            || ConnectionState.FROZEN == state.getState()) {
                        Logger2.getLogger(TAG).warn("dma error msg:: " + state.getError());
                        // DESTROYED and FROZEN both tear down the session. handleDisconnect posts
                        // a second BtDeviceStateEvent for the same context, so subscribers get two
                        // events for these states.
                        handleDisconnect(state);
                    } else if (ConnectionState.PAIRING_RFCOMM.equals(state.getState())) {
                        // The runtime device is created during pairing so its audio listeners are
                        // attached to the module before CONNECTED arrives.
                        ensureRuntimeDevice();
                    } else if (ConnectionState.CONNECTING_RFCOMM.equals(state.getState())) {
                        com.baidu.duer.superapp.device.model.DmaDevice
                                currentDmaDevice = DeviceUtils2.findDmaDeviceByMac(state.getConnectMac());
                        if (currentDmaDevice != null) {
                            // The device list entry for this MAC gets connection state 1;
                            // handleDisconnect later writes 0. MACs not in the list are skipped.
                            DeviceConnectionManager.getInstance().updateConnectionState(currentDmaDevice, 1);
                        }
                        BatteryReminderUpdateUIEvent event =
                                new BatteryReminderUpdateUIEvent(false);
                        EventBus.getDefault().post(event);
                    }
                }
                // Updated last so every step above, and the next callback, compare against the
                // state that was current before this one.
                connectionState = state.getState();
            }

            @Override
            public void onError(DmaError dmaError) {
                Logger2.getLogger(TAG).d("getChannelListener:::onError::"
                        + dmaError.getErrorCode() + ",msg" + dmaError.getErrorMessage());
                // The MAC comes from the engine's current context and is null when there is no
                // context, which the statistics report receives as is.
                DeviceConnectContext connectContext = ConnectionStateEngine.getInstance().getConnectContext();
                String mac = connectContext != null ? connectContext.getConnectMac() : null;
                ConnectionStatistics.getInstance().reportTotalError(dmaError, mac, deviceName);
                // Errors are recorded for the exception monitor only in debuggable builds.
                if (SystemUtils.isDebuggable()) {
                    // notify exception message
                    ExceptionMsgManager.INSTANCE.recordDmaError(dmaError);
                }
            }

            @Override
            public void onNotify(DmaNotify dmaNotify) {
                // Notifications are only logged; no state changes.
                Logger2.getLogger(TAG).d("dmaNotify.getCode() == " + dmaNotify.getCode()
                        + " dmaNotify.getMessage()==" + dmaNotify.getMessage());
            }
        };
    }

    /**
     * Set by directConnect, even when that call skips connecting, and read by the connection
     * listener for statistics. Paths that call dmaModule.connect directly leave it unchanged.
     */
    private String deviceName;

    /**
     * Reacts to the app coming to the foreground; the two launcher callbacks only log.
     */
    private ActivityLifecycleManager.OnAppStateChangeListener foregroundListener =
            new ActivityLifecycleManager.OnAppStateChangeListener() {
        @Override
        public void onForeground() {
            Logger2.getLogger(TAG).d("DeviceManager::onForeground");

            // Rechecks A2DP on the existing runtime device before any reconnect decision.
            if (runtimeDevice != null) {
                runtimeDevice.ensureA2dpNormalWork(true);
            }

            // Reconnects only when auto-connect is enabled, no OTA update is running and the
            // engine is not already connected; any one failing just logs.
            if (autoConnectEnabled && !DmaOtaManager.INSTANCE.isOtaInProgress() && !DeviceUtils2.isEngineConnected()) {
                checkAndConnect(true);
            } else {
                Logger2.getLogger(TAG).d("do not checkAndConnect");
            }
        }

        @Override
        public void onBackToLauncher() {
            Logger2.getLogger(TAG).d("DeviceManager::onBackToLauncher");
        }

        @Override
        public void onHomeToLauncher() {
            Logger2.getLogger(TAG).d("DeviceManager::onHomeToLauncher");
        }
    };


    /**
     * 确保生成 runtimeDevice
     */
    private void ensureRuntimeDevice() {
        // The factory may return null (for example when getDmaDevice is null). Listeners are
        // attached only to a non-null result, so the module keeps its previous listeners in that
        // case.
        if (runtimeDevice == null) {
            runtimeDevice = BaseRuntimeDevice.Factory.createRuntimeDevice(getDmaDevice());
            if (runtimeDevice != null) {
                dmaModule.setAudioDataListener(runtimeDevice.getAudioProcessor());
                dmaModule.setOnDmaCommandListener(runtimeDevice.getAudioSession());
            }
        }
    }


    /**
     * Private so the holder is the only creator. The application context is used, so the manager
     * does not hold an Activity.
     */
    private DeviceManager() {
        init4(BaseApplication.Companion.getAppContext());
    }

    /**
     * 通知设备连接状态
     */
    public void notifyListeners(Boolean isConnected, BluetoothDevice btDevice) {
        // isConnected is boxed and passed through unchanged, so listeners may receive null if a
        // caller passes it.
        for (DeviceConnectionListener listener : listeners) {
            listener.onDeviceConnectionChanged(isConnected, btDevice);
        }
    }

    public void removeListener(DeviceConnectionListener listener) {
        listeners.remove(listener);
    }

    /**
     * Stops the module's scan. BLE scans started by DeviceFilterScanner in scanDevices are
     * separate and not reached here.
     */
    public void stopScan() {
        dmaModule.stopScan();
    }

    /**
     * 设置设备连接监听
     */
    public void addListener(DeviceConnectionListener listen) {
        listeners.add(listen);
    }

    /**
     * 处理设备断开
     */
    private void handleDisconnect(DeviceConnectContext context) {
        // Releases the runtime device first so its audio listeners stop before OTA and playback
        // are shut down, then marks the listed device with state 0.
        releaseRuntimeDevice();
        EventBus.getDefault().post(new BtDeviceStateEvent(context, null));
        // 结束dma ota
        DmaOtaManager.INSTANCE.onDmaDisconnect();
        EventBus.getDefault().post(new AudioControlEvent(AudioControlEvent.EventType.STOP_SELF));
        com.baidu.duer.superapp.device.model.DmaDevice
                currentDmaDevice = DeviceUtils2.findDmaDeviceByMac(context.getConnectMac());
        if (currentDmaDevice != null) {
            DeviceConnectionManager.getInstance().updateConnectionState(currentDmaDevice, 0);
        }
    }

    /**
     * 设置系统profile 状态
     */
    @UiThread
    public void tryConnectByProfile(int profile, BluetoothDevice device, boolean connect) {
        // Called on the UI thread for each system A2DP or HFP state change. Nothing happens until
        // DeviceUtils.isServiceReady() reports true.
        if (!DeviceUtils.isServiceReady()) {
            Logger2.getLogger(TAG).info("tryConnectDeviceByProfileIfNeed return ! because not login!");
            return;
        }
        com.baidu.duer.superapp.core.device.bean.BluetoothDevice currentDevice =
                DeviceUtils2.getSelectedDmaDevice();

        Logger2.getLogger(TAG).d("tryConnectDeviceByProfileIfNeed::" + profile + "::state::" + connect);

        // Only the selected earphone's profile states are recorded. append overwrites an existing
        // key, so each profile keeps its latest flag. The MAC compare ignores letter case.
        if (currentDevice != null && currentDevice.getConnectMac().equalsIgnoreCase(device.getAddress())) {
            profileStates.append(profile, connect);
        }

        // While the engine is connected, the profile state is still recorded above but no connect
        // is tried.
        if (DeviceUtils2.isEngineConnected()) {
            String connectMac = ConnectionStateEngine.getInstance().getConnectContext().getConnectMac();
            Logger2.getLogger(TAG).d("Current select device already connected, connected mac::" + connectMac
                    + ":a2dp or hfp mac:" + device.getAddress());
            return;
        }

        // 没有选择设备时收到A2DP连接消息
        if (currentDevice == null) {
            // With no selected device, only an A2DP connect while the app is in the foreground
            // starts the pairing check and verification in verifyAndConnect.
            if (connect && profile == BluetoothProfile.A2DP && ActivityLifecycleManager.getInstance().isAppForeground()) {
                verifyAndConnect(device);
            }
            return;
        }

        if (currentDevice.getConnectMac().equalsIgnoreCase(device.getAddress())) {
            // For the selected earphone, both A2DP and HEADSET must have last reported true.
            // Example: A2DP true then HEADSET true starts a connect; if A2DP then reports false,
            // the next event does not. Auto-connect follows foreground state.
            if (profileStates.get(BluetoothProfile.A2DP) && profileStates.get(BluetoothProfile.HEADSET)
                    && !DeviceUtils2.isEngineIdle()) {
                dmaModule.connect(currentDevice.getConnectMac(),
                        currentDevice.getBluetoothName(),
                        ActivityLifecycleManager.getInstance().isAppForeground());
            } else {
                Logger2.getLogger(TAG).info("tryConnectDeviceByProfileIfNeed return, because both A2DP and HFP not connected!");
            }
            return;
        }

        // A different, unselected device connecting A2DP is checked by the module, and on success
        // is connected under the product id as its name.
        if (connect && profile == BluetoothProfile.A2DP) {
            dmaModule.verifyDmaDevice(device.getAddress(), new IDmaDeviceFilterCallback() {
                @Override
                public void onScuess(String productId, String address) {
                    Logger2.getLogger(TAG).d("onSuccess, name : " + productId + ", mac : " + address);

                    if (!DeviceUtils2.isEngineIdle()) {
                        // As elsewhere, connect runs only when isEngineIdle() is false.
                        dmaModule.connect(address, productId, ActivityLifecycleManager.getInstance().isAppForeground());
                    } else {
                        Logger2.getLogger(TAG).d("onSuccess:: Dma connecting, don't need connect");
                    }
                }

                @Override
                public void onError(DmaError dmaError) {
                    Logger2.getLogger(TAG).d(dmaError.toString());
                }

                @Override
                public void onFinished() {
                    Logger2.getLogger(TAG).d("selected dma device not found!");
                }
            });
        }
    }

    /**
     * 校验配对选择并连接
     */
    private void verifyAndConnect(final BluetoothDevice btDevice) {
        // Runs the Bluetooth utility activity first; only its onSuccess leads to verification, so
        // a refusal never reaches dmaModule.
        DeviceUtils.startBluetoothUtilActivity(new DeviceUtils.PairCallback() {
            @Override
            public void onSuccess() {
                dmaModule.verifyDmaDevice(btDevice.getAddress(), new IDmaDeviceFilterCallback() {
                    @Override
                    public void onScuess(String productId, String address) {
                        Logger2.getLogger(TAG).d("onSuccess, name : " + productId + ", mac : " + address);
                        if (!DeviceUtils2.isEngineIdle()) {
                            // Unlike tryConnectByProfile, this uses the system device's own name
                            // and always passes auto-connect true.
                            dmaModule.connect(btDevice.getAddress(), btDevice.getName(), true);
                        } else {
                            Logger2.getLogger(TAG).d("onSuccess:: Dma connecting, don't need connect");
                        }
                    }

                    @Override
                    public void onError(DmaError dmaError) {
                        Logger2.getLogger(TAG).d(dmaError.toString());
                    }

                    @Override
                    public void onFinished() {
                        Logger2.getLogger(TAG).d("selected dma device not found!");
                    }
                });
            }

            @Override
            public void onFail(String tip) {
                // The toast asking to turn on Bluetooth is shown only when the app is in the
                // foreground.
                if (ActivityLifecycleManager.getInstance().isAppForeground()) {
                    SystemUtils.showShortToast(appContext, "请打开蓝牙后继续使用");
                }
            }
        });
    }


    /**
     * 通过ble搜索连接设备
     */
    private void startConnectAfterScan(final com.baidu.duer.superapp.device.model.DmaDevice selectedDmaDevice, final boolean autoConnect) {
        // Scans only for the selected earphone's MAC. On a hit it connects to the selected device,
        // not to the description or MAC the scan reports.
        Logger2.getLogger(TAG).d("startConnectAfterScanBLE ::selectedDmaDevice.mac=" + selectedDmaDevice.getConnectMac());
        scanDevices(new IDmaDeviceFilterCallback() {
            @Override
            public void onScuess(String description, String mac) {
                Logger2.getLogger(TAG).d("startScanSelectedDevice found:" + description + "::" + mac);
                connectWithName(selectedDmaDevice, autoConnect);
            }

            @Override
            public void onError(DmaError dmaError) {
                Logger2.getLogger(TAG).d("startConnectAfterScanBLE scan error:" + dmaError.toString());
            }

            // Nothing happens when the scan ends without a hit, so this is the last step of the
            // reconnect chain.
            @Override
            public void onFinished() {
            }
        }, selectedDmaDevice.getConnectMac());
    }

    /**
     * Uses the description as the connect name and falls back to the device name when the
     * description is null or empty, then goes through directConnect so its OTA and permission
     * checks apply.
     */
    private void connectWithName(com.baidu.duer.superapp.device.model.DmaDevice selectedDmaDevice, boolean autoConnect) {
        String deviceName = selectedDmaDevice.getDescription();
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = selectedDmaDevice.getName();
        }
        directConnect(selectedDmaDevice.getConnectMac(), deviceName, autoConnect);
    }

    /**
     * 释放设备
     */
    synchronized public void releaseRuntimeDevice() {
        // Synchronized with getRuntimeDevice, so callers of the getter see either the old device
        // or null. The field is nulled after release so ensureRuntimeDevice can create a fresh
        // one.
        Logger2.getLogger(TAG).d("releaseRuntimeDevice::");
        if (runtimeDevice != null) {
            runtimeDevice.release();
            runtimeDevice = null;
        }
    }

    /**
     * Removes the preference stored under the upper-cased MAC, then removes the system bond
     * through the removeBond method looked up by reflection, since it is not public API.
     */
    private void unpairDevice(String macAddress) {
        if (!TextUtils.isEmpty(macAddress)) {
            PreferenceUtil.remove(BaseApplication.Companion.getAppContext(), macAddress.toUpperCase());
        }
        // 反射方法移除系统唯一标示
        try {
            BluetoothDevice remoteDevice = BluetoothAdapter.getDefaultAdapter().
                    getRemoteDevice(macAddress.toUpperCase(Locale.US));
            Logger2.getLogger(TAG).d("remoteDevice deviceName=" + remoteDevice.getName());
            Method removeBondMethod = BluetoothDevice.class.getMethod("removeBond");
            Boolean result = (Boolean) removeBondMethod.invoke(remoteDevice);
            Logger2.getLogger(TAG).d("unPair ：： "  + remoteDevice.getName() + " -------result:::" + result);
        } catch (IllegalAccessException exp) {
            Logger2.error(exp, "get exception here");
        } catch (Exception exp) {
            Logger2.error(exp, "get exception here");
        }
    }

    private void removeLocalFmState(String mac) {
        // 清除fm的初始化状态
        Logger2.getLogger(TAG).d("removeLocalFmState:mac=" + mac);
        // The key is the MAC plus "-initFm", with no case change, unlike the upper-cased key used
        // in unpairDevice.
        PreferenceUtil.remove(appContext, mac + "-initFm");
    }

    /**
     * 解除绑定
     * 1. 链接中断开链接 + 关闭ota + 关闭ota manager
     * 2. 如果没有在链接中则解除系统唯一标识
     */
    public void unbindDevice(String deviceMac) {
        // Unbinds a DMA device from the saved device list. The engine connection or system bond is
        // torn down first, then local FM state, then the list entry.
        DeviceConnectionManager deviceConnectionManager = DeviceConnectionManager.getInstance();
        List<BaseDevice> origins = deviceConnectionManager
                .getDevicesByType("bluetooth_dma");
        com.baidu.duer.superapp.device.model.DmaDevice currentDevice = null;
        for (BaseDevice origin : origins) {
            com.baidu.duer.superapp.device.model.DmaDevice bluetoothDevices =
                    (com.baidu.duer.superapp.device.model.DmaDevice) origin;
            // The MAC match is exact and case-sensitive, unlike the case-insensitive checks in
            // tryConnectByProfile.
            if (deviceMac.equals(bluetoothDevices.getConnectMac())) {
                currentDevice = bluetoothDevices;
                break;
            }
        }

        // An unknown MAC leaves everything unchanged: no disconnect, no preference removal, no
        // list save.
        if (currentDevice == null) {
            Logger2.getLogger(TAG).info("can not find the dmadevice to unbind...");
            return;
        }
        // A listed state of 2 takes the branch that destroys the live module connection and
        // unpairs through the module. It also turns OTA mode off and uninitializes the OTA
        // manager. Any other state only removes the local preference and system bond.
        if (currentDevice.getConnectionState() == 2) {

            Logger2.getLogger(TAG).d("unBindDevice:: currentState= Connected");

            // 断开连接并且移除本地绑定信息
            dmaModule.destroyCurrentDmaDeviceAndUnPair();
            dmaModule.setOTAMode(false);
            // 结束dma ota
            DmaOtaManager.INSTANCE.unInit();
        } else {
            Logger2.getLogger(TAG).d("unBindDevice:: currentState= DisConnected");
            unpairDevice(deviceMac);
        }
        // Runs on both branches, and saveAndNotifyList then persists the list without this device
        // and tells its observers.
        removeLocalFmState(deviceMac);
        deviceConnectionManager.removeDevice(currentDevice);
        deviceConnectionManager.saveAndNotifyList();
    }

    /**
     * Logging in always forces a reconnect attempt, independent of autoConnectEnabled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        Logger2.getLogger(TAG).d("onLoginSuccessEvent");
        checkAndConnect(true);
    }

    /**
     * Logging out drops the current device connection through the module.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        Logger2.getLogger(TAG).d("onLogoutEvent");
        dmaModule.destroyCurrentDmaDevice();
    }

    /**
     * 权限申请成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPermissionGrantedEvent(UrlEvent permissionMessage) {
        // The permission name arrives in url. Either grant reconnects only if the other one is
        // already satisfied. For example, location granted while Bluetooth permission is still
        // needed does nothing, and the later BLUETOOTH_CONNECT grant starts checkAndConnect.
        Logger2.getLogger(TAG).d("onPermissionGrantedEvent,permision =" + permissionMessage.url);
        if (permissionMessage.url.equals(Manifest.permission.ACCESS_FINE_LOCATION)
                && !PermissionChecks.needsBluetoothPermissions(appContext)) {
            checkAndConnect(true);
        } else if (permissionMessage.url.equals(Manifest.permission.BLUETOOTH_CONNECT)
                && PermissionChecks.isLocationPermissionGranted(appContext)) {
            checkAndConnect(true);
        }
    }

    /**
     * 检查是否需要连接
     */
    synchronized public void checkAndConnect(final boolean isForceConnect) {
        // Synchronized so two triggers, such as login and foreground, do not run these checks at
        // once. The actual connect happens later through callbacks and handler messages, outside
        // this lock.
        Logger2.getLogger(TAG).d("checkAndConnect:: isForceConnect = " + isForceConnect);
        if (!DeviceUtils.isServiceReady()) {
            Logger2.getLogger(TAG).info("checkAndConnect return ! because not login!");
            return;
        }
        DeviceConnectionManager deviceConnectionManager = DeviceConnectionManager.getInstance();
        BaseDevice selectDevice = deviceConnectionManager.getSelectedDevice();
        // 获取最后栈顶的activity
        String lastActivityName = ActivityLifecycleManager.getInstance().getLastActivity() != null ?
                ActivityLifecycleManager.getInstance().getLastActivity().getClass().getCanonicalName() : "";
        // The Bluetooth prompt is shown only when Bluetooth is off and the top activity's class
        // name contains "MainActivity". Bluetooth off on any other screen goes to the else branch.
        if (!DeviceUtils.isBluetoothOpened() && lastActivityName.contains("MainActivity")) {
            if (selectDevice instanceof com.baidu.duer.superapp.device.model.DmaDevice) {
                DeviceUtils.startBluetoothUtilActivity(new DeviceUtils.PairCallback() {
                    @Override
                    public void onSuccess() {
                        // After the user turns Bluetooth on, the whole check runs again with the
                        // same flag.
                        checkAndConnect(isForceConnect);
                    }

                    @Override
                    public void onFail(String tip) {
                        SystemUtils.showShortToast(appContext, tip);
                    }
                });
            }

        } else {
            // If the saved device list has not loaded yet, a one-shot listener waits for it. It
            // reads the selected device again at load time and removes itself after the first
            // call.
            if (!deviceConnectionManager.isDeviceListLoaded()) {
                deviceConnectionManager.addDeviceListener(new DefaultDeviceListener() {
                    @Override
                    public void onDeviceListLoaded(List<BaseDevice> devices) {
                        BaseDevice defaultDevice = deviceConnectionManager.getSelectedDevice();
                        checkAndConnectInner(defaultDevice, isForceConnect);
                        deviceConnectionManager.removeDeviceListener(this);
                    }
                });
            } else {
                checkAndConnectInner(selectDevice, isForceConnect);
            }
        }
    }

    /**
     * Chooses between the selected-device path and the module's own search. A null or non-DMA
     * selection falls back to tryConnectDmaWhenNoBound.
     */
    private void checkAndConnectInner(BaseDevice selectDevice, boolean isForceConnect) {
        if (selectDevice == null) {
            // 没有选中设备回退到默认流程
            tryConnectDmaWhenNoBound(isForceConnect);
            return;
        }

        if (!selectDevice.containsType("bluetooth_dma")) {
            Logger2.getLogger(TAG).d("Selected device is not a dma device!");
            // 没有选中正确的默认设备
            tryConnectDmaWhenNoBound(isForceConnect);
            return;
        }

        // 已有连接时不再连接
        final com.baidu.duer.superapp.device.model.DmaDevice selectedDmaDevice =
                (com.baidu.duer.superapp.device.model.DmaDevice) selectDevice;
        // An already connected engine is left alone, even if it is connected to a different device
        // than the selected one.
        if (!DeviceUtils2.isEngineConnected()) {
            if (PermissionChecks.needsBluetoothPermissions(appContext)) {
                // The permission request is asynchronous; only onGranted continues the chain, and
                // both refusal callbacks show the same toast.
                PermissionUtils.requestBluetoothPermissionsIfNeeded(appContext, new PermissionCallback() {
                    @Override
                    public void onGranted(String[] permission) {
                        connectAfterProfileScan(selectedDmaDevice, isForceConnect);
                    }

                    @Override
                    public void showRationale(String[] permission) {
                        Logger2.getLogger(TAG).d("checkAndConnectInner request BLUETOOTH_CONNECT showRationale");
                        SystemUtils.showShortToast(appContext, appContext.getResources()
                                .getString(R.string.device_request_bluetooth_permission_fail));
                    }

                    @Override
                    public void onDenied(String[] permissions, boolean noPermanentDenied,
                                         boolean hasPermanentDenied) {
                        Logger2.getLogger(TAG).d("checkAndConnectInner request BLUETOOTH_CONNECT onDenied");
                        SystemUtils.showShortToast(appContext, appContext.getResources()
                                .getString(R.string.device_request_bluetooth_permission_fail));
                    }
                });
            } else {
                connectAfterProfileScan(selectedDmaDevice, isForceConnect);
            }
        } else {
            Logger2.getLogger(TAG).d("Connected device is not selected device!");
        }
    }


    /**
     * 通过profile扫描
     */
    private void connectAfterProfileScan(final com.baidu.duer.superapp.device.model.DmaDevice selectedDmaDevice,
                                         final boolean isForceConnect) {
        // Starts the reconnect chain by asking for the A2DP devices the system reports as
        // connected.
        DeviceUtils2.connectA2dpProfile(appContext, new DeviceUtils2.ProfileCallback() {
            @Override
            public void onServiceDisconnected(int profile) {
                Logger2.getLogger(TAG).d("NO A2DP connect, then start ble scan");
                // If the A2DP proxy disconnects, the chain skips to the filtered scan for the
                // selected device.
                handler.sendMessage(handler.obtainMessage(MSG_SCAN_BLE, isForceConnect));
            }

            @Override
            public void onDevicesConnected(List<BluetoothDevice> devices) {
                if (devices.size() > 0) {
                    boolean foundDevice = false;
                    for (BluetoothDevice device : devices) {
                        Logger2.getLogger(TAG).d("Settings mac: " + device.getAddress()
                                + " |dma mac: " + selectedDmaDevice.getConnectMac());
                        // TextUtils.equals compares the MACs with letter case, so a case mismatch
                        // falls through to the unselected-device path.
                        if (TextUtils.equals(device.getAddress(), selectedDmaDevice.getConnectMac())) {
                            Logger2.getLogger(TAG).d("A2DP connect::" + device.getAddress() + " then start dma connect ::"
                                    + DeviceUtils2.isEngineIdle());
                            foundDevice = true;
                            // A2DP已经连接过，不再进行BLE搜索
                            if (!DeviceUtils2.isEngineIdle()) {
                                connectWithName(selectedDmaDevice, isForceConnect);
                            }
                            break;
                        }
                    }
                    // No match: the connected A2DP devices are handed to the handler, which first
                    // tries to identify a DMA device among them and then tries a bonded-device
                    // scan.
                    if (!foundDevice) {
                        // 找一下所有已经连接的设备，进行下dma直连
                        handler.sendMessage(handler.obtainMessage(MSG_A2DP_UNSELECTED, !isForceConnect ? 1 : 0, 0, devices));
                    }

                } else {
                    // With no A2DP devices at all, the chain goes straight to the filtered scan
                    // for the selected device.
                    handler.sendMessage(handler.obtainMessage(MSG_SCAN_BLE, isForceConnect));
                }
            }
        });
    }

    /**
     * 扫描bond过的设备
     */
    private void scanBoundDevicesAndReconnect(List<BluetoothDevice> unSelectedA2DPDevices, final boolean autoConnect) {
        // A set removes duplicate addresses before they are passed to the scanner as filter ids.
        Set<String> macs = new HashSet<>();
        for (BluetoothDevice device : unSelectedA2DPDevices) {
            Logger2.getLogger(TAG)
                    .d("scanBoundDeviceAndReconnectIfPresent : unselectedA2DPDevice mac=" + device.getAddress());
            macs.add(device.getAddress());
        }
        // Success connects the found address with its product id as the name. Error and finish
        // both post MSG_SCAN_BLE, so the selected device is also searched for afterwards.
        scanDevices(new IDmaDeviceFilterCallback() {
            @Override
            public void onScuess(String productId, String address) {
                if (!DeviceUtils2.isEngineIdle()) {
                    dmaModule.connect(address, productId, autoConnect);
                } else {
                    Logger2.getLogger(TAG).d("onSuccess:: Dma connecting, don't need connect");
                }
            }

            @Override
            public void onError(DmaError dmaError) {
                // 扫描报错都通过BLE搜索
                handler.sendMessage(handler.obtainMessage(MSG_SCAN_BLE, autoConnect));
                Logger2.getLogger(TAG).d("startScanBoundedDevice scan error:" + dmaError.toString());
            }

            // onFinished posts the follow-up scan without checking whether onScuess already ran.
            @Override
            public void onFinished() {
                // 扫描结束后通过BLE搜索
                handler.sendMessage(handler.obtainMessage(MSG_SCAN_BLE, autoConnect));
                Logger2.getLogger(TAG).d("startScanBoundedDevice onFinished");
            }
        }, macs.toArray(new String[0]));
    }

    /**
     * 处理连接回调
     */
    private void onConnectStateChanged(DeviceConnectContext state) {
        // Every CONNECTED callback reports a connected event, even if the previous state was also
        // CONNECTED.
        if (ConnectionState.CONNECTED.equals(state.getState())) {
            onConnected();
        } else {
            // A disconnect is reported only on leaving CONNECTED. For example, CONNECTED to FROZEN
            // notifies, while CONNECTING_RFCOMM to DESTROYED does not, since the device was never
            // reported connected.
            if (ConnectionState.CONNECTED.equals(this.connectionState)) {
                if (ConnectionState.DESTROYED.equals(state.getState()) ||
                        ConnectionState.FROZEN.equals(state.getState()) ||
                        ConnectionState.CONNECTING_RFCOMM.equals(state.getState())) {
                    notifyDeviceDisconnected(state.getConnectMac());
                }
            }
        }
    }

    // 各种列表中事件通知，通知状态
    public void onConnected() {
        // Skips the event when the component holder is not ready or has no
        // DmaPeripheralDeviceModule.
        if (AppComponentHolder.getInstance().isReady()) {
            DmaPeripheralDeviceModule dmaPeripheralDeviceModule = AppComponentHolder.getInstance().getComponent().getDeviceModule(
                    DmaPeripheralDeviceModule.class);
            if (dmaPeripheralDeviceModule == null) {
                return;
            }
            dmaPeripheralDeviceModule.sendDeviceConnectedEvent(null);
        }
    }

    /**
     * Unlike onConnected, there is no isReady check here; the payload is built from the MAC by
     * DeviceUtils2.
     */
    public void notifyDeviceDisconnected(String mac) {
        DmaPeripheralDeviceModule dmaPeripheralDeviceModule = AppComponentHolder.getInstance().getComponent().getDeviceModule(
                DmaPeripheralDeviceModule.class);
        if (dmaPeripheralDeviceModule != null) {
            dmaPeripheralDeviceModule.sendDeviceDisconnectedEvent(null, DeviceUtils2.getDisconnectPayload(mac));
        }
    }

    /**
     * 通过BLE扫描设备
     */
    public void startScan() {
        // BLE scanning needs location permission; without it the call only logs and returns.
        if (!PermissionChecks.isLocationPermissionGranted(appContext)) {
            Logger2.getLogger(TAG).warn("#startScan failed coursed by no location permission!");
            return;
        }

        dmaModule.startScan(Channel.BLE, createScanListener());
    }

    private OnChannelScanListener createScanListener() {
        return new OnChannelScanListener() {
            @Override
            public void onDeviceFound(ScanFilterResult scanFilterResult) {
                Logger2.getLogger(TAG).d("onDeviceFound::" + scanFilterResult.toString());
                // 优先使用经典蓝牙设备，其次ble设备
                if (scanFilterResult.getBtDevice() != null && !scanFilterResult.getBtDevice().isEmpty()) {
                    // The classic Bluetooth entry, when present and not empty, wins and is posted
                    // with the RFCOMM channel. Otherwise the BLE entry is posted with the BLE
                    // channel. A result with neither posts nothing.
                    ScanFilterResult.Device deviceA = scanFilterResult.getBtDevice();
                    DeviceChannelEvent alphaEvent =
                            new DeviceChannelEvent(
                                    deviceA.getName(),
                                    deviceA.getMac(), Channel.RFCOMM,
                                    scanFilterResult.getDeviceType(),
                                    scanFilterResult.getDeviceVersion());
                    // The TWS battery and cover status is passed along through the event's flags
                    // field.
                    alphaEvent.flags = scanFilterResult.getTwsBatteryCoverStatus();
                    EventBus.getDefault().post(alphaEvent);
                } else if (scanFilterResult.getBleDevice() != null && !scanFilterResult.getBleDevice().isEmpty()) {
                    ScanFilterResult.Device deviceB = scanFilterResult.getBleDevice();
                    DeviceChannelEvent alphaEvent =
                            new DeviceChannelEvent(
                                    deviceB.getName(),
                                    deviceB.getMac(),
                                    Channel.BLE,
                                    scanFilterResult.getDeviceType(),
                                    scanFilterResult.getDeviceVersion());
                    alphaEvent.flags = scanFilterResult.getTwsBatteryCoverStatus();
                    EventBus.getDefault().post(alphaEvent);
                }
            }

            @Override
            public void onError(DmaError dmaError) {
                Logger2.getLogger(TAG).d("getChannelScanListener:::onError::" + dmaError.getErrorCode());
            }
        };
    }

    /**
     * Synchronized with releaseRuntimeDevice; the result can be null and may be released right
     * after it is returned.
     */
    synchronized public BaseRuntimeDevice getRuntimeDevice() {
        return runtimeDevice;
    }

    /**
     * Asks the current module device to drop its DMA link. Unlike destroyCurrentDmaDevice, the
     * device object stays in the module.
     */
    public void disconnectDma2() {
        if (dmaModule != null && dmaModule.getDmaDevice() != null) {
            dmaModule.getDmaDevice().disconnectDma();
        }
    }

    /**
     * Every connect with a recorded name goes through here. Synchronized, so deviceName is written
     * under the same lock as checkAndConnect.
     */
    synchronized public void directConnect(String connectMac, String deviceName, Boolean isForceConnect) {
        // Connect requests are refused while an OTA update is running for the selected device when
        // its product maps to "bluetooth_tws_c"; deviceName is then left unchanged.
        if (DeviceUtils2.getSelectedDmaDevice() != null
                && "bluetooth_tws_c" == DmaDeviceUtilsKt.productIdToDeviceType(
                        DeviceUtils2.getSelectedDmaDevice().getProductId())
                && DmaOtaManager.INSTANCE.isOtaInProgress()) {
            Logger2.getLogger(TAG).d("is ManualOtaStart，connect::return  ");
            return;
        }
        Logger2.getLogger(TAG).d("direct connect mac=" + connectMac + ",name=" + deviceName + ",isForceConnect=" + isForceConnect);
        // When Bluetooth permissions are missing, the connect waits for the grant callback; the
        // arguments are captured as effectively final values.
        if (!DeviceUtils2.isEngineIdle()) {
            if (PermissionChecks.needsBluetoothPermissions(appContext)) {
                PermissionUtils.requestBluetoothPermissionsIfNeeded(appContext, new PermissionCallback() {
                    @Override
                    public void onGranted(String[] permission) {
                        dmaModule.connect(connectMac, deviceName, isForceConnect);
                    }

                    @Override
                    public void showRationale(String[] permission) {
                        Logger2.getLogger(TAG).d("connect request BLUETOOTH_CONNECT showRationale");
                        SystemUtils.showShortToast(appContext, appContext.getResources()
                                .getString(R.string.device_request_bluetooth_permission_fail));
                    }

                    @Override
                    public void onDenied(String[] permissions, boolean noPermanentDenied,
                                         boolean hasPermanentDenied) {
                        Logger2.getLogger(TAG).d("connect request BLUETOOTH_CONNECT onDenied");
                        SystemUtils.showShortToast(appContext, appContext.getResources()
                                .getString(R.string.device_request_bluetooth_permission_fail));
                    }
                });
            } else {
                dmaModule.connect(connectMac, deviceName, isForceConnect);
            }
        } else {
            Logger2.getLogger(TAG).d("connect:: Dma connecting, don't need connect");
        }
        // Recorded whether or not a connect was issued, so statistics use the last requested name.
        this.deviceName = deviceName;
    }

    /**
     * Delegates to the module. The runtime device is released when the resulting DESTROYED state
     * reaches the listener.
     */
    public void destroyCurrentDmaDevice() {
        dmaModule.destroyCurrentDmaDevice();
    }

    /**
     * 无绑定情况下尝试连接dma设备
     */
    private void tryConnectDmaWhenNoBound(boolean isForceConnect) {
        Logger2.getLogger(TAG).d("tryConnectDmaDeviceWhenNoBound");
        // Needs both location and Bluetooth permissions but does not request either; a missing one
        // just logs and returns.
        if (!PermissionChecks.isLocationPermissionGranted(appContext)) {
            Logger2.getLogger(TAG).d("tryConnectDmaDeviceWhenNoBound, no permission");
            return;
        }

        if (PermissionChecks.needsBluetoothPermissions(appContext)) {
            Logger2.getLogger(TAG).d("tryConnectDmaDeviceWhenNoBound, no " +
                    "BLUETOOTH_CONNECT permission");
            return;
        }
        // Leaves the choice of device to the module's own search, passing on the forced-connect
        // flag.
        if (dmaModule != null) {
            dmaModule.tryConnectDmaDevice(isForceConnect);
        }
    }

    private void scanDevices(IDmaDeviceFilterCallback callback, String... deviceIds) {
        DeviceFilterScanner scanner = new DeviceFilterScanner();
        // A new scanner is created for each search and given the fixed 5000L value, the callback
        // and the ids to filter on.
        scanner.scanDevice(5000L, callback, deviceIds);
    }

}
