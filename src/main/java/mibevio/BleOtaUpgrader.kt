/*
 * Runs a firmware upgrade over Bluetooth LE for one device described by iotInfoData.
 * installSystem2 checks the image file, builds the device OTA info and a DFU request, registers
 * progressMonitor and starts OTADfuService, then returns "upgrade_pending" at once. The monitor is
 * built with this object for both of its last two arguments, so its events come back through the
 * overrides here. Each override forwards to linstener and to the upgrade listener found for pkg.
 * Success, error, interrupt and abort all unregister the monitor, and success and error also
 * report a version through reportVersion.
 */
package mibevio

import android.app.Activity
import android.text.TextUtils
import checksum.ChecksumUtils
import com.baidu.blemeshota.encodeVersion
import com.baidu.blemeshota.getUriForFile
import com.baidu.blemeshota.parseHexInt
import com.baidu.blemeshota.OTADfuService
import com.baidu.blemeshota.bean.OTAIotDevicesInfoData
import com.baidu.blemeshota.listener.DfuProgressMonitorConvert
import com.baidu.blemeshota.listener.OtaCallback
import com.baidu.blemeshota.listener.getErrorMessage
import com.baidu.blemeshota.listener.VersionChecker
import com.baidu.iotdfu.DfuRequestBuilder
import com.baidu.iotdfu.internal.BleDeviceOTAInfo
import upgrader.BaseUpgrader
import java.io.File

class BleOtaUpgrader(
    val activity: Activity,
    val iotInfoData: OTAIotDevicesInfoData,
    val linstener: OtaCallback,
    val enableLog: Boolean = true
) : BaseUpgrader(activity, iotInfoData.xbuPid), VersionChecker, OtaCallback {

    val logTag = "IotXbuUpgrade"
    /**
     * Set only by installSystem2 after the file check passes. The callbacks read it without a
     * check and throw UninitializedPropertyAccessException if it was never set. abort tests
     * isInitialized first.
     */
    lateinit var pkg: String
    /**
     * This object fills both of the monitor's last two arguments, matching the VersionChecker and
     * OtaCallback interfaces it implements.
     */
    private val progressMonitor: DfuProgressMonitorConvert =
        DfuProgressMonitorConvert(iotInfoData.mac, enableLog, this, this)

    val isActivityGone: Boolean
        get() = activity.isFinishing || activity.isDestroyed

    override fun onInterrupted() {
        log("onRepeatUpgrade() called")
        linstener.onInterrupted()
        findUpgradeListener(pkg)?.onSuccess(pkg)
        progressMonitor.unregisterListener(context)
    }

    override fun onProgress(percent: Int, speed: Float, avgSpeed: Float) {
        log("onProgressChanged() called with: percent = $percent, speed = $speed, avgSpeed = $avgSpeed")
        findUpgradeListener(pkg)?.onProgress(pkg, "install", percent)
        linstener.onProgress(percent, speed, avgSpeed)
        // Fires on every report at or above 100, after the progress has been forwarded, so two
        // reports of 100 call onWriteDone twice.
        if (percent >= 100) findUpgradeListener(pkg)?.onWriteDone(pkg)
    }

    override fun isVersionValid(
        versionBeforeOTA: String?,
        targetVersion: String?,
        versionAfterOTA: String
    ): Boolean {
        return true
    }

    override fun onUpgradeSuccess(versionAfterOTA: String) {
        log("onUpDataSuccess() called with: versionAfterOTA = $versionAfterOTA , targetVersion = ${progressMonitor.targetVersion}")
        progressMonitor.unregisterListener(context)
        // Reports the version the device reached even when it differs from the target.
        reportVersion(versionAfterOTA)
        // Success is passed on only when the reached version equals targetVersion, the stripped
        // firmwareVersion. For example, with target "1.2.3" and a device reporting "1.2.4", both
        // listeners get code 102 instead.
        if (!TextUtils.equals(progressMonitor.targetVersion, versionAfterOTA)) {
            linstener.onError(102, getErrorMessage(context, 102))
            findUpgradeListener(pkg)?.onFailed(pkg, 102, getErrorMessage(context, 102))
        } else {
            linstener.onUpgradeSuccess(versionAfterOTA)
            findUpgradeListener(pkg)?.onSuccess(pkg)
        }
    }

    override fun onError(error: Int, message: String) {
        log("onError() called with: error = $error, message = $message")
        progressMonitor.unregisterListener(context)
        linstener.onError(error, message)
        findUpgradeListener(pkg)?.onFailed(pkg, error, message)
        // If currentVersion is null, reportVersion falls back to initVersion.
        reportVersion(iotInfoData.currentVersion)
    }

    override fun installSystem2(pkg: String, file: File, silence: Boolean): String {
        log("installSystem(pkg: $pkg , file: ${file.absoluteFile} , silence: $silence)")
        // 如果要更新的界面挂了，就没必要继续了
        if (isActivityGone) return "activity isFinishing or isDestroyed"
        // 检测 file 的可用性，比如是否存在
        val error = checkFile(file)
        // Turns the numeric code from checkFile into the message string for the caller.
        if (error != null) return getErrorMessage(context, error)
        this.pkg = pkg
        val version = stripVersionPrefix(iotInfoData.firmwareVersion)
        val mac = iotInfoData.mac
        // The random value is stored as a hex string and parsed to an Int for the OTA info.
        val confirmRandom = parseHexInt(iotInfoData.random)
        val authValue = iotInfoData.authValue
        // Encodes the stripped firmware version, which is also kept as the monitor's target below.
        val otaVersion = encodeVersion(version)
        log(
            "OTA Config(mac: $mac , random: ${Integer.toHexString(confirmRandom)}" +
                    " , authValue: $authValue , otaVersion: ${Integer.toHexString(otaVersion)})"
        )
        val info = BleDeviceOTAInfo.BleDeviceOTAInfoBuilder()
            .setConfirmRandom(confirmRandom)
            .setAuthValue(authValue)
            .setMac(mac)
            .setCheckValueOfImage(ChecksumUtils.fileChecksum(file.absolutePath))
            .setOtaVersion(otaVersion)
            .setBreakpointRandom(0)
            .setIsNeedDoubleCheck(iotInfoData.isNeedDoubleCheck)
            .setOverwriteDelay(iotInfoData.overwriteDelay)
            .setProductId(iotInfoData.productId)
            .build()
        val dfuRequest = DfuRequestBuilder(mac)
            .setDisableNotification(true)
            .setKeepBond(false)
            .setMaxDfuAttempts(3)
            .setForegroundService(true)
            .setDeviceInfo(info)
            .setFileUriWithPath(
                4,
                getUriForFile(context, file), file.absolutePath
            )
        // Must be set before the service starts, because onUpgradeSuccess compares the final
        // version with this value.
        progressMonitor.targetVersion = version
        progressMonitor.currentVersion = stripVersionPrefix(iotInfoData.initVersion)
        progressMonitor.registerListener(context)
        dfuRequest.start(context, OTADfuService::class.java)
        // The real outcome arrives later through the callbacks above.
        return "upgrade_pending"
    }

    fun stripVersionPrefix(version: String): String {
        var count = 0
        var index = -1
        if (version.isNotEmpty()) {
            // grep '.' from the begin
            for (pos in version.indices) {
                if (version[pos] == '.') {
                    if (index == -1) index = pos
                    count++
                }
            }
        }
        return if (count > 2) version.substring(index + 1) else version
    }

    /**
     * Returns 101 for a null, missing or non-regular file, 9 for an empty file, and null when the
     * file can be sent.
     */
    fun checkFile(file: File?): Int? {
        return when {
            file == null || !file.exists() || !file.isFile -> 101
            file.length() <= 0L -> 9
            else -> null
        }
    }

    fun abort() {
        // Code 8 goes to the listener only if installSystem2 got past the file check. The monitor
        // is unregistered in either case.
        if (this::pkg.isInitialized) {
            findUpgradeListener(pkg)?.onFailed(
                pkg, 8, getErrorMessage(context, 8)
            )
        }
        progressMonitor.unregisterListener(context)
    }

    override fun onStart() {
        linstener.onStart()
    }

    override fun onComplete() {
        linstener.onComplete()
    }

    override fun onDeviceNotSupported() {
        linstener.onDeviceNotSupported()
    }

    fun log(msg: String) {
    }

    /**
     * Passes firmwareVersion as the target and uses initVersion when no reached version is given.
     */
    fun reportVersion(version: String?) {
        reportUpgrade(
            iotInfoData.initVersion, iotInfoData.deviceId,
            iotInfoData.xbuPid, iotInfoData.xbuSecret, iotInfoData.firmwareVersion,
            version ?: iotInfoData.initVersion
        )
    }
}
