/*
 * Extension functions that connect a GeneralDevice to DLP messaging. They report its online state
 * to DeviceConnectionManager, pass an inbound message to DlpClientManager, and wrap outbound
 * payloads in a DlpMessageModel stamped with this device's identifiers.
 */
package app.device2

import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.core.dlp.DlpClientManager
import com.baidu.duer.superapp.dlp.model.DlpMessageModel
import com.baidu.duer.superapp.dlp.util.DlpUtil
import com.baidu.evnonex.libdlp.bean.ToServer
import app.socket.client.ResultCallback2

/**
 * 更新在线状态
 */
fun GeneralDevice.updateConnectionStatus(status: Boolean) {
    // true maps to state 2 and false to 0; no other value is ever passed on.
    val connectStatus = if (status) {
        2
    } else {
        0
    }
    DeviceConnectionManager.getInstance().updateConnectionState(this, connectStatus)
}

/**
 * 透传消息
 */
fun GeneralDevice.forwardMessage(message: Any?) {
    // message must be null or a DlpMessageModel; any other type throws ClassCastException at this
    // cast.
    val messageModel = message as DlpMessageModel?
    DlpClientManager.getInstance().fireMultiDeviceOuterReceiveMessage(messageModel)
}

/**
 * 发送ToServer
 */
fun GeneralDevice.sendMessage(
        toServer: Any?, listener: ResultCallback2?
) {
    // Only ToServer and String payloads are sent. Any other type, null included, falls through,
    // and listener is never invoked.
    if (toServer is ToServer) {
        val dlpMessage =
                DlpMessageModel(getSn(), getClientId(), getDidpVersion(), null, toServer)
        DlpClientManager.getInstance().sendEventToServer(dlpMessage, listener)
    } else if (toServer is String) {
        // A String is first converted by DlpUtil.stringToToServer and then sent exactly like a
        // ToServer.
        val toServer = DlpUtil.stringToToServer(toServer)
        val dlpMessage =
                DlpMessageModel(getSn(), getClientId(), getDidpVersion(), null, toServer)
        DlpClientManager.getInstance().sendEventToServer(dlpMessage, listener)
    }
}
