/*
 * Measures how long the app stays in the foreground and how long RTC calls stay connected, and
 * reports each span as a statistics event. The start times live in two nullable fields of this
 * singleton. onAppEnterForeground and a connected call set them, and the two report methods read,
 * send and clear them, so a span is sent at most once and an end without a start sends nothing.
 * registerListeners must run first; the call listener is only attached after an RTC auth event
 * with state 0. Switching devices splits the foreground span and charges the elapsed time to the
 * device being left.
 */
package com.baidu.duer.superapp

import android.content.Intent
import androidx.lifecycle.ProcessLifecycleOwner
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.ProcessObserverRegistrar
import com.baidu.duer.superapp.core.device.DefaultDeviceListener
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.rtc.event.RtcOauthStateEvent
import com.baidu.duer.superapp.rtc.service.RtcWrapper
import com.baidu.duer.superapp.splash.SplashActivity
import com.obvovik.open.call.RtcCallEventListener
import com.obvovik.open.call.RtcCallStateInfo
import com.obvovik.open.call.RtcCallStatusAdapter
import com.obvovik.open.video.RtcConfereeLayouts
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale
import logging.Logger2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object AppDurationLogger {
    private const val TAG = "AppDurationOfUseLogger"
    private const val LIFE_CYCLE_EVENT_URL = "evnonex://app_core/app_life_cycle"
    private var lifecycleObserver = LogLifecycleObserver()
    private val deviceSelectedListener = DurationDeviceSelectionListener()
    private val callStatusListener = CallStatusListener()

    /**
     * Null means no span is open; otherwise it holds epoch millis from System.currentTimeMillis.
     */
    private var foregroundStartTime: Long? = null
    private var callStartTime: Long? = null


    /**
     * Builds the tags for one span: type names the span kind, and both ends are formatted to whole
     * seconds. A bluetooth_dma device adds its product id and serial, any other device adds its
     * client id and serial as deviceId, and a null device adds no identity tags.
     */
    private fun reportDuration(
        device: BaseDevice?,
        type: String,
        startTime: Long,
        endTime: Long
    ) {
        val data = HashMap<String, String>()
        val loggerTags: MutableMap<String, String?> = HashMap<String, String?>()
        loggerTags.put("XCategory", "时长统计")
        loggerTags.put("ext0", type)
        loggerTags.put("startTime", formatTime(startTime))
        loggerTags.put("endTime", formatTime(endTime))
        device?.let {
            if (device.type == "bluetooth_dma") {
                loggerTags.put("dmaProductId", device.productId)
                loggerTags.put("dmaSerialNumber", device.sn)
            } else {
                loggerTags.put("clientId", device.clientId)
                loggerTags.put("deviceId", device.sn)
            }
        }
        Logger2.tag(TAG).info("log duration of use: params:$data loggerTags:$loggerTags")
        StatisticsUtil.reportEvent("evnonex://app_core/DurationOfUse", data, loggerTags, false)
    }

    /**
     * Closes the open foreground span at the current time; with no span open it only clears the
     * field, so calling it twice sends one report.
     */
    internal fun reportForegroundDuration(device: BaseDevice?) {
        val endTime = System.currentTimeMillis()
        foregroundStartTime?.let { startTime ->
            reportDuration(device, "前台", startTime, endTime)
        }
        foregroundStartTime = null
    }

    private fun reportCallDuration(device: BaseDevice?) {
        val endTime = System.currentTimeMillis()
        callStartTime?.let { startTime ->
            reportDuration(device, "通话", startTime, endTime)
        }
        callStartTime = null
    }

    /**
     * Opens a new foreground span, overwriting any start not yet reported, and also sends a
     * separate lifecycle event that carries no duration.
     */
    fun onAppEnterForeground() {
        Logger2.tag(TAG).info("onAppForeground")
        foregroundStartTime = System.currentTimeMillis()
        val loggerTags: MutableMap<String, String> = HashMap<String, String>()
        loggerTags.put("XCategory", "APP生命周期")
        loggerTags.put("ext0", "enterForeground")
        StatisticsUtil.report(LIFE_CYCLE_EVENT_URL, null, loggerTags)
    }

    /**
     * NEW_TASK is needed because the start comes from the application context rather than an
     * Activity; SplashActivity receives a hot_start extra.
     */
    fun startSplashActivity() {
        val intent = Intent(BaseApplication.getAppContext(), SplashActivity::class.java)
        intent.putExtra("hot_start", "hot_start")
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        BaseApplication.getAppContext().startActivity(intent)
    }

    fun registerListeners() {
        EventBus.getDefault().register(this)
        ProcessObserverRegistrar.registerProcessObserver(lifecycleObserver)
        DeviceConnectionManager.getInstance().addDeviceListener(deviceSelectedListener)
    }

    /**
     * The call status listener is removed only if a call manager exists at this moment.
     */
    fun unregisterListeners() {
        EventBus.getDefault().unregister(this)
        ProcessLifecycleOwner.get().lifecycle.removeObserver(lifecycleObserver)
        DeviceConnectionManager.getInstance().removeDeviceListener(deviceSelectedListener)
        val callManager = RtcWrapper.instance.activeCallManager
        callManager?.removeRtcCallStatusListener(callStatusListener)
    }


    /**
     * Formats millis as yyyy-MM-dd HH:mm:ss in the default time zone, parses that text back and
     * formats it again, so the result is the same second-precision string with the millis dropped;
     * returns null if any step throws.
     */
    fun formatTime(timeLong: Long): String? {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        try {
            val currentTime = sdf.parse(sdf.format(timeLong))
            return sdf.format(currentTime!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Runs on the main thread. A null event or any state other than 0 does nothing, and each
     * state-0 event adds the call listener again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRtcOauthStateEvent(event: RtcOauthStateEvent?) {
        Logger2.tag(TAG).info(event.toString())
        if (event?.state == 0) {
            val callManager = RtcWrapper.instance.activeCallManager
            callManager?.addRtcCallStatusListener(callStatusListener)
        }
    }

    /**
     * Splits the foreground span on each real device change, so every device is charged only for
     * its own time.
     */
    class DurationDeviceSelectionListener : DefaultDeviceListener() {
        override fun onDeviceSelected(currentDevice: BaseDevice?, lastDevice: BaseDevice?, manualSelected: Boolean) {
            Logger2.tag(TAG).debug(currentDevice?.toString())
            if (currentDevice == lastDevice) {
                Logger2.tag(TAG).info("ignore onDeviceSelected: currentDevice not changed")
                return
            }
            // Nothing is split while the app is in the background, because no span is open then.
            if (foregroundStartTime == null) return
            // Reports the time so far against lastDevice, then starts a fresh span for the new
            // device.
            reportForegroundDuration(lastDevice)
            foregroundStartTime = System.currentTimeMillis()
        }
    }
    /**
     * Measures one call from CONNECTED to DISCONNECTED; it reacts to no other state.
     */
    class CallStatusListener : RtcCallStatusAdapter() {
        override fun onCallStatusChanged(rtcCallStateInfo: RtcCallStateInfo) {
            if (rtcCallStateInfo.state == RtcCallStateInfo.CallState.CALL_STATE_CONNECTED) {
                Logger2.tag(TAG).info("CALL_STATE_CONNECTED")
                callStartTime = System.currentTimeMillis()
            }

            if (rtcCallStateInfo.state == RtcCallStateInfo.CallState.CALL_STATE_DISCONNECTED) {
                Logger2.tag(TAG).info("CALL_STATE_DISCONNECTED")
                // The call is charged to whichever device is current when it disconnects; a
                // disconnect without an earlier connect sends nothing.
                reportCallDuration(DeviceConnectionManager.getInstance().getCurrentDevice())
            }
        }

        override fun onConfereeLayoutChanged(rtcConfereeLayouts: RtcConfereeLayouts?) {}

        override fun onCallReplacedEvent(callReplaced: RtcCallEventListener.CallReplaced?) {}
    }
}
