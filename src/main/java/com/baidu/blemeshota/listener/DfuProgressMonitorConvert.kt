/*
 * Turns callbacks of the i_2 interface into OtaCallback calls for the one device whose address is
 * mac. Each override that acts first passes the reported address through isSameDevice, so events
 * for any other address are dropped. The caller sets currentVersion and targetVersion before the
 * overrides run; the method a hands both to versionCalibrator, and the method d reuses
 * targetVersion. Raw error codes become public codes through toOtaErrorCode, and text through
 * getErrorMessage. registerListener and unregisterListener pass this object, plus one OtaLogger
 * when logEnabled is true, to DfuServiceListenerHelper.
 */
package com.baidu.blemeshota.listener

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.iotdfu.DfuServiceListenerHelper
import com.baidu.iotdfu.i_2

/**
 * DFU进度监听和OTA回调转换类
 */
class DfuProgressMonitorConvert(
    val mac: String,
    private val logEnabled: Boolean = true,
    private val versionCalibrator: VersionChecker,
    val listener: OtaCallback) : i_2 {

    // OTA目标版本
    var targetVersion: String? = null
    // OTA开始前的版本
    var currentVersion: String? = null

    /**
     * Lazy, so an OtaLogger is created only when logEnabled is true and a register or unregister
     * call first reads it; both calls then pass the same instance.
     */
    private val oTALogListener : OtaLogger by lazy {
        OtaLogger()
    }

    override fun a(deviceAddress: String, versionAfterOTA: String) {
        if (isSameDevice(deviceAddress)) {
            // Either version may still be null here; how a null is judged is left to the
            // VersionChecker implementation.
            if (versionCalibrator.isVersionValid(currentVersion, targetVersion, versionAfterOTA)) {
                listener.onUpgradeSuccess(versionAfterOTA)
            } else {
                Log.d(OTA_LOG_TAG, "ERROR_OTA_VERSION_CHECK_FAIL - currentVersion($currentVersion) targetVersion($targetVersion) versionAfterOTA($versionAfterOTA)")
                // A failed check reports code 102, whose text comes from getErrorMessage's 102
                // branch, and onUpgradeSuccess is not called.
                listener.onError(
                    ERROR_UPGRADE_VERSION_EXCEPTION,
                    getErrorMessage(
                        BaseApplication.getAppContext(),
                        ERROR_UPGRADE_VERSION_EXCEPTION
                    )
                )
            }
        }
    }

    override fun b(deviceAddress: String) {
        if (isSameDevice(deviceAddress)) {
            listener.onStart()
        }
    }

    /**
     * c, e, g, h, j and k ignore their events, so no OtaCallback method runs for them;
     * onInterrupted is never called from this class.
     */
    override fun c(deviceAddress: String) {
    }

    override fun d(
        deviceAddress: String,
        error: Int,
        errorType: Int,
        message: String?
    ) {
        if (isSameDevice(deviceAddress)) {
            // 4118 and 4119 are handled before any mapping, since mapDeviceErrorCode would turn
            // both into 1000. Other codes are mapped for the error but not for the text: 4109
            // reports error 4 with the message for 4109.
            when (error) {
                // 重复升级
                4118 -> {
                    // If targetVersion was never set, this error produces no callback at all.
                    targetVersion?.let { listener.onUpgradeSuccess(it) }
                }
                // 设备不支持
                4119 -> {
                    listener.onDeviceNotSupported()
                }
                else -> listener.onError(
                    toOtaErrorCode(error),
                    getErrorMessage(BaseApplication.getAppContext(), error)
                )
            }
        }
    }

    override fun e(deviceAddress: String) {
    }

    override fun f(deviceAddress: String, percent: Int, speed: Float,
        avgSpeed: Float) {
        if (isSameDevice(deviceAddress)) {
            listener.onProgress(percent, speed, avgSpeed)
        }
    }

    override fun g(deviceAddress: String) {
    }

    override fun h(deviceAddress: String?) {

    }

    override fun i(deviceAddress: String) {
        if (isSameDevice(deviceAddress)) {
            listener.onComplete()
        }
    }

    override fun j(deviceAddress: String) {

    }

    override fun k(deviceAddress: String) {
    }

    fun isSameDevice(otherMac: String?): Boolean {
        // A null or empty address never matches; otherwise the match is exact and case-sensitive,
        // so "aa:bb" does not match "AA:BB".
        return if (otherMac.isNullOrEmpty()) {
            false
        } else {
            TextUtils.equals(mac, otherMac)
        }
    }

    fun registerListener(context: Context) {
        DfuServiceListenerHelper.f(context, this, mac)
        if (logEnabled) {
            DfuServiceListenerHelper.d(context, oTALogListener, mac)
        }
    }

    fun unregisterListener(context: Context) {
        DfuServiceListenerHelper.h(context, this)
        if (logEnabled) {
            DfuServiceListenerHelper.g(context, oTALogListener)
        }
    }
}
