/*
 * Connects the call feature to the app lifecycle. On create it registers a "callback" URL handler,
 * starts XiaoyuCallManager, listens for device selection and subscribes to EventBus. A callback
 * URL's param is kept in pendingDuSn. When RTC is CONNECTED, the gateway resolves it to a duSn,
 * which is called with audio and video and reported as an SMS call-back. If RTC is not connected
 * yet, the value waits until a RtcConnectionStateEvent reports a connection. Selecting a device
 * clears the bind API cache.
 */
package com.baidu.duer.superapp.rtc

import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.config8.UnicomBindApi as BindApi
import app.bootstrap.RtcServiceRegistrar
import com.baidu.android.skeleton.Skeleton
import com.baidu.android.skeleton.annotation.module.Module
import com.baidu.android.skeleton.utils.ActivityLifecycleManager
import com.baidu.duer.superapp.core.device.DefaultDeviceListener
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.rtc.api.GetMissedCallContactInfo
import com.baidu.duer.superapp.rtc.event.RtcConnectionStateEvent
import com.baidu.duer.superapp.rtc.service.XiaoyuCallManager
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeInfo
import com.obvovik.open.RtcConnectionListener
import com.obvovik.open.RtcGlobalConfig
import com.obvovik.open.RtcStatusQueryer
import com.obvovik.open.call.RtcCallMode
import org.greenrobot.eventbus.EventBus
import app.gateway.GatewayHelper
import com.baidu.android.skeleton.module.ModuleLifecycle
import logging.Logger2
import router.Router2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import http.Response2
import http.ResponseCallback2
import app.rtc.RtcCallHelper
import router.UrlRouter
import app.videocall.getMissedCallContactInfo

@Module
class RtcModule : ModuleLifecycle {

    /**
     * Encrypted value from the latest callback URL; cleared only once a lookup is sent, so it
     * waits until RTC connects.
     */
    var pendingDuSn: String? = null

    private val deviceListener = DeviceSelectionListener()

    override fun onCreate(context: Context) {
        registerCallback()
        XiaoyuCallManager.getInstance().initialize(context)
        DeviceConnectionManager.getInstance().addDeviceListener(deviceListener)
        // onTerminate undoes both the device listener and the EventBus registration; the URL
        // handler is not removed there.
        EventBus.getDefault().register(this)
    }

    override fun onDelayCreate(context: Context?) {

    }

    override fun onMainActivityCreate(context: Context?) {

    }

    override fun onTerminate() {
        DeviceConnectionManager.getInstance().removeDeviceListener(deviceListener)
        EventBus.getDefault().unregister(this)
    }

    override fun isUninstall(): Boolean {
        return false
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {}

    override fun onInject() {
        RtcServiceRegistrar().register()
    }

    override fun onLowMemory() {}

    override fun onTrimMemory(level: Int) {}


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRtcConnectionStateEvent(rtcConnectionStateEvent: RtcConnectionStateEvent) {
        // Retries the waiting value on connect; callIfConnected ignores a null or blank value.
        if (rtcConnectionStateEvent.isConnected) {
            callIfConnected(pendingDuSn)
        }
    }

    private fun registerCallback() {
        UrlRouter.getInstance().registerHandler("callback") { aName, aHost, aParams -> onCallbackReceived(aName, aHost, aParams) }
    }

    private fun onCallbackReceived(aName: String?, aHost: String?, aParams: HashMap<String, String>?) {
        // Overwrites any earlier waiting value; a missing "param" gives null.
        pendingDuSn = aParams?.get("param")
        val activity = ActivityLifecycleManager.getInstance().lastActivity
        // When the app was opened through the deep-link screen and it is the only activity,
        // MainActivity is opened before the call is tried.
        if (ActivityLifecycleManager.getInstance().activityStackSize == 1 && activity != null
                && TextUtils.equals("com.baidu.duer.superapp.DeepLinkActivity", activity.javaClass.name)) {
            Logger2.tag("rtc_module").debug("callback: goto MainActivity")
            Router2.getInstance().build("/app/MainActivity").navigation()
        }
        callIfConnected(pendingDuSn)
    }

    fun callIfConnected(encryptString: String?) {
        // Both checks must pass; otherwise nothing is sent and pendingDuSn is kept for the
        // connection event.
        if (RtcStatusQueryer.instance().connectionStatus == RtcConnectionListener.Status.CONNECTED && !encryptString.isNullOrBlank()) {
            getMissedCallContactInfo(encryptString, object : ResponseCallback2<GatewayResp> {
                // Starts the audio-video call, then reports the SMS call-back with the same duSn.
                private fun startCall(duSn: String, rtc: RtcModule) {
                    val rtcInvokeInfo = RtcInvokeInfo(duSn, RtcCallMode.CallMode_AudioVideo)
                    RtcCallHelper.call(rtcInvokeInfo, "CallFromMissedCallMessage")
                    rtc.reportSmsCallBack(duSn)
                }

                override fun onSuccess(response: Response2<GatewayResp>) {
                    val getMissedCallContactInfo = GatewayHelper.parseResponse(
                            response.body(), GetMissedCallContactInfo::class.java)
                    if (getMissedCallContactInfo != null) {
                        val duSn = getMissedCallContactInfo.duSn
                        if (duSn != null) {
                            val rtc = this@RtcModule
                            // Posted to the main looper so the call starts on the UI thread,
                            // whichever thread delivers onSuccess.
                            Handler(Looper.getMainLooper()).post { startCall(duSn, rtc) }
                        }
                    }
                }

                override fun onFail(code: Int, e: Throwable?) {
                    Logger2.tag("rtc_module").debug("intentToRtcCall\uff1a" + "code:" + code + " e:" + e)
                }
            })
            // Cleared as soon as the request is sent, before the reply arrives, so a failed lookup
            // is only logged and not tried again.
            pendingDuSn = null
        }
    }

    /**
     * 短信回呼上报
     */
    private fun reportSmsCallBack(duSn: String) {
        val map = HashMap<String, String>()
        val localUri = RtcGlobalConfig.getLocalUri()

        // An empty caller is reported when there is no local URI.
        val caller = localUri?.uri ?: ""
        map["caller"] = caller
        map["callee"] = duSn
        StatisticsUtil.reportEvent("5311", "sms_call_back", map, true)
    }

    class DeviceSelectionListener : DefaultDeviceListener() {
        /**
         * Any non-null selection, manual or not, clears the bind cache; a null selection does
         * nothing.
         */
        override fun onDeviceSelected(currentDevice: BaseDevice?, lastDevice: BaseDevice?, manualSelected: Boolean) {
            if (currentDevice != null) {
                Logger2.tag("rtc_module").debug("reconnect rtc for device selected")
                val bindApi = Skeleton.getInstance().generateServiceInstance(BindApi::class.java)
                bindApi?.clearCache()
            }
        }
    }
}
