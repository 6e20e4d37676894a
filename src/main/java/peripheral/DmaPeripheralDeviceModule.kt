/*
 * Device module for the peripheral namespace. It sends DeviceConnected and DeviceDisconnected
 * events through the app manager, reports peripheral state as client context, and turns the
 * SetNoiseControlMode directive into an EQ mode on the runtime device. The state comes from an
 * optional PayloadGenerator given through setPayloadGenerator; without one, an empty Payload is
 * reported. supportPayload maps namespace-plus-name keys to payload classes. It picks the state
 * class with the same earphone, special and default branching that DmaPeripheralStateProvider uses
 * to build the payload.
 */
package peripheral

import android.text.TextUtils
import app.device.dma.isCurrentDeviceEarphone
import app.device.dma.isCurrentDeviceSpecial
import component.AppComponentHolder
import com.baidu.duer.dcs.api.BaseDeviceModule
import com.baidu.duer.dcs.api.IResponseListener
import com.baidu.duer.dcs.util.message.ClientContext
import com.baidu.duer.dcs.util.message.Directive
import com.baidu.duer.dcs.util.message.Event
import com.baidu.duer.dcs.util.message.Header
import com.baidu.duer.dcs.util.message.MessageIdHeader
import com.baidu.duer.dcs.util.message.Payload
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.devicemodule.message.DeviceConnectedPayload
import com.baidu.duer.superapp.device.devicemodule.message.DeviceDisconnectedPayload
import com.baidu.duer.superapp.device.devicemodule.message.DmaPeripheralStatePayload
import com.baidu.duer.superapp.device.devicemodule.message.SetNoiseControlModePayload
import com.baidu.duer.superapp.device.devicemodule.message.SoundBoxPeripheralStatePayload
import com.baidu.duer.superapp.device.devicemodule.message.TwsPeripheralStatePayload
import com.baidu.duer.superapp.device.util.DeviceUtils2
import logging.Logger2

class DmaPeripheralDeviceModule :
    BaseDeviceModule("ai.evnonex.device_interface.extensions.dma_peripheral") {
    /**
     * Can be replaced or cleared at any time; clientContext reads it on every call.
     */
    private var payloadGenerator: PayloadGenerator? = null

    companion object {
        const val TAG = "DmaPeripheralDeviceModule"
    }

    fun setPayloadGenerator(generator: PayloadGenerator?) {
        payloadGenerator = generator
    }

    /**
     * 降噪模式的处理
     */
    private fun handleNoiseControlPayload(payload: Payload) {
        // Payloads of any other type are ignored.
        if (payload is SetNoiseControlModePayload) {
            val noiseControlModePayload = payload
            Logger2.tag("DmaPeripheralDeviceModule")
                .log("DmaPeripheralDeviceModule:: noiseControlModePayload " + noiseControlModePayload.mode)
            // The mode string maps to an EQ code: "Transparency" to 1, "NoiseCancellation" to 2,
            // "Close" to 0. Any other string does nothing, and so does a missing runtime device or
            // provider.
            when (noiseControlModePayload.mode) {
                "Transparency" -> DeviceManager.getInstance().runtimeDevice?.getProvider()?.setEqMode(1)
                "NoiseCancellation" -> DeviceManager.getInstance().runtimeDevice?.getProvider()?.setEqMode(2)
                "Close" ->  DeviceManager.getInstance().runtimeDevice?.getProvider()?.setEqMode(0)

            }
        }
    }

    /**
     * Supplies the state payload for clientContext; DmaPeripheralStateProvider implements it.
     */
    interface PayloadGenerator {
        fun generatePayload(): Payload
    }

    /**
     * 发送设备已经连接Event
     */
    fun sendDeviceConnectedEvent(listener: IResponseListener?) {
        // 获取PeripheralAuthenticationInfo
        // Got PeripheralAuthenticationInfo
        val peripheralAuthenticationInfo = DeviceUtils2.getPeripheralAuthInfo()
        Logger2.tag(TAG)
            .log("DMA-Event:::sendDeviceConnectedEvent::PeripheralAuthenticationInfo=$peripheralAuthenticationInfo")

        // Without authentication info no event is sent, and this method does not call the
        // listener.
        if (peripheralAuthenticationInfo != null) {
            val header = MessageIdHeader(
                DmaEventConstants.NAMESPACE,
                DmaEventConstants.DmaEvents.DeviceConnectedEvent.NAME
            )
            // An empty firmware version is sent as null, not as an empty string.
            val firmwareVersion = DeviceUtils2.getFirmwareVersion2()

            val payload = DeviceConnectedPayload(
                peripheralAuthenticationInfo.serialNumber,
                peripheralAuthenticationInfo.rand,
                peripheralAuthenticationInfo.sign,
                peripheralAuthenticationInfo.productId,
                if (TextUtils.isEmpty(firmwareVersion)) null else firmwareVersion
            )

            val event = Event(header, payload)

            AppComponentHolder.getInstance().getManager()
                .sendEvent(event, listener)
        }
    }

    /**
     * 发送设备已经断开连接Event
     */
    fun sendDeviceDisconnectedEvent(listener: IResponseListener?, payload: DeviceDisconnectedPayload) {
        Logger2.tag(TAG)
            .log("DMA-Event:::sendDeviceDisconnectedEvent,payload=$payload")

        val header = MessageIdHeader(
            DmaEventConstants.NAMESPACE,
            DmaEventConstants.DmaEvents.DeviceDisconnectedEvent.NAME
        )
        val event = Event(header, payload)
        AppComponentHolder.getInstance().getManager()
            .sendEvent(event, listener)
    }


    override fun clientContext(): ClientContext {
        // Built with a plain Header, while the sent events use MessageIdHeader.
        val header = Header(nameSpace, DmaEventConstants.DmaEvents.PeripheralStateEvent.NAME)

        val context = ClientContext(
            header,
            payloadGenerator?.generatePayload() ?: Payload()
        )
        return context
    }

    /**
     * Earphone is checked before special, so a device matching both gets the Tws payload class.
     */
    private fun getStatePayloadClass(): Class<*> {
        return if(isCurrentDeviceEarphone()) TwsPeripheralStatePayload::class.java else if(isCurrentDeviceSpecial()) SoundBoxPeripheralStatePayload::class.java else DmaPeripheralStatePayload::class.java
    }

    override fun handleDirective(directive: Directive) {
        Logger2.tag(TAG).log("DmaPeripheralDeviceModule:: handleDirective " + directive)
        // Only SetNoiseControlMode is acted on; directives with any other name are only logged.
        if (directive.header
                .name == DmaEventConstants.SetNoiseControlModeEvent.NAME
        ) {
            val payload = directive.payload
            handleNoiseControlPayload(payload)
        }
    }

    override fun release() {

    }

    override fun supportPayload(): HashMap<String, Class<*>> {
        // Keys are namespace and name joined with no separator, for example
        // "ai.evnonex.device_interface.extensions.dma_peripheralDeviceConnected".
        val hashMap: HashMap<String, Class<*>> = HashMap()
        hashMap[nameSpace + DmaEventConstants.DmaEvents.DeviceConnectedEvent.NAME] =
            DeviceConnectedPayload::class.java
        hashMap[nameSpace + DmaEventConstants.DmaEvents.DeviceDisconnectedEvent.NAME] =
            DeviceDisconnectedPayload::class.java
        // Resolved on each call, so the class follows the device type at that moment.
        hashMap[nameSpace + DmaEventConstants.DmaEvents.PeripheralStateEvent.NAME] = getStatePayloadClass()
        hashMap[nameSpace + DmaEventConstants.SetNoiseControlModeEvent.NAME] =
            SetNoiseControlModePayload::class.java
        return hashMap
    }

}
