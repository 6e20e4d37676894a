/*
 * Persists the traffic-saving flag in default preferences and applies it to the live RTC network
 * service when one exists. isTrafficSavingEnabled reads the flag back, with a default of false.
 */
package app.rtc

import android.content.Context
import app.util5.PrefsUtils
import app.util5.SystemUtils
import com.baidu.duer.superapp.rtc.R
import com.obvovik.open.RtcContextCache
import kotlin.jvm.JvmOverloads
import logging.Logger

const val KEY_ENABLE_TRAFFIC_SAVING = "key_enable_traffic_saving"

/**
 * The preference is written first, so the setting is kept even without an RtcContext or network
 * service; in those cases only enableFlowSaving is skipped. The toast appears only when enabling.
 * Java callers get a two-argument form that shows it.
 */
@JvmOverloads
fun applyTrafficSaving(context: Context, enable: Boolean, showEnableToast: Boolean = true) {
    Logger.forTag("rtc_module").log("setEnableTrafficSaving:$enable")

    PrefsUtils.putDefaultPref(context, KEY_ENABLE_TRAFFIC_SAVING, enable)

    if (enable && showEnableToast) {
        SystemUtils.showShortToast(context, R.string.rtc_enable_traffic_saving_enabled)
    }
    val rtcContext = RtcContextCache.get()
    if (rtcContext != null) {
        val networkService = rtcContext.networkService
        if (networkService != null) {
            Logger.forTag("rtc_module").log("enableFlowSaving:$enable")
            networkService.enableFlowSaving(enable)
        }
    }
}

fun isTrafficSavingEnabled(context: Context): Boolean =
    PrefsUtils.getDefaultPref(context, KEY_ENABLE_TRAFFIC_SAVING, false)
