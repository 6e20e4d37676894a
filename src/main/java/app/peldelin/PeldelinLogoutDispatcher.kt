/*
 * Reacts to DLP messages by handling account logout for a known device. onRead keeps only
 * account-namespace events and passes the header name and payload to handleLogout. handleLogout
 * acts only on a PeldelinLogoutPayload with a non-null cuid. It looks for a device whose clientId
 * equals the payload's clientId and whose sn equals the cuid, then removes it, saves and notifies
 * the device list, navigates to /app/MainActivity and posts a LogoutEvent. If no device matches,
 * nothing happens.
 */
package app.peldelin

import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.peldelin.dlp.PeldelinLogoutPayload
import com.baidu.duer.superapp.dlp.client.IOnReadListener
import com.baidu.duer.superapp.dlp.model.DlpMessageModel
import com.baidu.evnonex.libdlp.bean.Payload
import event.LogoutEvent
import org.greenrobot.eventbus.EventBus

class PeldelinLogoutDispatcher : IOnReadListener {

    companion object {
        const val LOG_TAG = "PeldelinLogoutPayloadDispatcher"

    }
    override fun onRead(message: DlpMessageModel) {
        // Only events whose header namespace is dlp.peldelin.account, compared case-insensitively,
        // are handled; all others are ignored.
        message.event?.let {
            if (it.header != null && "dlp.peldelin.account".equals(
                    it.header.namespace,
                    ignoreCase = true
                )
            ) {
                val dlpHeader = it.header.name
                val payload = it.payload

                this.handleLogout(dlpHeader, payload)
            }
        }
    }

    fun handleLogout(filterDispatchName: String?, payload: Payload?) {
        val peldelinLogoutPayload: PeldelinLogoutPayload? = if (payload is PeldelinLogoutPayload) {
            payload
        } else null
        peldelinLogoutPayload?.let { dlp ->
            dlp.cuid?.let { cuid ->
                val iterator: Iterator<BaseDevice> =
                    DeviceConnectionManager.Companion.getInstance().deviceListCopy.iterator()
                // Only the first match is handled: the loop returns right after removing it, so at
                // most one device goes per event, and with no match it returns once the iterator
                // runs out.
                while (true) {
                    if (!iterator.hasNext()) {
                        return
                    }
                    val next: BaseDevice = iterator.next()
                    // TextUtils.equals treats two nulls as equal, so a device with a null clientId
                    // matches a payload whose clientId is also null.
                    if (TextUtils.equals(next.clientId, (payload as PeldelinLogoutPayload).clientId) && TextUtils.equals(
                            next.sn,
                            cuid
                        )
                    ) {
                        DeviceConnectionManager.Companion.getInstance().removeDevice(next)
                        DeviceConnectionManager.Companion.getInstance()
                            .saveAndNotifyList()

                        ARouter.getInstance().build("/app/MainActivity").navigation()
                        EventBus.getDefault().post(LogoutEvent())
                        return
                    }
                }
            }
        }
    }
}
