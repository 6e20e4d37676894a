/*
 * Builds watch-control requests, each a header of namespace and action name plus a payload, and
 * sends them through one shared sender. That sender prefers the configured watch device and
 * otherwise uses the current connected device. A single process-wide instance keeps two timestamps
 * that throttle battery queries and location refreshes. The battery timestamp is stamped when a
 * query is sent, while the location timestamp is stamped by the payload dispatcher when a location
 * reply arrives. Commands treat an offline device in different ways: a silent return, a toast, or
 * a device sync.
 */
package app.watch.dlp

import app.device.DeviceManager
import app.device.LocationQuery
import app.device2.sendMessage
import app.socket.client.ResultCallback2
import app.util5.SystemUtils
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.dcs.util.util.SystemServiceManager
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.dlp.DlpClientManager
import com.baidu.duer.superapp.member.utilities.getLoginUserId
import com.baidu.duer.superapp.watch.R
import com.baidu.duer.superapp.watch.dlp.RefreshContactsPayload
import com.baidu.duer.superapp.watch.dlp.RefreshLocPayload
import com.baidu.duer.superapp.watch.dlp.RefreshSettingPayload
import com.baidu.duer.superapp.watch.dlp.RemoteCallPayload
import com.baidu.duer.superapp.watch.network.GatewayHttpWatchHelper
import com.baidu.duer.superapp.watch.setting.WatchSettingManager
import com.baidu.duer.superapp.watch.setting.util.SettingUtils
import com.baidu.evnonex.libdlp.bean.Header
import com.baidu.evnonex.libdlp.bean.Payload
import com.baidu.evnonex.libdlp.bean.ToServer
import logging.Logger2
import org.greenrobot.eventbus.EventBus

class DlpWatchDemandManager {

    private val TAG = "DlpWatchDemandManager"

    /**
     * Starts at -1 so the first query always passes; for example, a query at 10000 blocks others
     * until the clock exceeds 13000.
     */
    var lastBatteryTime: Long = -1
    /**
     * Written by the dispatcher on each location reply, not here; until a reply has arrived,
     * refreshes are never throttled.
     */
    var lastLocationTime: Long = -1

    companion object {
        // 5s 以内不能重复刷新位置
        const val REFRESH_LOCATION_INTERVAL_MS: Long = 5 * 1000
        // 3s 以内不能重复获取电量
        const val BATTERY_QUERY_INTERVAL_MS: Long = 3 * 1000

        @Volatile
        private var instance: DlpWatchDemandManager? = null

        /**
         * Double-checked locking: the volatile field is read once into a local, and the locked
         * recheck stops two threads from each creating an instance.
         */
        fun getInstance(): DlpWatchDemandManager {
            var instance: DlpWatchDemandManager? = this.instance
            if (null == instance) {
                synchronized(this) {
                    instance = this.instance
                    if (null == instance) {
                        instance = DlpWatchDemandManager()
                        this.instance = instance
                    }
                }
            }
            return instance!!
        }
    }

    val isDeviceOnline: Boolean
        get() {
            val phone = DeviceConnectionManager.getInstance().selectedDevice
            val watch = WatchSettingManager.lazyInstance.watchDevice
            // The watch device wins when set; if both are null, null is passed to the connection
            // check.
            val device: BaseDevice? = watch ?: phone
            return SettingUtils.instance.isDeviceConnected(device)
        }

    fun queryBattery(listener: ResultCallback2?) {
        if (!isDeviceOnline)
            return

        val nowTime = System.currentTimeMillis()
        // Strictly greater, so a query exactly 3000 ms after the last one is still rejected.
        if (nowTime > lastBatteryTime + BATTERY_QUERY_INTERVAL_MS) {
            lastBatteryTime = nowTime

            val header = Header(DlpConstants2.WatchControl.NAMESPACE, DlpConstants2.WatchControl.GetBatteryAction.NAME)
            val payload = Payload()
            val toServer = ToServer(header, payload)
            sendToServer(toServer, listener)

            Logger2.tag(TAG).e("dlp query battery")
        } else {
            Logger2.tag(TAG).e("dlp query battery, too frequent")
        }
    }

    fun sendRefreshContacts(withDlpAck: Boolean, listener: ResultCallback2?) {
        val header = Header(DlpConstants2.WatchControl.NAMESPACE, DlpConstants2.WatchControl.RefreshContactsAction.NAME)
        val payload = RefreshContactsPayload()
        // The payload reuses the header's request id, so header and payload carry the same id.
        payload.dialogRequestId = header.dialogRequestId
        val toServer = ToServer(header, payload)
        // There is no online check or throttle here; the optional ack is sent before the request
        // itself.
        if (withDlpAck) {
            GatewayHttpWatchHelper().sendDlpAck(toServer, null)
        }
        sendToServer(toServer, listener)
    }

    fun sendRefreshSettings(withDlpAck: Boolean, uri: String, listener: ResultCallback2?) {
        val header = Header(DlpConstants2.WatchControl.NAMESPACE, DlpConstants2.WatchControl.RefreshSettingsAction.NAME)
        val payload = RefreshSettingPayload()
        payload.uri = uri
        payload.dialogRequestId = header.dialogRequestId
        val toServer = ToServer(header, payload)
        if (withDlpAck) {
            GatewayHttpWatchHelper().sendDlpAck(toServer, null)
        }
        sendToServer(toServer, listener)
    }

    fun refreshLocation(withDlpAck: Boolean, listener: ResultCallback2?) {
        // Unlike the other commands, this one does not check whether the device is online before
        // sending.
        val nowTime = System.currentTimeMillis()
        if (nowTime > lastLocationTime + REFRESH_LOCATION_INTERVAL_MS) {
            val header = Header(DlpConstants2.WatchControl.NAMESPACE, DlpConstants2.WatchControl.RefreshLocationAction.NAME)
            val payload = RefreshLocPayload()
            payload.dialogRequestId = header.dialogRequestId
            val toServer = ToServer(header, payload)
            if (withDlpAck) {
                // 刷新定位 ack
                GatewayHttpWatchHelper().sendDlpAck(toServer, null)
            }
            sendToServer(toServer, listener)

            Logger2.tag(TAG).e("dlp refresh location")
        } else {
            // When throttled, it sends nothing and instead posts a LocationQuery with first
            // argument true and no location data. The reply path, by contrast, posts false with
            // the reply's fields.
            val l = LocationQuery(true, null,
                null, null, null)
            EventBus.getDefault().post(l)

            Logger2.tag(TAG).e("dlp refresh location, too frequent")
        }
    }

    fun remoteCall(phoneNumber: String, listener: ResultCallback2?) {
        if (!isDeviceOnline) {
            // Offline: asks the device service, if one can be created, to sync devices, then
            // returns without sending or showing any toast.
            var service: DeviceManager? =
                Skeleton.getInstance().generateServiceInstance(DeviceManager::class.java)
            if (service != null) {
                service.syncDevice()
            }
            return
        }

        // 弹的 toast 友好提示
        SystemUtils.showShortToast(SystemServiceManager.getAppContext(), R.string.watch_remote_call_success)

        // The success toast above is shown before any reply; busy results arrive later as
        // RemoteCallAck.
        val header = Header(DlpConstants2.WatchControl.NAMESPACE, DlpConstants2.WatchControl.RemoteCallAction.NAME)
        val payload = RemoteCallPayload()
        payload.phone = phoneNumber
        val toServer = ToServer(header, payload)
        sendToServer(toServer, listener)
    }

    fun reboot(listener: ResultCallback2?) {
        if (!isDeviceOnline) {
            // Reboot and shut down show an offline toast and return instead of sending.
            SystemUtils.showShortToast(SystemServiceManager.getAppContext(), R.string.watch_device_offline)
            return
        }

        val header = Header(DlpConstants2.WatchControl.NAMESPACE, DlpConstants2.WatchControl.RebootAction.NAME)
        val payload = Payload()
        val toServer = ToServer(header, payload)
        sendToServer(toServer, listener)
    }

    fun shutDown(listener: ResultCallback2?) {
        if (!isDeviceOnline) {
            SystemUtils.showShortToast(SystemServiceManager.getAppContext(), R.string.watch_device_offline)
            return
        }

        val header = Header(DlpConstants2.WatchControl.NAMESPACE, DlpConstants2.WatchControl.ShutDownAction.NAME)
        val payload = Payload()
        val toServer = ToServer(header, payload)
        sendToServer(toServer, listener)
    }

    // 上报 DuSN 给服务端
    fun remoteVideoCall(listener: ResultCallback2?) {
        if (!isDeviceOnline) {
            var service: DeviceManager? =
                Skeleton.getInstance().generateServiceInstance(DeviceManager::class.java)
            if (service != null) {
                service.syncDevice()
            }
            return
        }

        // 弹的 toast 友好提示
        SystemUtils.showShortToast(SystemServiceManager.getAppContext(), R.string.watch_remote_video_success)

        // Same action name as a voice call; the payload carries duSn, built as the login user id
        // plus "@SOFT", instead of a phone number.
        val header = Header(DlpConstants2.WatchControl.NAMESPACE, DlpConstants2.WatchControl.RemoteCallAction.NAME)
        val payload = RemoteCallPayload()
        payload.duSn = getLoginUserId().toString() + "@SOFT"
        val toServer = ToServer(header, payload)
        sendToServer(toServer, listener)
    }

    fun sendToServer(toServer: ToServer, listener: ResultCallback2?) {
        // Routing: with no watch device, the event goes to the current device through the client
        // manager; otherwise it goes through the watch's sendMessage extension.
        val watch = WatchSettingManager.lazyInstance.watchDevice
        if (watch == null) {
            DlpClientManager.getInstance().sendEventToCurrentDevice(toServer, listener)
        } else {
            watch.sendMessage(toServer, listener)
        }
    }
}
