package com.baidu.blemeshota

import com.baidu.android.skeleton.annotation.service.Service
import com.baidu.blemeshota.listener.OTA_LOG_TAG
import com.baidu.blemeshota.listener.OtaCallback
import logging.Logger2

/**
 * The OTA upgrade listener service (OtaCallback), bound by OtaServiceRegistrar. No caller in this tree asks for it
 * (the OTA screen's view model keeps a listener of its own), so each upgrade event it is told goes to the OTA log.
 */
@Service(declare = OtaCallback::class)
class XBUOtaProviderImpl : OtaCallback {

    override fun onStart() {
        Logger2.tag(OTA_LOG_TAG).info("ota start")
    }

    override fun onProgress(percent: Int, speed: Float, avgSpeed: Float) {
        Logger2.tag(OTA_LOG_TAG).info("ota progress $percent% speed=$speed avgSpeed=$avgSpeed")
    }

    override fun onComplete() {
        Logger2.tag(OTA_LOG_TAG).info("ota complete")
    }

    override fun onError(error: Int, message: String) {
        Logger2.tag(OTA_LOG_TAG).error("ota error $error: $message")
    }

    override fun onUpgradeSuccess(versionAfterOTA: String) {
        Logger2.tag(OTA_LOG_TAG).info("ota upgrade success, version $versionAfterOTA")
    }

    override fun onInterrupted() {
        Logger2.tag(OTA_LOG_TAG).info("ota interrupted")
    }

    override fun onDeviceNotSupported() {
        Logger2.tag(OTA_LOG_TAG).info("ota device not supported")
    }
}
