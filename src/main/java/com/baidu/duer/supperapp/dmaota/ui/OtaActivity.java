/*
 * Drives a device firmware upgrade screen from the update check through download, transfer to the
 * device, and the result. A static stage value decides what the OtaView's single action button
 * does. The click path runs checkUpdateAndDownload, downloadBin, startDmaExchange, startOtaNow and
 * initEngine in that order. initEngine picks an OtaEngine from the intent's OTA mode and wires
 * engineListener, whose progress and step callbacks feed the progress bar, the transfer-end and
 * reconnect handling, and the success or error views. The shared OtaStateEngine state is OTA_ING
 * while a transfer runs, which blocks exit, and is returned to idle on error, success, the
 * reconnect step and destroy.
 */
package com.baidu.duer.supperapp.dmaota.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.baidu.duer.superapp.device.event.BtDeviceStateEvent;

import app.callback6.ResultCallback2;

import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.dma.ConnectionStateEngine;
import com.baidu.duer.dma.IOtaCmdCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.duer.superapp.commonui.CommonDialog;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.device.bean.ProductResult;
import com.baidu.duer.superapp.core.device.DeviceManager;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.dmaota.R;
import com.baidu.duer.supperapp.dmaota.DmaOtaManager;
import com.baidu.duer.supperapp.dmaota.OtaStateEngine;
import com.baidu.duer.supperapp.dmaota.OtaProgressListener;
import com.baidu.duer.supperapp.dmaota.otaengine.OtaStepStatus;
import com.baidu.duer.supperapp.dmaota.otaengine.actions.Actions283XOtaEngine;
import com.baidu.duer.supperapp.dmaota.otaengine.actions.TwsOtaEngine;
import com.baidu.duer.supperapp.dmaota.otaengine.actions.bracket.ActionsOtaEngine;
import com.baidu.duer.supperapp.dmaota.otaengine.bes.TwsBesOtaEngine;
import com.baidu.duer.supperapp.dmaota.otaengine.bes.bracket.BesOtaEngine;
import com.baidu.duer.supperapp.dmaota.xbu.XbuSdkHelper;
import com.baidu.duer.supperapp.dmaota.xbu.DownloadOptions;
import com.baidu.duer.supperapp.dmaota.xbu.OtaCallback;

import listener.DownloadListener2;

import engine.CustomUpgradeEngine;
import engine.OtaEngine;

import app.ota2.ConnectedEvent;
import event.DmaReconnectEvent;

import java.io.File;
import java.util.Locale;

import log.Logger2;

import ota.OtaLauncher;
import app.ota3.OtaStatistics;
import app.ota3.OtaUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util5.SystemUtils;

import view.OtaView;

/**
 * Extends the app's titled activity; the title comes from getTitleName and the floating button is
 * turned off.
 */
public class OtaActivity extends CommonTitleActivity {
    public static final String TAG = "OtaActivity";
    /**
     * Static, so the value outlives a single activity instance; onDestroy resets it to STAGE_IDLE
     * so the next screen starts idle.
     */
    public static int stage;
    /**
     * Stage values read by the action button's click handler: IDLE checks for updates, CHECKING
     * confirms and downloads, ERROR retries, SUCCESS exits; DOWNLOADING and EXCHANGE have no click
     * branch.
     */
    public static final int STAGE_IDLE = 0;
    public static final int STAGE_CHECKING = 1;
    public static final int STAGE_DOWNLOADING = 2;
    public static final int STAGE_EXCHANGE = 3;
    public static final int STAGE_ERROR = 4;
    public static final int STAGE_SUCCESS = 5;
    /**
     * Device's current version from the intent; for TWS devices chooseTargetVersion may replace it
     * with one earbud's version.
     */
    public String firmwareVersion;
    public String productId;
    /**
     * Required: onCreate finishes when the intent has no MAC, and it is stored upper-cased with
     * Locale.US, e.g. "aa:bb" becomes "AA:BB".
     */
    public String mac;
    public String sn;
    public String deviceName;
    /**
     * Target version taken from the product info and passed to the engine in initConfig.
     */
    public String otaFirmwareVersion;
    /**
     * Rebuilt by initEngine for each start, and destroyed on success, on a finished (failed) step,
     * on a FROZEN event and in onDestroy.
     */
    public OtaEngine otaEngine;
    /**
     * Chip family from the intent; selects the engine class in initEngine.
     */
    public ProductResult.OtaMode otaMode;
    public OtaView otaView;
    // 半包升级
    public boolean halfBin;
    /**
     * Options for the check and download requests, rebuilt from productId and firmwareVersion
     * before each check; downloadBin adds the bin URL as extra info.
     */
    public DownloadOptions xbuTask;
    /**
     * Makes onTransferProgress send BIN_TRANS_START once per transfer; startDmaExchange clears it.
     */
    public boolean progressStarted = false;
    /**
     * Last step reported by the engine, also reset by reportError and onDestroy and read by
     * onBTDeviceStateEvent; volatile makes each write visible to other threads.
     */
    public volatile OtaStepStatus stepStatus;
    /**
     * Set when the engine reports OTA_STEP_TRANSPORT_END; from then on onBTDeviceStateEvent takes
     * its post-transfer branch instead of the exchange-stage checks.
     */
    public volatile boolean transferEnded;

    /**
     * Ceiling for simulated progress: the ticker stops as soon as its value passes this, so on its
     * own the bar never reaches 100.
     */
    public static final float MAX_PROGRESS = 99.9f;
    /**
     * Simulated progress value; in DMA mode engine progress reaches the bar only when it exceeds
     * this.
     */
    public float progress = 0f;
    /**
     * Bound to the main looper, so runnables posted from SDK callbacks update views on the UI
     * thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Simulated progress for DMA transfers adds 0.1 each second and pushes the result to the bar.
     * From 0 it passes the 99.9 ceiling after roughly a thousand ticks, about 17 minutes, unless
     * real engine progress overtakes it first.
     */
    public Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            addProgress(0.1d);
            // Past the ceiling the runnable is not reposted and the field is cleared, which ends
            // the loop for this instance.
            if (getProgress() > MAX_PROGRESS) {
                setProgressTicker(null);
                return;
            }

            setProgress(getProgress());
            getHandler().postDelayed(this, 1000);
        }
    };
    /**
     * Engine callbacks: progress goes to onTransferProgress, step starts drive the transfer-end,
     * reconnect and success paths, and a finished step is handled as a failure.
     */
    public OtaProgressListener engineListener = new OtaProgressListener() {
        @Override
        public void onProgress(float progress) {
            Logger2.tag(TAG).d("onProgress::" + progress);
            onProgressChanged(progress);
        }

        @Override
        public void onStepStarted(OtaStepStatus status) {
            setStepStatus(status);
            switch (status) {
                // Marking the transfer as ended comes first, so Bluetooth events from here on take
                // the post-transfer branch of onBTDeviceStateEvent.
                case OTA_STEP_TRANSPORT_END:
                    setTransferEnded(true);
                    runTransferSuccess();
                    break;
                case OTA_STEP_TRANSPORT_END_RECONNECT_DMA:
                    // 传输完成, 重连 DMA
                    OtaStateEngine.INSTANCE.setState(OtaStateEngine.OtaState.STATE_IDLE);
                    // Reconnects only while an engine exists, is not destroyed and
                    // ConnectionStateEngine.isEmpty() holds; the view switches to the reconnect
                    // display either way.
                    if (getEngine() != null && !getEngine().isDestroyed() && ConnectionStateEngine.isEmpty()) {
                        getDeviceManager().reconnect(getMac(), getDeviceName(), true);
                    }
                    onTransferEnd();
                    break;
                case OTA_STEP_SUCCESS:
                    // The engine is destroyed and cleared before the success view, so onDestroy
                    // does not destroy it a second time.
                    if (getEngine() != null) {
                        getEngine().destroy();
                        setEngine(null);
                    }
                    onOtaSuccess();
                    break;
            }
        }

        @Override
        public void onStepFinished(OtaStepStatus reason) {
            // Picks the failure text: TWS-C devices get their own message, non-TWS devices that
            // are still connected get the transfer-failed message, and every other case (TWS, or
            // disconnected) keeps the TWS default.
            int errorMsg = R.string.dma_ota_fail_tws;
            if ("bluetooth_tws_c".equalsIgnoreCase(getDeviceManager().getDeviceType())) {
                errorMsg = R.string.dma_ota_fail_tws_c;
            } else if (!"bluetooth_tws".equalsIgnoreCase(getDeviceManager().getDeviceType())
                    && getDeviceManager().isConnected()) {
                errorMsg = R.string.dma_ota_transfer_fail;
            }
            if (getEngine() != null) {
                getEngine().destroy();
                setEngine(null);
            }
            // The reason string comes from OtaUtils for the finished step and is sent with the
            // failure statistics.
            showErrorTip(errorMsg, OtaUtils.getOtaFailedReason(getDeviceManager(), reason));
        }
    };
    public ProductResult.ProductInfo productInfo;
    public DeviceManager deviceManager;
    public int otaFrom;
    public static final int MODE_NORMAL = 0;
    public static final int MODE_FORCED = 1;
    public static final boolean ALWAYS_SHOW_BACK = true;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        // Keeps the display awake for as long as this window is shown, including a long transfer.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dma_ota_activity);
        firmwareVersion = getIntent().getStringExtra("intent_firmware_version");
        productId = getIntent().getStringExtra("intent_productId");
        mac = getIntent().getStringExtra("intent_mac");
        sn = getIntent().getStringExtra("intent_sn");
        // Without a MAC there is no target device, so the activity closes before any view or
        // subscription is set up.
        if (TextUtils.isEmpty(mac)) {
            finish();
            return;
        }
        // Must be set before chooseTargetVersion, which calls isTwsDevice on it.
        deviceManager = DmaOtaManager.INSTANCE.getDeviceProvider();
        chooseTargetVersion();

        mac = mac.toUpperCase(Locale.US);
        deviceName = getIntent().getStringExtra("intent_name");
        otaMode = (ProductResult.OtaMode) getIntent().getSerializableExtra("intent_ota_mode");
        otaFrom = getIntent().getIntExtra("intent_ota_from", MODE_NORMAL);
        // Forced mode needs product info up front and goes straight to CHECKING with the product
        // details shown; without product info it closes.
        if (otaFrom == MODE_FORCED) {
            productInfo = deviceManager.getProductInfo();
            if (productInfo == null) {
                finish();
                return;
            }
            otaFirmwareVersion = productInfo.getOtaFirmwareVersion();
            halfBin = productInfo.getExtendInfo().isHalfBin();
            xbuTask = new DownloadOptions(productId, firmwareVersion);
            stage = STAGE_CHECKING;
            initView();
            initViewActions(false);
            showProductInfo();
        } else {
            initView();
            productInfo = deviceManager.getProductInfo();
            // Normal mode offers the upgrade only when product info exists, DMA OTA is available
            // and the manager reports a newer version. Otherwise initViewActions gets true and the
            // stage is left as it was.
            if (productInfo == null || !isDmaOta() || !DmaOtaManager.INSTANCE.hasNewVersion()) {
                initViewActions(true);
            } else {
                otaFirmwareVersion = productInfo.getOtaFirmwareVersion();
                halfBin = productInfo.getExtendInfo().isHalfBin();
                xbuTask = new DownloadOptions(productId, firmwareVersion);
                stage = STAGE_CHECKING;
                initViewActions(false);
                showProductInfo();
            }
        }
        // Subscription starts only after setup succeeds, so Bluetooth events never reach a screen
        // that was closed early.
        EventBus.getDefault().register(this);
        DmaOtaManager.INSTANCE.onOtaActivityCreated();
    }


    /**
     * For a TWS pair with complete device info, uses the right version when versionCompare(left,
     * right) is zero or positive, otherwise the left. With the usual compare result that is the
     * lower one: left 1.2.0 and right 1.1.0 gives 1.1.0. In all other cases the intent value
     * stays.
     */
    public final void chooseTargetVersion() {
        if (isTwsDevice()) {
            if (OtaUtils.isDeviceInfoComplete(deviceManager)) {
                String lversion = deviceManager.getLeftVersion();
                String rversion = deviceManager.getRightVersion();
                firmwareVersion = OtaUtils.versionCompare(lversion, rversion) >= 0 ? rversion : lversion;
            }
        }
    }

    /**
     * Message for the blocking dialog shown when exit is refused during an upgrade.
     */
    public final int getExitTipsResId() {
        return isTwsDevice() ? R.string.dma_ota_exit_tips_tws : R.string.dma_ota_exit_tips;
    }

    /**
     * Text for the start-confirm dialog: the server's otaAlertMessage when present, else a
     * built-in TWS or plain text; productInfo.ota must be non-null whenever productInfo is set.
     */
    public final String getExitTips() {
        if (productInfo != null && !TextUtils.isEmpty(productInfo.ota.otaAlertMessage)) {
            return productInfo.ota.otaAlertMessage;
        } else if (isTwsDevice()) {
            return getResources().getString(R.string.dma_ota_start_tips_tws);
        } else {
            return getResources().getString(R.string.dma_ota_exit_tips);
        }

    }

    public final void updateProgressBar(final float progress) {
        otaView.setTransferProgress(progress);
    }

    // 切换到主页 tab
    public final void gotoHomeTab(Context context) {
        Logger2.tag(TAG).d("gotoHomeTab:: goto MainActivity");
        // Above API 23 only CLEAR_TOP is added; on 23 and below NEW_TASK is added as well.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            ARouter.getInstance().build("/app/MainActivity").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(context);
        } else {
            ARouter.getInstance().build("/app/MainActivity").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation(context);
        }
    }

    @Override
    public boolean isShowFloatingButton() {
        return false;
    }

    /**
     * Leaves only when no upgrade is running; otherwise it shows a notice with a single confirm
     * button that cannot be dismissed by tapping outside, and stays.
     */
    public final void exit() {
        if (isOtaSupportedExit()) {
            // This branch runs only when the state is not OTA_ING, so the second test always holds
            // and every forced-mode exit returns to the home tab.
            if (otaFrom == MODE_FORCED && (stage == STAGE_ERROR
                    || OtaStateEngine.INSTANCE.getState() != OtaStateEngine.OtaState.STATE_OTA_ING)) {
                gotoHomeTab(this);
            }
            // The shared state is reset before finish so other components no longer see an upgrade
            // in progress.
            OtaStateEngine.INSTANCE.setState(OtaStateEngine.OtaState.STATE_IDLE);
            finish();
        } else {
            CommonDialog dialog = new CommonDialog.Builder(this)
                    .setTitle(com.baidu.duer.superapp.core.R.string.core_common_dialog_title)
                    .setMessageRes(getExitTipsResId())
                    .setPositiveButton(com.baidu.duer.superapp.commonui.R.string.common_ui_confirm, null)
                    .create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Exit is allowed in every OtaStateEngine state except OTA_ING.
     */
    public final boolean isOtaSupportedExit() {
        return OtaStateEngine.INSTANCE.getState() != OtaStateEngine.OtaState.STATE_OTA_ING;
    }

    /**
     * Builds the engine for otaMode, destroying any previous one first. BES, BESTWS/TWSCOMMON and
     * ACTIONSTWS engines are also registered with XbuSdkHelper as its custom upgrade; the two
     * single-device ACTIONS engines are not. The engine is then configured with the MAC, the given
     * file path, the target version, an empty string and the half-bin flag.
     */
    public void initEngine(String url) {
        if (otaEngine != null) {
            otaEngine.destroy();
        }
        switch (otaMode) {
            case BES:
                otaEngine = new BesOtaEngine(this, productId, productId, engineListener);
                XbuSdkHelper.getInstance().setCustomUpgrade((BesOtaEngine) otaEngine);
                break;
            case ACTIONS:
                otaEngine = new ActionsOtaEngine(this, engineListener);
                break;
            case ACTIONS283X:
                otaEngine = new Actions283XOtaEngine(this, engineListener);
                break;
            case BESTWS:
            case TWSCOMMON:
                otaEngine = new TwsBesOtaEngine(this, productId, true, otaMode, engineListener);
                XbuSdkHelper.getInstance().setCustomUpgrade((CustomUpgradeEngine) otaEngine);
                break;
            case ACTIONSTWS:
                otaEngine = new TwsOtaEngine(this, productId, engineListener);
                XbuSdkHelper.getInstance().setCustomUpgrade((CustomUpgradeEngine) otaEngine);
                break;
            default:
                break;
        }
        // When no engine exists, the unsupported error is shown and nothing starts; startOtaNow
        // checks for null right after this call.
        if (otaEngine == null) {
            showErrorTip(R.string.dma_ota_error_unsupport, "device_ota_error_unsupport");
            return;
        }
        Logger2.tag(TAG).d("before initConfig : isHalfBin" + halfBin);
        otaEngine.initConfig(mac, url, otaFirmwareVersion, "", halfBin);
    }

    /**
     * A server-provided reconnect guide replaces the built-in message, and each literal
     * backslash-n pair in it becomes a real newline, so the guide can span several lines.
     */
    public void showErrorTip(int errorMsg, String reason) {
        if (productInfo != null && !TextUtils.isEmpty(productInfo.ota.otaReconnectGuide)) {
            reportError(productInfo.ota.otaReconnectGuide.replace("\\n", "\n"), reason);
        } else {
            reportError(getResources().getString(errorMsg), reason);
        }
    }

    /**
     * Common failure path: sends failure statistics, shows the error view, stops simulated
     * progress and reports to the Xbu helper. It then moves to STAGE_ERROR and resets stepStatus
     * and the shared state to idle. productInfo must be non-null because its target version is
     * read.
     */
    public void reportError(String msg, String reason) {
        Logger2.tag(TAG).d("onError:" + reason);
        OtaStatistics.INSTANCE.reportUpgradeFailed(firmwareVersion, productInfo.getOtaFirmwareVersion(), reason);
        reportStatus("FAIL", firmwareVersion, productInfo.getOtaFirmwareVersion(), reason);
        otaView.showError(msg);
        cancelProgressTicker();
        Logger2.d(TAG, "needReportUpgrade:true");
        XbuSdkHelper.getInstance().reportUpgrade("com.android.system", firmwareVersion);
        // The toast appears only on the first error of a run; a caller that sets STAGE_ERROR
        // beforehand, as the failed OTA-mode switch does, suppresses it.
        if (stage != STAGE_ERROR) {
            SystemUtils.showShortToast(this, getResources().getString(R.string.dma_ota_update_error));
        }
        stage = STAGE_ERROR;
        stepStatus = OtaStepStatus.OTA_STEP_IDLE;

        OtaStateEngine.INSTANCE.setState(OtaStateEngine.OtaState.STATE_IDLE);
    }

    /**
     * Called when the engine reports the end of the transfer; sends the transfer-success statistic
     * and updates the view.
     */
    public final void reportTransferSuccess() {
        OtaStatistics.INSTANCE.reportStatusChangedDefault("BIN_TRANS_SUCCESS", firmwareVersion,
                productInfo.getOtaFirmwareVersion(), "", "MANUAL");
        otaView.onTransferSuccess();
    }

    /**
     * Removes pending ticks and resets the simulated value to 0; once the ticker has cleared its
     * own field, this does neither.
     */
    public void cancelProgressTicker() {
        if (progressTicker != null) {
            getHandler().removeCallbacks(progressTicker);
            progress = 0f;
        }
    }

    /**
     * True only when a response exists, OtaUtils accepts it as supported, and the current version
     * is non-empty and older than the response's target; an empty current version always gives
     * false.
     */
    public boolean isUpdateNeeded(Context context, String firmwareVersion, ProductResult.ProductInfo response) {
        boolean isUpdateNeeded = false;
        if (response != null) {
            boolean isOtaSupported = OtaUtils.isOtaSupported(context, response);
            boolean isNewerVersion = !TextUtils.isEmpty(firmwareVersion) && OtaUtils.isNewerVersion(firmwareVersion,
                    response.getOtaFirmwareVersion());
            isUpdateNeeded = isOtaSupported && isNewerVersion;
        }
        return isUpdateNeeded;
    }

    /**
     * In DMA mode, engine progress reaches the bar only once it exceeds the simulated value. The
     * first such update removes the ticker and resets progress to 0, so every later engine value
     * passes. Example: with the ticker at 3.2, an engine value of 2.0 is ignored, and 5.0 is shown
     * and stops the ticker.
     */
    public final void onTransferProgress(float progress) {
        //百分比变化
        if (isDmaOta()) {
            if (progress > this.progress) {
                cancelProgressTicker();  // 意味着不再等待进度条
                updateProgressBar(progress);
            }

        } else {
            updateProgressBar(progress);
        }
        // BIN_TRANS_START is sent once, on the first value whose integer part is from 1 to 100:
        // 0.7 is skipped, 1.4 reports 1.
        int p = (int) progress;
        if (!progressStarted && 0 < p && p <= 100) {
            progressStarted = true;
            reportStatusWithProgress("BIN_TRANS_START", firmwareVersion, productInfo.getOtaFirmwareVersion(),
                    "", p);
        }
    }

    /**
     * Delivered by EventBus on the main thread while the activity is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBTDeviceStateEvent(BtDeviceStateEvent btDeviceStateEvent) {
        Logger2.tag(TAG).d(stage + " onBTDeviceStateEvent" + btDeviceStateEvent.getState().name());
        // After the transfer, a reconnect tells listeners the run is over and frees the shared
        // state; losing the link during the DMA reconnect step posts DmaReconnectEvent for another
        // attempt.
        if (transferEnded) {
            if (btDeviceStateEvent.getState() == ConnectionState.CONNECTED) {
                EventBus.getDefault().post(new ConnectedEvent());
                OtaStateEngine.INSTANCE.setState(OtaStateEngine.OtaState.STATE_IDLE);
            } else if (btDeviceStateEvent.getState() == ConnectionState.DESTROYED &&
                    stepStatus == OtaStepStatus.OTA_STEP_TRANSPORT_END_RECONNECT_DMA) {
                EventBus.getDefault().post(new DmaReconnectEvent());
            }
        } else if (stage == STAGE_EXCHANGE && btDeviceStateEvent.getState() == ConnectionState.DESTROYED) {
            cancelProgressTicker();
        } else if (stage == STAGE_EXCHANGE && btDeviceStateEvent.getState() == ConnectionState.FROZEN) {
            if (otaEngine != null) {
                otaEngine.destroy();
                otaEngine = null;
            }
            showErrorById(R.string.dma_ota_fail_tws);
        }
    }

    public void showErrorById(int errorMsg) {
        showErrorTip(errorMsg, "");
    }

    /**
     * Statistics wrapper that sends zero bytes and MANUAL mode.
     */
    public final void reportStatus(String status, String fromVersion, String toVersion, String errorMessage) {
        reportStatusWithProgress(status, fromVersion, toVersion, errorMessage, 0);
    }

    public final void reportStatusWithProgress(String status, String fromVersion, String toVersion,
                                          String errorMessage, int bytesDownloaded) {

        OtaStatistics.INSTANCE.reportStatusChanged(status, fromVersion, toVersion, errorMessage,
                "MANUAL", bytesDownloaded);
    }

    /**
     * Check without download, started by the button in STAGE_IDLE. A newer version stores the
     * response, its target version and its half-bin flag, then shows product info. Both "no
     * update" and a failed check show the latest-version view and toast and return to STAGE_IDLE.
     */
    public final void checkUpdateOnly() {
        stage = STAGE_CHECKING;
        xbuTask = new DownloadOptions(productId, firmwareVersion);
        XbuSdkHelper.getInstance().checkUpdate(new OtaCallback() {
            @Override
            public void onSuccess(ProductResult.ProductInfo response) {
                // On success the stage stays CHECKING, so the next click goes to the
                // confirm-and-download branch.
                if (isUpdateNeeded(OtaActivity.this, firmwareVersion, response)) {
                    productInfo = response;
                    otaFirmwareVersion = productInfo.getOtaFirmwareVersion();
                    halfBin = productInfo.getExtendInfo().isHalfBin();
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            showProductInfoAfterCheck();
                        }
                    });
                } else {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            stage = STAGE_IDLE;
                            showAlreadyLatest(OtaActivity.this);
                            SystemUtils.showShortToast(OtaActivity.this, R.string.dma_ota_already_new_version);
                        }
                    });
                }
            }

            @Override
            public void onFail(int errorMsg) {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        stage = STAGE_IDLE;
                        showAlreadyLatest(OtaActivity.this);
                        SystemUtils.showShortToast(OtaActivity.this, R.string.dma_ota_already_new_version);
                    }
                });
            }
        }, xbuTask);
    }

    /**
     * Checks again before downloading; a needed update refreshes productInfo and calls downloadBin
     * directly in the callback, not through the handler.
     */
    public final void checkUpdateAndDownload() {
        xbuTask = new DownloadOptions(productId, firmwareVersion);
        XbuSdkHelper.getInstance().checkUpdate(new OtaCallback() {
            @Override
            public void onSuccess(ProductResult.ProductInfo response) {
                Logger2.tag(TAG).e("#checkupdateAndDownload, checkUpdate onSuccess");
                if (isUpdateNeeded(OtaActivity.this, firmwareVersion, response)) {
                    productInfo = response;
                    otaFirmwareVersion = productInfo.getOtaFirmwareVersion();
                    halfBin = productInfo.getExtendInfo().isHalfBin();
                    downloadBin();
                } else {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            stage = STAGE_IDLE;
                            showAlreadyLatest(OtaActivity.this);
                            SystemUtils.showShortToast(OtaActivity.this, R.string.dma_ota_already_new_version);
                        }
                    });
                }
            }

            @Override
            public void onFail(final int errorMsg) {
                Logger2.tag(TAG).e("#checkupdateAndDownload, checkUpdate onFail::" + errorMsg);
                // Reads the existing productInfo, so this path needs it set; both click branches
                // that lead here return early when it is null.
                reportStatus("FAIL", firmwareVersion, OtaActivity.this.productInfo.getOtaFirmwareVersion(),
                        "ota_failed_checkupdate");
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Stays in CHECKING so the button can start another attempt.
                        stage = STAGE_CHECKING;
                        onCheckUpdateFail();
                    }
                });
            }
        }, xbuTask);
    }

    /**
     * Downloads the firmware from productInfo's bin URL. Progress and completion are posted to the
     * main handler, and both errors and stops go to onDownloadBinFailed.
     */
    public final void downloadBin() {
        stage = STAGE_DOWNLOADING;
        xbuTask.setExtraInfo(productInfo.getBinUrl());
        XbuSdkHelper.getInstance().startDownload(this, new DownloadListener2() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(long process, long total) {
                // Integer percent of bytes: 512 of 2048 gives 25. With a total of 0, the float
                // division gives NaN or infinity, which the cast turns into 0 or
                // Integer.MAX_VALUE.
                final int progressPersent = (int) ((process / (float) total) * 100);
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        updateDownloadProgress(progressPersent);
                    }
                });
            }

            @Override
            public void onComplete(final File file) {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // A null or missing file still starts the exchange, with an empty path.
                        String path = "";
                        if (file != null && file.exists()) {
                            path = file.getAbsolutePath();
                        }
                        startDmaExchange(path);
                    }
                });
            }

            @Override
            public void onError(Throwable throwable) {
                onDownloadError();
            }

            @Override
            public void onStop(long process) {
                onDownloadError();
            }

        }, xbuTask);
    }

    private void onDownloadError() {
        onDownloadBinFailed();
    }

    /**
     * Reports the download failure, then on the main thread returns to CHECKING with the view
     * reset so the user can try again.
     */
    public final void onDownloadBinFailed() {
        reportStatus("FAIL", firmwareVersion, OtaActivity.this.productInfo.getOtaFirmwareVersion(),
                "ota_failed_download_bin");
        handler.post(new Runnable() {
            @Override
            public void run() {
                stage = STAGE_CHECKING;
                onCheckUpdateFail();
                SystemUtils.showShortToast(OtaActivity.this, R.string.dma_ota_download_bin_fail);
            }
        });
    }

    /**
     * Resets the per-run flags and the pause flag before the transfer. TWS devices start at once;
     * other devices are first switched into OTA mode through DmaOtaManager, and the transfer
     * starts only if that succeeds.
     */
    public final void startDmaExchange(final String url) {
        Logger2.tag(TAG).e("#startDmaExchange, mOtaHelper=" + otaEngine);
        stage = STAGE_EXCHANGE;
        stepStatus = OtaStepStatus.OTA_STEP_IDLE;
        progressStarted = false;
        transferEnded = false;
        DmaOtaManager.INSTANCE.setOtaPaused(false);
        if (isTwsDevice()) {
            OtaStateEngine.INSTANCE.setState(OtaStateEngine.OtaState.STATE_OTA_ING);
            startOtaNow(url);
        } else {
            DmaOtaManager.INSTANCE.startOtaMode(new IOtaCmdCallback() {
                @Override
                public void onCallback(boolean isSuc) {
                    if (isSuc) {
                        OtaStateEngine.INSTANCE.setState(OtaStateEngine.OtaState.STATE_OTA_ING);
                        runOtaNow(url);
                    } else {
                        // Setting STAGE_ERROR before showErrorTip suppresses reportError's generic
                        // toast, so only the dma_ota_error toast appears.
                        stage = STAGE_ERROR;
                        showErrorTip(R.string.dma_ota_exchange_fail, "ota_failed_enter_ota_mode");
                        SystemUtils.showShortToast(getApplicationContext(), R.string.dma_ota_error);
                    }
                }
            });
        }
    }

    public final void setViewProgress(int progressPersent) {
        otaView.setDownloadProgress(progressPersent);
    }

    private void onCheckUpdateFail() {
        resetProgressView();
    }

    public final void resetProgressView() {
        otaView.onCheckUpdateFailed();
    }

    public final void showProductInfo() {
        otaView.showProductInfo(productInfo);
    }

    /**
     * Marks the shared state OTA_ING, which blocks exit, then builds and starts the engine, the
     * simulated progress and the launcher hook. If initEngine built nothing, its error path has
     * already set the state back to idle.
     */
    public final void startOtaNow(final String url) {
        OtaStateEngine.INSTANCE.setState(OtaStateEngine.OtaState.STATE_OTA_ING);
        initEngine(url);
        if (otaEngine == null) {
            return;
        }
        otaView.onOtaStart(productInfo);
        otaEngine.start();
        startProgressTicker();
        OtaLauncher.onOtaStart(OtaActivity.this, firmwareVersion);

    }

    /**
     * Must run before initViewActions and any view update, since every otaView call dereferences
     * it.
     */
    public final void initView() {
        otaView = new OtaView(this);
    }

    /**
     * Binds the view to the device image (empty without product info), current version and serial,
     * with one click handler whose action depends on the stage at the time of the click.
     */
    public final void initViewActions(boolean showUpdateDialog) {
        otaView.init(this, productInfo != null ? productInfo.ota.otaDeviceImage : "",
                firmwareVersion, sn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getStage() == STAGE_IDLE) {
                            getOtaView().onCheckUpdateStart();
                            runCheckUpdateOnly();
                        } else if (getStage() == STAGE_CHECKING) {
                            // The connection and TWS-state checks must pass before the confirm
                            // dialog appears; a failure only shows a toast and keeps the stage.
                            if (!OtaUtils.isDeviceConnected()) {
                                SystemUtils.showShortToast(OtaActivity.this, getString(R.string.dma_error_dialog_title));
                                Logger2.tag(TAG).d("ota return ::dma device disconnect");
                                return;
                            }
                            DmaOtaManager.INSTANCE.checkTwsDeviceState(new ResultCallback2() {
                                @Override
                                public void onFail(String msg) {
                                    SystemUtils.showToast(OtaActivity.this, msg, Toast.LENGTH_SHORT);
                                    Logger2.tag(TAG).d("ota return ::checkTwsDeviceState fail");
                                }

                                @Override
                                public void onSuccess() {
                                    // Without product info there is no target to confirm, so the
                                    // click is dropped.
                                    if (productInfo == null) {
                                        return;
                                    }
                                    CommonDialog dialog = new CommonDialog.Builder(OtaActivity.this)
                                            .setTitle(com.baidu.duer.superapp.core.R.string.core_common_dialog_title)
                                            .setMessage(getAlertMessage())
                                            .setPositiveButton(com.baidu.duer.superapp.commonui.R.string.common_ui_confirm,
                                                    new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // 上报升级开始
                                                    OtaStatistics.INSTANCE.reportUpgradeStart(
                                                            firmwareVersion, productInfo.getOtaFirmwareVersion());
                                                    reportStatus("START", firmwareVersion,
                                                            productInfo.getOtaFirmwareVersion(), "");
                                                    getOtaView().onDownloadStart();
                                                    startCheckUpdate(OtaActivity.this);
                                                }
                                            })
                                            .setNegativeButton(com.baidu.duer.superapp.commonui.R.string.common_ui_cancel,
                                                    new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                }
                                            }).create();
                                    dialog.show();
                                    dialog.setCanceledOnTouchOutside(false);
                                }
                            }, false);
                        } else if (getStage() == STAGE_ERROR && productInfo != null) {
                            // Retry after an error runs the same checks with the true flag, then a
                            // fresh check and download without the confirm dialog.
                            if (!OtaUtils.isDeviceConnected()) {
                                SystemUtils.showShortToast(OtaActivity.this, getString(R.string.dma_ota_disconnect_tips));
                                Logger2.tag(TAG).d("ota return ::dma device disconnect");
                                return;
                            }
                            DmaOtaManager.INSTANCE.checkTwsDeviceState(new ResultCallback2() {
                                @Override
                                public void onFail(String msg) {
                                    SystemUtils.showToast(OtaActivity.this, msg, Toast.LENGTH_SHORT);
                                    Logger2.tag(TAG).d("ota return ::checkTwsDeviceState fail");
                                }

                                @Override
                                public void onSuccess() {
                                    getOtaView().onRetry(productInfo);
                                    startCheckUpdate(OtaActivity.this);
                                }
                            }, true);
                        } else if (getStage() == STAGE_SUCCESS) {
                            // In STAGE_SUCCESS the button leaves through exit, with the same
                            // forced-mode home navigation.
                            exitFromActivity(OtaActivity.this);
                        }
                    }
                }, showUpdateDialog);
    }

    /**
     * Only DMA OTA uses simulated progress; a zero delay runs the first tick on the next pass of
     * the main loop.
     */
    public final void startProgressTicker() {
        if (isDmaOta()) {
            handler.postDelayed(progressTicker, 0);
        }
    }

    /**
     * Shown while the device reconnects after the transfer.
     */
    public void onTransferEnd() {
        otaView.onReconnectDma();
    }

    /**
     * Records success, frees the shared state and shows the result. Forced-mode upgrades also show
     * a one-button notice with the server's alert label, or a built-in text when that label is
     * empty.
     */
    public void onOtaSuccess() {
        stage = STAGE_SUCCESS;
        OtaStateEngine.INSTANCE.setState(OtaStateEngine.OtaState.STATE_IDLE);
        OtaStatistics.INSTANCE.reportUpgradeSuccess(firmwareVersion, productInfo.getOtaFirmwareVersion());
        reportStatus("SUCCESS", firmwareVersion, productInfo.getOtaFirmwareVersion(), "");
        otaView.showSuccess(this, productInfo, sn);
        if (otaFrom == MODE_FORCED) {
            String alertLabel = productInfo.getAlertLabel();
            if (TextUtils.isEmpty(alertLabel)) {
                alertLabel = getString(R.string.dma_ota_success_tips);
            }
            CommonDialog dialog = new CommonDialog.Builder(this)
                    .setMessage(alertLabel)
                    .setPositiveButton("\u786e\u5b9a", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .create();
            dialog.show();
            StatisticsUtil.onEvent("b00004000104");
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public String getTitleName() {
        return getString(R.string.dma_ota_rom_update);
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    /**
     * Resets the static stage and step, stops ticking, destroys any engine, aborts a running
     * download and frees the shared state, so a closed screen leaves no upgrade marked as running.
     */
    @Override
    public void onDestroy() {
        stage = STAGE_IDLE;
        stepStatus = OtaStepStatus.OTA_STEP_IDLE;
        EventBus.getDefault().unregister(this);
        cancelProgressTicker();
        if (otaEngine != null) {
            otaEngine.destroy();
        }
        XbuSdkHelper.getInstance().abortDownload();
        OtaStateEngine.INSTANCE.setState(OtaStateEngine.OtaState.STATE_IDLE);
        if (deviceManager != null) {
            deviceManager.refresh();
        }
        super.onDestroy();
    }

    /**
     * 是否是 tws 设备
     */
    public final boolean isTwsDevice() {
        return deviceManager.isTws();
    }

    /**
     * Delegates to OtaUtils; the result decides whether progress is simulated and whether onCreate
     * offers the upgrade.
     */
    public final boolean isDmaOta() {
        if (!OtaUtils.isDmaOtaAvailable(deviceManager)) {
            return false;
        }
        return true;
    }

    private float getProgress() {
        return progress;
    }

    /**
     * Stores the sum of the float value and the double step as a float, so each 0.1 step is
     * rounded again.
     */
    private float addProgress(double increase) {
        progress += increase;
        return progress;
    }

    private void setProgress(float progress) {
        updateProgressBar(progress);
    }

    private void startCheckUpdate(OtaActivity otaActivity) {
        checkUpdateAndDownload();
    }

    private String getAlertMessage() {
        return getExitTips();
    }

    private void exitFromActivity(OtaActivity otaActivity) {
        exit();
    }


    private void showProductInfoAfterCheck() {
        showProductInfo();
    }

    /**
     * Acts on the activity passed in, which is the one whose view shows the latest-version state.
     */
    public void showAlreadyLatest(OtaActivity activity) {
        activity.stopProgressView();
    }

    public final void stopProgressView() {
        otaView.showLatestVersion();
    }

    private void updateDownloadProgress(int progressPersent) {
        setViewProgress(progressPersent);
    }

    private Handler getHandler() {
        return handler;
    }

    private OtaEngine getEngine() {
        return otaEngine;
    }

    private OtaEngine setEngine(OtaEngine engine) {
        otaEngine = engine;
        return otaEngine;
    }

    private String getMac() {
        return mac;
    }

    private String getDeviceName() {
        return deviceName;
    }

    private DeviceManager getDeviceManager() {
        return deviceManager;
    }

    /**
     * Setting null stops the ticker for good: run returns without reposting, and
     * cancelProgressTicker then skips both removal and the reset.
     */
    private Runnable setProgressTicker(final Runnable progressTicker) {
        this.progressTicker = progressTicker;
        return this.progressTicker;
    }

    /**
     * Static because stage is static; read from the anonymous click handler.
     */
    private static int getStage() {
        return stage;
    }

    private OtaView getOtaView() {
        return otaView;
    }

    private void runCheckUpdateOnly() {
        checkUpdateOnly();
    }

    private void onProgressChanged(float progress) {
        onTransferProgress(progress);
    }

    private OtaStepStatus setStepStatus(OtaStepStatus stepStatus) {
        this.stepStatus = stepStatus;
        return this.stepStatus;
    }

    private boolean setTransferEnded(boolean transfer_ended) {
        this.transferEnded = transfer_ended;
        return this.transferEnded;
    }

    private void runTransferSuccess() {
        reportTransferSuccess();
    }

    private void runOtaNow(String url) {
        startOtaNow(url);
    }
}
