/*
 * Polls a DMA device's battery on the main thread: a Handler message with id QUERY_WHAT calls
 * queryBattery, which launches a coroutine that awaits the state, converts it through the
 * subclass, passes it to the listener and reposts the message. Subclasses decide through
 * needsDelayedQuery whether an incomplete reading gets one 3-second retry. A screen receiver
 * registered at construction pauses and resumes polling, so release must be called to unregister
 * it, cancel coroutines and drop pending messages.
 */
package com.baidu.duer.superapp.device.battery

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.os.Message
import org.greenrobot.eventbus.EventBus
import com.baidu.duer.dma.DmaDevice
import com.baidu.duer.dma.data.payload.GetStatePayload
import com.baidu.duer.dma.utils.Logger
import com.baidu.duer.superapp.device.test.monitor.ExceptionMsgManager
import com.baidu.duer.superapp.device.util.DeviceUtils2
import app.device.dma.awaitBtBatteryState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import monitor.MappableValue
import monitor.ValueListener
import app.util5.SystemUtils

internal abstract class BaseBatteryQueryStrategy(
    @SuppressLint("StaticFieldLeak") val context: Context,
    val dmaDevice: DmaDevice
) : BatteryQueryStrategy, CoroutineScope by MainScope() {

    /**
     * Set by the screen receiver; while true, the unlock refresh is skipped.
     */
    var screenOff = false

    /**
     * Latches once the 3-second retry is posted, so later incomplete readings post no more;
     * cleared by release and, in the TWS subclass, on activation.
     */
    var delayScheduled = false

    private var batteryResultListener: ValueListener? = null

    @SuppressLint("HandlerLeak")
    val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Clearing the other queued QUERY_WHAT messages keeps a single poll chain: if the
            // 3-second retry fires while the 5-minute message is queued, that message is dropped
            // and the new query reposts it, restarting the cycle from the retry.
            if (msg.what == QUERY_WHAT) {
                removeMessages(QUERY_WHAT)
                queryBattery()
            }
        }
    }

    private val screenBroadcastReceiver: ScreenBroadcastReceiver by lazy {
        ScreenBroadcastReceiver(this)
    }


    init {
        registerScreenReceiver()
    }

    private suspend fun queryBatteryInfo(isOnce: Boolean = false) {
        val payload = dmaDevice.awaitBtBatteryState<GetStatePayload>()
        Logger.d(TAG, "checkTwsBattery state :: ${payload.state.integer}")
        val batteryStructure = convertToStructure(payload.state.integer)
        Logger.d(TAG, "checkTwsBattery :: $batteryStructure")
        notifyBatteryResult(batteryStructure)
        val delayNeeded = needsDelayedQuery(batteryStructure)
        Logger.d(TAG, "checkTwsBattery send delay 3s :: $delayNeeded")
        if (delayNeeded && !delayScheduled) {
            delayScheduled = true
            postQueryMessage(QUERY_WHAT, 3000)
        }

        // Reached whenever delayNeeded, because the block above has just set delayScheduled, so
        // debuggable builds record every incomplete reading.
        if (SystemUtils.isDebuggable() && delayNeeded && delayScheduled) {
            ExceptionMsgManager.recordBatteryError(batteryStructure.toString())
        }
        // One-shot queries skip the periodic repost, but a retry posted above goes through
        // queryBattery when it fires and so resumes the 5-minute cycle.
        if (!isOnce) {
            postQueryMessage(QUERY_WHAT, QUERY_INTERVAL_MS)
        }
    }

    override fun release() {
        delayScheduled = false
        coroutineContext.cancelChildren()
        handler.removeMessages(QUERY_WHAT)
        unregisterScreenReceiver()
        EventBus.getDefault().unregister(this)
    }

    private fun registerScreenReceiver() {
        val filter = IntentFilter(Intent.ACTION_SCREEN_OFF)
        filter.addAction(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_USER_PRESENT)
        context.registerReceiver(screenBroadcastReceiver, filter)
    }

    fun isServiceRunning(): Boolean {
        return DeviceUtils2.isSelectedDmaConnected()
    }

    fun postQueryMessage(what: Int, time: Long) {
        handler.obtainMessage().also {
            it.what = what
            handler.sendMessageDelayed(it, time)
        }
    }

    override fun queryBattery() {
        launch {
            queryBatteryInfo()
        }
    }

    override fun queryBatteryOnce() {
        launch {
            queryBatteryInfo(true)
        }
    }


    override fun setBatteryResultListener(batteryResultListener: ValueListener) {
        this.batteryResultListener = batteryResultListener
    }

    private fun notifyBatteryResult(dmaBatteryStructure: MappableValue) {
        batteryResultListener?.onValueChanged(dmaBatteryStructure)
    }

    override fun cancelPendingQuery() {
        handler.removeMessages(QUERY_WHAT)
    }

    private fun unregisterScreenReceiver() {
        context.unregisterReceiver(screenBroadcastReceiver)
    }

    companion object {
        const val TAG = "BaseBatteryQueryStrategy"
        // 5 分钟/周期
        // 5 mins/cycle
        const val QUERY_INTERVAL_MS = 5 * 60 * 1000L
        /**
         * Periodic and retry polls share this id, which is why removing it cancels both.
         */
        const val QUERY_WHAT = 25
    }

}
