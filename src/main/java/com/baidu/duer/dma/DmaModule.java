/*
 * Manages the link to one DMA device over Bluetooth. Before connecting it checks that OTA mode is
 * off, a context is set, BLUETOOTH and BLUETOOTH_ADMIN are granted and an adapter exists. A MAC
 * counts as a DMA device if a preference entry exists under its upper-case form; otherwise a timed
 * BLE scan looks for it. A confirmed MAC is then registered with ConnectionStateEngine and a new
 * DmaDevice is built and connected. Profile, listener and OTA calls are forwarded to the current
 * device in mDmaDevice. init must run first, because the checks and scans read mContext.
 */
package com.baidu.duer.dma;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.duer.dma.channel.BleScanner;
import com.baidu.duer.dma.channel.Channel;
import com.baidu.duer.dma.channel.DmaError;
import com.baidu.duer.dma.channel.IChannelManage;
import com.baidu.duer.dma.channel.IProfileStateCallback;
import com.baidu.duer.dma.channel.OnChannelScanListener;
import com.baidu.duer.dma.channel.ScanFilterResult;
import com.baidu.duer.dma.channel.ScannerProxy;
import com.baidu.duer.dma.channel.SuperAppScanFilter;
import com.baidu.duer.dma.data.IAudioDataListener;
import com.baidu.duer.dma.data.IDmaRequestCmdCallback;
import com.baidu.duer.dma.data.payload.BasePayload;
import com.baidu.duer.dma.data.payload.SetStatePayload;
import com.baidu.duer.dma.net.NetworkHelper;
import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.protocol.dma.bean.FeatureBooleanType;
import com.baidu.duer.dma.utils.Logger;
import com.baidu.duer.dma.utils.PreferenceUtil;

import java.util.List;

/*
 * @description 连接管理类，提供connect 接口
 *              在扫描到一个蓝牙视为发现一个dma设备，但是却无法连上的情况下处理,
 *              那就用指定设备-deviceMac的方式，尝试进行连接
 */

public class DmaModule implements IDmaModule {
    private static final String TAG = "DmaModule";

    /**
     * Set only by init; while it is null checkCondition fails, so tryConnectDmaDevice and
     * verifyDmaDevice refuse to work.
     */
    private Context mContext;
    // 当前连接
    private DmaDevice mDmaDevice;
    /**
     * Non-null only while tryConnectDmaDevice is using an A2DP proxy; a second call returns early
     * while it is set, and both service callbacks reset it after closing the proxy.
     */
    public BluetoothA2dp tryToConnectBluetoothA2dp = null;
    /**
     * Non-null means a filterDmaDeviceByScan scan is running, so an overlapping call returns at
     * once without scanning or invoking its callback; a match, an error or the timeout clears it.
     */
    private BleScanner tryToConnectBleScanner = null;
    /**
     * Timeout task of the latest scan; a match or error removes it from mHandler so onFinished is
     * not delivered after the scan has already ended.
     */
    private Runnable tryToConnectRunable = null;
    /**
     * Runs scan timeouts and OTA results on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * When true, checkCondition fails, so no verification or connection attempt starts.
     */
    private boolean isOTAMode;
    /**
     * Built on the first startScan only, so the channel and listener of that first call are kept
     * and later calls' arguments are ignored.
     */
    private ScannerProxy mScannerProxy;

    /**
     * Acknowledgement wait in milliseconds (5000) passed to every DmaDevice that connect builds.
     */
    private long mCmdRquestWaittingAckTime = 5000L;


    /**
     * RFCOMM until setConnectChannel replaces it.
     */
    private Channel mConnectChannel = Channel.RFCOMM;
    /**
     * Handed to ConnectionStateEngine.init on each new connection, so a listener set later only
     * affects later connects.
     */
    private OnDmaConnectionListener mConnectionListener;


    @Override
    public void setConnectChannel(Channel channel) {
        mConnectChannel = channel;
    }

    /**
     * 初始化
     */
    @Override
    public void init(Context context) {
        mContext = context;
        Logger.d(TAG, "DmaModule#init:: version_name=1.6.0.0");
        Logger.syncIsDebug(context);
    }

    /**
     * 是否是OTA
     */
    @Override
    public void setOTAMode(boolean isOTAMode) {
        this.isOTAMode = isOTAMode;
    }

    /**
     * 设置监听
     */
    @Override
    public void setOnDmaConnectionListener(OnDmaConnectionListener listener) {
        mConnectionListener = listener;
    }

    /**
     * 开始扫描
     */
    @Override
    public void startScan(Channel channel, OnChannelScanListener listener) {
        if (mScannerProxy == null) {
            mScannerProxy = new ScannerProxy(mContext, channel, listener);
        }
        mScannerProxy.startScan();
    }

    /**
     * 停止扫描
     */
    @Override
    public void stopScan() {
        if (mScannerProxy != null) {
            mScannerProxy.stopScan();
        }
    }

    /**
     * 设置 bduss信息
     */
    @Override
    public void setBduss(String bduss) {
        NetworkHelper.getInstance().setBduss(bduss);
    }

    /**
     * 连接dma 设备 ，mac为必须传入的，shortName 可不设
     */
    @Override
    public void connect(String mac, String shortName, boolean isForceConnect) {
        // The channel is always RFCOMM here, so the MAC becomes the classic Bluetooth MAC of the
        // new DmaDevice.
        connect(mac, Channel.RFCOMM, shortName, isForceConnect);
    }

    /*
     * 尝试连接,根据A2dp返回过来的设备进行试探性连接
     */
    @Override
    public void tryConnectDmaDevice(boolean isForceConnect) {
        Logger.d(TAG, "tryConnectDmaDevice");
        if (!checkCondition()) {
            return;
        }


        // Blocks overlapping attempts while an A2DP proxy is still being handled.
        if (tryToConnectBluetoothA2dp != null) {
            Logger.e(TAG, "tryToConnectBluetoothA2dp is running");
            return;
        }

        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (defaultAdapter == null) {
            Logger.e(TAG, "tryConnectDmaDevice:getDefaultAdapter is null!");
            return;
        }

        // getProfileProxy answers asynchronously; the A2DP proxy arrives in onServiceConnected.
        defaultAdapter.getProfileProxy(mContext, new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                Logger.d(TAG, "isA2dpConnected：：" + profile);

                BluetoothA2dp bluetoothA2dp = (BluetoothA2dp) proxy;

                tryToConnectBluetoothA2dp = bluetoothA2dp;

                List<BluetoothDevice> devices = bluetoothA2dp.getConnectedDevices();


                // Only proceeds when at least one A2DP device is connected and
                // ConnectionStateEngine holds no connection; with two headsets connected only the
                // one at index 0 is checked.
                if (devices != null
                        && !devices.isEmpty()
                        && ConnectionStateEngine.isEmpty()) {

                    final BluetoothDevice bondDevice = devices.get(0);
                    Logger.d(TAG,
                            "BluetoothAdapter::a2dp profile::current devices size="
                                    + devices.size()
                                    + ",then get 0 to verify:: mac=" + bondDevice.getAddress());

                    // Verification may answer at once from the cache or after a scan of up to 5000
                    // ms; on success the device's Bluetooth name, not the scanned name, is used as
                    // the short name.
                    verifyDmaDevice(bondDevice.getAddress(), new IDmaDeviceFilterCallback() {
                        @Override
                        public void onScuess(String shortName, String deviceMac) {
                            Logger.d(TAG, "verifyDmaDevice:: onSucess");
                            // 连接
                            connect(deviceMac, bondDevice.getName(), isForceConnect);
                        }

                        @Override
                        public void onError(DmaError error) {
                            Logger.e(TAG, "verifyDmaDevice:: onError:" + error);
                        }

                        @Override
                        public void onFinished() {
                            Logger.d(TAG, "verifyDmaDevice:: onFinished");
                        }
                    });

                }
                // 处理之后，直接销毁
                BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
                // The proxy is closed as soon as verification has been started, because the
                // callbacks use only the captured device, not the proxy; clearing the field lets
                // the next attempt run.
                tryToConnectBluetoothA2dp = null;
            }

            @Override
            public void onServiceDisconnected(int profile) {

                // If the A2DP service drops first, the stored proxy is closed and the guard is
                // released.
                BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, tryToConnectBluetoothA2dp);
                tryToConnectBluetoothA2dp = null;
            }
        }, BluetoothProfile.A2DP);
    }

    /**
     * Returns true only if all four checks pass, logging the first one that fails.
     */
    private boolean checkCondition() {
        if (isOTAMode) {
            Logger.e(TAG, "current mode is OTA mode ，prevent connect");
            return false;
        }

        if (mContext == null) {
            Logger.e(TAG, "mContext is empty");
            return false;
        }

        if (!checkPermission(mContext)) {
            Logger.e(TAG, "permission not enough ");
            return false;
        }

        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (defaultAdapter == null) {
            Logger.e(TAG, "BluetoothAdapter.getDefaultAdapter()  is empty ");
            return false;
        }
        return true;
    }

    /**
     * Both permissions are looked up for this app's own package and both must be granted.
     */
    private boolean checkPermission(Context context) {
        PackageManager pm = context.getPackageManager();
        boolean permissionBt = (pm.checkPermission(
                "android.permission.BLUETOOTH", context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
        boolean permissionBtAdmin = (pm.checkPermission(
                "android.permission.BLUETOOTH_ADMIN", context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
        Logger.e(TAG, "checkPermission::permissionBt::" + permissionBt + "---permissionBtAdmin-" + permissionBtAdmin);

        return permissionBt && permissionBtAdmin;
    }


    // 在指定时间内扫描，查找指定mac的设备
    @Override
    public void filterDmaDeviceByScan(long runningTime, final IDmaDeviceFilterCallback callback,
                                      final String... deviceMacs) {
        // A scan ends in one of three ways: a matching MAC calls onScuess, a scanner error calls
        // onError, or the timeout after runningTime ms calls onFinished; the first two also cancel
        // the timeout, and all three stop the scan.
        if (tryToConnectBleScanner != null) {
            Logger.e(TAG, "current device mac is scanning::" + deviceMacs);
            return;
        }

        tryToConnectBleScanner = new BleScanner();
        tryToConnectBleScanner.setScanFilter(new SuperAppScanFilter(), new OnChannelScanListener() {

            @Override
            public void onDeviceFound(ScanFilterResult result) {
                // Results without a classic Bluetooth device entry cannot be compared and are
                // skipped.
                if (result.getBtDevice() == null || result.getBtDevice().isEmpty()) {
                    return;
                }

                ScanFilterResult.Device btDevice = result.getBtDevice();
                for (String deviceMac : deviceMacs) {
                    // Comparison ignores case, so a lower-case MAC in deviceMacs matches the
                    // upper-case form reported by the scanner.
                    if (deviceMac.equalsIgnoreCase(btDevice.getMac())) {
                        Logger.d(TAG, "BleScanner scan found::" + btDevice.getMac());

                        // The timeout is cancelled before reporting so the caller does not also
                        // get onFinished.
                        if (tryToConnectRunable != null) {
                            mHandler.removeCallbacks(tryToConnectRunable);
                        }

                        if (tryToConnectBleScanner != null) {
                            tryToConnectBleScanner.stopScan();
                            tryToConnectBleScanner = null;
                        }

                        if (callback != null) {
                            callback.onScuess(btDevice.getName(), btDevice.getMac());
                        }
                        // Stops at the first match; the remaining MACs are not examined.
                        return;
                    }
                }
            }


            @Override
            public void onError(DmaError error) {
                Logger.e(TAG, "DmaError::" + error);
                if (callback != null) {
                    callback.onError(error);
                }

                if (tryToConnectRunable != null) {
                    mHandler.removeCallbacks(tryToConnectRunable);
                }

                if (tryToConnectBleScanner != null) {
                    tryToConnectBleScanner.stopScan();
                    tryToConnectBleScanner = null;
                }
            }
        });
        tryToConnectBleScanner.startScan();

        // The timeout task is created for each scan, so it reports to this call's callback.
        tryToConnectRunable = new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "not a dma device");
                tryToConnectBleScanner.stopScan();
                tryToConnectBleScanner = null;
                if (callback != null) {
                    callback.onFinished();
                }
            }
        };
        // The timeout is posted after the scan has started, on the main-thread handler;
        // verifyDmaDevice passes 5000 ms.
        mHandler.postDelayed(tryToConnectRunable, runningTime);

    }


    /**
     * 断开之前的连接
     */
    @Override
    public void destroyCurrentDmaDevice() {
        // Disconnects without removing the pairing.
        destroyCurrentDmaDevice(false);
    }

    /**
     * 校验是否是dma设备，已缓存的直接回调，否则扫描查找
     */
    @Override
    public void verifyDmaDevice(String mac, IDmaDeviceFilterCallback callback) {
        // A failed precondition is reported as onError with DmaError code 52 and no scan is
        // started.
        if (!checkCondition()) {
            if (callback != null) {
                callback.onError(new DmaError(52, "condition of connect not satisfy"));
            }
            return;
        }

        //如果已经识别的，那执行
        if (isDmaDevice(mContext, mac)) {
            // A cached MAC succeeds immediately; the name comes from the cache and is null when
            // the entry holds no name.
            Logger.d(TAG, "current device mac has been recognize::" + mac);
            if (callback != null) {
                callback.onScuess(getDmaDeviceNameByCache(mContext, mac), mac);
            }
        } else {
            //没经识别的，去搜索的哦
            filterDmaDeviceByScan(5000L, callback, mac);
        }
    }

    /**
     * 断开之前的连接，并解除配对
     */
    @Override
    public void destroyCurrentDmaDeviceAndUnPair() {
        // Disconnects and also removes the Bluetooth pairing.
        destroyCurrentDmaDevice(true);
    }

    /**
     * 获取当前的连接
     */
    @Override
    public DmaDevice getDmaDevice() {
        return mDmaDevice;
    }

    /**
     * 尝试连接 A2dp
     */
    @Override
    public void connectA2dpProfile() {

        // Like the other profile methods, this only logs and returns when no device is connected.
        if (getDmaDevice() == null) {

            Logger.e(TAG, "connectA2dpProfile error::getDmaDevice is empty! ");
            return;
        }

        final IChannelManage channelManage = getDmaDevice().getChannelManage();

        // The A2DP state is queried first and a connect is requested only in onNotConnected, so an
        // already connected device is left alone.
        channelManage.getA2dpConnectState(new IProfileStateCallback() {
            @Override
            public void onDisconnect() {

            }

            @Override
            public void onConnected(BluetoothDevice bluetoothDevice) {
                Logger.d(TAG, "connectA2dpAndHfpProfile::onConnected");
            }

            @Override
            public void onNotConnected(BluetoothDevice bluetoothDevice) {
                channelManage.connectToA2DP(bluetoothDevice);
            }
        });

    }

    /**
     * 断开 A2dp
     */
    @Override
    public void disconnectA2dpProfile() {
        if (getDmaDevice() == null) {

            Logger.e(TAG, "connectA2dpAndHfpProfile error::getDmaDevice is empty! ");
            return;
        }
        final IChannelManage channelManage = getDmaDevice().getChannelManage();

        // Disconnect is requested only when the profile reports onConnected.
        channelManage.getA2dpConnectState(new IProfileStateCallback() {
            @Override
            public void onDisconnect() {

            }

            @Override
            public void onConnected(BluetoothDevice bluetoothDevice) {
                channelManage.disconnectToA2DP(bluetoothDevice);

            }

            @Override
            public void onNotConnected(BluetoothDevice bluetoothDevice) {
                Logger.d(TAG, "disconnectA2dpProfile::onNotConnected");
            }
        });
    }

    /**
     * 尝试连接 Hfp
     */
    @Override
    public void connectHfpProfile() {
        if (getDmaDevice() == null) {

            Logger.e(TAG, "connectA2dpProfile error::getDmaDevice is empty! ");
            return;
        }
        final IChannelManage channelManage = getDmaDevice().getChannelManage();


        // HFP follows the same pattern: connect only when the state query reports onNotConnected.
        channelManage.getHfpConnectState(new IProfileStateCallback() {
            @Override
            public void onDisconnect() {

            }

            @Override
            public void onConnected(BluetoothDevice bluetoothDevice) {
                Logger.d(TAG, "connectHfpProfile::onHfpConnected");
            }

            @Override
            public void onNotConnected(BluetoothDevice bluetoothDevice) {
                channelManage.connectToHFP(bluetoothDevice);
            }
        });
    }


    /**
     * 断开 Hfp
     */
    @Override
    public void disconnectHfpProfile() {
        if (getDmaDevice() == null) {

            Logger.e(TAG, "connectA2dpAndHfpProfile error::getDmaDevice is empty! ");
            return;
        }
        final IChannelManage channelManage = getDmaDevice().getChannelManage();
        // HFP disconnect is requested only from onConnected.
        channelManage.getHfpConnectState(new IProfileStateCallback() {
            @Override
            public void onDisconnect() {

            }

            @Override
            public void onConnected(BluetoothDevice bluetoothDevice) {
                channelManage.disconnectToHFP(bluetoothDevice);
            }

            @Override
            public void onNotConnected(BluetoothDevice bluetoothDevice) {
                Logger.d(TAG, "disconnectHfpProfile::onHfpNotConnected");
            }
        });
    }

    /**
     * 获取A2DP profile状态
     */
    @Override
    public void getA2dpConnectState(final IProfileStateCallback callback) {
        // With no device the callback is never invoked, so callers must not wait on it.
        if (getDmaDevice() == null) {

            Logger.e(TAG, "getA2dpConnectState error::getDmaDevice is empty! ");
            return;
        }
        final IChannelManage channelManage = getDmaDevice().getChannelManage();
        channelManage.getA2dpConnectState(callback);
    }

    /**
     * 获取HFP profile状态
     */
    @Override
    public void getHfpConnectState(IProfileStateCallback callback) {

        if (getDmaDevice() == null) {

            Logger.e(TAG, "getHfpConnectState error::getDmaDevice is empty! ");
            return;
        }
        final IChannelManage channelManage = getDmaDevice().getChannelManage();


        channelManage.getHfpConnectState(callback);
    }

    @Override
    public void setAudioDataListener(IAudioDataListener audioDataListener) {
        // Only the current device receives the listener; before any connect this call does
        // nothing.
        if (mDmaDevice != null) {
            mDmaDevice.setAudioDataListener(audioDataListener);
        }
    }

    @Override
    public void setOnDmaCommandListener(IDmaCmdListener dmaCmdListener) {
        if (mDmaDevice != null) {
            mDmaDevice.setOnDmaCommandListener(dmaCmdListener);
        }
    }


    @Override
    public void startOTAMode(final IOtaCmdCallback callback) {

        // Without a device or model the callback gets false synchronously and nothing is sent.
        if (mDmaDevice == null || mDmaDevice.getDeviceModel() == null) {
            if (callback != null) {
                callback.onCallback(false);
            }
            return;
        }

        // Ongoing speech is stopped before the device is asked to enter OTA.
        mDmaDevice.getDeviceModel().stopSpeech();

        mDmaDevice.getDataGateway().setStateWithSign(FeatureBooleanType.OTA, true, new IDmaRequestCmdCallback() {
            @Override
            public void callback(BasePayload rsp) {
                // Responses of any other payload type produce no callback at all.
                if (rsp instanceof SetStatePayload) {
                    final Dma.State state = ((SetStatePayload) rsp).getState();
                    // On the main thread, a true state tears down the current device (without
                    // unpairing) before reporting true; a missing or false state reports false and
                    // keeps the link.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (state != null && state.getBoolean()) {
                                destroyCurrentDmaDevice();
                                if (callback != null) {
                                    callback.onCallback(true);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onCallback(false);
                                }
                            }
                        }
                    });
                }

            }
        });
    }


    /**
     * Synchronized with destroyCurrentDmaDevice so a new device is never built while the old one
     * is being torn down.
     */
    private synchronized void connect(String mac, Channel channel,
                                      String shortName, boolean isForceConnect) {
        Logger.d(TAG, "connect::mac=" + mac + ", name=" + shortName + ", isForce=" + isForceConnect
                + ", mDmaDevice=" + mDmaDevice);
        // A frozen link to the same device is resumed on the existing DmaDevice instead of
        // building a new one.
        if (isFrozen(mac)) {
            Logger.d(TAG, "connect under Frozen State:: use already exist dmaDevice to connect");
            mDmaDevice.connect(isForceConnect);
            return;
        }
        // A repeated request for the MAC already held by the engine, compared ignoring case, is
        // dropped; a different MAC goes on and replaces the current connection.
        if (!ConnectionStateEngine.isEmpty()) {
            DeviceConnectContext deviceConnectContext = ConnectionStateEngine.getInstance().getConnectContext();
            if (deviceConnectContext != null && mac.equalsIgnoreCase(deviceConnectContext.getConnectMac())) {
                Logger.d(TAG, "repeat connection :: mac:::" + mac);
                return;
            }
        }

        // The old device is disconnected before the engine is re-initialised, so only one
        // DmaDevice is held at a time.
        destroyCurrentDmaDevice();
        ConnectionStateEngine.init(mac, channel, shortName, mConnectionListener);

        // The MAC is stored as the Bluetooth MAC for RFCOMM or as the BLE MAC for BLE, leaving the
        // other null.
        mDmaDevice = new DmaDevice.Builder()
                .setContext(mContext)
                .setName(shortName)
                .setBtMac(Channel.RFCOMM.equals(channel) ? mac : null)
                .setBleMac(Channel.BLE.equals(channel) ? mac : null)
                .setChannel(channel)
                .setCmdRequestWaittingAckTime(mCmdRquestWaittingAckTime)
                .build();

        mDmaDevice.connect(isForceConnect);
    }


    /**
     * True only when the engine is FROZEN, the current device's Bluetooth MAC equals mac ignoring
     * case and its information is present; a BLE-built device has no Bluetooth MAC and never
     * matches.
     */
    private boolean isFrozen(String mac) {
        if (ConnectionStateEngine.getInstance().getState() == ConnectionState.FROZEN) {

            if (mDmaDevice != null
                    && mac.equalsIgnoreCase(mDmaDevice.getBtMac())
                    && mDmaDevice.getInformation() != null) {
                return true;
            }
        }
        return false;
    }


    /**
     * 断开之前的连接
     *
     * @param isBluetoothDeviceRemoveBond 是否同时解除配对
     */
    private synchronized void destroyCurrentDmaDevice(boolean isBluetoothDeviceRemoveBond) {
        // The null check makes repeated calls harmless.
        if (mDmaDevice != null) {
            mDmaDevice.disconnect(isBluetoothDeviceRemoveBond);
            mDmaDevice = null;
        }
    }

    /**
     * The presence of the upper-case MAC key is the whole test; the stored value is not read.
     */
    private boolean isDmaDevice(Context context, String mac) {
//存在标识dma就可以
        if (PreferenceUtil.contains(context, mac.toUpperCase())) {
            return true;
        }
        return false;
    }


    /*--------------------- 下面几个是对dmaDevice的缓存，以mac 为key ---------------------*/


    private String getDmaDeviceNameByCache(Context context, String mac) {
        // Entries are stored as "dma-" plus the name, so the first four characters are cut:
        // "dma-Speaker" gives "Speaker"; an empty entry or exactly "dma" gives null.
        if (!PreferenceUtil.contains(context, mac.toUpperCase())) {
            return null;
        } else {
            String name = (String) PreferenceUtil.get(context, mac.toUpperCase(), "");
            if (TextUtils.isEmpty(name) || name.equals("dma")) {
                return null;
            } else {
                return name.substring(4, name.length());
            }
        }
    }

    /**
     * Writes "dma-" plus shortName under the upper-case MAC, rewriting only when the cached name
     * differs: with "dma-A" stored, saving "B" writes "dma-B", while saving "A" again writes
     * nothing.
     */
    @Override
    public void saveDmaDeviceCache(Context context, String shortName, String mac) {
        if (!PreferenceUtil.contains(context, mac.toUpperCase())) {
            PreferenceUtil.put(context, mac.toUpperCase(), "dma-" + shortName);
        } else {
            String dmaDeviceName = getDmaDeviceNameByCache(context, mac);
            if (!TextUtils.equals(dmaDeviceName, shortName)) {
                PreferenceUtil.put(context, mac.toUpperCase(), "dma-" + shortName);
            }
        }
    }


}
