/*
 * Coordinates firmware OTA for the selected DMA device. init() pulls the DMA module, device and
 * product info from the lazily created DeviceManager, registers this object on EventBus and starts
 * a check. checkUpdateAndInvokeSilentOta() then takes one or more paths: it asks the device for
 * its OTA result after 5 s, checks for an XBU update through XbuSdkHelper (answered in
 * XbuCheckCallback), or schedules a silent OTA service start after 10 s. All delayed work runs as
 * Runnables on one main-looper Handler, and each reschedule first removes the previous task.
 * init() must run before the other entry points do anything, and unInit() clears the flags, drops
 * pending tasks and unregisters from EventBus.
 */
package com.baidu.duer.supperapp.dmaota

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.dma.DmaDevice
import com.baidu.duer.dma.IDmaModule
import com.baidu.duer.dma.IOtaCmdCallback
import com.baidu.duer.dma.data.payload.BasePayload
import com.baidu.duer.dma.data.payload.GetStatePayload
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType
import com.baidu.duer.dma.utils.CommonUtils
import com.baidu.duer.dma.utils.Logger
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.DeviceManager
import com.baidu.duer.superapp.core.device.bean.BluetoothDevice
import com.baidu.duer.superapp.core.device.bean.ProductResult
import com.baidu.duer.superapp.dmaota.R
import com.baidu.duer.supperapp.dmaota.service.SilentOtaService
import com.baidu.duer.supperapp.dmaota.ui.OtaActivity
import com.baidu.duer.supperapp.dmaota.xbu.OtaCallback
import com.baidu.duer.supperapp.dmaota.xbu.XbuSdkHelper
import util.AppInfo as AppInfoUtils
import app.util5.PrefsUtils
import app.util5.SystemUtils
import app.callback6.ResultCallback2 as OtaResultListener
import app.ota2.OtaVersionInfo
import app.ota2.PauseState
import otautils.OtaPrefs
import app.ota3.OtaUtils
import otaevent.ManualOtaStartEvent
import com.baidu.duer.superapp.service.network.NetworkConnectedEvent
import logging.Logger2 as LogUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object DmaOtaManager {
    /**
     * Main-looper handler, so every delayed check, state request and silent-OTA start runs on the
     * UI thread; init, onDmaDisconnect and unInit wipe all of its pending tasks at once.
     */
    private val mHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    private const val TAG = "DmaOtaManager"

    /**
     * These three hold the last Runnable posted for each kind of delayed work, so a new post can
     * remove the old one first and at most one of each kind stays pending.
     */
    private var mCheckUpdateTask: Runnable? = null
    private var mSilentOtaTask: Runnable? = null
    private var mRequestOtaStateTask: Runnable? = null

    /**
     * otaDevice, dmaModule and productInfo are captured in init() and are not cleared by unInit();
     * a later init() overwrites them.
     */
    var otaDevice: DmaDevice? = null
        private set
    private var dmaModule: IDmaModule? = null
    var productInfo: ProductResult.ProductInfo? = null
        private set

    /**
     * Set true only by init() when the module, device and product info are all present, and reset
     * only by unInit(); most public methods return early or report failure while it is false.
     */
    @Volatile
    var initialized: Boolean = false
        private set
    /**
     * Raised by blockSilentOta() and cleared by resumeSilentOta() or unInit(); invokeSilenceOta()
     * consults it only when the device manager reports isReady().
     */
    @Volatile
    var mBlockSilentOta: Boolean = false
        private set
    /**
     * Failure code that XbuCheckCallback.onFail treats as "retry once the network comes back".
     */
    private const val STATE_CODE = 2

    /**
     * Set when a check could not run or failed with STATE_CODE; onNetworkConnectedEvent reruns the
     * check and clears it.
     */
    @Volatile
    private var mCheckFailNetworkDisconnect: Boolean = false


    /**
     * 检查设备版本，并检查是否需要后台ota
     */
    fun checkUpdateAndInvokeSilentOta() {
        LogUtils.withTag(TAG).log("checkUpdateAndInvokeSilentOta")
        // A no-op before a successful init(); after that, work also needs productInfo, otaDevice
        // and its information to be non-null.
        if (!initialized) {
            return
        }
        // Both device-reported versions are read before the branches below; they are used only
        // when the device is ready and its info is complete.
        val deviceInfo = mDmaDeviceProvider
        val xbuVersion = deviceInfo.getCurrentDeviceName()
        val statusVersion = deviceInfo.getStatus()
        productInfo?.let { product ->
            otaDevice?.let { device ->
                device.information?.let { otaInfo ->
                    if (OtaUtils.isDmaOtaAvailable(deviceInfo) && otaInfo.supportSota)
                    {
                        LogUtils.withTag(TAG).log("connected to request ota state.")
                        // Runs independently of the XBU branch below, so a device can get both a
                        // delayed state request and an update check.
                        postRequestOtaState()
                    }

                    // XBU-capable products get a server check now or after a retry; other products
                    // may only get a delayed silent OTA, and only when the device manager is not
                    // ready.
                    if (product.supportXbuOTA()) {
                        LogUtils.withTag(TAG).log("support xbu ota.")
                        // When not ready, the version from the device's own information is checked
                        // instead of the manager's values.
                        if (!deviceInfo.isReady()) {
                            checkUpdate(otaInfo.firmwareVersion)
                        } else {
                            if (OtaUtils.isDeviceInfoComplete(deviceInfo)) {
                                LogUtils.withTag(TAG).log("support check version.")
                                // Picks whichever of the two versions OtaUtils.versionCompare
                                // ranks lower, with ties going to xbuVersion; for example status
                                // "1.2.0" and name "1.3.0" check against "1.2.0".
                                val version = if (OtaUtils.versionCompare(statusVersion, xbuVersion) < 0)
                                    statusVersion else xbuVersion
                                checkUpdate(version)
                            } else {
                                LogUtils.withTag(TAG).log("post check update.")
                                // Incomplete info is retried once after 1000 ms; runCheckUpdate
                                // re-reads completeness at that time and falls back to the
                                // firmware version captured now.
                                checkUpdateDelay(otaInfo.firmwareVersion, 1000)
                            }
                        }
                    }
                    else if (!deviceInfo.isReady() && hasNewOtaVersion())
                    {
                        //not support xbu ota
                        postInvokeSilentOta(10 * 1000L) // 延迟10s后尝试用户无感知的升级
                    }
                }
            }
        }
    }


    /**
     * 设备ota结果处理
     */
    private fun onOtaStateReceived(payload: BasePayload) {
        // Only GetStatePayload is handled: a state integer of 1 reports success, anything above 1
        // reports failure, and 0 or below is only logged.
        if (payload is GetStatePayload) {
            val state = payload.state
            state?.let {
                if (state.integer == 1) { //1：固件升级结束
                    LogUtils.withTag(TAG).log("ota success")
                    reportOtaSuccess()
                } else if (state.integer > 1) { // 升级失败
                    LogUtils.withTag(TAG).log("ota failed")
                    reportOtaFailed()
                } else {
                    LogUtils.withTag(TAG).log("no ota")
                }
            }
        }
    }


    /**
     * Created on first access through the Skeleton service registry, then reused for the lifetime
     * of the object.
     */
    private val mDmaDeviceProvider: DeviceManager by lazy {
        Skeleton.getInstance().generateServiceInstance<DeviceManager>(DeviceManager::class.java)
    }

    /**
     * Declared nullable, but it returns the lazily created manager, so callers in this object use
     * it without null checks.
     */
    fun getDmaDeviceProvider(): DeviceManager? {
        return mDmaDeviceProvider
    }

    fun getDeviceProvider(): DeviceManager? = getDmaDeviceProvider()

    fun getDmaDevice(): DmaDevice? = otaDevice

    fun isInitialized(): Boolean = initialized

    /**
     * Runs when the task posted by checkUpdateDelay fires, not when it is posted.
     */
    private fun runCheckUpdate(version: String) {
        LogUtils.withTag(TAG).log("post check update run")
        val deviceInfo = mDmaDeviceProvider
        if (OtaUtils.isDeviceInfoComplete(deviceInfo)) {
            LogUtils.withTag(TAG).log("post check update:: support check version")
            // Same lower-version rule as the immediate path: status "2.0" and name "1.9" give
            // "1.9"; equal values take the current device name.
            val updVersion = if (OtaUtils.versionCompare(
                            deviceInfo.getStatus(),
                            deviceInfo.getCurrentDeviceName()
                    ) >= 0)
                deviceInfo.getCurrentDeviceName()
            else
                deviceInfo.getStatus()
            checkUpdate(updVersion)
        } else {
            checkUpdate(version)
        }
    }


    /**
     * 判断是否有新的OTA版本
     */
    fun hasNewOtaVersion(): Boolean {
        LogUtils.withTag(TAG).log("hasNewOtaVersion:: " + initialized)
        // Every condition must hold to return true: initialized, a server firmware version, device
        // information, the product's isOtaSupport flag, a high enough app version and a newer
        // firmware.
        if (!initialized) return false
        productInfo?.let { info ->
            if (info.otaFirmwareVersion.isNullOrEmpty()) {
                return false
            }
            otaDevice?.let {
                it.information?.let { otaInfo ->
                    var support = false
                    try {
                        // These extendInfo reads sit inside the try, so a failure reading them
                        // lands in the catch and yields false.
                        support = info.extendInfo.isOtaSupport
                        val versionName = AppInfoUtils.getVersionName(BaseApplication.getAppContext())
                        val otaFromVersion : String? = info.extendInfo.otaFromVersionAndroid
                        LogUtils.withTag(TAG).log("versionName: $versionName" + "otaFromVersion: "+otaFromVersion)
                        // An empty otaFromVersionAndroid disables OTA; otherwise the app version
                        // must rank at or above it, e.g. app "3.2.0" against "3.1.0" passes.
                        val versionSupport = if (otaFromVersion.isNullOrEmpty()) false
                        else CommonUtils.versionCompare(versionName, otaFromVersion) >= 0
                        val firmwareVersion = otaInfo.firmwareVersion
                        val deviceInfo = mDmaDeviceProvider
                        // The device's current version is the lower of the manager's two values
                        // when its info is complete, else the firmware version reported in the
                        // device information.
                        val version = if (OtaUtils.isDeviceInfoComplete(deviceInfo)) {
                            if (OtaUtils.versionCompare(deviceInfo.getStatus(), deviceInfo.getCurrentDeviceName()) >= 0)
                                deviceInfo.getCurrentDeviceName()
                            else
                                deviceInfo.getStatus()
                        } else
                            firmwareVersion
                        // True only when the server's otaFirmwareVersion is newer than that
                        // current version.
                        val newVersion = OtaUtils.isNewerVersion(version, info.otaFirmwareVersion)
                        return support && versionSupport && newVersion
                    } catch (e: Exception) {
                        // Any exception in the gating above counts as "no new version".
                        LogUtils.e(e, "hasNewOtaVersion Exception")
                        return false
                    }
                }
            }
        }
        return false
    }

    /**
     * 初始化OTA模块
     */
    fun init() {
        LogUtils.withTag(TAG).log("init")
        // Drops tasks left from a previous device so they cannot fire against the newly read
        // references.
        mHandler.removeCallbacksAndMessages(null)

        // References are re-read on every call, so init() can be called again after a device
        // change.
        dmaModule = mDmaDeviceProvider.getDmaModule()
        otaDevice = dmaModule?.dmaDevice
        productInfo = mDmaDeviceProvider.getSelectedProductInfo()
        // The isRegistered guard keeps repeated init() calls from registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // If any of the three is missing, initialized is not touched here and no check is started.
        if (dmaModule != null && otaDevice != null && productInfo != null) {
            initialized = true
            mOtaPaused = false
            // With no network the check is deferred; onNetworkConnectedEvent runs it once
            // connectivity returns.
            if (SystemUtils.isNetworkConnected(BaseApplication.getAppContext())) {
                checkUpdateAndInvokeSilentOta()
            } else {
                mCheckFailNetworkDisconnect = true
                LogUtils.withTag(TAG).log("Checkupdate after network available")
            }
        }
    }


    /**
     * 判断当前设备如果支持后台静默OTA，就启动服务进行OTA
     */
    fun invokeSilenceOta(context: Context) {
        LogUtils.withTag(TAG).log("invokeSilenceOta")
        // Returns silently when no device is selected.
        val selectedDevice =
                DeviceConnectionManager.getInstance().selectedDevice ?: return
        val deviceInfo = mDmaDeviceProvider
        // A blocked silent OTA is skipped only when the manager is ready; otherwise the block flag
        // is ignored.
        if (deviceInfo.isReady() && mBlockSilentOta) {
            LogUtils.withTag(TAG).log("isBlockTwsEarphoneSilentOta --")
            return
        }
        // The connection, threshold and state gates below apply only when isReady() is true;
        // otherwise the code goes straight to the supportSota check.
        if (deviceInfo.isReady()) {
            if (!deviceInfo.isSupported() || !deviceInfo.isBound()) {
                LogUtils.withTag(TAG).log("isBlockSilentOta need two Earphone Connected")
                return
            }
            // The threshold check is skipped only on a debuggable build with the
            // debug_ota_low_power_limit preference set; either one alone keeps the check.
            val debugOtaLowPowerLimit = PrefsUtils.getDefaultPref(BaseApplication.getAppContext(), "debug_ota_low_power_limit", false)
            if (!(SystemUtils.isDebuggable() && debugOtaLowPowerLimit)) {
                // Both getMode() and getCode() must be at least 20, which the log labels as low
                // battery; for example 25 and 19 blocks the OTA.
                if (deviceInfo.getMode() < 20 || deviceInfo.getCode() < 20) {
                    LogUtils.withTag(TAG).log("isBlockSilentOta low battery")
                    return
                }
            } else {
                LogUtils.withTag(TAG).log("invokeSilenceOta:: debug mode not check battery")
            }
            // A state of 0 or of 3 and above passes; 1 and 2, and negative values, block the OTA.
            if (deviceInfo.getState() == 0 || deviceInfo.getState() >= 3) {
                //充电盒电量为0或不低于3时放行
            } else {
                LogUtils.withTag(TAG).log("isBlockSilentOta return :: tws box battery is:: " + deviceInfo.getState())
                return
            }
        }
        // Nothing starts when otaDevice or its information is null.
        otaDevice?.let {
            it.information?.let { mInformation ->
                if (!mInformation.supportSota) {
                    LogUtils.withTag(TAG).log("device no supportSota")
                    return
                }
                val sn = selectedDevice.sn
                // The service receives the selected device's serial number plus the product id and
                // firmware version from the device information.
                val intent = Intent(context, SilentOtaService::class.java)
                intent.putExtra("intent_sn", sn)
                intent.putExtra("intent_productId", mInformation.productId)
                intent.putExtra("intent_firmware_version", mInformation.firmwareVersion)
                try {
                    // startService can throw when the app is in the background on newer Android
                    // versions; the failure is only logged and not retried.
                    context.startService(intent)
                } catch (e: Exception) {
                    LogUtils.withTag(TAG).log("app is background, start ota service failed.")
                }

            }
        }
    }

    fun isSupportSota(): Boolean {
        // Reports true when the device or its information is missing, and the device's supportSota
        // value otherwise.
        otaDevice?.information?.let {
            return it.supportSota
        }
        return true
    }

    /**
     * 断开连接回调
     */
    fun onDmaDisconnect() {
        LogUtils.withTag(TAG).log("onDmaDisconnect")
        // Only pending tasks are dropped; initialized and the stored references stay as they were.
        mHandler.removeCallbacksAndMessages(null)
    }


    /**
     * ota行为是否暂停
     */
    @Volatile
    var mOtaPaused: Boolean = false

    fun isOtaPaused(): Boolean = mOtaPaused

    fun setOtaPaused(paused: Boolean) {
        mOtaPaused = paused
    }

    fun hasNewVersion(): Boolean = hasNewOtaVersion()

    fun isOtaInProgress(): Boolean {
        // Reads the shared OtaStateEngine state instead of any flag in this object.
        return OtaStateEngine.getState() == OtaStateEngine.OtaState.STATE_OTA_ING
    }


    /**
     * 设置ota行为暂停/继续，及通知订阅事件
     */
    fun setOtaPauseAndNotify(pause: Boolean) {
        // Unlike setOtaPaused, this also posts PauseState so subscribers learn about the change.
        mOtaPaused = pause
        EventBus.getDefault().post(PauseState(pause))
    }


    private fun postInvokeSilentOta(delayTime: Long) {
        LogUtils.withTag(TAG).log("postInvokeSilentOta")
        // Any earlier pending silent-OTA task is removed even if no new task gets scheduled below.
        mSilentOtaTask?.let {
            mHandler.removeCallbacks(it)
        }

        productInfo?.let {
            // Schedules only when DMA OTA is available and the product supports silent OTA.
            if (OtaUtils.isDmaOtaAvailable(mDmaDeviceProvider) && it.supportSilentOTA()) {
                mSilentOtaTask = Runnable {
                    // hasNewOtaVersion is checked again when the task fires, so a version or state
                    // change during the delay still prevents the start.
                    if (hasNewOtaVersion()) {
                        invokeSilenceOta(BaseApplication.getAppContext())
                    }
                }
                mHandler.postDelayed(mSilentOtaTask!!, delayTime)
            }
        }
    }


    private fun postRequestOtaState() {
        // Reposting replaces any pending request, so repeated checks within 5 s yield a single
        // state request.
        if (mRequestOtaStateTask != null) {
            mHandler.removeCallbacks(mRequestOtaStateTask!!)
        }
        mRequestOtaStateTask = Runnable { requestOtaStateTaskRun() }
        LogUtils.withTag(TAG).log("post to request ota state.")
        //延迟5秒请求升级结果
        mHandler.postDelayed(mRequestOtaStateTask!!, 5000L)
    }

    private fun requestOtaStateTaskRun() {
        requestOtaState()
    }


    private fun reportOtaFailed() {
        otaDevice?.let {
            val information = it.information
            information?.let {
                // Elapsed time since the start time saved in OtaPrefs, used only for the log line.
                val otaTime = System.currentTimeMillis() - OtaPrefs.getStartTime(BaseApplication.getAppContext())
                LogUtils.withTag(TAG).log("silent ota in : " + otaTime + "ms")
                // Reports the version currently in the device information, as reportOtaSuccess
                // does.
                XbuSdkHelper.getInstance().reportUpgrade("com.android.system", information.firmwareVersion)
            }
        }
    }

    /**
     * 上报ota版本
     * @param context
     * @param version ota version
     */
    fun reportOtaStateIfSuccess(context: Context, version: String) {
        val savedVersion = OtaPrefs.getSavedVersion(context)
        // Reports and saves only when the version is newer than the saved one, so the same version
        // is reported once; after "1.2" is saved, a second call with "1.2" does nothing.
        val isNewerVersion = OtaUtils.isNewerVersion(savedVersion, version)
        if (isNewerVersion) {
            LogUtils.withTag(TAG).log("reportOtaState, success.")
            XbuSdkHelper.getInstance().reportUpgrade("com.android.system", version)
            OtaPrefs.saveVersion(context, version)
        }
    }

    /**
     * Reached when the device's OTA state is 1; reports the firmware version currently in the
     * device information.
     */
    private fun reportOtaSuccess() {
        otaDevice?.let {
            val information = it.information
            information?.let {
                val otaTime = System.currentTimeMillis() - OtaPrefs.getStartTime(BaseApplication.getAppContext())
                LogUtils.withTag(TAG).log("silent ota in : " + otaTime + "ms")
                XbuSdkHelper.getInstance().reportUpgrade("com.android.system", information.firmwareVersion)
            }
        }
    }

    private fun requestOtaState() {
        LogUtils.withTag(TAG).log("requestOtaState.")
        otaDevice?.let {
            val dataGateway = it.dataGateway
            dataGateway?.let {
                LogUtils.withTag(TAG).log("requestOtaState, 61541.")
                // The result comes back asynchronously through the gateway callback into
                // onOtaStateReceived; nothing is sent when the device has no dataGateway.
                dataGateway.getState(FeatureIntegerType.OTA_STATE) { payload ->
                    onOtaStateReceived(payload)
                }
            }
        }
    }

    fun resumeSilentOta() {
        LogUtils.withTag(TAG).log("resumeSilentOta--")
        // Only clears the flag; no silent OTA is started here.
        mBlockSilentOta = false
    }

    fun unblockSilentOta() = resumeSilentOta()

    private fun sendTwsXbuVersion(version: String?) {
        //将服务器版本号转化为整数上报
        val value = OtaUtils.parseVersionNumber(version ?: "")
        LogUtils.withTag(TAG).log("sendTwsXbuVersion: $version |value: $value")
        otaDevice?.let {
            val dataGateway = it.dataGateway
            // The value is written to the device's SILENT_OTA_VERSION feature; the callback only
            // logs.
            dataGateway?.setState(FeatureIntegerType.SILENT_OTA_VERSION, value) { payload ->
                LogUtils.withTag(TAG).log("sendTwsXbuVersionToDevice success")
            }
        }
    }

    fun setOTAMode(isOta: Boolean) {
        LogUtils.withTag(TAG).log("setOTAMode: $isOta")
        // Ignored before init(), with no error returned to the caller.
        if (initialized) {
            dmaModule?.setOTAMode(isOta)
        }
    }

    fun setOtaMode(isOta: Boolean) = setOTAMode(isOta)

    fun shouldShowOtaBar(): Boolean {
        LogUtils.withTag(TAG).log("shouldShowOtaBar: $initialized")
        // The bar is shown only when the product's isShowReward is set, OTA is available and
        // supported, and the device runs an older firmware than the server's.
        if (!initialized) {
            return false
        }
        productInfo?.let { product ->
            val showReward = product.isShowReward
            if (showReward) {
                otaDevice?.let {
                    val information = it.information
                    information?.let {
                        val deviceInfo = mDmaDeviceProvider
                        // Without DMA OTA availability or product OTA support the bar stays
                        // hidden.
                        if (!OtaUtils.isDmaOtaAvailable(deviceInfo)) {
                            return false
                        }
                        if (!OtaUtils.isOtaSupported(BaseApplication.getAppContext(), product)) {
                            return false
                        }
                        var curVersion = information.firmwareVersion
                        val newVersion = product.otaFirmwareVersion
                        LogUtils.withTag(TAG).log("curVersion: " + curVersion + " |newVersion: " + newVersion)
                        // Both versions must be non-empty before any comparison takes place.
                        if (!curVersion.isNullOrEmpty() && !newVersion.isNullOrEmpty()) {
                            if (deviceInfo.isReady()) {
                                // With complete info, the current version becomes the lower of the
                                // two manager values, for example name "1.5" and status "1.4" give
                                // "1.4".
                                if (OtaUtils.isDeviceInfoComplete(deviceInfo)) {
                                    curVersion = deviceInfo.getCurrentDeviceName()
                                    val stVersion = deviceInfo.getStatus()
                                    if (OtaUtils.versionCompare(curVersion, stVersion) >= 0) {
                                        curVersion = stVersion
                                    }
                                }
                                // True when the server version ranks strictly above the current
                                // one, e.g. "2.0" against "1.9"; equal versions hide the bar.
                                if (OtaUtils.versionCompare(newVersion, curVersion) > 0) {
                                    return true
                                }
                            } else {
                                // When not ready, the full gating in hasNewOtaVersion decides
                                // instead.
                                if (hasNewOtaVersion()) {
                                    return true
                                }
                            }
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * The manual OTA screen opened: a silent OTA that waits or runs gives way to it.
     */
    fun onOtaActivityCreated() {
        LogUtils.withTag(TAG).log("onOtaActivityCreated")
        mSilentOtaTask?.let { mHandler.removeCallbacks(it) }
        EventBus.getDefault().post(ManualOtaStartEvent())
    }

    fun startManualOta(context: Context) {
        LogUtils.withTag(TAG).log("startManualOta: $initialized")
        // Manual OTA needs initialization, a selected BluetoothDevice that is a DMA device,
        // product extendInfo and device information.
        if (!initialized) {
            return
        }
        val selectedDevice = DeviceConnectionManager.getInstance().selectedDevice ?: return
        if (selectedDevice !is BluetoothDevice) {
            return
        }
        if (selectedDevice.isDmaDevice) {
            productInfo?.let {
                val extendInfo = it.extendInfo
                extendInfo?.let {
                    val otaMode = extendInfo.otaModeEnum
                    val connectMac = selectedDevice.connectMac
                    // Needs a non-empty connect MAC and a known OTA mode; otherwise only an error
                    // is logged.
                    if (!TextUtils.isEmpty(connectMac) && otaMode != null && ProductResult.OtaMode.UNKNOWN != otaMode) {
                        otaDevice?.let {
                            val information = it.information
                            information?.let {
                                val intent = Intent(context, OtaActivity::class.java).apply {
                                    putExtra("intent_name", selectedDevice.name)
                                    putExtra("intent_mac", connectMac)
                                    putExtra("intent_sn", selectedDevice.sn)
                                    putExtra("intent_productId", information.productId)  // DmaDevice中的productId
                                    putExtra("intent_firmware_version", information.firmwareVersion)
                                    putExtra("intent_ota_mode", otaMode)
                                    // NEW_TASK lets a non-Activity context, such as the
                                    // application context, start the screen.
                                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                }
                                context.startActivity(intent)
                            }
                        }
                    } else {
                        Logger.e(TAG, "参数不合法")
                    }
                }
            }
        }
    }

    fun startOTAMode(callback: IOtaCmdCallback?) {
        LogUtils.withTag(TAG).log("startOTAMode: $initialized")
        if (!initialized) {
            // Before init() the callback is told false immediately, so callers always get an
            // answer in that case.
            callback?.onCallback(false)
            return
        }
        // The callback is handed to the DMA module, which answers it.
        dmaModule?.startOTAMode(callback)
    }

    fun startOtaMode(callback: IOtaCmdCallback?) = startOTAMode(callback)

    fun unInit() {
        LogUtils.withTag(TAG).log("unInit")
        // Every flag returns to its default so a later init() starts fresh.
        initialized = false
        mBlockSilentOta = false
        mCheckFailNetworkDisconnect = false
        mOtaPaused = false
        mHandler.removeCallbacksAndMessages(null)
        // EventBus stops delivering network events, so a deferred check will not run until init()
        // registers again.
        EventBus.getDefault().unregister(this)
    }

    fun blockSilentOta() {
        LogUtils.withTag(TAG).log("blockSilentOta--")
        mBlockSilentOta = true
    }

    fun checkTwsDeviceState(listener: OtaResultListener?, retry:Boolean) {
        if (listener != null) {
            val deviceInfo = mDmaDeviceProvider
            // When the manager is not ready, the listener succeeds at once with no checks.
            if (deviceInfo.isReady()) {
                val debugOtaLowPowerLimit = PrefsUtils.getDefaultPref(
                        BaseApplication.getAppContext(), "debug_ota_low_power_limit", false
                )
                // A failed isSupported() or isBound() check fails immediately with the connection
                // tip and is never retried.
                if (deviceInfo.isSupported() && deviceInfo.isBound()) {
                    // The threshold is skipped only on a debuggable build with the debug
                    // preference set.
                    if (!(SystemUtils.isDebuggable() && debugOtaLowPowerLimit)) {
                        // Both values must be at least 20 to succeed.
                        if (deviceInfo.getMode() >= 20 && deviceInfo.getCode() >= 20) {
                            listener.onSuccess()
                        } else {
                            // A first shortfall is retried once after 1 s through
                            // checkTwsDeviceStateNoRetry; a second shortfall fails with the
                            // battery tip.
                            if (retry) {
                                val delayMs = (1 * 1000).toLong()
                                mHandler.postDelayed({ checkTwsDeviceStateNoRetry(listener) }, delayMs)
                            } else {
                                LogUtils.withTag(TAG).log(
                                        "checkTwsDeviceState fail:: low battery Left::" + deviceInfo.getMode() + " :: Right::" + deviceInfo.getCode()
                                )
                                listener.onFail(BaseApplication.getAppContext().getString(R.string.dma_ota_battery_tips))
                            }
                        }
                    } else {
                        LogUtils.withTag(TAG).log("checkTwsDeviceState:: debug mode not check battery")
                        listener.onSuccess()
                    }
                } else {
                    LogUtils.withTag(TAG).log(
                            "checkTwsDeviceState fail:: disconnect  Left::" + deviceInfo.isSupported() + ":: Right::" + deviceInfo.isBound()
                    )
                    listener.onFail(BaseApplication.getAppContext().getString(R.string.dma_ota_connect_tips))
                }
            } else {
                // A null listener makes the whole call a no-op.
                listener.onSuccess()
            }
        }
    }

    private fun checkTwsDeviceStateNoRetry(listener: OtaResultListener?) {
        checkTwsDeviceState(listener, false)
    }

    private fun checkUpdateDelay(version: String, delayTime: Int) {
        LogUtils.withTag(TAG).log("checkUpdateDelay delaytime：$delayTime")
        if (mCheckUpdateTask != null) {
            mHandler.removeCallbacks(mCheckUpdateTask!!)
        }
        // The version is captured in the Runnable; any earlier pending check is removed first so
        // only the latest one runs.
        mCheckUpdateTask = Runnable { runCheckUpdate(version) }
        mHandler.postDelayed(mCheckUpdateTask!!, delayTime.toLong())
    }

    private fun checkDeviceUpdate(version: String) {
        LogUtils.withTag(TAG).log("checkDeviceUpdate xbu ota $version")
        // The version is only logged; the result arrives later in XbuCheckCallback.
        XbuSdkHelper.getInstance()
            .checkUpdate(XbuCheckCallback(), null)
    }

    fun checkUpdate(firmwareVersion: String?) {
        LogUtils.withTag(TAG).log("checkUpdate firmwareVersion：$firmwareVersion")
        // Null or empty versions are ignored, so no check or report happens.
        if (firmwareVersion.isNullOrEmpty()) {
            return
        }
        // The XBU helper is set up with the device serial, this version and the product's XBU
        // credentials before each check.
        productInfo?.let { product ->
            otaDevice?.let { otaDevice ->
                otaDevice.information?.let { otaInfo ->
                    XbuSdkHelper.getInstance().init(
                        BaseApplication.getAppContext(),
                        otaInfo.serialNumber,
                        firmwareVersion,
                        product.extendInfo.xbuProductId,
                        product.extendInfo.xbuProductSecret
                    )
                    checkDeviceUpdate(firmwareVersion)

                    // Runs right after the check is started, independent of its result, and
                    // reports the version only if it is newer than the saved one.
                    reportOtaStateIfSuccess(BaseApplication.getAppContext(), firmwareVersion)
                }
            }
        }
    }

    fun getOtaVersion(): String {
        // Returns an empty string when the device or its information is missing.
        otaDevice?.let {
            it.information?.let { mInfoInformation ->
                return mInfoInformation.otaVersion
            }
        }
        return ""
    }

    /*****************************************************************************************/
    /*********************** 网络变化监听 *********************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkConnectedEvent(event: NetworkConnectedEvent?) {
        LogUtils.withTag(TAG).log("onNetworkConnectedEvent: mCheckFailNetworkDisconnect = $mCheckFailNetworkDisconnect")
        // Reruns the check only when a previous one was deferred or failed with STATE_CODE, then
        // clears the flag.
        if (mCheckFailNetworkDisconnect) {
            checkUpdateAndInvokeSilentOta()
            mCheckFailNetworkDisconnect = false
        }
    }

    //region Class XbuCheckCallback
    class XbuCheckCallback : OtaCallback {
        /**
         * Runs when the XBU check finds product info for the device.
         */
        override fun onSuccess(info: ProductResult.ProductInfo) {
            // Sticky posting keeps the latest version for subscribers that register later.
            EventBus.getDefault().postSticky(OtaVersionInfo(info.otaFirmwareVersion))
            LogUtils.withTag(TAG).log("checkDeviceUpdate xbu ota success.")
            // Schedules a silent OTA attempt in 10 s, which is gated again when it fires.
            postInvokeSilentOta(10 * 1000L) // 延迟10s后尝试用户无感知的升级
            // Also writes the server version to the device as an integer.
            sendTwsXbuVersion(info.otaFirmwareVersion)
        }

        override fun onFail(code: Int) {
            LogUtils.withTag(TAG).log("checkDeviceUpdate:failed code = $code")
            // Only STATE_CODE arms the network-retry flag; other codes just disconnect.
            if (code == STATE_CODE) {
                mCheckFailNetworkDisconnect = true
            }
            // Every failure, whatever its code, disconnects the device through the device manager.
            mDmaDeviceProvider.disconnect()
        }
    }
    //endregion


}
