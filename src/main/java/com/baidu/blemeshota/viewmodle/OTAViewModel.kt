/*
 * Drives a BLE firmware-upgrade page by publishing page state, button state, progress and device
 * info as LiveData. A button tap is dispatched on btnState. START_UPGRADE leads to loadFirmware,
 * which checks preconditions and then downloads firmware with startUpgradeTask. Its completion
 * hops to the UI thread through resumeConnecting and connectOnUi, and startUpgrade then registers
 * a fresh BleOtaUpgrader with setUpgradeInterface. The upgrader reports back through otaListener,
 * which posts each outcome by writing code and message onto OTAPageState.RESULT.
 */
package com.baidu.blemeshota.viewmodle

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.baidu.blemeshota.isBleNotSupported
import com.baidu.blemeshota.isBluetoothEnabled
import com.baidu.blemeshota.OTADfuService
import com.baidu.blemeshota.R
import com.baidu.blemeshota.bean.OTAIotDevicesInfoData
import com.baidu.blemeshota.listener.OtaCallback
import com.baidu.duer.superapp.core.permission.PermissionUtils
import app.util5.SystemUtils
import mibevio.BleOtaUpgrader
import mibevio.ProgressListenerAdapter
import mibevio.setUpgradeInterface
import mibevio.startUpgradeTask
import java.io.File

/**
 * The view model is also the button's click listener, and it keeps the Activity for strings,
 * toasts, permission requests and UI-thread hops.
 */
class OTAViewModel(val activity: Activity, payload: OTAIotDevicesInfoData) : ViewModel(),
    View.OnClickListener {

    /**
     * This value sets both the button's meaning and onClick's branch, and LOAD_FIRMWARE,
     * CONNECTING and GSON fall into onClick's empty branch, so taps in those states do nothing.
     */
    val btnState = MutableLiveData<OTAPageBtnState>()
    val pageState = MutableLiveData<OTAPageState>()
    /**
     * Percent from 0 to 100: onStart posts 0, onProgress forwards the upgrader's value, and
     * success posts 100.
     */
    val progress = MutableLiveData<Int>()

    val deviceInfo = MutableLiveData<OTAIotDevicesInfoData>()

    /**
     * Replaced in startUpgrade after the previous upgrader is aborted, and aborted again in
     * onCleared.
     */
    var upgrader: BleOtaUpgrader? = null

    /**
     * The setValue calls apply at once, while the postValue calls apply on a later main-loop pass,
     * so an early observer sees DATA_PREPARATION and GSON first, then OPERATING and START_UPGRADE.
     */
    init {
        pageState.value = OTAPageState.DATA_PREPARATION
        btnState.value = OTAPageBtnState.GSON
        pageState.postValue(OTAPageState.OPERATING)
        btnState.postValue(OTAPageBtnState.START_UPGRADE)
        deviceInfo.value = payload
    }

    /**
     * Check current page state, return true if page still alive.
     */
    fun isAlive(): Boolean {
        // Used by connectOnUi to drop a connect that arrives after the activity is finishing or
        // destroyed.
        return !activity.isFinishing && !activity.isDestroyed
    }

    fun runOnUi(run: Runnable): Unit = activity.runOnUiThread(run)

    /**
     * Must run on the main thread because it uses setValue, and it rewrites pageState only when it
     * differs from OPERATING.
     */
    private fun connectOnUi(model: OTAViewModel) {
        if (model.isAlive()) {
            if (model.pageState.value != OTAPageState.OPERATING) {
                model.pageState.value = OTAPageState.OPERATING
            }
            model.btnState.value = OTAPageBtnState.CONNECTING
            model.startUpgrade()

        }
    }

    /**
     * Records SystemClock.elapsedRealtime() when the upgrader reports onComplete.
     */
    private var startTime = 0L

    /**
     * Upgrader callbacks may arrive off the main thread, so every state change here uses
     * postValue.
     */
    private val otaListener: OtaCallback = object : OtaCallback {

        override fun onStart() {
            pageState.postValue(OTAPageState.UPGRADE)
            btnState.postValue(OTAPageBtnState.GSON)
            // Keeps the screen on from the start of the transfer, and this class never clears the
            // flag.
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            progress.postValue(0)
        }

        override fun onUpgradeSuccess(versionAfterOTA: String) {
            val stateInfo = OTAPageState.RESULT
            // Code 0 is also posted by showLatestVersion, so only the message tells a success
            // apart from an already-latest result.
            stateInfo.code = 0
            stateInfo.message = activity.getString(R.string.blemeshota_upgrade_success)
            progress.postValue(100)
            pageState.postValue(stateInfo)
            btnState.postValue(OTAPageBtnState.FINISH)
        }

        override fun onDeviceNotSupported() {
            val stateInfo = OTAPageState.RESULT
            // Int.MAX_VALUE gives the not-supported outcome its own code, separate from 0.
            stateInfo.code = Int.MAX_VALUE
            stateInfo.message =
                activity.getString(R.string.blemeshota_error_device_not_supported)
            pageState.postValue(stateInfo)
            btnState.postValue(OTAPageBtnState.FINISH)
        }

        // pageState.value may still lag a pending postValue, so if error 1 arrives after onStart
        // posts UPGRADE but before that post is applied, it is still treated as a connect failure.
        override fun onError(error: Int, message: String) {
            // Error code 1 while still connecting lets the user retry the connection
            if (1 == error &&
                pageState.value == OTAPageState.OPERATING
            ) {
                // Only the button changes and the page stays OPERATING, and the next tap goes to
                // retryUpgrade.
                btnState.postValue(OTAPageBtnState.CONNECTION_FAIL_RETRY)
            } else {
                val stateInfo = OTAPageState.RESULT
                stateInfo.code = error
                stateInfo.message = message
                pageState.postValue(stateInfo)
                btnState.postValue(OTAPageBtnState.RETRY)
            }
        }

        override fun onInterrupted() {
            // An interruption is shown as the already-latest-version result.
            onLatestVersion(this@OTAViewModel)
        }

        override fun onProgress(percent: Int, speed: Float, avgSpeed: Float) {
            progress.postValue(percent)
        }

        override fun onComplete() {
            setStartTime(this@OTAViewModel, SystemClock.elapsedRealtime())
        }
    }

    /**
     * Called from the download listener, which may run off the main thread, and resumeConnecting
     * moves the work to the UI thread.
     */
    private fun onFirmwareLoaded(viewModel: OTAViewModel) {
        viewModel.resumeConnecting()
    }

    private fun onFirmwareLoadError(viewModel: OTAViewModel) {
        viewModel.onFirmwareLoadFailed()
    }

    private fun onLatestVersion(viewModel: OTAViewModel) {
        viewModel.showLatestVersion()
    }

    private fun setStartTime(viewModel: OTAViewModel, time: Long) {
        viewModel.startTime = time
    }

    private fun showFirmwareLoadError(viewModel: OTAViewModel) {
        SystemUtils.showShortToast(viewModel.activity, R.string.blemeshota_firmware_failed_load_try_again)
    }

    private fun loadFirmwareOnUi(viewModel: OTAViewModel) {
        viewModel.loadFirmware()
    }

    fun resumeConnecting() {
        runOnUi(Runnable {
            connectOnUi(this@OTAViewModel)
        })
    }

    /**
     * A failed check has already shown a toast or raised a request and leaves the button at
     * START_UPGRADE, so the user taps again. This method uses setValue, so callers run it on the
     * main thread.
     */
    fun loadFirmware() {
        if (checkPreconditions()) {
            // LOAD_FIRMWARE makes onClick ignore taps while the download runs.
            btnState.value = OTAPageBtnState.LOAD_FIRMWARE
            deviceInfo.value?.run {
                // onComplete ignores the File argument, so a null file still proceeds to
                // connecting.
                startUpgradeTask(this.initVersion, this.deviceId, this.xbuPid, this.xbuSecret, object :
                    ProgressListenerAdapter() {
                    override fun onComplete(file: File?) {
                        onFirmwareLoaded(this@OTAViewModel)
                    }

                    override fun onError(throwable: Throwable) {
                        onFirmwareLoadError(this@OTAViewModel)

                    }

                })
            }

        }
    }

    fun startUpgrade() {
        deviceInfo.value?.apply {
            // Aborting first means only one upgrader stays registered with otaListener.
            upgrader?.abort()
            upgrader = BleOtaUpgrader(activity, this, otaListener)
            setUpgradeInterface(
                this.initVersion,
                this.deviceId,
                this.xbuPid,
                this.xbuSecret,
                upgrader!!
            )
        }
    }


    fun showLatestVersion() {
        val stateInfo = OTAPageState.RESULT
        stateInfo.code = 0
        stateInfo.message = activity.getString(R.string.blemeshota_this_is_the_latest_version)
        pageState.postValue(stateInfo)
        // GSON makes further taps do nothing.
        btnState.postValue(OTAPageBtnState.GSON)
    }

    fun onFirmwareLoadFailed() {
        runOnUi(Runnable {
            showFirmwareLoadError(this@OTAViewModel)
        })
        // postValue lets this run from the download callback's thread, and it returns the button
        // to START_UPGRADE.
        btnState.postValue(OTAPageBtnState.START_UPGRADE)
    }

    /**
     * @return true if all preconditions are satisfied for the OTA
     * upgrade.
     */
    fun checkPreconditions(): Boolean {
        // Check network connection first
        if (!SystemUtils.isNetworkConnected(activity)) {
            SystemUtils.showShortToast(
                activity,
                R.string.blemeshota_network_fail
            )
            return false
        }
        // The checks stop at the first failure, in this order: network, BLE support, Bluetooth
        // enabled, then permissions.
        if (isBleNotSupported(activity)) {
            SystemUtils.showShortToast(activity, R.string.blemeshota_no_ble)
            return false
        } else if (!isBluetoothEnabled()) {
            // The enable dialog does not block, so this attempt fails and the user must tap again
            // after enabling Bluetooth.
            requestBluetoothEnable()
            return false
        } else if (!checkPermissions()) {
            return false
        }
        return true
    }

    fun checkPermissions(): Boolean {
        // Below API 23 there are no runtime permissions, so the check passes. Otherwise a missing
        // permission triggers a request and returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissions: Array<String> = PermissionUtils.getBluetoothPermissions()
            if (!PermissionUtils.hasPermissions(activity, permissions)) {
                PermissionUtils.requestPermissionsWithDefaultCallback(activity, permissions)
                return false
            }
        }
        return true
    }

    @SuppressLint("MissingPermission")
    fun requestBluetoothEnable() {
        val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        activity.startActivityForResult(enableBtIntent, 0)
    }

    fun finishPage() {
        activity.finish()
    }

    override fun onCleared() {
        super.onCleared()
        // Stops any upgrade still in progress when the view model is discarded.
        upgrader?.abort()
    }

    /**
     * FINISH closes the page, and both retry states share retryUpgrade.
     */
    override fun onClick(v: View?) {
        when (btnState.value) {
            OTAPageBtnState.START_UPGRADE -> {
                loadFirmware()
            }
            OTAPageBtnState.CONNECTION_FAIL_RETRY,
            OTAPageBtnState.RETRY -> {
                retryUpgrade()
            }
            OTAPageBtnState.FINISH -> {
                finishPage()
            }
            else -> {
            }
        }
    }

    fun stopDfuService() {
        val serviceIntent = Intent(activity, OTADfuService::class.java)
        activity.stopService(serviceIntent)
    }

    /**
     * Stops OTADfuService, then reruns loadFirmware on the UI thread, which repeats the
     * precondition checks and the download.
     */
    fun retryUpgrade() {
        stopDfuService()
        runOnUi(Runnable {
            loadFirmwareOnUi(this@OTAViewModel)
        })
    }

}
