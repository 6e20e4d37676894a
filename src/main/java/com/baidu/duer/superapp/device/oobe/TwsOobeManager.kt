/*
 * Decides whether to show the true-wireless out-of-box flow and holds two process-wide flags for
 * it. needShowOobe reads "shown" marks from default preferences, and markOobeShown writes them.
 * setOobeMode registers this object as a command interceptor on the runtime device's audio
 * session. The audio session then calls process, which blocks speech only while the separate
 * running flag is set, so both flags must be set for speech to be blocked.
 */
package com.baidu.duer.superapp.device.oobe

import com.baidu.duer.dma.utils.Logger
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.event.BondStateEvent
import app.device.dma.productIdToDeviceType
import app.handler.ProcessStep
import logging.Logger2
import org.greenrobot.eventbus.EventBus
import app.util5.PrefsUtils
import app.statistics2.StatisticsEvents

object TwsOobeManager : ProcessStep {

    const val TAG = "TwsOOBEManager"

    private var oobeRunning = false
    private var oobeMode = false

    fun isOobeRunning(): Boolean {
        return oobeRunning
    }

    fun isOobeMode(): Boolean {
        return oobeMode
    }

    fun needShowOobe(productId: String?): Boolean {
        val oobeFile = TwsOOBEDataHelper.getDataFileName(productId)
        if (oobeFile.isNullOrEmpty()) {
            Logger.d("TwsProfileProxy", "needShowOOBE:: no oobe file")
            return false
        }
        val isShowed = PrefsUtils.getDefaultPref(
            BaseApplication.appContext,
            productId + "key_tws_oobe_is_show",
            false
        )
        if (isShowed) {
            //如果当前tws型号配置过oobe的情况下，已经显示则不再显示
            return false
        }
        // This is reached only when the product-keyed mark is unset. The device-type key is then
        // checked, so one mark per device type covers every product that maps to it.
        return !PrefsUtils.getDefaultPref(
            BaseApplication.appContext,
            productIdToDeviceType(productId) + "key_tws_oobe_is_show",
            false
        )
    }

    fun markOobeShown(isShow: Boolean) {
        // When there is no current device, nothing is stored. Only the device-type key is written,
        // never the product-keyed one read above.
        DeviceConnectionManager.getInstance().getCurrentDevice()?.let { device ->
            PrefsUtils.putDefaultPref(
                BaseApplication.appContext,
                productIdToDeviceType(device.productId) + "key_tws_oobe_is_show",
                isShow
            )
        }
    }

    fun setOobeMode(oobeMode: Boolean) {
        Logger2.tag(TAG).info("TwsOOBEManager::set oobeMode=$oobeMode")
        this.oobeMode = oobeMode
        // Without a runtime device only the flag changes, and the interceptor is not registered
        // later by this method.
        DeviceManager.getInstance().runtimeDevice?.let {
            if (oobeMode) it.getAudioSession().addCommandInterceptor(this)
            else it.getAudioSession().removeCommandInterceptor(this)
        }
    }

    // Blocks starting speech while the OOBE flow is running
    override fun process(): Boolean {
        // The check uses oobeRunning, not oobeMode. While the flag is unset, false is returned and
        // nothing else happens.
        if (oobeRunning) {
            EventBus.getDefault().post(BondStateEvent())
            Logger2.tag(TAG).info("block start speech because oobe")
            DeviceManager.getInstance().runtimeDevice?.getProvider()?.stopSpeech()
            StatisticsEvents.reportEarlyReturnReason("OOBE_ING")
            return true
        }
        return false
    }

    fun setOobeRunning(oobeRunning: Boolean) {
        this.oobeRunning = oobeRunning
    }
}
