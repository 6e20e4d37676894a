/*
 * Runs a firmware upgrade for a test screen, taking the device identity and an optional firmware
 * file path from the launching intent. Tapping the action button goes to clickForUpgrade, which
 * checks the connection and TWS state and asks for confirmation. startDmaExchange then resets
 * per-run state, marks the global OtaStateEngine busy, and builds an engine chosen by otaMode. The
 * engine reports back through progressListener: real progress replaces a timer-driven simulated
 * bar, step changes switch the reset, reconnect and success views, and a finished step becomes the
 * failure screen. pageState drives what the button does, and Bluetooth state events from EventBus
 * are forwarded while isReconnecting is set.
 */
package com.baidu.duer.supperapp.dmaota.otaTest

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import app.callback6.ResultCallback2
import app.ota2.ConnectedEvent
import event.DmaReconnectEvent as ReconnectDmaEvent
import ota.OtaLauncher
import app.ota3.OtaUtils
import app.util5.SystemUtils
import com.baidu.duer.dma.ConnectionState
import com.baidu.duer.dma.ConnectionStateEngine
import com.baidu.duer.dma.channel.Channel
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.device.DeviceManager
import com.baidu.duer.superapp.core.device.bean.ProductResult
import com.baidu.duer.superapp.dmaota.R
import com.baidu.duer.supperapp.dmaota.DmaOtaManager
import com.baidu.duer.supperapp.dmaota.OtaProgressListener
import com.baidu.duer.supperapp.dmaota.OtaStateEngine
import com.baidu.duer.supperapp.dmaota.otaengine.OtaStepStatus
import com.baidu.duer.supperapp.dmaota.otaengine.actions.Actions283XOtaEngine
import com.baidu.duer.supperapp.dmaota.otaengine.actions.TwsOtaEngine
import com.baidu.duer.supperapp.dmaota.otaengine.actions.bracket.ActionsOtaEngine
import com.baidu.duer.supperapp.dmaota.otaengine.bes.TwsBesOtaEngine
import com.baidu.duer.supperapp.dmaota.otaengine.bes.bracket.BesOtaEngine
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import engine.OtaEngineBase as DefaultUpgradeImpl
import logging.Logger2
import engine.OtaEngine
import view.OtaView as OtaViewHolder
import com.baidu.duer.superapp.device.event.BtDeviceStateEvent
import java.io.File
import java.util.Locale

class OtaTestActivity : CommonTitleActivity() {

    companion object {
        const val TAG: String = "OtaTestActivity"
        /**
         * Page states held in pageState; there is no state 2, and pageState starts at 0, which
         * equals STATE_IDLE.
         */
        const val STATE_IDLE = 0
        const val STATE_CONFIRM = 1
        const val STATE_OTA_RUNNING = 3
        const val STATE_FAILED = 4
        const val STATE_FINISHED = 5
        /**
         * The simulated bar stops once its next value would exceed this, after roughly a thousand
         * one-second ticks.
         */
        const val PROGRESS_LIMIT = 99.9f
    }

    /**
     * Only replaced by a non-empty intent extra; otherwise stays null and is passed unchanged to
     * the engine setup.
     */
    private var binPath: String? = null
    /**
     * Last step reported by onStepStarted; onBTDeviceStateEvent reads it on the main thread to
     * tell a DMA reconnect apart from other disconnects.
     */
    @Volatile
    private var otaStepStatus: OtaStepStatus? = null
    /**
     * Simulated value advanced by progressRunnable and put back to 0 by stopProgressTimer.
     */
    private var currentProgress: Float = 0.toFloat()
    /**
     * Cleared at each start and set the first time a real progress has an integer part from 1 to
     * 100.
     */
    private var progressReported: Boolean = false
    private val otaViewHolder: OtaViewHolder by lazy { OtaViewHolder(this) }
    private var firmwareVersion: String? = null
    private var productId: String? = null
    private var mac: String? = null
    private var sn: String? = null
    private var channel: Channel? = null
    private var deviceName: String? = null
    private var otaMode: ProductResult.OtaMode? = null
    private var otaEngine: OtaEngine? = null
    private var deviceManager: DeviceManager? = null
    private var productInfo: ProductResult.ProductInfo? = null

    private var pageState: Int = 0
    /**
     * Set at OTA_STEP_TRANSPORT_END and cleared at each start; while true, Bluetooth events are
     * forwarded instead of stopping the bar.
     */
    @Volatile
    private var isReconnecting: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Keeps the screen on so a long upgrade is not interrupted by the display sleeping.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dma_ota_activity)
        firmwareVersion = intent.getStringExtra("intent_firmware_version")
        productId = intent.getStringExtra("intent_productId")
        mac = intent.getStringExtra("intent_mac")
        sn = intent.getStringExtra("intent_sn")
        var path: String? = intent.getStringExtra("binPath")
        if (!TextUtils.isEmpty(path)) {
            this.binPath = path
        }
        // Without a MAC the page closes at once, and the return skips view setup and EventBus
        // registration.
        if (TextUtils.isEmpty(mac)) {
            finish()
            return
        }
        deviceManager = DmaOtaManager.getDeviceProvider()
        // May replace the intent's version with one read from the device manager.
        resolveFirmwareVersion()

        // A locale-independent uppercase keeps the MAC format fixed on every device locale.
        mac = mac!!.uppercase(Locale.US)
        deviceName = intent.getStringExtra("intent_name")
        // A missing extra leaves otaMode null, which later matches no engine and shows the
        // unsupported error.
        otaMode = intent.getSerializableExtra("intent_ota_mode") as ProductResult.OtaMode?
        productInfo = deviceManager!!.selectedProductInfo

        initViews(true)
        showIdleView()
        EventBus.getDefault().register(this)
        DmaOtaManager.blockSilentOta()
    }

    override fun onDestroy() {
        // Page and global state go back to idle before the engine is destroyed, so a later
        // isNotInOta check sees no upgrade running.
        pageState = STATE_IDLE
        otaStepStatus = OtaStepStatus.OTA_STEP_IDLE
        EventBus.getDefault().unregister(this)
        otaEngine?.destroy()
        OtaStateEngine.setState(OtaStateEngine.OtaState.STATE_IDLE)
        deviceManager?.refresh()
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBTDeviceStateEvent(event: BtDeviceStateEvent) {
        Logger2.tag(TAG).info(pageState.toString()+ " onBTDeviceStateEvent" + event.getState().name)
        // After transport end, CONNECTED announces the reconnect and clears the busy state, and
        // DESTROYED is only forwarded during the reconnect-DMA step.
        if (isReconnecting) {
            if (event.getState() === ConnectionState.CONNECTED) {
                EventBus.getDefault().post(ConnectedEvent())
                OtaStateEngine.setState(OtaStateEngine.OtaState.STATE_IDLE)
            } else if (event.getState() === ConnectionState.DESTROYED && otaStepStatus == OtaStepStatus.OTA_STEP_TRANSPORT_END_RECONNECT_DMA) {
                EventBus.getDefault().post(ReconnectDmaEvent())
            }
        } else if (pageState == STATE_OTA_RUNNING && event.getState() === ConnectionState.DESTROYED) {
            stopProgressTimer()
        }
    }


    override fun getTitleName(): String? {
        return getString(R.string.dma_ota_rom_update) + "测试页面"
    }

    override fun isShowFloatingButton(): Boolean {
        return false
    }


    override fun onBackPressed() {
        exit()
    }

    fun exit() {
        // While the global state is OTA_ING, the dialog's confirm button has no action, so the
        // page stays open.
        if (isNotInOta()) {
            OtaStateEngine.setState(OtaStateEngine.OtaState.STATE_IDLE)
            finish()
        } else {
            val dialog: CommonDialog = CommonDialog.Builder(this)
                .setTitle(com.baidu.duer.superapp.core.R.string.core_common_dialog_title)
                .setMessageRes(getExitTipsResId())
                .setPositiveButton(
                    com.baidu.duer.superapp.commonui.R.string.common_ui_confirm, null
                )
                .create()
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }
    }

    fun getExitTipsResId() : Int{
        return if (isDeviceReady()) R.string.dma_ota_exit_tips_tws else R.string.dma_ota_exit_tips
    }

    private fun onOtaReset() {
        otaViewHolder.showReset()
    }

    fun onReconnectDMA() {
        otaViewHolder.showReconnectDma()
    }

    fun showIdleView() {
        otaViewHolder.showIdle()
    }

    // Simulated progress: advances by 0.1 every second until the limit is reached
    private var progressRunnable: Runnable = object : Runnable {
        override fun run() {
            // The bar is reposted only while it is within the limit; once past the limit the
            // runnable is not reposted and the bar keeps its last shown value.
            currentProgress += 0.1f
            if (currentProgress <= PROGRESS_LIMIT) {
                showProgress(currentProgress)
                mHandler.postDelayed(this, 1000)
            }
        }
    }

    private fun getOtaAlertMessage(): String? {
        // A non-empty alert from the product config wins; otherwise the text depends on whether
        // the device is ready.
        if (productInfo != null
            && !TextUtils.isEmpty(productInfo!!.ota.otaAlertMessage)
        ) {
            return productInfo!!.ota.otaAlertMessage
        }
        return if (isDeviceReady()) {
            resources.getString(R.string.dma_ota_start_tips_tws)
        } else {
            resources.getString(R.string.dma_ota_exit_tips)
        }
    }

    private fun showProgress(progress: Float) {
        otaViewHolder.updateProgress(progress)
    }

    private fun updateProgress(progress: Float) {
        // Real progress only takes over when it is larger. For example, with the simulated bar at
        // 3.0, a report of 2.5 is ignored, while 5.0 stops the timer, resets currentProgress to 0
        // and is shown, so a later 4.0 is also shown.
        if (progress > currentProgress) {
            stopProgressTimer()
            showProgress(progress)
        }
        // toInt truncates, so 0.9 does not count but 1.0 does.
        if (!progressReported && progress.toInt() > 0 && progress.toInt() <= 100) {
            progressReported = true
        }
    }

    fun onOtaSuccess() {
        pageState = STATE_FINISHED
        OtaStateEngine.setState(OtaStateEngine.OtaState.STATE_IDLE)
        otaViewHolder.showSuccess(this@OtaTestActivity, productInfo, sn)
    }

    // Uses the device-reported version when the device info is available
    fun resolveFirmwareVersion() {
        // Both checks must pass; otherwise the intent's version is kept.
        if (!isDeviceReady() || !OtaUtils.isDeviceInfoComplete(deviceManager)) {
            return
        }
        // This local deviceName shadows the field and serves only as one version candidate.
        val deviceName = deviceManager!!.currentDeviceName
        val status = deviceManager!!.status
        firmwareVersion = deviceName
        // Takes status when versionCompare returns zero or more, and otherwise keeps
        // currentDeviceName.
        if (OtaUtils.versionCompare(deviceName, status) >= 0) {
            firmwareVersion = status
        }
    }

    fun getOtaEngine(binPath: String?) {
        // Any earlier engine is destroyed before a new one replaces it.
        if (otaEngine != null) {
            otaEngine!!.destroy()
        }
        // The BES engine gets productId twice, and BESTWS and TWSCOMMON share one TWS engine that
        // receives otaMode itself.
        when (otaMode) {
            ProductResult.OtaMode.BES -> otaEngine = BesOtaEngine(
                this@OtaTestActivity,
                productId,
                productId,
                progressListener
            )
            ProductResult.OtaMode.ACTIONS -> otaEngine = ActionsOtaEngine(
                this@OtaTestActivity, progressListener
            )
            ProductResult.OtaMode.ACTIONS283X -> otaEngine = Actions283XOtaEngine(
                this@OtaTestActivity, progressListener
            )
            ProductResult.OtaMode.BESTWS, ProductResult.OtaMode.TWSCOMMON -> otaEngine = TwsBesOtaEngine(
                this@OtaTestActivity, productId, true, otaMode, progressListener
            )
            ProductResult.OtaMode.ACTIONSTWS -> otaEngine = TwsOtaEngine(
                this@OtaTestActivity, productId, progressListener
            )
            else -> {}
        }
        // Either error goes through showError, which sets STATE_FAILED; startOtaEngine checks that
        // state and returns.
        if (otaEngine == null) {
            showError(R.string.dma_ota_error_unsupport, "device_ota_error_unsupport")
            return
        } else if (channel === Channel.BLE && !otaEngine!!.supportsResume()) {
            showError(R.string.dma_ota_error_unsupport_ble, "device_ota_error_unsupport_ble")
            return
        }
        // Only runs once the engine has passed the mode and BLE resume checks.
        otaEngine?.initConfig(mac, binPath, firmwareVersion, "", false)

    }

    fun showError(errorTipsId: Int, errorMsg: String?) {
        // A product reconnect guide replaces the resource text for every error, with literal
        // backslash-n sequences turned into line breaks.
        if (productInfo != null && !TextUtils.isEmpty(productInfo!!.ota.otaReconnectGuide)) {
            showErrorMessage(productInfo!!.ota.otaReconnectGuide.replace("\\n", "\n"), errorMsg)
            return
        }
        showErrorMessage(resources.getString(errorTipsId), errorMsg)
    }

    fun showErrorMessage(errorTips: String?, errorMsg: String?) {
        Logger2.tag(TAG).info("onError:$errorMsg")
        otaViewHolder.showError(errorTips)
        stopProgressTimer()
        Logger2.tag(TAG).info("needReportUpgrade:" + true)
        // The toast appears only on the first failure; further errors while already failed update
        // the view silently.
        if (pageState != STATE_FAILED) {
            SystemUtils.showShortToast(
                this@OtaTestActivity,
                resources.getString(R.string.dma_ota_update_error)
            )
        }
        // Failed plus global idle lets exit close at once and lets the next tap retry.
        pageState = STATE_FAILED
        otaStepStatus = OtaStepStatus.OTA_STEP_IDLE
        OtaStateEngine.setState(OtaStateEngine.OtaState.STATE_IDLE)
    }

    private val progressListener: OtaProgressListener = object : OtaProgressListener {
        override fun onProgress(progress: Float) {
            Logger2.tag(TAG).info("onProgress::$progress")
            updateProgress(progress)
        }

        override fun onStepStarted(status: OtaStepStatus?) {
            // The step is stored before acting so the Bluetooth event handler sees it.
            this@OtaTestActivity.otaStepStatus = status
            when (status) {
                OtaStepStatus.OTA_STEP_TRANSPORT_END -> {
                    isReconnecting = true
                    onOtaReset()
                }
                OtaStepStatus.OTA_STEP_TRANSPORT_END_RECONNECT_DMA -> {
                    OtaStateEngine.setState(OtaStateEngine.OtaState.STATE_IDLE)
                    // The device setting is only updated when the engine is still alive and
                    // ConnectionStateEngine is empty.
                    if (!otaEngine!!.isDestroyed() && ConnectionStateEngine.isEmpty()) {
                        deviceManager!!.updateSetting(
                            mac,
                            deviceName,
                            java.lang.Boolean.TRUE
                        )
                    }
                    onReconnectDMA()
                }
                OtaStepStatus.OTA_STEP_SUCCESS -> {
                    // The engine is destroyed and cleared before the success view, so onDestroy
                    // does not destroy it again.
                    if (otaEngine != null) {
                        otaEngine!!.destroy()
                        otaEngine = null
                    }
                    onOtaSuccess()
                }
                else -> { }
            }
        }

        override fun onStepFinished(status: OtaStepStatus?) {
            // The two name checks come before the enabled check; with no match and a disabled
            // manager, the TWS default remains.
            var failTips: Int = R.string.dma_ota_fail_tws
            if ("bluetooth_tws_c".equals(
                    deviceManager!!.deviceName,
                    ignoreCase = true
                )
            ) {
                failTips = R.string.dma_ota_fail_tws_c
            } else if ("bluetooth_tws".equals(
                    deviceManager!!.deviceName,
                    ignoreCase = true
                )
            ) {
                failTips = R.string.dma_ota_fail_tws
            } else if (deviceManager!!.isEnabled()) {
                failTips = R.string.dma_ota_transfer_fail
            }
            if (otaEngine != null) {
                otaEngine!!.destroy()
                otaEngine = null
            }
            showError(
                failTips,
                OtaUtils.getOtaFailedReason(deviceManager, status)
            )
        }
    }

    private fun startDmaExchange(binPath: String?) {
        Logger2.tag(TAG).debug("#startDmaExchange, mOtaHelper=" + otaEngine + " binPath::" + binPath)
        // Per-run fields are reset before the engine starts, so leftovers from a failed run do not
        // leak into this one.
        pageState = STATE_OTA_RUNNING
        otaStepStatus = OtaStepStatus.OTA_STEP_IDLE
        progressReported = false
        isReconnecting = false
        DmaOtaManager.setOtaPaused(false)
        OtaStateEngine.setState(OtaStateEngine.OtaState.STATE_OTA_ING)
        startOtaEngine(binPath)
    }

    fun startOtaEngine(binPath: String?) {
        OtaStateEngine.setState(OtaStateEngine.OtaState.STATE_OTA_ING)
        getOtaEngine(binPath)
        // STATE_FAILED here means engine setup reported an error, so no upgrading view or timer
        // starts.
        if (pageState == STATE_FAILED) {
            return
        }
        otaViewHolder.showUpgrading(productInfo)
        val otaEngine: OtaEngine? = this.otaEngine
        // Only OtaEngineBase instances are given the file through installSystem; other engines get
        // only initConfig.
        if (otaEngine is DefaultUpgradeImpl) {
            otaEngine.installSystem("", File(binPath), false)
        }
        // A zero delay starts the simulated bar on the next handler turn.
        startProgressTimer()
        OtaLauncher.onUpgradeStarted(this, firmwareVersion)
    }

    private fun clickForUpgrade() {
        // From idle or confirm, a connection check and a TWS state check come before the
        // confirmation dialog.
        if (pageState == STATE_IDLE || pageState == STATE_CONFIRM) {
            if (!OtaUtils.isDeviceConnected) {
                SystemUtils.showShortToast(
                    this@OtaTestActivity,
                    getString(R.string.dma_error_dialog_title)
                )
                Logger2.tag(TAG).info("ota return ::dma device disconnect")
                return
            }
            DmaOtaManager.checkTwsDeviceState(object :
                ResultCallback2 {
                override fun onSuccess() {
                    // Without product info, nothing happens after a successful check.
                    if (productInfo == null) {
                        return
                    }

                    val dialog = CommonDialog.Builder(this@OtaTestActivity)
                        .setTitle(com.baidu.duer.superapp.core.R.string.core_common_dialog_title)
                        .setMessage(getOtaAlertMessage())
                        .setPositiveButton(
                            com.baidu.duer.superapp.commonui.R.string.common_ui_confirm
                        ) { startDmaExchange(binPath) }
                        .setNegativeButton(
                            com.baidu.duer.superapp.commonui.R.string.common_ui_cancel
                        ) { }
                        .create()
                    dialog.show()
                    dialog.setCanceledOnTouchOutside(false)
                }

                override fun onFail(errorMsg: String?) {
                    SystemUtils.showToast(this@OtaTestActivity, errorMsg, Toast.LENGTH_SHORT)
                    Logger2.tag(TAG).info("ota return ::checkTwsDeviceState fail")
                }
            }, false)
        } else if (pageState == STATE_FAILED && productInfo != null) {
            if (!OtaUtils.isDeviceConnected) {
                SystemUtils.showShortToast(
                    this@OtaTestActivity,
                    getString(R.string.dma_ota_disconnect_tips)
                )
                Logger2.tag(TAG).info("ota return ::dma device disconnect")
                return
            }
            DmaOtaManager.checkTwsDeviceState(object :
                ResultCallback2 {
                override fun onSuccess() {
                    otaViewHolder.showRetry(productInfo)
                    startDmaExchange(binPath)
                }

                override fun onFail(errorMsg: String?) {
                    SystemUtils.showToast(this@OtaTestActivity, errorMsg, Toast.LENGTH_SHORT)
                    Logger2.tag(TAG).info("ota return ::checkTwsDeviceState fail")
                }
            }, true)
        } else if (pageState == STATE_FINISHED) {
            exit()
        }
    }

    fun stopProgressTimer() {
        // Resetting to 0 here is what lets updateProgress accept any later positive real value.
        mHandler.removeCallbacks(progressRunnable)
        currentProgress = 0.0f
    }

    fun startProgressTimer() {
        mHandler.postDelayed(progressRunnable, 0)
    }

    fun initViews(showLastUpdateView: Boolean) {
        // With no product info, the image is null.
        val image: String? =
            if (productInfo != null) productInfo?.ota?.otaDeviceImage else null
        otaViewHolder.init(
            this,
            image,
            firmwareVersion,
            sn,
            View.OnClickListener { view -> clickForUpgrade() },
            showLastUpdateView
        )
    }

    fun isNotInOta(): Boolean {
        // Reads the global state, so a run marked busy elsewhere also counts as in progress.
        return OtaStateEngine.getState() !== OtaStateEngine.OtaState.STATE_OTA_ING
    }

    fun isDeviceReady(): Boolean {
        // Requires deviceManager, which onCreate sets after the MAC check.
        return deviceManager!!.isReady
    }

    fun showError(errorTipsId: Int) {
        // Passes an empty log message along with the tip.
        showError(errorTipsId, "")
    }

}
