/*
 * Runs a one-shot background firmware update for the device that DmaOtaManager currently holds.
 * onStartCommand reads version, product id and serial from the intent and, when idle and
 * DmaOtaManager already has product info, calls startOtaFlow. That flow gets product info from
 * XbuSdkHelper (or builds it from testBinUrl), then downloadBin fetches the bin, and
 * startDmaExchange builds an engine through createEngine and starts it. The engine answers through
 * engineListener, and both transport end and any finished step lead to stopService. The shared
 * state field marks the current stage and drops late or duplicate callbacks, while phone calls,
 * device state events and manual update events end the service early.
 */
package com.baidu.duer.supperapp.dmaota.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.task.Captain;

import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.dma.DmaDevice;
import com.baidu.duer.dma.utils.PreferenceUtil;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.DeviceManager;
import com.baidu.duer.superapp.core.device.bean.ProductResult;
import com.baidu.duer.supperapp.dmaota.DmaOtaManager;
import com.baidu.duer.supperapp.dmaota.OtaStateEngine;
import com.baidu.duer.supperapp.dmaota.OtaProgressListener;
import com.baidu.duer.supperapp.dmaota.otaengine.OtaStepStatus;
import com.baidu.duer.supperapp.dmaota.otaengine.bes.TwsBesOtaEngine;
import com.baidu.duer.supperapp.dmaota.otaengine.bes.bracket.SilentOtaEngine;
import com.baidu.duer.supperapp.dmaota.xbu.OtaCallback;
import com.baidu.duer.supperapp.dmaota.xbu.XbuSdkHelper;
import com.baidu.duer.supperapp.dmaota.xbu.DownloadOptions;

import otaevent.ManualOtaStartEvent;
import otareport.OtaSessionInfo;
import app.ota3.OtaStatistics;
import app.ota3.OtaUtils;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.baidu.commonlib.interfaces.IUpgradeInterface;

import logging.Logger2;

import engine.OtaEngineBase;

import listener.DownloadListener2;

import com.baidu.duer.superapp.device.event.BtDeviceStateEvent;

public class SilentOtaService extends Service {

    // 空闲状态
    public final static int STATE_IDLE = 0;
    // 请求product info
    public final static int STATE_REQUESTING = 1;
    // 请求bin文件
    public final static int STATE_DOWNLOADING = 2;
    // 建立DMA连接
    public final static int STATE_EXCHANGING = 3;
    // 传输bin文件成功
    public final static int STATE_TRANSPORT_DONE = 4;
    // 暂停升级
    public final static int STATE_PAUSED = 5;

    /**
     * Stays null until requestProductInfo succeeds or startOtaFlow builds a test value, and most
     * reporting methods below read it without a null check.
     */
    public ProductResult.ProductInfo productInfo;
    /**
     * Holds one of the STATE_ constants, and each step of the flow sets it before doing its work.
     */
    public int state = STATE_IDLE;//空闲状态
    public static final String LOG_TAG = "silent_ota";

    public static final String EXTRA_SN = "intent_sn";
    public static final String EXTRA_FIRMWARE_VERSION = "intent_firmware_version";//当前的固件版本
    public static final String EXTRA_PRODUCT_ID = "intent_productId";//产品ID

    /**
     * Created anew by requestProductInfo or by the test path of startOtaFlow, and downloadBin adds
     * the bin URL to it as extra info.
     */
    public DownloadOptions session;
    public DownloadListener2 downloadListener;
    public DeviceManager deviceProfile;
    public OtaEngineBase otaEngine;
    public String firmwareVersion;
    public String productId;
    public String sn;
    /**
     * Set by onManualOtaStartEvent so onOtaError skips its FAIL status report, and cleared again
     * at the end of every onStartCommand.
     */
    public boolean manualStart;
    /**
     * Static, so a value set once applies to every later flow in the process until it is cleared.
     */
    public static String testBinUrl = null;
    /**
     * compareAndSet lets the phone receiver be registered at most once across repeated start
     * commands and unregistered only if it was registered.
     */
    public AtomicBoolean receiverRegistered = new AtomicBoolean(false);

    public static final String REASON_PRODUCT_REQUEST_SUCCESS = "ota_product_request_success";
    public static final String REASON_DOWNLOAD_BIN_FAIL = "download_bin_fail";
    public static final String REASON_DMA_EXCHANGE_FAILED = "dma_exchange_failed";
    public static final String REASON_DEVICE_DISCONNECTED = "device_disconnected";
    public static final String REASON_SCO_CONNECT = "sco_connect";
    public static final String REASON_TEL_OFF_HOOK = "tel_off_hook";

    // 使用BesSilentOtaEngine时为true，使用TwsBesOtaEngine时为false
    public boolean besEngineInUse = false;

    /**
     * Reset by startDmaExchange, so BIN_TRANS_START is reported at most once per exchange.
     */
    public boolean progressReported = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // createEngine later uses this provider's isReady to pick the engine type.
        deviceProfile = DmaOtaManager.INSTANCE.getDeviceProvider();
    }

    @Nullable
    @Override
    public IBinder onBind(final Intent intent) {
        // Binding is not supported, so the service is only driven through start intents.
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        Logger2.tag(LOG_TAG).d("ota service start.");
        if (intent != null) {
            firmwareVersion = intent.getStringExtra(EXTRA_FIRMWARE_VERSION);
            productId = intent.getStringExtra(EXTRA_PRODUCT_ID);
            sn = intent.getStringExtra(EXTRA_SN);

            // onStartCommand can run many times, so the EventBus registration is guarded against
            // duplicates.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            // A start command that arrives while a flow is running only logs the current stage, so
            // at most one flow runs at a time.
            if (state == STATE_IDLE) {
                if (DmaOtaManager.INSTANCE.getProductInfo() != null) {
                    startOtaFlow();
                } else {
                    Logger2.tag(LOG_TAG).d("productInfo is null.");
                }
            } else {
                Logger2.d(LOG_TAG, "current step = " + state);
            }

            if (receiverRegistered.compareAndSet(false, true)) {
                registerPhoneStateReceiver();
            }

        } else {
            Logger2.tag(LOG_TAG).d("ota service start intent is null.");
        }
        // Runs for every start command, even one with a null intent.
        manualStart = false;
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Logger2.tag(LOG_TAG).d("ota service destroy.");
        // Going back to STATE_IDLE first makes a late download onComplete fall into its duplicate
        // branch instead of starting an exchange.
        state = STATE_IDLE;
        if (otaEngine != null) {
            otaEngine.destroy();
        }
        XbuSdkHelper.getInstance().abortDownload();
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (receiverRegistered.compareAndSet(true, false)) {
            unregisterReceiver(phoneStateReceiver);
        }
    }

    public final void registerPhoneStateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // The broadcast carries TelephonyManager.EXTRA_STATE, which phoneStateReceiver compares
        // against off-hook and ringing.
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        registerReceiver(phoneStateReceiver, intentFilter);
    }

    /**
     * Used on success, on engine error and on manual start, and it restarts the device's heart
     * socket before stopping. stopWithReason only reports and stops.
     */
    private void stopService() {
        DmaDevice dmaDevice = DmaOtaManager.INSTANCE.getDmaDevice();
        if (dmaDevice != null) {
            dmaDevice.startHeartSocket();
        }
        stopSelf();
    }

    /**
     * 获取版本信息
     */
    public final void requestProductInfo() {
        // The session is built from the version and product id taken from the last start intent.
        this.state = STATE_REQUESTING;
        session = new DownloadOptions(productId, firmwareVersion);
        XbuSdkHelper.getInstance().checkUpdate(new OtaCallback() {
            @Override
            public void onSuccess(ProductResult.ProductInfo info) {
                productInfo = info;
                // The download is started before the success event is reported, so the event reads
                // productInfo after downloadBin has already used it.
                downloadBin();
                OtaStatistics.INSTANCE.reportEvent("b00004000401", firmwareVersion, productInfo.getOtaFirmwareVersion(), REASON_PRODUCT_REQUEST_SUCCESS);
            }

            @Override
            public void onFail(int errorCode) {
                // A failed product request stops the service without any statistics event.
                stopSelf();
            }
        }, session);
    }


    /**
     * Needs productInfo and session to be set, which startOtaFlow and requestProductInfo do before
     * calling it.
     */
    public final void downloadBin() {
        this.state = STATE_DOWNLOADING;
        session.setExtraInfo(productInfo.getBinUrl());
        downloadListener = new DownloadListener2() {
            @Override
            public void onComplete(File file) {
                // Only the first completion while still downloading starts the exchange, and later
                // ones are only logged.
                if (state == STATE_DOWNLOADING) {
                    String binPath = "";
                    String md5 = "";
                    // If the file is null or does not exist, the exchange is still started, but
                    // with an empty path and an empty md5.
                    if (file != null && file.exists()) {
                        binPath = file.getAbsolutePath();
                        md5 = productInfo.getExtendInfo().getMd5();
                    }

                    startDmaExchange(binPath, productInfo.getOtaFirmwareVersion(), md5);
                    OtaStatistics.INSTANCE.reportEvent("b00004000402", firmwareVersion, productInfo.getOtaFirmwareVersion(), null);
                } else {
                    Logger2.tag(LOG_TAG).d("downloader complete callback duplicate");
                }
            }

            @Override
            public void onStart() {
                Logger2.tag(LOG_TAG).d("download start");
            }

            @Override
            public void onError(Throwable e) {
                handleDownloadFailure();
            }

            @Override
            public void onStop(long completed) {
                handleDownloadFailure();
            }

            @Override
            public void onProgress(long completed, long total) {
                // Example: completed 512 of total 2048 gives 51200.0 / 2048 = 25.0, logged as
                // "25.00%".
                String progress = String.format(Locale.CHINA, "%.2f", (completed * 100.0) / total);
                Logger2.tag(LOG_TAG).d("download progress:" + progress + "%");
            }
        };
        // The service passes itself as the context, and the listener above receives all download
        // callbacks.
        XbuSdkHelper.getInstance().startDownload(this, downloadListener, session);
        // Reports START with progress 0 as soon as the download has been requested, before any
        // data arrives.
        reportStatus("START", firmwareVersion, productInfo.getOtaFirmwareVersion(), "");
    }

    public final void startDmaExchange(String binPath, String otaVersion, String md5) {
        Logger2.tag(LOG_TAG).d("start dma exchange.");
        this.state = STATE_EXCHANGING;
        // Cleared for each exchange, so the first positive progress of this transfer gets
        // reported.
        progressReported = false;
        startOtaEngine(binPath, otaVersion, md5);
        // startOtaEngine returns without building an engine when DmaOtaManager has no device, and
        // the flow treats that as a disconnected device.
        if (otaEngine == null) {
            stopWithReason(REASON_DEVICE_DISCONNECTED);
            return;
        }
        otaEngine.startOta();
        OtaStatistics.INSTANCE.reportEvent("b00004000404", firmwareVersion, productInfo.getOtaFirmwareVersion(), REASON_PRODUCT_REQUEST_SUCCESS);
        // The serial and both versions are saved only after the engine has been started.
        OtaSessionInfo.setSn(this, sn);
        OtaSessionInfo.setFirmwareVersion(this, firmwareVersion);
        OtaSessionInfo.setOtaFirmwareVersion(this, productInfo.getOtaFirmwareVersion());
    }


    public void startOtaEngine(String binPath, String otaVersion, String md5) {
        DmaDevice device = DmaOtaManager.INSTANCE.getDmaDevice();
        DeviceConnectionManager.getInstance().getSelectedDevice();

        if (device == null) {
            return;
        }

        // 构建引擎
        otaEngine = createEngine(productId);

        // createEngine sets besEngineInUse just before this call, so initConfig gets the flag that
        // matches the engine it built.
        otaEngine.initConfig(device.getBtMac(), binPath, otaVersion, md5, besEngineInUse);
        // The cast needs the engine to implement IUpgradeInterface, or Java throws
        // ClassCastException here.
        XbuSdkHelper.getInstance().setCustomUpgrade((IUpgradeInterface) otaEngine);
    }

    /**
     * 创建升级引擎
     *
     * @param productId 产品Id
     * @return 升级引擎
     */
    public final OtaEngineBase createEngine(String productId) {
        OtaEngineBase engine = null;

        // A ready device gets TwsBesOtaEngine with the OTA mode from productInfo's extend info,
        // and any other gets SilentOtaEngine. Both report to engineListener.
        if (deviceProfile.isReady()) {
            Logger2.tag(LOG_TAG).d("get TwsBesOtaEngine");
            besEngineInUse = false;
            engine = new TwsBesOtaEngine(this, productId, false, productInfo.getExtendInfo().getOtaModeEnum(), engineListener);

        } else {
            Logger2.tag(LOG_TAG).d("get BesSilentOtaEngine");
            besEngineInUse = true;
            engine = new SilentOtaEngine(this, productId, engineListener);
        }
        return engine;
    }

    public final void handleDownloadFailure() {
        Logger2.tag(LOG_TAG).d("download failed.");
        // Sets the stage back to STATE_REQUESTING before reporting the failure and stopping, and
        // both error and stop callbacks come through here.
        this.state = STATE_REQUESTING;
        OtaStatistics.INSTANCE.reportEvent("b00004000403", firmwareVersion, productInfo.getOtaFirmwareVersion(), REASON_DOWNLOAD_BIN_FAIL);
        reportStatus("FAIL", firmwareVersion, productInfo.getOtaFirmwareVersion(), "DOWNLOAD_DATA_FAIL");
        stopSelf();
    }

    public final void reportStatus(String status, String firmVersion, String otaFirmVersion, String failReason) {
        // Status reports without a progress value send 0.
        reportStatusWithProgress(status, firmVersion, otaFirmVersion, failReason, 0);
    }

    public final void reportStatusWithProgress(String status, String firmVersion, String otaFirmVersion, String failReason, int progress) {
        // Every status report from this service carries the mode "AUTO".
        OtaStatistics.INSTANCE.reportStatusChanged(status, firmVersion, otaFirmVersion, failReason, "AUTO", progress);
    }

    /**
     * An off-hook or ringing state pauses the update once. Later call broadcasts are ignored once
     * paused, and none act after transport is done.
     */
    public BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            Logger2.tag(LOG_TAG).d("PhoneStateReceiver action: " + action);
            String extraState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            Logger2.tag(LOG_TAG).d("PhoneStateReceiver onReceive extraState: " + extraState);
            if (TextUtils.equals(extraState, TelephonyManager.EXTRA_STATE_OFFHOOK)
                    || TextUtils.equals(extraState, TelephonyManager.EXTRA_STATE_RINGING)) {
                if (getState(SilentOtaService.this) != STATE_PAUSED && getState(SilentOtaService.this) != STATE_TRANSPORT_DONE) {
                    setState(SilentOtaService.this, STATE_PAUSED);
                    Logger2.tag(LOG_TAG).d(getState(SilentOtaService.this) + " receive phone state change, pause trans!");
                    stopWithReason(REASON_TEL_OFF_HOOK);
                }
            }
        }
    };

    /**
     * Delivered on the main thread, and any of the three listed states ends the service as a
     * disconnect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBTDeviceStateEvent(BtDeviceStateEvent connectionState) {
        Logger2.tag(LOG_TAG).d(state + " onBTDeviceStateEvent" + connectionState.getState().name());
        if (connectionState.getState() == ConnectionState.DESTROYED
                || connectionState.getState() == ConnectionState.CONNECTING_RFCOMM
                || connectionState.getState() == ConnectionState.FROZEN) {
            stopWithReason(REASON_DEVICE_DISCONNECTED);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onManualOtaStartEvent(ManualOtaStartEvent event) {
        // Stopping the service here also leaves manualStart set, so a later engine error does not
        // report FAIL.
        Logger2.tag(LOG_TAG).d(state + " ManualOtaStartEvent");
        manualStart = true;
        stopService();
    }

    /**
     * The event is reported only once product info is known, so a stop before the product request
     * succeeds goes unreported.
     */
    public void stopWithReason(String reason) {
        if (productInfo != null) {
            OtaStatistics.INSTANCE.reportEvent("b00004000406", firmwareVersion, productInfo.getOtaFirmwareVersion(), reason);
        }
        stopSelf();
    }

    /**
     * ota引擎监听ota事件回调
     */
    public OtaProgressListener engineListener = new OtaProgressListener() {

        @Override
        public void onProgress(final float progress) {
            Logger2.tag(LOG_TAG).d("onProgress::" + progress);
            // The cast drops the fraction, so 0.7 becomes 0, which onProgressUpdate ignores.
            onProgressUpdate((int) progress);
        }

        @Override
        public void onStepStarted(OtaStepStatus stepStatus) {
            // Only the transport end step is acted on, and other started steps are ignored.
            if (stepStatus == OtaStepStatus.OTA_STEP_TRANSPORT_END) {
                onTransportSuccess(System.currentTimeMillis());
            }
        }

        @Override
        public void onStepFinished(final OtaStepStatus result) {
            // Every finished step is treated as an error here. The engine is destroyed and cleared
            // first, then OtaUtils maps the device and step into a failure reason.
            if (getEngine(SilentOtaService.this) != null) {
                getEngine(SilentOtaService.this).destroy();
                setEngine(SilentOtaService.this, null);
            }
            onOtaError(OtaUtils.getOtaFailedReason(getDeviceProfile(SilentOtaService.this), result));
        }
    };

    /**
     * 传输bin成功事件
     *
     * @param currentTimeMillis 传输完成时的时间戳
     */
    public void onTransportSuccess(long currentTimeMillis) {
        // STATE_TRANSPORT_DONE stops phoneStateReceiver from pausing the update after the bin has
        // been sent.
        this.state = STATE_TRANSPORT_DONE;
        reportStatus("BIN_TRANS_SUCCESS", firmwareVersion, productInfo.getOtaFirmwareVersion(), "");
        OtaStatistics.INSTANCE.reportEvent("b00004000405", firmwareVersion, productInfo.getOtaFirmwareVersion(), String.valueOf(currentTimeMillis));
        // The cached "roms" directory is deleted on Captain's background task so the main thread
        // is not blocked.
        Captain.getInstance().submitRunnable(new Runnable() {
            @Override
            public void run() {
                PreferenceUtil.deleteAllFiles(PreferenceUtil.getInternalCacheDirSafely(SilentOtaService.this, "roms").getAbsolutePath());
            }
        }).execute();
        stopService();
    }

    public void onProgressUpdate(int transportedPercent) {
        // Example: progress 0 is ignored, 3 is reported and sets the flag, and a later 50 is
        // skipped.
        if (productInfo == null || progressReported || transportedPercent <= 0) {
            return;
        }
        progressReported = true;
        reportStatusWithProgress("BIN_TRANS_START", firmwareVersion, productInfo.getOtaFirmwareVersion(), "", transportedPercent);
    }

    public void onOtaError(String result) {
        Logger2.tag(LOG_TAG).d("ota on error = " + result);
        // After a manual start the FAIL status is not sent, but the failure event below is still
        // reported.
        if (!manualStart) {
            reportStatus("FAIL", firmwareVersion, productInfo.getOtaFirmwareVersion(), result);
        }
        // An empty reason from OtaUtils is replaced with REASON_DMA_EXCHANGE_FAILED.
        if (TextUtils.isEmpty(result)) {
            OtaStatistics.INSTANCE.reportEvent("b00004000406", firmwareVersion, productInfo.getOtaFirmwareVersion(), REASON_DMA_EXCHANGE_FAILED);
        } else {
            OtaStatistics.INSTANCE.reportEvent("b00004000406", firmwareVersion, productInfo.getOtaFirmwareVersion(), result);
        }
        // Puts the shared OtaStateEngine back to idle before the service stops.
        OtaStateEngine.INSTANCE.updateState(false, OtaStateEngine.OtaState.STATE_IDLE);
        stopService();
    }

    // 设置了testBinUrl时（测试用）跳过版本请求，直接下载该bin文件
    public final synchronized void startOtaFlow() {
        // synchronized keeps two callers from running the flow setup at the same time.
        if (!TextUtils.isEmpty(testBinUrl)) {
            Logger2.tag(LOG_TAG).d("bin url is not null, for test.");
            productInfo = new ProductResult.ProductInfo();
            productInfo.setOtaFirmwareVersion("9.9.9");
            productInfo.setBinUrl(testBinUrl);
            // The test path skips requestProductInfo, so it must create the session itself before
            // downloadBin uses it.
            session = new DownloadOptions(productId, firmwareVersion);
            downloadBin();
        } else {
            requestProductInfo();
        }
    }

    /**
     * These static helpers take the instance explicitly, and the receiver and listener above use
     * the state, engine and device profile ones.
     */
    public static ProductResult.ProductInfo getProductInfo(SilentOtaService s) {
        return s.productInfo;
    }

    /**
     * Returns the value just assigned, as the other setters below do.
     */
    public static ProductResult.ProductInfo setProductInfo(SilentOtaService s, ProductResult.ProductInfo newValue) {
        return (s.productInfo = newValue);
    }

    public static void startDownloadFor(SilentOtaService s) {
        s.downloadBin();
    }

    public static String getFirmwareVersion(SilentOtaService s) {
        return s.firmwareVersion;
    }

    public static void handleDownloadFailureFor(SilentOtaService s) {
        s.handleDownloadFailure();
    }

    public static int getState(SilentOtaService s) {
        return s.state;
    }

    /**
     * Used by phoneStateReceiver to switch to STATE_PAUSED.
     */
    public static int setState(SilentOtaService s, int newValue) {
        return (s.state = newValue);
    }

    public static void startDmaExchangeFor(SilentOtaService s, String binPath, String otaFirmwareVersion, String md5) {
        s.startDmaExchange(binPath, otaFirmwareVersion, md5);
    }

    public static OtaEngineBase getEngine(SilentOtaService s) {
        return s.otaEngine;
    }

    /**
     * onStepFinished passes null here after destroying the engine.
     */
    public static OtaEngineBase setEngine(SilentOtaService s, OtaEngineBase newValue) {
        return (s.otaEngine = newValue);
    }

    public static DeviceManager getDeviceProfile(SilentOtaService s) {
        return s.deviceProfile;
    }
}
