/*
 * Turns the default device id from InterconnectUtil into an outcome. A matching owned device that
 * is connected gives a DeviceConnectedEvent. An empty id, an unmatched id or a failed lookup gives
 * a NoDeviceEvent. Matching compares the id with each owned device's sn and stops at the first
 * hit. Toasts are shown on the main thread.
 */
package com.baidu.duer.superapp.audio.activity

import android.text.TextUtils
import app.util5.SystemUtils
import deviceevent.DeviceConnectedEvent
import org.greenrobot.eventbus.EventBus
import com.baidu.duer.superapp.audio.interconnect.InterconnectUtil
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import nodevice.NoDeviceEvent
import logging.Logger2

class DeviceIdCallback : InterconnectUtil.InterconnectCallback<String> {

    override fun onResult(id: String?) {
        val targetId = id
        if (TextUtils.isEmpty(targetId)) {
            EventBus.getDefault().post(NoDeviceEvent())
            Logger2.tag("PlayerActivity").log("onResult:: no default device id")
            return
        }

        val deviceList = InterconnectUtil.getOwnedGeneralDevices<BaseDevice>()
        // An empty owned-device list only shows a toast and posts no event, unlike an id that
        // matches no device.
        if (deviceList.size == 0) {
            SystemUtils.runOnMainThread {
                showNoAdminPermission()
            }
            return
        }
        var isFound = false
        for (device in deviceList) {
            if (TextUtils.equals(targetId, device.sn)) {
                isFound = true
                // 2: connected
                if (device.connectionState == 2) {
                    EventBus.getDefault().post(DeviceConnectedEvent(device))
                } else {
                    // Any state other than 2 counts as offline: it is logged and toasted, and no
                    // event is posted.
                    Logger2.tag("PlayerActivity").log("onResult::" + device.connectionState)
                    SystemUtils.runOnMainThread {
                        showDeviceOffline()
                    }
                }
                break
            }
        }

        if (!isFound) {
            EventBus.getDefault().post(NoDeviceEvent())
        }
    }

    /**
     * A failed lookup posts the same NoDeviceEvent as a missing id.
     */
    override fun onFail2(i: Int) {
        EventBus.getDefault().post(NoDeviceEvent())
        Logger2.tag("PlayerActivity").log("onFail::" + i)
    }

    companion object {
        private fun showNoAdminPermission() {
            SystemUtils.showShortToast(BaseApplication.getAppContext(), "无管理员权限设备")
        }

        private fun showDeviceOffline() {
            SystemUtils.showShortToast(BaseApplication.getAppContext(), "设备不在线")
        }
    }
}
