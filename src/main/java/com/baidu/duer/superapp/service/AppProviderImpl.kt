/*
 * Implements AppProvider as a service that answers app-level requests from other modules through
 * the application context. It starts MainActivity or SplashActivity, optionally carrying a push
 * message, and opens the QR scan. It also reads a per-device privacy preference, picks a widget
 * data key per signed-in user, derives a display status for a controlled device and rejoins a
 * device item. Instances hold no fields; results come from singletons and preferences read at call
 * time, so calls need no particular order.
 */
package com.baidu.duer.superapp.service

import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.os.Bundle
import android.text.TextUtils
import com.baidu.android.skeleton.annotation.service.Service
import com.baidu.duer.superapp.MainActivity
import com.baidu.duer.superapp.commonui.R
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.core.device.bean.UnderControlDevice
import com.baidu.duer.superapp.core.device.util.DeviceConnectionHelper
import com.baidu.duer.superapp.device.model.DmaDevice
import com.baidu.duer.superapp.service.device.model.DisplayDeviceItem
import com.baidu.duer.superapp.service.push.PushMsg
import com.baidu.duer.superapp.show.ShowDeviceBindManager
import com.baidu.duer.superapp.splash.SplashActivity
import com.baidu.duer.superapp.user.UserManager
import app.device.join.DeviceJoinHelper
import app.util5.PrefsUtils
import provider.AppProvider

@Service(declare = AppProvider::class)
class AppProviderImpl : AppProvider {

    /**
     * A null or empty serial returns false without touching preferences; otherwise the per-device
     * key privacySwitch_<sn> is read, defaulting to false.
     */
    override fun isPrivacySwitchOn(deviceSn: String?): Boolean {
        return if (TextUtils.isEmpty(deviceSn)) {
            false
        } else PrefsUtils.getDefaultPref(BaseApplication.getAppContext(), "privacySwitch_$deviceSn", false) as Boolean
    }

    override fun openMainActivity() {
        val intent = Intent()
        val appContext = BaseApplication.getAppContext()
        intent.setClass(appContext, MainActivity::class.java)
        // Required because the activity is started from the application context rather than from
        // an Activity.
        intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
        appContext.startActivity(intent)
    }

    /**
     * Shares the bundle layout of openMainActivityWithPush, but also marks the intent as a push
     * call and attaches the string built by buildPushJson.
     */
    override fun openSplashWithPush(title: String, description: String, param: PushMsg) {
        val intent = Intent()
        val appContext = BaseApplication.getAppContext()
        val bundle = Bundle()
        // Receivers find the PushMsg under msg inside the pushBundle extra, not as a top-level
        // extra.
        bundle.putParcelable("msg",param)
        intent.setClass(appContext, SplashActivity::class.java)
        intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("pushBundle", bundle)
        intent.putExtra("Baidu_mtj_push_call",true)
        val json = buildPushJson(title,description,param)
        intent.putExtra("Baidu_mtj_push_msg", json)
        appContext.startActivity(intent)
    }

    override fun openScanDialog() {
        ShowDeviceBindManager.getInstance().startQrScan(
            BaseApplication.getAppContext().getString(R.string.common_scan_title),
            BaseApplication.getAppContext().getString(R.string.common_scan_hint),
            3,
            null
        )
    }

    override fun openMainActivityWithPush(param: PushMsg) {
        val intent = Intent()
        val appContext = BaseApplication.getAppContext()
        val bundle = Bundle()
        bundle.putParcelable("msg",param)
        intent.setClass(appContext, MainActivity::class.java)
        intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("pushBundle", bundle)
        appContext.startActivity(intent)
    }

    /**
     * Signed-out users share one fixed key, while signed-in users get the key suffixed with their
     * phone, so widget data is kept per account.
     */
    override fun getWidgetDataKey(): String {
        return if(UserManager.getInstance().getUserInfo2() == null){
            "jalvozo_superapp_widget_data_empty"
        }else{
            "jalvozo_superapp_widget_data_" + UserManager.getInstance().getUserInfo2().phone
        }
    }

    /**
     * Callers must pass an UnderControlDevice, or the cast throws ClassCastException. Null
     * onlineStatus gives DEFAULT_STATUS and false gives OFFLINE_STATUS; true is resolved below
     * from tips or the stored device list.
     */
    override fun getDeviceStatus(device: Any):String{
        var result = ""
        val controlledDevice: UnderControlDevice = device as UnderControlDevice
        val deviceList = DeviceConnectionHelper.getInstance().loadDeviceListFromStorage()
        val controlDeviceId = controlledDevice.controlDeviceId
        result = if (controlledDevice.onlineStatus != null) {
            if(controlledDevice.onlineStatus!!) {
                // A device controlled by app_cuid shows its own tips text; a null tips becomes the
                // text null through the string template.
                if("app_cuid".equals(controlDeviceId)) {
                    "${controlledDevice.tips}"
                }else {

                    // Stays empty when no other non-DMA device is listed, offline when the controlling one is missing
                    var result1 = ""
                    var isOffline = DEFAULT_STATUS
                    if(deviceList != null) {
                        // DmaDevice entries are skipped; every other entry is cast to
                        // GeneralDevice.
                        for (bean in deviceList) {
                            if (bean is DmaDevice) {
                                continue
                            } else {
                                val generalDevice: GeneralDevice = bean as GeneralDevice
                                if (generalDevice.getCuid() == controlDeviceId) {
                                    // connectionState 2 keeps the controlling device at
                                    // DEFAULT_STATUS; any other value marks it OFFLINE_STATUS.
                                    isOffline = if (generalDevice.connectionState == 2) {
                                        DEFAULT_STATUS
                                    } else {
                                        OFFLINE_STATUS
                                    }
                                    // For a switch, a reported ON or OFF overrides connectivity: a
                                    // controller with connectionState 1 and first item state ON
                                    // yields ON_STATUS, and any other state falls back to
                                    // isOffline.
                                    if ("switch"==controlledDevice.components?.getOrNull(0)?.type){
                                        result1 = if ("ON" == controlledDevice.components?.getOrNull(0)?.item?.getOrNull(0)?.state) {
                                            ON_STATUS
                                        } else if ("OFF" == controlledDevice.components?.getOrNull(0)?.item?.getOrNull(0)?.state) {
                                            OFF_STATUS
                                        } else {
                                            isOffline
                                        }
                                    }else{
                                        result1 = isOffline
                                    }
                                    break

                                }
                                // Runs only for non-matching entries; a later match overwrites it,
                                // and the break stops the scan there.
                                result1 = OFFLINE_STATUS
                            }
                        }
                    }

                    result1
                }
            }else{
                OFFLINE_STATUS
            }
        } else {
            DEFAULT_STATUS
        }

        return result
    }

    /**
     * openType 3, 13, 14 and 15 carry only the openType; others insert title and description
     * verbatim, so openType 1 with title A and description B gives
     * {"openType"=1,"title"="A","description"="B"}.
     */
    private fun buildPushJson(title: String, description: String, pushMsg: PushMsg) :String{
        var json = "{\"openType\"="+pushMsg.openType+",\"title\"=\""+title+"\",\"description\"=\""+description+"\"}"
        when(pushMsg.openType){
            3,13,14,15 -> {
                json = "{\"openType\"="+pushMsg.openType+"}"
            }
        }
        return json
    }

    /**
     * Delegates to DeviceJoinHelper.joinDeviceAtDefault with the given item; nothing is returned
     * or kept here.
     */
    override fun refreshDeviceItem(item: DisplayDeviceItem) {
        DeviceJoinHelper.joinDeviceAtDefault(item)
    }

    /**
     * Status labels returned by getDeviceStatus; DEFAULT_STATUS covers both a null onlineStatus
     * and a controller reporting connectionState 2.
     */
    companion object {

        const val DEFAULT_STATUS = "在线"

        const val OFFLINE_STATUS = "离线"

        const val ON_STATUS = "已开启"

        const val OFF_STATUS = "已关闭"
    }
}
