/*
 * Receives incoming device messages and reacts to three watch-control replies, matching namespace
 * and name without regard to case. A battery reply caches the level per device id and posts
 * BatteryInfo. A location reply posts a LocationQuery and stamps the demand manager's
 * lastLocationTime, which arms its 5 s refresh throttle. A remote-call reply may show a toast.
 * Messages with other names, or payloads of an unexpected type, are dropped.
 */
package app.watch.dlp

import app.device.BatteryInfo
import app.device.LocationQuery
import app.util5.SystemUtils
import app.watch.dlp.DlpConstants2.WatchControl
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.dlp.client.IOnReadListener
import com.baidu.duer.superapp.dlp.model.DlpMessageModel
import com.baidu.duer.superapp.watch.R
import com.baidu.duer.superapp.watch.dlp.message.GetBatteryPayload
import com.baidu.duer.superapp.watch.dlp.message.RefreshLocationPayload
import com.baidu.duer.superapp.watch.dlp.message.RemoteCallAckPayload
import com.baidu.duer.superapp.watch.setting.WatchSettingManager
import logging.Logger2
import org.greenrobot.eventbus.EventBus

class DlpWatchPayloadDispatcher : IOnReadListener {

    companion object {
        const val TAG = "DlpWatchPayloadDispatcher"
    }

    override fun onRead(message: DlpMessageModel?) {
        // Messages without an event or header are ignored before any field is read.
        if (message == null || message.event == null || message.event.header == null) {
            return
        }

        val payload = message.event.payload
        val namespace = message.event.header.namespace
        val name = message.event.header.name
        // equals with ignoreCase returns false for a null namespace, so such messages fall
        // through.
        if (WatchControl.NAMESPACE.equals(namespace, true)) {
            if ("GetBatteryAck".equals(name, true)) {
                // A payload of any other type yields null, and the let block is skipped.
                val payload2 = if (payload is GetBatteryPayload) payload else null
                payload2?.let {
                    val battery = it.battery
                    Logger2.tag(TAG).e("getBattery ack, battery is $battery")
                    // 存储手表电量
                    WatchSettingManager.lazyInstance.cacheBattery(message.deviceId, battery)
                    // 更新手机端手表电量
                    EventBus.getDefault().post(BatteryInfo(battery))
                }
            } else if ("RefreshLocationAck".equals(name, true)) {
                val payload2 = if (payload is RefreshLocationPayload) payload else null
                payload2?.let {
                    // 更新手机端手表定位
                    val l = LocationQuery(
                        false,
                        it.accessType,
                        it.locTime,
                        it.coor,
                        it.location
                    )
                    EventBus.getDefault().post(l)

                    // Uses the local receive time, so a refresh requested within 5000 ms
                    // afterwards is not sent.
                    DlpWatchDemandManager.getInstance().lastLocationTime = System.currentTimeMillis()
                }
            } else if ("RemoteCallAck".equals(name, true)) {
                val payload2 = if (payload is RemoteCallAckPayload) payload else null
                payload2?.let {
                    val status = it.status
                    Logger2.tag(TAG).e("remoteCall ack, status is $status")
                    // Other statuses, including null, show no toast.
                    if ("40008" == status) {
                        // 异常，远程拨打，手表正在通话中
                        SystemUtils.showShortToast(BaseApplication.getInstance(), R.string.watch_remotecall_is_busy)
                    } else if ("40009" == status) {
                        // 异常，远程拨打，手表正在呼叫中
                        SystemUtils.showShortToast(BaseApplication.getInstance(), R.string.watch_remote_call_in_call)
                    }
                }
            }
        }
    }
}
