/*
 * Hooks the smart capture feature into the app's module lifecycle. onCreate subscribes to the
 * event bus and registers a URL route that opens the capture list, onDelayCreate registers parsers
 * for two smart capture payloads, and onTerminate unsubscribes. A capture push event selects the
 * matching device and opens the main screen and then that device's capture list. Push events and
 * smart capture notifications also record a statistics event, which waits in a polling loop for
 * statistics to be initialized.
 */
package com.baidu.duer.superapp.capture

import android.content.Context
import android.content.res.Configuration
import stats.report.TraceStatistics
import com.baidu.android.skeleton.annotation.module.Module
import com.baidu.duer.superapp.capture.dlp.CaptureDeviceSpacePayload
import com.baidu.duer.superapp.capture.dlp.CaptureModePayload
import com.baidu.duer.superapp.capture.event.CapturePushEvent
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.core.dlp.DlpClientManager
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import io.reactivex.Observable
import router.Router
import java.util.HashMap
import java.util.concurrent.TimeUnit
import app.bootstrap.CaptureServiceRegistrar
import com.baidu.android.skeleton.module.ModuleLifecycle
import app.notify.NotificationEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import router.UrlRouter
import logging.Logger

@Module
class CaptureModule : ModuleLifecycle {

    companion object {
        const val MODULE_NAME = "CaptureModule"
        const val SMART_CAPTURE_TYPE = 9
        /**
         * Drops the event when statistics are not initialized yet.
         */
        private fun reportStatistics(id: String) {
            if (BaseApplication.statInitialized) {
                StatisticsUtil.onEvent(id)
            }
        }

        /**
         * The counter comes from Observable.interval and starts at 0, so 5 is reached on the sixth
         * tick, about 3 seconds after subscribing at a 500 ms period.
         */
        private fun shouldStopPolling(cnt: Long): Boolean {
            //5次后都没收到响应就终止
            return cnt >= 5 || BaseApplication.statInitialized
        }

        /**
         * Only the optional "tab" entry of map is read. It becomes an empty string when map or the
         * entry is null.
         */
        fun openCaptureList(cmd: String?, url: String?, map: HashMap<String, String>?) {
            DeviceConnectionManager.getInstance().selectedDevice?.let {
                // Nothing happens without a selected device, or when that device is not a
                // GeneralDevice with the "general_show" type.
                if (it is GeneralDevice && it.containsType("general_show")) {
                    val isOwner = it.isOwner()
                    val tab = map?.get("tab") ?: ""
                    Router.getInstance()
                            .build("/capture/CaptureListActivity")
                            .withString("client_id", it.clientId)
                            .withString("device_id", it.sn)
                            .withString("tab", tab)
                            .withBoolean("is_owner", isOwner)
                            .navigate()
                }
            }
        }
    }

    /**
     * Polls every 500 ms until statistics are initialized or the sixth tick passes, then tries to
     * report once. If statistics are still not ready at that point, reportStatistics skips the
     * event and it is lost.
     */
    fun reportStatisticsWhenReady(id: String) {
        Observable.interval(500, TimeUnit.MILLISECONDS).takeUntil {
            shouldStopPolling(it)
        }.doOnComplete {
            reportStatistics(id)
        }.subscribe()
    }

    override fun isUninstall(): Boolean {
        return false
    }

    override fun onCreate(context: Context?) {
        EventBus.getDefault().register(this)
        registerVideoListCallback()
    }

    override fun onDelayCreate(context: Context?) {
        registerDlpPayloads()
    }

    /**
     * Both payload names are registered under the "dlp.smart_capture" namespace, each mapped to
     * the class that parses it.
     */
    fun registerDlpPayloads() {
        DlpClientManager.getInstance().let {
            it.registerPayloadParser("dlp.smart_capture", "CaptureMode", CaptureModePayload::class.java)
            it.registerPayloadParser("dlp.smart_capture", "GetCaptureAvailableSpace", CaptureDeviceSpacePayload::class.java)
        }
    }

    override fun onTerminate() {
        EventBus.getDefault().unregister(this)
    }

    override fun onInject() {
        CaptureServiceRegistrar().register()
    }

    override fun onLowMemory() {
    }

    override fun onMainActivityCreate(context: Context?) {
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
    }

    override fun onTrimMemory(level: Int) {
    }

    fun registerVideoListCallback() {
        // The route reads only the map argument, forwarding its "tab" entry to the capture list.
        UrlRouter.getInstance().register("smartCaptureVideoList") { cmd, url, map ->
            openCaptureList(cmd, url, map)
        }
    }

    /**
     * Sticky delivery lets a push posted before this module registered still arrive once
     * registration happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onCapturePushEvent(event: CapturePushEvent) {
        Logger.tag(MODULE_NAME).log("onCapturePushEvent")
        // Removing the sticky event stops it from being delivered again to a later subscriber.
        EventBus.getDefault().removeStickyEvent(event)
        reportStatisticsWhenReady("c0201202009")
        val device = DeviceConnectionManager.getInstance().findDevice(event.clientId, event.deviceId)
        // A null or unknown device, or one without the "general_show" type, gets no navigation or
        // trace report.
        if (device?.containsType("general_show") == true) {
            DeviceConnectionManager.getInstance().setSelectedDevice(device)
            Logger.tag(MODULE_NAME).log("onCapturePushEvent goto MainActivity")
            Router.getInstance()
                    .build("/app/MainActivity")
                    .navigate()

            TraceStatistics.reportEvent("1004", null, true)

            // Unlike the URL route, this path sends no "tab" extra.
            val isOwner = (device as GeneralDevice).isOwner()
            Router.getInstance()
                    .build("/capture/CaptureListActivity")
                    .withString("client_id", event.clientId)
                    .withString("device_id", event.deviceId)
                    .withBoolean("is_owner", isOwner)
                    .navigate()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNotificationArrivedEvent(event: NotificationEvent) {
        Logger.tag(MODULE_NAME).log("onNotificationArrivedEvent")
        // Only smart capture notifications, type 9, are counted.
        if (event.type == SMART_CAPTURE_TYPE) {
            reportStatisticsWhenReady("c0201202008")
        }
    }
}
