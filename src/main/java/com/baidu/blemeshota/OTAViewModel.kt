/*
 * Drives a Bluetooth firmware upgrade page. On creation it requests OTA info. A click then checks
 * the network, BLE support, Bluetooth and location permission, downloads the firmware once and
 * caches it, and starts OTADfuService with the device's MAC, auth value and parsed version. A
 * DfuProgressListener registered just before the service starts turns progress and outcomes into
 * page state, button state and progress values, and reports each result to the server. The shared
 * OTAPageState.RESULT entry gets its code and message before RESULT is posted. otaInfo must be set
 * by a successful info response first, or start and startDfu do nothing.
 */
package com.baidu.blemeshota

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.baidu.blemeshota.bean.OATInfoPayload
import com.baidu.blemeshota.bean.OATResultReport
import com.baidu.blemeshota.bean.OATinfoData
import com.baidu.blemeshota.bean.OTAInfoResponse
import com.baidu.blemeshota.listener.DfuProgressListener
import com.baidu.duer.superapp.core.permission.PermissionUtils
import com.baidu.duer.superapp.network.HttpResponse
import com.baidu.duer.superapp.network.ResponseCallback
import com.baidu.duer.superapp.utils.ToastUtils
import com.baidu.iotdfu.DfuServiceInitiator
import com.baidu.iotdfu.internal.BleDeviceOTAInfo
import com.baidu.iotdfu.util.FirmwareUtils
import java.io.File

class OTAViewModel(
        val activity: Activity,
        val payload: OATInfoPayload,
        val devicesId: String
) : ViewModel(), View.OnClickListener, ResponseCallback<OTAInfoResponse> {

    /**
     * Set to 1 while the info request runs, 0 once a usable response arrives, and 3 on failure or
     * when the response has no firmware URL.
     */
    val loadingState = MutableLiveData<Int>()

    /**
     * onClick picks its action from this value. The listener callbacks update it with postValue,
     * while UI-thread paths set it directly.
     */
    val btnState = MutableLiveData<OTAPageBtnState>()

    val pageState = MutableLiveData<OTAPageState>()

    /**
     * Upgrade progress as a percentage, reset to 0 when DFU starts and forced to 100 on success.
     */
    val progress = MutableLiveData<Int>()

    val otaRequestManager = OtaRequestManager()

    /**
     * Filled from the info response. start and startDfu read the URL, auth data and version from
     * it, and reportResult falls back to its version.
     */
    val otaInfo = MutableLiveData<OATinfoData>()

    /**
     * Holds elapsedRealtime from the latest DFU start and is 0 before any start. reportResult
     * measures reportTime from it.
     */
    private var startTime: Long = 0
    /**
     * Kept after a good download, so a retry reuses the file while it still exists instead of
     * downloading again.
     */
    private var firmwareFile: File? = null
    val dfuListener: DfuProgressListener

    init {
        // The listener is keyed by the upper-case MAC, the same form startDfu passes to
        // DfuServiceInitiator.
        dfuListener = object : DfuProgressListener(payload.getMac().toUpperCase()) {
            override fun onDfuStarting() {
                startTime = SystemClock.elapsedRealtime()
            }

            override fun onDfuStarted() {
                pageState.postValue(OTAPageState.UPGRADE)
                // onClick has no branch for GSON, so the button does nothing during the upgrade.
                btnState.postValue(OTAPageBtnState.GSON)
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                progress.postValue(0)
            }

            override fun onProgressChanged(percent: Int, speed: Float, averageSpeed: Float) {
                progress.postValue(percent)
            }

            override fun onAlreadyLatest() {
                // RESULT is a single enum entry shared by all paths, so its code and message must
                // be set before it is posted for the result page to read them.
                OTAPageState.RESULT.code = 0
                OTAPageState.RESULT.message = activity.getString(R.string.blemeshota_this_is_the_latest_version)
                pageState.postValue(OTAPageState.RESULT)
                btnState.postValue(OTAPageBtnState.GSON)
                reportResult(0, null)
                unregister(activity)
            }

            override fun onDeviceNotSupported() {
                // FINISH means the next click closes the activity.
                OTAPageState.RESULT.code = Integer.MAX_VALUE
                OTAPageState.RESULT.message = activity.getString(R.string.blemeshota_error_device_not_supported)
                pageState.postValue(OTAPageState.RESULT)
                btnState.postValue(OTAPageBtnState.FINISH)
            }

            override fun onError(error: Int, message: String) {
                Log.d("OTALog", "OTA Fail errorCode: $error , message: $message")
                reportResult(error, null)
                // Error 1 while the page is still OPERATING (connecting) keeps the page and offers
                // CONNECTION_FAIL_RETRY. Any other error, or error 1 after UPGRADE was applied,
                // shows RESULT with RETRY. pageState.value does not yet reflect values that were
                // posted but not applied.
                if (1 == error && pageState.value == OTAPageState.OPERATING) {
                    btnState.postValue(OTAPageBtnState.CONNECTION_FAIL_RETRY)
                } else {
                    OTAPageState.RESULT.code = error
                    OTAPageState.RESULT.message = message
                    pageState.postValue(OTAPageState.RESULT)
                    btnState.postValue(OTAPageBtnState.RETRY)
                }
            }

            override fun onSuccess(versionAfterOTA: String) {
                Log.d("OTALog", "OTA Success versionAfterOTA: $versionAfterOTA")
                OTAPageState.RESULT.code = 0
                OTAPageState.RESULT.message = activity.getString(R.string.blemeshota_upgrade_success)
                reportResult(0, versionAfterOTA)
                // Sets progress to 100 regardless of the last reported percentage.
                progress.postValue(100)
                pageState.postValue(OTAPageState.RESULT)
                btnState.postValue(OTAPageBtnState.FINISH)
                unregister(activity)
            }
        }
        // The page stays in preparation with an inert button until onSuccess posts OPERATING and
        // START_UPGRADE.
        pageState.value = OTAPageState.DATA_PREPARATION
        btnState.value = OTAPageBtnState.GSON
        loadData()
    }

    /**
     * i is the error code, with 0 meaning success. The version is "0.0.1" for a success on debug
     * info, otherwise the given version, otherwise the firmware version from otaInfo. With no info
     * and no version, nothing is sent. For example, onError(5) with firmwareVersion "1.2.0" sends
     * errorCode 5 and version "1.2.0".
     */
    private fun reportResult(i: Int, reportVersion: String?) {
        val otaInfo = otaInfo.value
        var version: String? = reportVersion
        if (otaInfo != null) {
            if (i == 0 && otaInfo.isDebug) {
                version = "0.0.1"
            } else if (version.isNullOrEmpty()) {
                version = otaInfo.firmwareVersion
            }
        }
        if (version != null) {
            // reportTime is in whole seconds, so 95,400 ms since startTime becomes 95.
            otaRequestManager.report(OATResultReport(deviceId = devicesId, category = payload.getProductId()
                    , mac = payload.getMac(), errorCode = i, version = version
                    , phoneInfo = "(Android ${Build.VERSION.RELEASE})-(${Build.BRAND})-(${Build.MODEL})"
                    , reportTime = ((SystemClock.elapsedRealtime() - startTime) / 1000).toInt()))
        }
    }

    override fun onClick(v: View?) {
        // LOAD_FIRMWARE, CONNECTING, GSON and a null value fall through with no action.
        when (btnState.value) {
            OTAPageBtnState.START_UPGRADE -> {
                start()
            }
            OTAPageBtnState.CONNECTION_FAIL_RETRY, OTAPageBtnState.RETRY -> {
                retryUpgrade()
            }
            OTAPageBtnState.FINISH -> {
                finish()
            }
        }
    }

    private fun finish() {
        activity.finish()
    }

    private fun retryUpgrade() {
        // Stops any running DFU service first. start is posted to the UI thread queue, so it runs
        // after the current handler returns.
        stopDfuService()
        runOnUiThread(object : Runnable {
            override fun run() {
                start()
            }
        })
    }

    /**
     * On Android M and later, a missing permission triggers a request and returns false, so this
     * click does not proceed.
     */
    private fun checkLocationPermission(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
            if (!PermissionUtils.hasPermissions(activity, permissions)) {
                PermissionUtils.requestPermissions(activity, permissions)
                return false
            }
        }
        return true
    }

    private fun start() {
        if (checkPreconditions()) {
            // A cached file that still exists skips the download and goes straight to DFU.
            if (firmwareFile != null && firmwareFile!!.exists()) {
                beginUpgrade(firmwareFile!!)
                return
            }
            btnState.value = OTAPageBtnState.LOAD_FIRMWARE
            // Without a firmware URL in otaInfo, nothing is downloaded.
            val downLoadUrl = otaInfo.value?.firmwareUrl ?: return
            otaRequestManager.downloadFirmware(activity.applicationContext, downLoadUrl, object : FirmwareDownloadCallback {
                // The toast runs on the UI thread. The button returns to START_UPGRADE and code
                // 100 is reported.
                override fun onError(throwable: Throwable) {
                    runOnUiThread(object : Runnable {
                        override fun run() {
                            ToastUtils.showToast(activity, R.string.blemeshota_firmware_failed_load_try_again)
                        }
                    })
                    btnState.postValue(OTAPageBtnState.START_UPGRADE)
                    reportResult(100, null)
                }

                override fun onDownloaded(file: File?) {
                    runOnUiThread(object : Runnable {
                        override fun run() {
                            //是否允许启动
                            if (!activity.isFinishing && !activity.isDestroyed) {
                                // A missing path or a non-file maps to 101 and a zero-length file
                                // maps to 9. For example, an empty download reports 9 and restores
                                // START_UPGRADE.
                                val preFail = when {
                                    file == null || !file.exists() || !file.isFile -> 101
                                    file.length() <= 0 -> 9
                                    else -> null
                                }
                                if (preFail != null) {
                                    reportResult(preFail, null)
                                    ToastUtils.showToast(activity, R.string.blemeshota_firmware_failed_load_try_again)
                                    btnState.value = OTAPageBtnState.START_UPGRADE
                                    return
                                }
                                // The file is cached only after it passes these checks, so retries
                                // skip the download.
                                firmwareFile = file
                                beginUpgrade(file!!)
                            }
                        }
                    })
                }
            })
        }
    }

    private fun beginUpgrade(firmwareFile: File) {
        // setValue notifies observers even when the value is unchanged, so the check avoids a
        // duplicate OPERATING emission on retries.
        if (pageState.value != OTAPageState.OPERATING) {
            pageState.value = OTAPageState.OPERATING
        }
        btnState.value = OTAPageBtnState.CONNECTING
        startDfu(firmwareFile)
    }

    /**
     * The checks run in this order and stop at the first failure, each showing its own toast or
     * request.
     */
    private fun checkPreconditions(): Boolean {
        if (!ToastUtils.isConnected(activity)) {
            ToastUtils.showToast(activity, R.string.blemeshota_network_fail)
            return false
        }
        if (OTAUtils.isBleUnsupported(activity)) {
            ToastUtils.showToast(activity, R.string.blemeshota_no_ble)
            return false
        }
        if (!OTAUtils.isBluetoothEnabled()) {
            //bluetooth is disabled, try to enable it
            requestBluetoothEnable()
            return false
        }
        return checkLocationPermission()
    }

    private fun requestBluetoothEnable() {
        val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        activity.startActivityForResult(enableBtIntent, 0)
    }

    override fun onCleared() {
        super.onCleared()
        // Unregisters the listener when the view model is cleared, so the activity no longer holds
        // it.
        dfuListener.unregister(activity)
    }

    fun stopDfuService() {
        val intent = Intent(activity, OTADfuService::class.java)
        activity.stopService(intent)
    }

    /**
     * Repeats the info request, for example after loadingState reached 3.
     */
    fun reload() {
        loadData()
    }

    private fun runOnUiThread(run: Runnable) {
        activity.runOnUiThread(run)
    }

    private fun loadData() {
        loadingState.value = 1
        otaRequestManager.requestOtaInfo(payload, this)
    }

    /**
     * random and version are parsed from otaInfo strings by OTAUtils and logged in hex. The
     * firmware is described both by its URI and by its absolute path.
     */
    fun startDfu(firmwareFile: File) {
        val otaInfo = otaInfo.value ?: return
        val mac = payload.getMac().toUpperCase()
        val random = OTAUtils.parseRandom(otaInfo.random)
        val authValue = otaInfo.authValue
        val otaVersion = OTAUtils.parseVersion(otaInfo.firmwareVersion)
        Log.d("OTALog", "OTA Config(mac: $mac , random: ${Integer.toHexString(random)} , authValue: $authValue" +
                " , otaVersion: ${Integer.toHexString(otaVersion)})")
        val devOtaInfo = BleDeviceOTAInfo.Builder()
                .setRandom(random)
                .setAuthValue(authValue)
                .setMac(mac)
                .setFirmwareInfo(FirmwareUtils.readFirmwareInfo(firmwareFile.absolutePath))
                .setVersion(otaVersion)
                .setOtaMode(0)
                .build()
        // Up to 3 retries, with a retry when the proxy is lost and a full (non-incremental)
        // upgrade.
        val dfuServiceInitiator = DfuServiceInitiator(mac)
                .setConcurrencyControl(true)
                .setIncrementalUpgrade(false)
                .setNumberOfRetries(3)
                .setRetryOnProxyLost(true)
                .setOtaInfo(devOtaInfo)
                .setFirmware(4, OTAUtils.getFileUri(activity, firmwareFile), firmwareFile.absolutePath)
        // The listener is registered before the service starts, so the first events are not
        // missed.
        dfuListener.targetVersion = otaInfo.firmwareVersion
        dfuListener.register(activity)
        dfuServiceInitiator.start(activity, OTADfuService::class.java)
    }

    override fun onSuccess(response: HttpResponse<OTAInfoResponse>) {
        // Only status 0 with a non-empty firmware URL counts as usable. Every other response ends
        // with loadingState 3.
        if (response.body()?.getStatus() == 0) {
            val firmwareUrl = response.body()?.getData()?.getFirmwareUrl()
            if (!firmwareUrl.isNullOrEmpty()) {
                loadingState.postValue(0)
                pageState.postValue(OTAPageState.OPERATING)
                btnState.postValue(OTAPageBtnState.START_UPGRADE)
                // otaInfo is posted, not set, so start and startDfu see it only after the main
                // thread applies the post.
                otaInfo.postValue(response.body()?.getData())
                return
            }
        }
        loadingState.postValue(3)
    }

    /**
     * Any transport failure shows the same error state as an unusable response.
     */
    override fun onFail(code: Int, e: Throwable?) {
        loadingState.postValue(3)
    }
}
