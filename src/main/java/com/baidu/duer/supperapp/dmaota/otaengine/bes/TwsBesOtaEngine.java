/*
 * Runs a firmware update for a pair of wireless earbuds over a swappable transport and then
 * confirms that the update took hold. initConfig picks and configures the transport and registers
 * a bond-state receiver, and startOta then either asks the SDK helper for a firmware file or
 * connects the transport. Transport callbacks come in through otaListener, which maps them to
 * connect, finish and failure handlers. After the transfer ends, a delayed reconnect task runs
 * until a ConnectedEvent arrives, and checkOtaResult then polls the left and right addresses. The
 * retry counters are zeroed again on every terminal path.
 */
package com.baidu.duer.supperapp.dmaota.otaengine.bes;

import org.greenrobot.eventbus.EventBus;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import app.ota2.ConnectedEvent;
import events.OtaEvent;
import logutil.LogUtil;

import com.baidu.duer.dma.data.IDmaRequestCmdCallback;
import com.baidu.duer.dma.data.payload.BasePayload;
import com.baidu.duer.dma.protocol.dma.bean.FeatureBooleanType;
import com.baidu.duer.superapp.core.device.bean.ProductResult;
import com.baidu.duer.supperapp.dmaota.DmaOtaManager;
import com.baidu.duer.supperapp.dmaota.OtaStateEngine;
import com.baidu.duer.supperapp.dmaota.OtaProgressListener;
import com.baidu.duer.supperapp.dmaota.otaengine.OtaStepStatus;
import com.baidu.duer.supperapp.dmaota.xbu.UpgradeCallback;
import com.baidu.duer.supperapp.dmaota.xbu.XbuSdkHelper;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import logging.Logger2;

import engine.OtaEngineBase;

import ota.transport.BesOtaTransport;
import ota.transport.CustomUuidOtaTransport;
import ota.transport.OtaTransport;
import ota.transport.OtaTransport2;

/**
 * Holds per-run state (transport, counters, receiver flag) that initConfig resets or replaces, so
 * a run should begin with initConfig before startOta.
 */
public class TwsBesOtaEngine extends OtaEngineBase {
    public OtaTransport otaTransport;

    public Context appContext;
    public String deviceAddress;
    public String binPath;
    /**
     * Number of result checks made so far in checkOtaResult, reset to 0 by initConfig.
     */
    public int checkCount;
    /**
     * Lets registerReceiver and unregisterReceiver be called more than once without double
     * registering or unregistering.
     */
    public boolean receiverRegistered;
    public final int maxRetries = 5;
    /**
     * Counts reconnect attempts in retryReconnect and is compared against maxRetries.
     */
    public int reconnectCount = 0;
    public long connectStartTime;
    public int retryCount = 0;
    public long resendCount = 0;
    public int stepRetryCount = 0;
    public int reconnectRetryCount = 0;
    public int otaTotalCount = 0;
    public int otaFailCount = 0;
    /**
     * Together with sppMode, selects which transport class initConfig builds.
     */
    public ProductResult.OtaMode otaMode;
    public boolean sppMode = false;

    public static final int DEFAULT_PACKET_SIZE = 256;
    public static final int TWS_PACKET_SIZE = 611;

    public static final String TAG = "TwsBesOtaEngine";
    public static final int MAX_CHECK_TIMES = 5;

    /**
     * Succeeds only when both addresses are non-empty and equal ignoring case, for example "aa:bb"
     * and "AA:BB"; an empty side always gives false.
     */
    public final boolean isAddressMatched() {
        String leftAddress = bluetoothHelper.getLeftAddress();
        String rightAddress = bluetoothHelper.getRightAddress();
        return !TextUtils.isEmpty(leftAddress) && !TextUtils.isEmpty(rightAddress) && leftAddress.equalsIgnoreCase(rightAddress);
    }

    public void onConnectFailed() {
        Logger2.tag(TAG).d("onConnectFailed:");
        // Logs whole seconds since connectStartTime, which onConnecting sets.
        LogUtil.record(TAG, "onConnectFailed " + ((System.currentTimeMillis() - connectStartTime) / 1000) );
    }

    /**
     * Clears all retry counters before onOtaFailed, which clears them again and returns the shared
     * state to idle.
     */
    public final void onConnectFailedAfterOta() {
        Logger2.tag(TAG).d("onConnectFailedAfterOta");
        reconnectCount = 0;
        stepRetryCount = 0;
        reconnectRetryCount = 0;
        retryCount = 0;
        onOtaFailed();
    }

    /**
     * The OTA-mode command and, in SPP mode, the TTS transfer flag are sent only when DMA is on,
     * both earbuds are connected and a DMA device exists; the ACK callbacks only log.
     */
    public void onConnected() {
        reconnectCount = 0;
        LogUtil.record(TAG, "onConnected ");
        if (isDma && bluetoothHelper.isTwsConnected()) {
            if (DmaOtaManager.INSTANCE.getDmaDevice() != null) {
                DmaOtaManager.INSTANCE.getDmaDevice().sendOtaMode(true, new IDmaRequestCmdCallback() {
                    @Override
                    public void callback(BasePayload response) {
                        Logger2.tag(TAG).d("sendOtaMode:: callback ACK!");
                    }
                });
                if(sppMode && DmaOtaManager.INSTANCE.getDmaDevice().getDataGateway() != null){
                    DmaOtaManager.INSTANCE.getDmaDevice().getDataGateway()
                        .setState(FeatureBooleanType.ENTER_TTS_TRANSFER_MODE, true, new IDmaRequestCmdCallback() {
                            @Override
                            public void callback(BasePayload response) {
                                Logger2.tag(TAG).d("sendTTSTransferMode:: callback ACK!");
                            }
                        });
                }
            }
        }
    }

    /**
     * The value is passed to the transport in initConfig: 611 bytes per packet for DMA devices,
     * otherwise 256.
     */
    public int getPacketSize() {
        if (isDma) {
            return TWS_PACKET_SIZE;
        }
        return DEFAULT_PACKET_SIZE;
    }

    public void onConnecting() {
        LogUtil.record(TAG, "onConnecting ");
        // Start time for the elapsed-seconds figures logged on failure and on success.
        connectStartTime = System.currentTimeMillis();
    }

    /**
     * Counts the attempt as both a run and a failure, and reports currentStatus as the step that
     * failed. The receiver is dropped and the counters are cleared, so a later run starts fresh.
     */
    public void onOtaFailed() {
        otaTotalCount++;
        otaFailCount++;
        // Duration is integer seconds since connectStartTime; for example, 95400 ms gives 95 s.
        String message = "升级失败 耗时 " + (int) ((System.currentTimeMillis() - connectStartTime) / 1000) + " s 重发包数 " + resendCount;
        Logger2.tag(TAG).info("onOtaFailed:" + message);
        LogUtil.record(TAG, message);

        this.notifyFailure(currentStatus);
        this.unregisterReceiver();

        this.reconnectCount = 0;
        this.stepRetryCount = 0;
        this.reconnectRetryCount = 0;
        this.retryCount = 0;

        OtaStateEngine.INSTANCE.updateState(isDma, OtaStateEngine.OtaState.STATE_IDLE);
    }

    public final void onBonded() {
        // 未处理
    }

    /**
     * Losing the bond mid-update is reported as a failure of whatever step is current.
     */
    public final void onUnbonded() {
        this.notifyFailure(currentStatus);
    }

    public void onOtaSuccess() {
        this.setStatus(OtaStepStatus.OTA_STEP_SUCCESS);
    }

    /**
     * Marks the end of the transfer, not of the update: progress jumps to 100, and the reconnect
     * task is scheduled 50 s out so the device has time to restart. A ConnectedEvent arriving
     * earlier cancels it.
     */
    public void onOtaOver() {
        otaTotalCount++;
        String statisticsInfo = "升级统计结果：总升级次数 = " + otaTotalCount + "  失败次数 = " + otaFailCount;
        Logger2.tag(TAG).d("onOtaOver:" + statisticsInfo);

        String message = "升级成功 耗时 " + (int) ((System.currentTimeMillis() - connectStartTime) / 1000) + " s 重发包数 " + resendCount;
        LogUtil.record(TAG, message);
        Logger2.tag(TAG).d("onOtaOver:" + message);
        this.updateProgress(100.0f);
        Logger2.tag(TAG).d("传输完成，正在重连中");
        this.unregisterReceiver();
        this.handler.postDelayed(this.reconnectTask, 50 * 1000);

        reconnectCount = 0;
        stepRetryCount = 0;
        reconnectRetryCount = 0;
        retryCount = 0;
    }

    /**
     * Ignores broadcasts for other devices; the stored address is upper-cased with Locale.US to
     * match the platform's address form. States other than bonded and none, such as bonding, are
     * ignored.
     */
    public final void handleBondState(BluetoothDevice device, final int bondState) {
        if (!device.getAddress().equals(this.deviceAddress.toUpperCase(Locale.US))) {
            return;
        }
        if (bondState == BluetoothDevice.BOND_BONDED) {
            this.onBonded();
            return;
        }
        if (bondState == BluetoothDevice.BOND_NONE) {
            this.onUnbonded();
        }
    }

    public BroadcastReceiver bondStateReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            Logger2.tag(TAG).info("OTA onReceive::" + intent.getAction());
            String action = intent.getAction();
            // The filter also admits adapter state changes, but only bond changes are acted on
            // here.
            switch (action) {
                case "android.bluetooth.device.action.BOND_STATE_CHANGED":
                    BluetoothDevice dev = intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                    int bond = intent.getIntExtra("android.bluetooth.device.extra.BOND_STATE", BluetoothDevice.BOND_NONE);
                    TwsBesOtaEngine.this.handleBondState(dev, bond);
                    break;
            }
        }
    };

    /**
     * DMA devices get an OtaEvent first, and the start waits 5 s, or runs at once in SPP mode.
     * With no bin path, the SDK helper is asked to upgrade, and only its failure is handled here;
     * otherwise the transport connects directly.
     */
    public void prepareBinAndUpgrade() {
        if (isDma) {
            EventBus.getDefault().post(new OtaEvent());
        }
        int delay = 5000;
        if(sppMode){
            delay = 0;
        }
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TwsBesOtaEngine.this.updateProgress(0.0f);
                if (TextUtils.isEmpty(binPath)) {
                    TwsBesOtaEngine.this.setStatus(OtaStepStatus.OTA_STEP_GET_BIN_PATH);
                    XbuSdkHelper.getInstance().upgrade(new UpgradeCallback() {
                        @Override
                        public void onSuccess() {
                           //未处理
                        }

                        @Override
                        public void onFail(String msg) {
                            Logger2.e(TAG, "xbu_upgrade onFail::" + msg);
                            TwsBesOtaEngine.this.notifyFailure(currentStatus);
                        }
                    });
                } else {
                    TwsBesOtaEngine.this.otaTransport.connect();
                }
            }
        }, delay);
    }

    /**
     * Polls once per second until the addresses match or the limit is reached. With checkCount
     * starting at 0 and no match, checks run at 0, 1, 2, 3 and 4 s. The call at 5 s sees
     * checkCount == 5 and fails the update.
     */
    public final void checkOtaResult() {
        if (this.checkCount < MAX_CHECK_TIMES) {
            if (isAddressMatched()) {
                Logger2.tag(TAG).d("postCheckSuccess:: Success");
                onOtaSuccess();
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkOtaResult();
                    }
                }, 1 * 1000);
                Logger2.tag(TAG).d("postCheckSuccess:: checkOtaTime:" + checkCount);
            }
            this.checkCount++;
        } else {
            onOtaFailed();
            Logger2.tag(TAG).d("postCheckSuccess:: time out");
        }
    }

    /**
     * Uses the application context stored in the constructor, so the registration is not tied to
     * an Activity.
     */
    public final void registerReceiver() {
        if (this.receiverRegistered) {
            return;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);

        this.appContext.registerReceiver(this.bondStateReceiver, filter);
        this.receiverRegistered = true;
    }

    public void unregisterReceiver() {
        if (!this.receiverRegistered) {
            return;
        }
        this.appContext.unregisterReceiver(this.bondStateReceiver);
        this.receiverRegistered = false;
    }

    /**
     * Runs on the handler thread and only sets the reconnect status; the actual reconnect is left
     * to whatever observes that status.
     */
    public Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            // 处理重连的逻辑
            setStatus(OtaStepStatus.OTA_STEP_TRANSPORT_END_RECONNECT_DMA);
        }
    };

    /**
     * Defaults to non-SPP mode.
     */
    public TwsBesOtaEngine(Context context, String deviceAddress, boolean isDma, ProductResult.OtaMode otaMode, OtaProgressListener otaProgressListener) {
        super(context.getApplicationContext(), deviceAddress, isDma, otaProgressListener);

        this.appContext = context.getApplicationContext();
        this.otaMode = otaMode;
        this.sppMode= false;
    }

    public TwsBesOtaEngine(Context context, String deviceAddress, boolean isDma, ProductResult.OtaMode otaMode, OtaProgressListener otaProgressListener, boolean sppMode) {
        super(context.getApplicationContext(), deviceAddress, isDma, otaProgressListener);

        this.appContext = context.getApplicationContext();
        this.otaMode = otaMode;
        this.sppMode= sppMode;
    }

    /**
     * Clearing every handler callback stops a pending reconnect task, result check or delayed
     * start from firing after teardown.
     */
    @Override
    public void destroy() {
        super.destroy();
        destroyed = true;
        this.setStatus(OtaStepStatus.OTA_STEP_IDLE);

        if (this.otaTransport != null) {
            this.otaTransport.stop();
            otaTransport = null;
        }

        if (receiverRegistered) {
            appContext.unregisterReceiver(bondStateReceiver);
        }


        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean supportsResume() {
        return false;
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void initConfig(String deviceAddress, String binPath, String version, String extra, boolean isBinList) {
        OtaStateEngine.INSTANCE.updateState(isDma, OtaStateEngine.OtaState.STATE_OTA_ING);

        if (this.otaTransport != null) {
            this.otaTransport.stop();
        }
        if(sppMode){
            if(this.otaMode == ProductResult.OtaMode.TWSCOMMON){
                this.otaTransport = new CustomUuidOtaTransport(this.appContext, this.otaListener, version, UUID.fromString("0000FDC3-0000-1000-8000-00805F9B34FB"));
            } else{
                this.otaTransport = new CustomUuidOtaTransport(this.appContext, this.otaListener, version, UUID.fromString("66666666-6666-6666-6666-666666666666"));
            }

        }else{
            if(this.otaMode == ProductResult.OtaMode.TWSCOMMON){
                this.otaTransport = new OtaTransport2(this.appContext, this.otaListener, version);
            } else{
                this.otaTransport = new BesOtaTransport(this.appContext, this.otaListener);
            }
        }
        // Packet size, enable flag and reset flag are applied after construction, so each
        // transport type gets the same settings.
        this.otaTransport.initConfig(deviceAddress, binPath, version, isBinList, getPacketSize());
        this.otaTransport.setEnabled(this.isDma);
        this.otaTransport.setNeedsReset(sppMode);
        this.deviceAddress = deviceAddress;
        this.binPath = binPath;
        // Gives checkOtaResult its full number of attempts for this run.
        this.checkCount = 0;
        Logger2.tag(TAG).d("initConfig mBinVersion: " + version);
        this.registerReceiver();
    }

    @Override
    public void retryReconnect() {
        Logger2.tag(TAG).d("reconectDmaAfterOta:");
        reconnectCount++;
        if ( reconnectCount > this.maxRetries) {
            this.onConnectFailedAfterOta();
        } else {
            handler.postDelayed(reconnectTask, 5000);
        }
    }

    /**
     * Delivered on the main thread by EventBus. It cancels the pending reconnect and clears the
     * counters before verifying the result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reconectDmaAfterOta(ConnectedEvent event) {
        // connect成功
        Logger2.tag(TAG).d("onConnectSuccessfulAfterOta");
        handler.removeCallbacks(reconnectTask);
        reconnectCount = 0;
        stepRetryCount = 0;
        reconnectRetryCount = 0;
        retryCount = 0;

        DmaOtaManager.INSTANCE.getDmaDevice();

        // With both earbuds connected, both sides must match before success. Otherwise success is
        // declared at once.
        if (bluetoothHelper.isTwsConnected()) {
            Logger2.tag(TAG).d("postCheckSuccess");
            this.setStatus(OtaStepStatus.OTA_STEP_CHECK_LEFT_RIGHT_VERSION);
            checkOtaResult();
        } else {
            this.onOtaSuccess();
        }
    }

    @Override
    public void startOta() {
        Logger2.tag(TAG).d("startOta");
        this.setStatus(OtaStepStatus.OTA_STEP_GET_BIN_PATH);
        this.prepareBinAndUpgrade();
    }

    @Override
    public String installSystem(String updateFile, File otaFile, boolean isSysUpdate) {
        String path = otaFile.getPath();
        this.otaTransport.setBinPath(path);
        this.otaTransport.connect();

        Logger2.tag(TAG).d("installSystem: " + path);
        if (getCallback(updateFile) != null) {
            getCallback(updateFile).onWriteDone(updateFile);
        }

        return "upgrade_pending";
    }

    /**
     * Bridges transport events to this engine. Each started step is forwarded through setStatus
     * after its handler runs.
     */
    public OtaProgressListener otaListener = new OtaProgressListener() {
        @Override
        public void onStepStarted(OtaStepStatus status) {
            Logger2.tag(TAG).d("onStatus:: current status::" + status);
            if (status == OtaStepStatus.OTA_STEP_TRANSPORT_END) {
                TwsBesOtaEngine.this.onOtaOver();
            } else if (status == OtaStepStatus.OTA_STEP_SPP_CONNECTING) {
                TwsBesOtaEngine.this.onConnecting();
            } else if (status == OtaStepStatus.OTA_STEP_SPP_CONNECTED) {
                TwsBesOtaEngine.this.onConnected();
            }
            TwsBesOtaEngine.this.setStatus(status);
        }

        @Override
        public void onStepFinished(OtaStepStatus status) {
            TwsBesOtaEngine.this.currentStatus = status;
            TwsBesOtaEngine.this.onOtaFailed();
        }

        @Override
        public void onProgress(float progress) {
            // step内progress
            TwsBesOtaEngine.this.updateProgress(progress);
        }
    };





}
