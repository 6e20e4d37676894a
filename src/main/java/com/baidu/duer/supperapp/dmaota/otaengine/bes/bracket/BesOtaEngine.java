/*
 * Runs a firmware upgrade to a BLE device as a chain of messages on a private HandlerThread, while
 * a main-thread handler delivers progress, status text and timeouts. Once prepareOta has built the
 * thread, handler and connector, startOta or upgrade triggers a connect. The engine then sends a
 * file header, waits for the device's version reply, sends one config packet, and streams the
 * firmware in CRC-checked segments, each stage launched by a device reply in mConnectorCallback.
 * mStep, the packet indices and the packet arrays are shared across threads, and mLock serializes
 * sends against reply handling.
 */
package com.baidu.duer.supperapp.dmaota.otaengine.bes.bracket;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.duer.dma.utils.ArrayUtil;
import com.baidu.duer.dma.utils.CommonUtils;
import com.baidu.duer.superapp.dmaota.R;
import com.baidu.duer.supperapp.dmaota.DmaOtaManager;
import com.baidu.duer.supperapp.dmaota.OtaStateEngine;
import com.baidu.duer.supperapp.dmaota.OtaProgressListener;
import com.baidu.duer.supperapp.dmaota.otaengine.OtaStepStatus;
import com.baidu.duer.supperapp.dmaota.xbu.UpgradeCallback;
import com.baidu.duer.supperapp.dmaota.xbu.XbuSdkHelper;

import bleconnect.BleConnector;
import blecallback.ConnectorCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;

import otautil.OtaRecorder;
import app.util6.PacketSizer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import logging.Logger2;
import engine.OtaEngineBase;
import app.ota2.ConnectedEvent;

/**
 * Extends OtaEngineBase, which supplies notifyFailed, notifyStep, notifyProgress, currentStatus
 * and getWriteListener as used below.
 */
public class BesOtaEngine extends OtaEngineBase {

    public static final String TAG = "BesOtaEngine";
    public BleConnector mConnector;
    /**
     * Work-thread message codes handled by OtaHandler; MSG_OTA_OVER and MSG_PACKET_RESEND also
     * travel in arg2 of main-handler timeout messages, so an expired timeout can repost them.
     */
    public static final int MSG_RECONNECT = 128;
    public static final int MSG_OTA_OVER = 129;
    public static final int MSG_START_OTA_STEP = 131;
    public static final int MSG_SEND_PACKET_ACK = 132;
    public static final int MSG_CONNECTED = 133;
    public static final int MSG_LOAD_FILE = 134;
    public static final int MSG_PACKET_RESEND = 136;
    public static final int MSG_SEND_FILE_INFO = 144;
    public static final int MSG_LOAD_CONFIG = 145;
    public static final int MSG_CONFIG_NEXT = 146;
    /**
     * Connection states kept in mConnectState.
     */
    public static final int STEP_IDLE = 0;
    public static final int STEP_CONNECTING = 1;
    public static final int STEP_CONNECTED = 2;
    public static final int STEP_FAILED = 3;
    public static final int CONFIG_IDLE = 0;
    public static final int CONFIG_WRITING = 1;
    public static final int CONFIG_DONE = 2;
    public static final int CONFIG_FAILED = 3;
    /**
     * Values of mStep. onOtaFailed pairs each of the active steps STEP_CONFIRM, STEP_CRC,
     * STEP_CONNECT_START, STEP_TRANSPORT_END and STEP_FINISH with the constant after it, and the
     * main handler reads that paired value to pick the failure it reports.
     */
    public static final int STEP_NONE = 0;
    public static final int STEP_CONFIRM = 5;
    public static final int STEP_TRANSFER = 6;
    public static final int STEP_CRC = 7;
    public static final int STEP_MODE = 8;
    public static final int STEP_CONNECT_START = 9;
    public static final int STEP_CONNECT_FINISH = 10;
    public static final int STEP_TRANSPORT_END = 11;
    public static final int STEP_SUCCESS = 12;
    public static final int STEP_RECONNECT = 13;
    public static final int STEP_FINISH = 14;
    public static final int STEP_ABORT = 15;
    public static final int STEP_DONE = 16;

    /**
     * Delay in milliseconds that reconnect() adds before posting MSG_RECONNECT.
     */
    public final int mReconnectInterval = 3000;
    public Context mContext;
    /**
     * Written from more than one thread, hence volatile.
     */
    public volatile int mConnectState;
    /**
     * Current protocol step; the main handler's reports, scheduleNext and the disconnect handling
     * all branch on it.
     */
    public volatile int mStep;
    public HandlerThread mHandlerThread;
    public OtaHandler mWorkHandler;
    public boolean mDestroyed;
    public Handler mMainHandler;
    /**
     * Set true in the constructor and by onWritten; otaNext checks it only when
     * mSupportNewOtaProfile is false.
     */
    public volatile boolean mWritten;
    /**
     * Guards the packet arrays and indices, so device replies and packet sends never interleave.
     */
    public Object mLock;
    /**
     * Firmware split as [segment][packet][bytes]; each segment ends with its CRC packet, and the
     * last segment holds only the end marker.
     */
    public byte[][][] mFirmwarePackets;
    public byte[][] mOtaConfigPackets;
    public int mOtaConfigIndex = 0;
    /**
     * Count of timeout-driven resends, shown in the result and failure messages.
     */
    public long mResendCount = 0;
    public String mFilePath;
    /**
     * Image size after half-bin halving but before the trailing four bytes are dropped;
     * formatSpeed divides it by the elapsed seconds.
     */
    public long mFileSize = 0;
    /**
     * Index of the segment being sent; only device replies advance it.
     */
    public int mPacketIndex = 0;
    /**
     * Index of the next packet inside the current segment; every reply resets it to zero, so a
     * segment is always resent from its start.
     */
    public int mPacketSubIndex = 0;
    /**
     * Set true by loadFirmwareFile, which makes otaNext skip both the mWritten gate and the
     * early-finish path.
     */
    public boolean mSupportNewOtaProfile = false;
    public boolean mHalfBin;
    public String mMacAddress;
    public String mDeviceName;
    public int mTotalPacketCount = 0;
    /**
     * Taken from bytes 9 and 10 of the version reply and only stored.
     */
    public int mProfileVersion;
    /**
     * BLE每包大小
     */
    public static final int BUFFER_SIZE = 512;

    /**
     * Two-byte replies that accept or reject the current segment.
     */
    public static final byte[] ACK_OK = new byte[]{0x11, 0x22};
    public static final byte[] ACK_FAIL = new byte[]{0x33, 0x44};
    /**
     * Set in onConnecting; the elapsed seconds in result messages are measured from here.
     */
    public long mStartTime;
    public int mOtaCount = 0;
    public int mOtaFailCount = 0;
    // 记录升级失败重连次数
    public int mReconnectCount = 0;
    // 最大尝试重连次数5S 一次
    public final int mMaxReconnectTimes = 5;

    public BesOtaEngine(Context context, String macAddress, String deviceName, OtaProgressListener listener) {
        super(context.getApplicationContext(), macAddress, true, listener);
        mContext = context.getApplicationContext();
        this.mDeviceName = deviceName;
        // mWritten starts true so that an old-profile otaNext call is not held back before the
        // first write.
        mWritten = true;
        mLock = new Object();
        // Main-thread handler. what 0 carries status text, 1 a Float progress, 2 a timeout whose
        // arg2 is the work message to repost, and 3 a final result text.
        mMainHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                    case 3:
                        // Status (0) and result (3) messages both report by the step that is
                        // current when the main thread handles them, not when they were posted.
                        Logger2.tag(TAG).d("handleMessage:" + msg.obj.toString());
                        // Only steps set by onOtaFailed, onOtaConfigFailed, onLoadOtaConfigFailed,
                        // onConnectFailedAfterOta and onConnectSuccessfulAfterOta appear here. For
                        // example, STEP_TRANSPORT_END becomes STEP_SUCCESS on failure and is
                        // reported as a transfer failure, while STEP_DONE reports success.
                        switch (mStep) {
                            case STEP_TRANSFER:
                                onError(R.string.dma_ota_mode_fail, "step_connect_start_ota_failed");
                                break;
                            case STEP_MODE:
                                onError(R.string.dma_ota_crc_fail, "step_ota_crc_failed");
                                break;
                            case STEP_CONNECT_FINISH:
                                onError(R.string.dma_ota_transfer_fail, "step_ota_config_failed");
                                break;
                            case STEP_SUCCESS:
                                onError(R.string.dma_ota_transfer_fail, "step_ota_transfer_failed");
                                break;
                            case STEP_ABORT:
                                onError(R.string.dma_ota_finish_connect_fail, "step_connect_finish_ota_failed");
                                break;
                            case STEP_DONE:
                                notifyStep(OtaStepStatus.OTA_STEP_SUCCESS);
                                break;
                        }

                        // Only a result message returns the shared state engine to idle.
                        if (msg.what == 3) {
                            OtaStateEngine.INSTANCE.setState(OtaStateEngine.OtaState.STATE_IDLE);
                        }
                        break;
                    case 1:
                        // postProgress boxes a Float into obj, so this cast holds for the what 1
                        // messages built there.
                        float prg = (float) msg.obj;
                        notifyProgress(prg);
                        // onOtaOver sets STEP_RECONNECT before posting 100. Its progress message
                        // therefore starts the 50-second wait before mReconnectDmaRunnable and
                        // resets the counter that reconnectDmaAfterOta uses.
                        if (mStep == STEP_RECONNECT) {
                            Logger2.tag(TAG).d("传输完成，正在重连中");
                            // 通知界面传输阶段完成，延时后进入DMA回连
                            notifyStep(OtaStepStatus.OTA_STEP_TRANSPORT_END);
                            mMainHandler.postDelayed(mReconnectDmaRunnable, 50000L);
                            mReconnectCount = 0;
                        }
                        break;
                    case 2:
                        Logger2.tag(TAG).d("MSG_SEND_INFO_TIME_OUT time out");
                        // Timeouts come from setTimeout. A failed step is turned into its failure
                        // report; in any other step the work message in arg2 is reposted.
                        switch (mStep) {
                            case STEP_TRANSFER:
                                onError(R.string.dma_ota_mode_fail, "step_connect_start_ota_failed_timeout");
                                break;
                            case STEP_MODE:
                                onError(R.string.dma_ota_crc_fail, "step_ota_crc_failed_timeout");
                                break;
                            case STEP_CONNECT_FINISH:
                                onError(R.string.dma_ota_transfer_fail, "step_ota_config_failed_timeout");
                                break;
                            case STEP_SUCCESS:
                                onError(R.string.dma_ota_transfer_fail, "step_ota_transfer_failed_timeout");
                                break;
                            case STEP_ABORT:
                                onError(R.string.dma_ota_finish_connect_fail, "step_connect_finish_ota_failed_timeout");
                                break;
                            case STEP_DONE:
                                notifyStep(OtaStepStatus.OTA_STEP_SUCCESS);
                                break;
                            default:
                                // 其他步骤超时后重新投递对应的消息
                                sendDelayedMessage(msg.arg2, 0);
                                // A resend timeout keeps the engine in the OTA state by skipping
                                // the idle reset below. MSG_OTA_OVER instead runs disconnect, and
                                // a disconnect in STEP_CONNECT_START then ends in onOtaFailed.
                                if (msg.arg2 == MSG_PACKET_RESEND) {
                                    return;
                                }
                                break;
                        }
                        OtaStateEngine.INSTANCE.setState(OtaStateEngine.OtaState.STATE_IDLE);
                        break;
                }
            }
        };
    }

    /**
     * Neither argument is read here; failure goes out through notifyFailed with the inherited
     * currentStatus.
     */
    public void onError(int arg0, String title) {
        notifyFailed(currentStatus);
    }

    /**
     * Must run before startOta and upgrade, because it creates the worker thread, OtaHandler and
     * connector that sendDelayedMessage and sendData rely on. Each is created once and kept across
     * calls, so the connector callback is added only once.
     */
    @Override
    public void prepareOta(String mac, String filePath, String version, String upgradePayload, boolean needSupportHalfBin) {
        OtaStateEngine.INSTANCE.setState(OtaStateEngine.OtaState.STATE_OTA_ING);
        mFilePath = filePath;
        mMacAddress = mac;
        Logger2.tag(TAG).d("binVersion " + version);
        mHalfBin = needSupportHalfBin;
        Logger2.tag(TAG).d("isHalfBin " + needSupportHalfBin);
        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread(TAG);
            mHandlerThread.start();
        }
        if (mWorkHandler == null) {
            mWorkHandler = new OtaHandler(mHandlerThread.getLooper());
        }
        if (mConnector == null) {
            mConnector = BleConnector.getInstance();
            mConnector.addCallback(mConnectorCallback);
        }
        // Arms a 20-second timeout that reposts MSG_OTA_OVER; apart from destroy, only
        // removeTimeout cancels it, which runs on device replies and disconnects.
        setTimeout(R.string.dma_ota_dma_exchange_out, MSG_OTA_OVER, 20000L);

        registerBondReceiver();
    }

    /**
     * Sets STEP_CONFIRM at once, so disconnects while connecting take the retry path. After 5
     * seconds it either hands the upgrade to XbuSdkHelper when no file path is set, or posts
     * MSG_RECONNECT to connect.
     */
    @Override
    public void startOta() {
        Logger2.tag(TAG).d("startOta");
        mStep = STEP_CONFIRM;
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger2.tag(TAG).d("readyOta " + mStep);
                postProgress(0.0F);
                if (TextUtils.isEmpty(mFilePath)) {
                    XbuSdkHelper.getInstance().upgrade(new UpgradeCallback() {
                        @Override
                        public void onFail(String message) {
                            // An SDK failure becomes a result message, which the main handler
                            // reports by the current step before setting the state to idle.
                            postResultMessage(message);
                        }

                        @Override
                        public void onSuccess() {
                        }
                    });
                } else {
                    sendDelayedMessage(MSG_RECONNECT, 0);
                }
            }
        }, 5000L);
    }

    /**
     * Called when the device reports success: counts the run, logs elapsed time, resends and
     * speed, moves to STEP_RECONNECT, and clears the indices for a later run.
     */
    public void onOtaOver() {
        mOtaCount++;
        String msg = "升级统计结果：" + "总升级次数 = " + mOtaCount + "  失败次数 = " + mOtaFailCount;
        Logger2.tag(TAG).d("onOtaOver:" + msg);
        postResultMessage(msg);
        int time = (int) ((System.currentTimeMillis() - mStartTime) / 1000);
        msg = "升级成功 " + "耗时 " + time + " s" + " 重发包数 " + mResendCount + " 速度 :" + formatSpeed(time);
        OtaRecorder.record(TAG, msg);
        Logger2.tag(TAG).d("onOtaOver:" + msg);
        // Set before postProgress(100), so the main handler sees STEP_RECONNECT when that progress
        // arrives and schedules the reconnect runnable.
        mStep = STEP_RECONNECT;
        postMessage(msg);
        postProgress(100);
        notifyStep(OtaStepStatus.OTA_STEP_TRANSPORT_END);
        mPacketIndex = 0;
        mPacketSubIndex = 0;
        mOtaConfigIndex = 0;

        unregisterReceiver();
    }

    /**
     * Counts a failed run and moves mStep from the active step to its paired failure step. Steps
     * not listed, such as STEP_RECONNECT, stay as they are, and the main handler reports nothing
     * for them.
     */
    public final void onOtaFailed() {
        mOtaCount++;
        mOtaFailCount++;

        int time = (int) ((System.currentTimeMillis() - mStartTime) / 1000);
        String msg = "升级失败 " + "耗时 " + time + " s" + " 重发包数 " + mResendCount + " 速度 :" + formatSpeed(time);
        Logger2.tag(TAG).info("onOtaFailed:" + msg + "step=" + mStep);
        switch (mStep) {
            case STEP_CONFIRM:
                mStep = STEP_TRANSFER;
                break;
            case STEP_CRC:
                mStep = STEP_MODE;
                break;
            case STEP_CONNECT_START:
                mStep = STEP_CONNECT_FINISH;
                break;
            case STEP_TRANSPORT_END:
                mStep = STEP_SUCCESS;
                break;
            case STEP_FINISH:
                mStep = STEP_ABORT;
                break;
        }
        OtaRecorder.record(TAG, msg);

        postResultMessage("升级失败 " + "耗时 " + time + " s" + " 速度 :" + formatSpeed(time));

        // 重置状态
        mReconnectCount = 0;
        mPacketIndex = 0;
        mPacketSubIndex = 0;
        mOtaConfigIndex = 0;

        unregisterReceiver();
    }

    /**
     * Tracks registration, so the receiver is never registered twice or unregistered while not
     * registered; Context rejects the latter with an exception.
     */
    public boolean mReceiverRegistered;
    public BroadcastReceiver mBondReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            Logger2.tag(TAG).info("OTA onReceive::" + action);
            // Adapter state broadcasts are registered for as well, but they fall through this
            // switch unhandled.
            switch (action) {
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    final int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                    onBondStateChanged(device, bondState);
                    break;
            }

        }
    };

    public final void registerBondReceiver() {
        // Register for broadcasts on BluetoothAdapter state change
        if (mReceiverRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        mContext.registerReceiver(mBondReceiver, filter);
        mReceiverRegistered = true;
    }

    public void unregisterReceiver() {
        if (mReceiverRegistered) {
            mContext.unregisterReceiver(mBondReceiver);
            mReceiverRegistered = false;
        }
    }

    /**
     * BluetoothDevice addresses are upper case, so mMacAddress is uppercased before comparing;
     * bond changes for other devices are ignored.
     */
    public final void onBondStateChanged(BluetoothDevice device, int bondState) {
        if (!device.getAddress().equals(mMacAddress.toUpperCase(Locale.US))) {
            return;
        }
        switch (bondState) {
            case BluetoothDevice.BOND_BONDED:
                onBonded();
                break;
            case BluetoothDevice.BOND_NONE:
                onUnbonded();
                break;
        }
    }

    /**
     * Connects to mMacAddress, or to the address from nextMacAddress when the OTA version held by
     * DmaOtaManager compares at or above 00.00.01.02. If the connector refuses, the run ends
     * through onConnectFailed and onOtaFailed.
     */
    public final void connectDevice(final String macAddress) {
        if (isDestroyed()) {
            return;
        }
        BluetoothDevice device = null;
        if (!TextUtils.isEmpty(DmaOtaManager.INSTANCE.getOtaVersion()) && CommonUtils.versionCompare(DmaOtaManager.INSTANCE.getOtaVersion(), "00.00.01.02") >= 0) {
            // 新版本使用第四段加一后的地址连接
            String newMacAddress = nextMacAddress(macAddress);
            Logger2.tag(TAG).info("mMac====" + macAddress + "==newMac===" + newMacAddress);
            device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(newMacAddress);
        } else {
            device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAddress);
        }
        // A true result only moves the engine to the connecting state; onConnected runs later from
        // onConnectionStateChanged.
        boolean connectable = mConnector.connect(device, true);
        if (connectable) {
            onConnecting();
        } else {
            onConnectFailed();
            onOtaFailed();
        }
    }

    public void connect() {
        if (!isDestroyed()) {
            connectDevice(mMacAddress);
        }
    }

    // 将地址第四段加一，并转为大写
    public final String nextMacAddress(String originMac) {
        // Example: "aa:bb:cc:0f:dd:ee" has fourth part 0f, which becomes 16 and formats as "10",
        // giving "AA:BB:CC:10:DD:EE". An address with fewer than four parts, or with a non-hex
        // fourth part, throws.
        String str = new String(originMac);
        String[] array = str.split(":");
        int hex = Integer.valueOf(array[3], 16);
        hex = hex + 1;
        array[3] = String.format("%02x", hex);
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < array.length; i++) {
            buffer.append(array[i]);
            if (i < array.length - 1) {
                buffer.append(":");
            }
        }
        return buffer.toString().toUpperCase(Locale.US);
    }

    public final boolean isHalfBin() {
        return mHalfBin;
    }

    /**
     * Runs every protocol step on the worker thread, one step per message code; sendDelayedMessage
     * keeps at most one message of each code queued.
     */
    public class OtaHandler extends Handler {

        public OtaHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RECONNECT:
                    // Used for the first connect as well as for retries.
                    connect();
                    break;
                case MSG_OTA_OVER:
                    // Disconnecting is how failures and the final result close the session; the
                    // link change then reaches onConnectionStateChanged.
                    disconnect();
                    break;
                case MSG_LOAD_FILE:
                    loadFirmwareFile(mFilePath);
                    break;
                case MSG_START_OTA_STEP:
                    startBesOta();
                    break;
                case MSG_SEND_PACKET_ACK:
                    Logger2.tag(TAG).d("after time " + System.currentTimeMillis());
                    otaNext();
                    break;
                case MSG_CONNECTED:
                    // Reached after connecting: sends the header that carries the size and CRC.
                    sendFileInfo(mFilePath);
                    break;
                case MSG_LOAD_CONFIG:
                    startOtaConfig();
                    break;
                case MSG_CONFIG_NEXT:
                    otaConfigNext();
                    break;
                case MSG_SEND_FILE_INFO:
                    // Queued after the device's version reply; it builds the config packet rather
                    // than sending file info.
                    loadOtaConfig(mFilePath);
                    break;
                // Resend timeout: counts one resend and resumes sending from the current packet
                // indices.
                case MSG_PACKET_RESEND:
                    Logger2.tag(TAG).d("resend the msg");
                    mResendCount++;
                    sendDelayedMessage(MSG_SEND_PACKET_ACK, 0);
                    break;
            }
        }
    }

    public void disconnect() {
        if (mConnector != null) {
            mConnector.disconnect();
        }
    }

    public final void onBonded() {
    }

    /**
     * Losing the bond with the target device fails the run.
     */
    public final void onUnbonded() {
        notifyFailed(currentStatus);
    }


    /**
     * Replies are handled under mLock, so index updates here cannot interleave with otaNext. Each
     * recognized reply first cancels the pending timeouts.
     */
    public ConnectorCallback mConnectorCallback = new ConnectorCallback() {
        @Override
        public void onDataReceived(byte[] data) {
            synchronized (mLock) {
                // Segment accepted: move to the next segment's first packet and report progress as
                // segments done over all segments, end marker included. For example, 5 of 11 gives
                // about 45.5%.
                if (ArrayUtil.isEqual(ACK_OK, data)) {
                    // 成功
                    removeTimeout();
                    mPacketSubIndex = 0;
                    ++mPacketIndex;
                    postProgress(mPacketIndex * 100.0f / mFirmwarePackets.length);
                    // The short delay queues otaNext; sendDelayedMessage drops any
                    // MSG_SEND_PACKET_ACK already queued by onWritten.
                    sendDelayedMessage(MSG_SEND_PACKET_ACK, 10);
                } else if (ArrayUtil.isEqual(ACK_FAIL, data)) {
                    // 失败
                    removeTimeout();
                    // Segment rejected: resend it from its first packet without advancing.
                    mPacketSubIndex = 0;
                    sendDelayedMessage(MSG_SEND_PACKET_ACK, 10);
                } else if (ArrayUtil.startsWith(data, new byte[]{(byte) 0x81, 0x42, 0x45, 0x53, 0x54})) {
                    // Version reply to the header from sendFileInfo. Its fields are little-endian
                    // 16-bit pairs, e.g. data[5]=0x34 and data[6]=0x12 give software version
                    // 0x1234.
                    removeTimeout();
                    // BEST
                    int sw_ver = (data[5] & 0xff) | ((data[6] & 0xff) << 8);
                    int hw_ver = (data[7] & 0xff) | ((data[8] & 0xff) << 8);
                    Logger2.tag(TAG).d("softwareVersion " + Integer.toHexString(sw_ver) + "; hardwareVersion " + Integer.toHexString(hw_ver));
                    mProfileVersion = (data[9] & 0xff) | ((data[10] & 0xff) << 8);
                    // Moves on to building and sending the config packet.
                    sendDelayedMessage(MSG_SEND_FILE_INFO, 0);
                } else if ((data[0] & 0xff) == 0x83) {
                    // 0x83 carries either a four-byte final result, with 0x84 at index 2 and the
                    // verdict at index 3, or a per-segment verdict at index 1.
                    if (data.length == 4 && (data[2] & 0xff) == 0x84) {
                        removeTimeout();
                        // Only verdict 1 counts as success and any other value fails the run;
                        // either way the worker then disconnects.
                        if ((data[3] & 0xff) == 1) {
                            onOtaOver();
                            sendDelayedMessage(MSG_OTA_OVER, 0);
                        } else if ((data[3] & 0xff) == 0) {
                            onOtaFailed();
                            sendDelayedMessage(MSG_OTA_OVER, 0);
                        } else {
                            onOtaFailed();
                            sendDelayedMessage(MSG_OTA_OVER, 0);
                        }
                        mPacketSubIndex = 0;
                    } else {
                        removeTimeout();
                        // Verdict 1 advances to the next segment. 0 or any other value keeps the
                        // index, so the same segment is resent from its start.
                        if ((data[1] & 0xff) == 1) {
                            ++mPacketIndex;
                            postProgress(mPacketIndex * 100.0f / mFirmwarePackets.length);
                        } else if ((data[1] & 0xff) == 0) {
                            postProgress(mPacketIndex * 100.0f / mFirmwarePackets.length);
                        }
                        mPacketSubIndex = 0;
                        sendDelayedMessage(MSG_SEND_PACKET_ACK, 20);
                    }
                } else if ((data[0] & 0xff) == 0x84) {
                    // Final result reply: 1 is success, and any other value, including 0 and 4,
                    // fails.
                    removeTimeout();
                    if ((data[1] & 0xff) == 1) {
                        onOtaOver();
                        sendDelayedMessage(MSG_OTA_OVER, 0);
                    } else if ((data[1] & 0xff) == 0 || (data[1] & 0xff) == 4) {
                        onOtaFailed();
                        sendDelayedMessage(MSG_OTA_OVER, 0);
                    } else {
                        onOtaFailed();
                        sendDelayedMessage(MSG_OTA_OVER, 0);
                    }
                    mPacketSubIndex = 0;
                } else if ((data[0] & 0xff) == 0x87) {
                    // Config reply: 1 starts building the firmware packets; anything else fails
                    // the config step and disconnects.
                    removeTimeout();
                    if ((data[1] & 0xff) == 1) {
                        sendDelayedMessage(MSG_LOAD_FILE, 0);
                    } else {
                        onOtaConfigFailed();
                        sendDelayedMessage(MSG_OTA_OVER, 0);
                    }
                }

            }
        }

        // A connect goes straight to onConnected. A disconnect cancels timeouts, then retries
        // during STEP_CONFIRM or STEP_FINISH, fails the run during STEP_CONNECT_START, STEP_CRC or
        // STEP_TRANSPORT_END, and is otherwise ignored.
        @Override
        public void onConnectionStateChanged(boolean connected) {
            Logger2.tag(TAG).d("onConnectionStateChanged " + connected + ",step= " + mStep);
            if (mDestroyed) {
                return;
            }
            if (connected) {
                onConnected();
            } else {
                removeTimeout();
                if (mStep == STEP_CONFIRM || mStep == STEP_FINISH) {
                    // Retries 1 through 5 each wait 5 seconds here plus mReconnectInterval in
                    // reconnect, about 8 seconds, before MSG_RECONNECT. The sixth disconnect in a
                    // row fails the run, and onConnected resets the count.
                    mReconnectCount++;
                    if (mReconnectCount > mMaxReconnectTimes) {
                        postStringRes(R.string.dma_ota_connect_failed);
                        onOtaFailed();
                    } else {
                        postMessage(String.format(mContext.getString(R.string.dma_ota_connect_reconnect_try), mReconnectCount));
                        mMainHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                reconnect();
                            }
                        }, 5000L);
                    }

                } else if (mStep == STEP_CONNECT_START || mStep == STEP_CRC || mStep == STEP_TRANSPORT_END) {
                    onOtaFailed();
                }
            }
        }
    };

    /**
     * Marks the link connected, clears the retry count, and queues MSG_CONNECTED so the header is
     * sent on the worker thread.
     */
    public void onConnected() {
        mConnectState = STEP_CONNECTED;
        mReconnectCount = 0;
        sendDelayedMessage(MSG_CONNECTED, 0);
        OtaRecorder.record(TAG, "onConnected ");
        postStringRes(R.string.dma_ota_connected);
    }

    /**
     * The run's clock starts here, so elapsed times in results include the time spent connecting.
     */
    public void onConnecting() {
        mConnectState = STEP_CONNECTING;
        OtaRecorder.record(TAG, "onConnecting ");
        mStartTime = System.currentTimeMillis();
        postStringRes(R.string.dma_ota_connecting_device);
    }

    public void reconnect() {
        Logger2.tag(TAG).d("reconnect times:" + mReconnectCount + ",step=" + mStep + "span:" + mReconnectInterval);
        OtaRecorder.record(TAG, "reconnect " + mStep + " SPAN TIME IS " + mReconnectInterval);
        sendDelayedMessage(MSG_RECONNECT, mReconnectInterval);
    }

    /**
     * Posted 50 seconds after the transfer ends and again by reconnectDmaAfterOta; switching to
     * STEP_FINISH makes later disconnects use the retry path.
     */
    public Runnable mReconnectDmaRunnable = new Runnable() {
        @Override
        public void run() {
            mStep = STEP_FINISH;
            notifyStep(OtaStepStatus.OTA_STEP_TRANSPORT_END_RECONNECT_DMA);
        }
    };

    /**
     * Reached once reconnectDmaAfterOta has run more than five times; STEP_ABORT makes the posted
     * result report a finish-connect failure.
     */
    public final void onConnectFailedAfterOta() {
        Logger2.tag(TAG).d("onConnectFailedAfterOta");
        mReconnectCount = 0;
        // 重置状态
        mPacketIndex = 0;
        mPacketSubIndex = 0;
        mOtaConfigIndex = 0;
        mStep = STEP_ABORT;
        postResultMessage(mContext.getString(R.string.dma_ota_update_finish));
    }

    /**
     * EventBus delivers ConnectedEvent on the main thread. Cancelling the pending runnable and
     * setting STEP_DONE makes the posted result report success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectSuccessfulAfterOta(ConnectedEvent event) {
        Logger2.tag(TAG).d("onConnectSuccessfulAfterOta");
        mMainHandler.removeCallbacks(mReconnectDmaRunnable);
        mReconnectCount = 0;
        // 重置状态
        mPacketIndex = 0;
        mPacketSubIndex = 0;
        mOtaConfigIndex = 0;
        mStep = STEP_DONE;
        postResultMessage(mContext.getString(R.string.dma_ota_update_finish));
    }

    /**
     * Each call counts one attempt and reschedules the reconnect runnable in 5 seconds; once
     * mReconnectCount passes mMaxReconnectTimes it gives up through onConnectFailedAfterOta.
     */
    @Override
    public void reconnectDmaAfterOta() {
        Logger2.tag(TAG).d("reconectDmaAfterOta:");
        mReconnectCount++;
        if (mReconnectCount > mMaxReconnectTimes) {
            // 超过最大次数，标识失败了
            onConnectFailedAfterOta();
        } else {
            mMainHandler.postDelayed(mReconnectDmaRunnable, 5000L);
        }
    }

    /**
     * Timeouts are what 2 messages on the main handler: arg1 keeps the string resource id, and
     * arg2 holds the work code reposted on expiry. Several timeouts can be pending at once.
     */
    public void setTimeout(int resId, int msgWhat, long delayMills) {
        Message msg = mMainHandler.obtainMessage(2);
        msg.arg1 = resId;
        msg.arg2 = msgWhat;
        mMainHandler.sendMessageDelayed(msg, delayMills);
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    /**
     * Clears the config packets so otaConfigNext stops, and sets STEP_CONNECT_FINISH so the status
     * text posted next is reported as a config failure.
     */
    public void onOtaConfigFailed() {
        Logger2.tag(TAG).d("onOtaConfigFailed:");
        mStep = STEP_CONNECT_FINISH;
        postStringRes(R.string.dma_ota_config_failed);
        mOtaConfigPackets = null;
        mOtaConfigIndex = 0;
    }

    public void onLoadOtaConfigSuccessfully() {
        Logger2.tag(TAG).d("onLoadOtaConfigSuccessfully:");
        postStringRes(R.string.dma_ota_load_ota_config_successfully);
        sendDelayedMessage(MSG_LOAD_CONFIG, 0);
    }

    public void onLoadOtaConfigFailed() {
        Logger2.tag(TAG).d("onLoadOtaConfigFailed:");
        mStep = STEP_CONNECT_FINISH;
        postResultMessage(mContext.getString(R.string.dma_ota_load_ota_config_failed));
    }

    /**
     * Result messages are what 3: they are reported by step like status messages, and then the
     * state engine goes idle.
     */
    public void postResultMessage(String msg) {
        Message msgObj = mMainHandler.obtainMessage(3);
        msgObj.obj = msg;
        mMainHandler.sendMessage(msgObj);
    }

    /**
     * Queues the transfer on the worker thread before posting the status text.
     */
    public void onLoadFileSuccessfully() {
        Logger2.tag(TAG).d("onLoadFileSuccessfully:");
        sendDelayedMessage(MSG_START_OTA_STEP, 0);
        postStringRes(R.string.dma_ota_load_file_successfully);
    }

    /**
     * Only posts status text; mStep and the queues are left unchanged.
     */
    public void onLoadFileFailed() {
        Logger2.tag(TAG).d("onLoadFileFailed:");
        postStringRes(R.string.dma_ota_load_file_failed);
    }

    public void postMessage(String msg) {
        Message msgObj = mMainHandler.obtainMessage(0);
        msgObj.obj = msg;
        mMainHandler.sendMessage(msgObj);
    }

    /**
     * Progress travels boxed as a Float in obj, and the main handler casts it back.
     */
    public void postProgress(float progress) {
        Message msgObj = mMainHandler.obtainMessage(1);
        msgObj.obj = progress;
        mMainHandler.sendMessage(msgObj);
    }

    public void postStringRes(int resId) {
        postMessage(mContext.getString(resId));
    }

    /**
     * Sends the 13-byte header: 0x80, a four-byte prefix, then the transfer size and its CRC32,
     * both little-endian. An empty path returns before any timeout is set.
     */
    public final void sendFileInfo(final String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        Logger2.tag(TAG).d("sendFileInfo:" + filePath);
        // STEP_CONNECT_START makes the header write queue MSG_CONFIG_NEXT, which does nothing
        // until config packets exist; it also makes a disconnect now fail the run.
        mStep = STEP_CONNECT_START;
        setTimeout(R.string.dma_ota_crc_time_out, MSG_OTA_OVER, 20000L);
        FileInputStream inputStream = null;

        try {
            inputStream = new FileInputStream(filePath);

            // The size comes from available(); with half-bin images only the first half counts,
            // e.g. a 2000-byte file gives 1000.
            int imageSize = inputStream.available();
            if (isHalfBin()) {
                imageSize = imageSize >> 1;
            }
            mFileSize = imageSize;
            // 最后4字节不参与传输
            imageSize -= 4;
            // For example, 1000 bytes leave 996 to checksum, which are sent as size bytes E4 03 00
            // 00.
            byte[] image = new byte[imageSize];
            inputStream.read(image, 0, image.length);
            long crc = ArrayUtil.crc32(image, 0, image.length);
            sendData(new byte[]{(byte) 0x80, 0x42, 0x45, 0x53, 0x54, (byte) imageSize, (byte) (imageSize >> 8), (byte) (imageSize >> 16),
                    (byte) (imageSize >> 24), (byte) crc, (byte) (crc >> 8), (byte) (crc >> 16), (byte) (crc >> 24)});
        } catch (Exception e) {
            // Errors are only logged, so a failed read leaves the 20-second timeout to end the
            // session.
            e.printStackTrace();
            Logger2.error(e, "get exception here" + e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Logger2.error(e, "get exception here" + e.getMessage());
                }
            }
        }
    }

    /**
     * Builds mFirmwarePackets and, on success, queues the transfer. An IOException leaves the
     * array null and reports a load failure instead.
     */
    public void loadFirmwareFile(final String filePath) {
        // Lets otaNext ignore mWritten and keep streaming segments, instead of finishing as soon
        // as the last segment is written.
        mSupportNewOtaProfile = true;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(filePath);
            int size = inputStream.available();
            if (isHalfBin()) {
                size = size >> 1;
            }
            int sizeExceptCrc = size - 4;
            int packetSize = PacketSizer.getPacketSize(sizeExceptCrc, BUFFER_SIZE, false, 0);
            // Ceiling division, e.g. 2500 bytes with 400-byte packets give 7 packets.
            int totalPacketCount = (sizeExceptCrc + packetSize - 1) / packetSize;
            int crcBytes = PacketSizer.getOnePercentBytes(sizeExceptCrc, false, 0);
            // Segment count by ceiling division, e.g. 2500 bytes with 1000-byte segments give 3.
            int crcCount = (sizeExceptCrc + crcBytes - 1) / crcBytes;
            mTotalPacketCount = totalPacketCount;
            // One extra slot holds the end-marker segment.
            mFirmwarePackets = new byte[crcCount + 1][][];
            Logger2.tag(TAG).d("new profile imageSize: " + sizeExceptCrc + "; totalPacketCount " + totalPacketCount + "; onePercentBytes " + crcBytes + "; crcCount " + crcCount);
            {
                byte[] imageBytes = new byte[sizeExceptCrc];
                inputStream.read(imageBytes, 0, imageBytes.length);
                int offset = 0;
                // 每段数据拆成若干0x85数据包，末尾附加该段的CRC包，最后以0x88结束
                for (int i = 0; i < crcCount; ++i) {
                    if (packetSize == 0) {
                        Logger2.tag(TAG).d(">>");
                    }
                    int _bytesPerPacket = packetSize;
                    int _bytesPerPercent = crcBytes;
                    // Worked layout for 2500 bytes, 400-byte packets and 1000-byte segments:
                    // segments 0 and 1 hold packets of 400, 400 and 200 bytes plus a CRC packet,
                    // and segment 2 holds 500 bytes as 400 and 100 plus its CRC.
                    int _packetCount = (_bytesPerPercent + packetSize - 1) / packetSize;
                    if ((crcCount - 1) == i) {
                        // The last segment takes whatever remains, which may be shorter than a
                        // full segment.
                        crcBytes = (sizeExceptCrc - offset);
                        _packetCount = (crcBytes + packetSize - 1) / packetSize;
                    }
                    Logger2.tag(TAG).d("CRC BYTES = " + crcBytes);
                    mFirmwarePackets[i] = new byte[_packetCount + 1][];
                    for (int j = 0; j < _packetCount; ++j) {
                        if (j == (_packetCount - 1)) {
                            // The last packet carries the segment's remainder, or a full packet
                            // when the segment size divides evenly.
                            _bytesPerPacket = (crcBytes % packetSize == 0) ? packetSize : (crcBytes % packetSize);
                        }
                        // The one extra byte leaves room for the 0x85 prefix written at index 0.
                        mFirmwarePackets[i][j] = new byte[_bytesPerPacket + 1];
                        System.arraycopy(imageBytes, offset, mFirmwarePackets[i][j], 1, _bytesPerPacket);
                        mFirmwarePackets[i][j][0] = (byte) 0x85;
                        offset = offset + _bytesPerPacket;
                    }
                    // offset now sits at the segment's end, so this checksums exactly that
                    // segment's bytes.
                    long crc = ArrayUtil.crc32(imageBytes, offset - crcBytes, crcBytes);
                    mFirmwarePackets[i][_packetCount] = new byte[]{(byte) 0x82, 0x42, 0x45, 0x53, 0x54, (byte) crc, (byte) (crc >> 8), (byte) (crc >> 16), (byte) (crc >> 24)};
                }
                mFirmwarePackets[crcCount] = new byte[1][];
                mFirmwarePackets[crcCount][0] = new byte[]{((byte) 0x88)};
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Logger2.error(e, "get exception here" + e.getMessage());
            mFirmwarePackets = null;
        } catch (IOException e) {
            e.printStackTrace();
            Logger2.error(e, "get exception here " + e.getMessage());
            mFirmwarePackets = null;
        } finally {

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger2.error(e, "get exception here");
                }
            }
        }

        // A null array means a read failed; the load callbacks then decide whether the worker
        // moves on to MSG_START_OTA_STEP.
        if (mFirmwarePackets == null) {
            onLoadFileFailed();
        } else {
            onLoadFileSuccessfully();
        }
    }

    // 取消超时消息
    public final void removeTimeout() {
        // Cancels every pending timeout at once, because all of them share what 2 whatever message
        // they would repost.
        mMainHandler.removeMessages(2);
        mMainHandler.removeMessages(2);
    }


    /**
     * 加载OTA配置包
     */
    public final void loadOtaConfig(final String path) {
        // Set first, so a disconnect while building fails the run and config writes queue
        // MSG_CONFIG_NEXT.
        mStep = STEP_CONNECT_START;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(path);

            int fileSize = inputStream.available();
            if (isHalfBin()) {
                fileSize = fileSize >> 1;
            }
            // With half-bin images only the first half is read, so the trailing bytes used below
            // come from that half.
            byte[] content = new byte[fileSize];
            inputStream.read(content, 0, content.length);
            // 511 plus the 0x86 prefix byte makes 512, the value of BUFFER_SIZE.
            int packetSize = 511;
            // 92-byte config block: byte 0 is 0x58, bytes 4 to 6 copy the first three of the
            // content's last four bytes, byte 8 sets flag bit 0, and the rest stay zero until the
            // CRC.
            byte[] data = new byte[14 + 78];
            data[0] = 0x58;
            data[1] = 0;
            data[2] = 0;
            data[3] = 0;
            data[4] = content[content.length - 4];
            data[5] = content[content.length - 3];
            data[6] = content[content.length - 2];
            data[7] = (byte) 0;
            data[8] = (byte) ((0x1 << 0) |
                    (0 << 1) |
                    (0 << 2) |
                    (0 << 3));
            // 最后4字节为前88字节的CRC
            long crc = ArrayUtil.crc32(data, 0, data.length - 4);
            // The CRC is stored little-endian, lowest byte first.
            data[data.length - 4] = (byte) crc;
            data[data.length - 4 + 1] = (byte) (crc >> 8);
            data[data.length - 4 + 2] = (byte) (crc >> 16);
            data[data.length - 4 + 3] = (byte) (crc >> 24);
            // The 92 bytes fit in one packet, so the loop runs once and yields a 93-byte packet.
            mOtaConfigPackets = new byte[1][];
            int readed = 0;
            for (int i = 0; i < 1; ++i) {
                int need = packetSize;
                if (readed + need > data.length) {
                    need = data.length - readed;
                }
                mOtaConfigPackets[i] = new byte[need + 1];
                mOtaConfigPackets[i][0] = (byte) 0x86;
                System.arraycopy(data, readed, mOtaConfigPackets[i], 1, need);
                readed += need;
            }
        } catch (IOException e) {
            Logger2.error(e, "get exception here");
            mOtaConfigPackets = null;
        } catch (Exception e) {
            // Content shorter than four bytes fails the indexing above and lands here, leaving no
            // packets.
            Logger2.error(e, "get exception here");
            mOtaConfigPackets = null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger2.error(e, "get exception here");
                }
            }
        }
        if (mOtaConfigPackets != null) {
            onLoadOtaConfigSuccessfully();
        } else {
            onLoadOtaConfigFailed();
        }
    }

    @Override
    public boolean isDestroyed() {
        return mDestroyed;
    }

    /**
     * Queues the first config packet; otaConfigNext then sends the rest, one after each successful
     * write.
     */
    public void startOtaConfig() {
        Logger2.tag(TAG).d("startOta " + mStep);
        sendDelayedMessage(MSG_CONFIG_NEXT, 0);
    }

    /**
     * STEP_TRANSPORT_END makes every successful write queue the next otaNext call, and makes a
     * disconnect fail the run.
     */
    public final void startBesOta() {
        Logger2.tag(TAG).d("startBesOta " + mSupportNewOtaProfile);
        postStringRes(R.string.device_ota_ing);
        mStep = STEP_TRANSPORT_END;
        sendDelayedMessage(MSG_SEND_PACKET_ACK, 0);
    }

    /**
     * Removes any queued message with the same code first, so at most one of each code waits and
     * the newest delay wins. Before prepareOta creates the handler, messages are dropped.
     */
    public void sendDelayedMessage(int msgWhat, long delayMills) {
        if (mWorkHandler == null) {
            return;
        }
        mWorkHandler.removeMessages(msgWhat);
        if (delayMills == 0) {
            mWorkHandler.sendEmptyMessage(msgWhat);
        } else {
            mWorkHandler.sendEmptyMessageDelayed(msgWhat, delayMills);
        }
    }

    /**
     * Average bytes per second, e.g. 300000 bytes in 60 s give 5000 B/s. Zero seconds divide the
     * size by itself and give 1, and an unset size gives 0.
     */
    public final String formatSpeed(int timeSecond) {
        StringBuilder sb = new StringBuilder();
        long num = 0;
        if (mFileSize != 0) {
            num = mFileSize;
            long div = timeSecond == 0 ? num : timeSecond;
            num = num / div;
        }
        sb.append(num).append(" B/s");
        return sb.toString();
    }

    /**
     * Sends the next config packet under mLock. A rejected write retries in 10 ms, and after the
     * last packet a 5-second timeout waits for the 0x87 reply.
     */
    public void otaConfigNext() {
        synchronized (mLock) {
            if (mOtaConfigPackets == null) {
                return;
            }
            if (mOtaConfigIndex == mOtaConfigPackets.length) {
                return;
            }
            Logger2.tag(TAG).d("otaConfigNext " + mOtaConfigIndex + "; " + mOtaConfigPackets.length + " mWritten = " + mWritten);
            boolean sendResult = sendData(mOtaConfigPackets[mOtaConfigIndex]);
            if (!sendResult) {
                Logger2.tag(TAG).d("otaConfigNext write failed");
                sendDelayedMessage(MSG_CONFIG_NEXT, 10);
                return;
            }
            ++mOtaConfigIndex;
            if (mOtaConfigIndex == mOtaConfigPackets.length) {
                setTimeout(R.string.dma_ota_config_time_out, MSG_OTA_OVER, 5000L);
            }
        }
    }

    /**
     * Sends one packet of the current segment per call. onWritten chains the calls 100 ms apart
     * until the segment's CRC packet is out, and then they stop until a reply resets
     * mPacketSubIndex.
     */
    public void otaNext() {
        synchronized (mLock) {
            if (mFirmwarePackets == null) {
                return;
            }
            if (mPacketIndex == mFirmwarePackets.length) {
                return;
            }
            Logger2.tag(TAG).d("otaNext totalPacketCount = " + mTotalPacketCount + " ; subCount " + mPacketIndex + "; " + mPacketSubIndex + "; " + mFirmwarePackets[mPacketIndex].length);
            // Matters only on the old profile, since the path through loadFirmwareFile sets
            // mSupportNewOtaProfile first.
            if (!mSupportNewOtaProfile && !mWritten) {
                Logger2.tag(TAG).d("otaNext  -> (mSupportNewOtaProfile || mWritten) is false  " + mSupportNewOtaProfile + " ;" + mWritten);
                return;
            }

            if (mPacketSubIndex < mFirmwarePackets[mPacketIndex].length) {
                boolean sendResult = sendData(mFirmwarePackets[mPacketIndex][mPacketSubIndex]);
                if (!sendResult) {
                    Logger2.tag(TAG).d("otaNext write failed , try to resend");
                    // A failed write keeps the indices and retries after 40 ms.
                    sendDelayedMessage(MSG_SEND_PACKET_ACK, 40);
                    return;
                }
                // Old-profile path only: writing the last segment ends the run without waiting for
                // a device verdict.
                if (!mSupportNewOtaProfile && mPacketIndex == mFirmwarePackets.length - 1) {
                    onOtaOver();
                    return;
                }
                ++mPacketSubIndex;
                // After a segment's last packet, 30 seconds are allowed for the verdict before
                // disconnecting. Mid-segment, a 10-second stall triggers MSG_PACKET_RESEND, which
                // continues from the same packet.
                if (mPacketSubIndex == mFirmwarePackets[mPacketIndex].length) {
                    removeTimeout();
                    setTimeout(R.string.dma_ota_time_out, MSG_OTA_OVER, 30000L);
                } else {
                    removeTimeout();
                    setTimeout(R.string.dma_ota_time_out, MSG_PACKET_RESEND, 10000L);
                }
            }
        }
    }

    /**
     * Writes through the connector unless the engine is destroyed. A successful write also
     * schedules the next step through onWritten, so callers only handle failure.
     */
    public boolean sendData(byte[] packet) {
        if (!isDestroyed()) {
            boolean sendResult = mConnector.write(packet);
            if (sendResult) {
                onWritten();
                Logger2.tag(TAG).d("sendData mConnector.write(data  , isResponse) send true mWritten reset to false " + " data " + ArrayUtil.toHex(packet));
                return true;
            } else {
                Logger2.tag(TAG).info("sendData mConnector.write(data) return false " + "failCount = " + mResendCount);
            }
        }
        return false;
    }

    public void onWritten() {
        Logger2.tag(TAG).d("onWritten");
        mWritten = true;
        scheduleNext(100);
    }

    /**
     * Chooses the follow-up by step: firmware packets in STEP_TRANSPORT_END, config packets in
     * STEP_CONNECT_START, and nothing in any other step.
     */
    public void scheduleNext(long ms) {
        synchronized (mLock) {
            if (mStep == STEP_TRANSPORT_END) {
                sendDelayedMessage(MSG_SEND_PACKET_ACK, ms);
            } else if (mStep == STEP_CONNECT_START) {
                sendDelayedMessage(MSG_CONFIG_NEXT, ms);
            }
        }
    }

    /**
     * 连接失败或者 无法连接时处理
     */
    public void onConnectFailed() {
        // Records the connect failure with elapsed seconds; connectDevice follows it with
        // onOtaFailed.
        Logger2.tag(TAG).d("onConnectFailed:");
        mConnectState = STEP_FAILED;
        OtaRecorder.record(TAG, "onConnectFailed " + (System.currentTimeMillis() - mStartTime) / 1000);
        postStringRes(R.string.dma_ota_connect_failed);
    }


    /**
     * Transfers the file at the profile's path rather than filePath, and starts connecting on the
     * worker thread. It reports filePath as written through the base class's listener right away;
     * the returned string only signals that the work continues asynchronously.
     */
    @Override
    public String upgrade(String filePath, File profile, boolean needSupportHalfBin) {
        mFilePath = profile.getPath();
        sendDelayedMessage(MSG_RECONNECT, 0);
        getWriteListener(filePath).onWriteDone(filePath);
        return "upgrade_pending";
    }

    /**
     * Stops all pending work: both handler queues are cleared, the worker looper quits, and the
     * connector callback is detached, so no queued step runs after this. sendData also refuses
     * writes once mDestroyed is set.
     */
    @Override
    public void destroy() {
        super.destroy();
        mDestroyed = true;
        mStep = STEP_IDLE;
        mConnectState = STEP_IDLE;
        if (mConnector != null) {
            mConnector.removeCallback(mConnectorCallback);
            mConnector.disconnect();
        }
        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
        }
        if (mWorkHandler != null) {
            mWorkHandler.removeCallbacksAndMessages(null);
        }
        if (mHandlerThread != null && mHandlerThread.isAlive()) {
            mHandlerThread.quit();
        }

        if (mReceiverRegistered) {
            mContext.unregisterReceiver(mBondReceiver);
        }
    }
}
