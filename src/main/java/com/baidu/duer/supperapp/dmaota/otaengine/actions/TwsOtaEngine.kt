/*
 * Extends the Actions283X OTA engine for TWS earbuds with its own SPP UUID and log prefix, and
 * replaces the handling after the device reconnects once the transfer is done. After reconnecting,
 * it reports the left/right version-check step and checks the earbud versions immediately. It then
 * checks again every second until they match, for up to five checks. Past that limit it reports
 * success only if both versions are empty, and otherwise calls cleanupOta.
 */
package com.baidu.duer.supperapp.dmaota.otaengine.actions

import android.content.Context
import android.text.TextUtils
import com.baidu.duer.supperapp.dmaota.OtaProgressListener
import com.baidu.duer.supperapp.dmaota.otaengine.OtaStepStatus
import logging.Logger2

/**
 * Ota升级支持Tws
 */
class TwsOtaEngine(
    context: Context?,
    xbuProductId: String?,
    otaListener: OtaProgressListener?
) :
    Actions283XOtaEngine(context, xbuProductId, otaListener) {

    override fun getSppUuid() = "51DBA109-5BA9-4981-96B7-6AFE132093DE"

    /**
     * Counts version checks across the delayed retries; it is not reset in onReconnectAfterOta.
     */
    private var checkCount = 0
    private val maxCheckCount = 5

    override fun getLogPrefix(): String? {
        return "Tws"
    }

    /**
     * ota升级后耳机会重新连接
     */
    override fun onReconnectAfterOta() {
        Logger2.tag(logTag).log("onReconnectAfterOta")
        // The device is connected again, so the pending connect-timeout task is cancelled and the
        // relink counter is cleared before version polling starts.
        handler.removeCallbacks(mConnectTimeoutTask)
        mRelinkTimes = 0
        notifyStep(OtaStepStatus.OTA_STEP_CHECK_LEFT_RIGHT_VERSION)
        scheduleVersionCheck()
    }

    /**
     * 判断左右耳版本是否相同
     */
    private fun isLeftRightVersionEqual(): Boolean {
        val leftVersion = deviceInfo.getLeftVersion()
        val rightVersion = deviceInfo.getRightVersion()
        // Compares without regard to case, so "1.0A" and "1.0a" count as equal; an empty side
        // always fails.
        return if (!TextUtils.isEmpty(leftVersion) && !TextUtils.isEmpty(rightVersion)
            && leftVersion.equals(rightVersion, true)
        ) {
            true
        } else {
            false
        }
    }

    /**
     * 版本信息都不识别时，认为是ota成功
     */
    private fun isVersionUnknown(): Boolean {
        val leftVersion = deviceInfo.getLeftVersion()
        val rightVersion = deviceInfo.getRightVersion()
        return if (TextUtils.isEmpty(leftVersion) && TextUtils.isEmpty(rightVersion)) {
            true
        } else {
            false
        }
    }

    private fun scheduleVersionCheck() {
        if (checkCount < maxCheckCount) {
            if (isLeftRightVersionEqual()) {
                Logger2.tag(logTag).log("postCheckSuccess:: Success")
                notifyStep(OtaStepStatus.OTA_STEP_SUCCESS)
            } else {
                handler.postDelayed({
                    scheduleVersionCheck()
                }, 1000L)
                Logger2.tag(logTag).log("postCheckSuccess:: checkOtaTime:$checkCount")
            }
            // The count goes up after the retry is posted, but the retry runs later and sees the
            // new value. Calls with counts 0 to 4 compare versions, and a sixth call with count 5
            // takes the final branch about five seconds after the first.
            checkCount++
        } else {
            // 重试次数达到最大时，双耳版本号都无法识别则认为成功，否则超时失败
            if (isVersionUnknown()) {
                Logger2.tag(logTag).log("postCheckSuccess:: Success")
                notifyStep(OtaStepStatus.OTA_STEP_SUCCESS)
            } else {
                cleanupOta()
                Logger2.tag(logTag).log("postCheckSuccess:: time out")
            }
        }
    }
}
