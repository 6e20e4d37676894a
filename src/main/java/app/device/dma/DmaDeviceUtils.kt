/*
 * Answers questions about the currently selected DMA device by matching its productId against
 * fixed ID strings, and maps an ID to a device-type name. The suspend functions wrap
 * callback-based DmaDevice and IDataGateway requests with suspendCoroutine. A caller suspends
 * until the IDmaRequestCmdCallback fires, then gets the payload cast to the type it asks for.
 * Several checks share the same ID strings, so changing an ID means updating each function that
 * lists it.
 */
package app.device.dma

import android.text.TextUtils
import com.baidu.duer.dma.DmaDevice
import com.baidu.duer.dma.data.IDmaRequestCmdCallback
import com.baidu.duer.dma.data.dma.IDataGateway
import com.baidu.duer.dma.data.payload.BasePayload
import com.baidu.duer.dma.protocol.dma.bean.FeatureBooleanType
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType
import com.baidu.duer.dma.protocol.dma.bean.FeatureStringType
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.util.DeviceUtils2
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * 如果当前选中的设备是 bumblebee 型号则返回true，否则返回false
 */
fun isBumblebeeDevice(): Boolean {
    // No selected device gives false, and TextUtils.equals also gives false for a null productId.
    // The ID compared here is the one productIdToDeviceType maps to bluetooth_dma_bumblebee.
    val device = DeviceUtils2.getSelectedDmaDevice() ?: return false
    return TextUtils.equals("34bktPrFuK5Q9ktq2f6e8PiOiGtsdsc8", device.productId)
}

/**
 * 如果当前选定的设备为耳机，则返回true，否则false
 */
fun isCurrentDeviceEarphone(): Boolean {
    val selectedDmaDevice = DeviceUtils2.getSelectedDmaDevice() ?: return false
    return selectedDmaDevice.isEarphone
}

/**
 * Accepts only the superapp model DmaDevice, a different class from the imported protocol
 * DmaDevice, so any other BaseDevice subtype or null gives false.
 */
fun isEarphone2(device: BaseDevice?): Boolean {
    return device != null && device is com.baidu.duer.superapp.device.model.DmaDevice && device.isEarphone
}

/**
 * 如果选中的是特殊设备，则返回true，否则返回false
 */
fun isCurrentDeviceSpecial(): Boolean {
    val baseDevice: BaseDevice? = DeviceUtils2.getSelectedDmaDevice()
    if (baseDevice == null) {
        return false
    }
    return isSpecialProductId(baseDevice.productId)
}

/**
 * A null productId gives false. All three IDs map to bluetooth_jalvozo_dma_speaker in
 * productIdToDeviceType, so keep the two lists in step.
 */
fun isSpecialProductId(productId: String?): Boolean {
    return listOf(
        "vhXOia77UtmvmtrWEwohhUdnxhDj4Ld5",
        "EOX9dnQbTdPAjaTGe6POtq19UUTvklXn",
        "Cocxs5ofouLqqrjcvrG0ht8Sp65OVqgg"
    ).contains(productId)
}

/**
 * Checks only the seven IDs in DMA_PRODUCT_IDS, so the special speaker IDs, the bumblebee ID and
 * the ID mapped to bluetooth_tws_lolli all give false.
 */
fun isListedProduct(productId: String?): Boolean {
    return DMA_PRODUCT_IDS.contains(productId)
}

/**
 * Each entry also appears in productIdToDeviceType, covering its bluetooth_tws, _c, _2, both
 * _yuyan, _miku and _kylin branches.
 */
val DMA_PRODUCT_IDS = listOf(
    "CAjXdvy44TBlEhrqNiGxMeE0GFLgfXg8",
    "82WMgxyFkVsjzAvvqfhxuFRGPCqqtsOV",
    "op11kqVdhQ8kvzn4Zu9tryTt0zAOk1G2",
    "2k78hXT9BtPL2XZKY5cOEQmBPpjOY8Lz",
    "3RGIQjQfBWwtzaECLx1HDkm9NpAwPeKq",
    "OVUh0ex0ecNuUeUQqN4BTiR79WvMwGvG",
    "TpwIw2ta6zxjeCPGXndGrRDYcbSvQdQ1"
)

/**
 * Suspends until getVoiceCommandState calls back, then resumes through resumePayload. If the
 * callback never fires the caller stays suspended, and a second callback makes resume throw
 * IllegalStateException.
 */
suspend fun <T : BasePayload> DmaDevice.awaitVoiceCommandState(): T {
    return suspendCoroutine { continuation ->
        getVoiceCommandState(object : IDmaRequestCmdCallback {
            override fun callback(payload: BasePayload) {
                resumePayload(payload, continuation)
            }
        })
    }
}

/**
 * Same pattern as awaitVoiceCommandState, driven by postGetBtBatteryState.
 */
suspend fun <T : BasePayload> DmaDevice.awaitBtBatteryState(): T {
    return suspendCoroutine { continuation ->
        postGetBtBatteryState(object : IDmaRequestCmdCallback {
            override fun callback(payload: BasePayload) {
                resumePayload(payload, continuation)
            }
        })
    }
}

/**
 * Same pattern again, driven by postGetBtVoiceCmdBootState.
 */
suspend fun <T : BasePayload> DmaDevice.awaitBtVoiceCmdBootState(): T {
    return suspendCoroutine { continuation ->
        postGetBtVoiceCmdBootState(object : IDmaRequestCmdCallback {
            override fun callback(payload: BasePayload) {
                resumePayload(payload, continuation)
            }
        })
    }
}

/**
 * The cast to T is unchecked because T is erased, so it never fails here; a payload of another
 * class surfaces as ClassCastException later, where the caller uses the result. Used by each await
 * function whose callback takes a non-null payload.
 */
fun <T : BasePayload> resumePayload(payload: BasePayload, continuation: Continuation<T>) {
    @Suppress("UNCHECKED_CAST")
    val t = payload as T
    continuation.resume(t)
}


/**
 * This getter's callback accepts a null payload and turns it into a RuntimeException thrown from
 * the suspend call, so callers should catch it. A non-null payload is cast to T unchecked, as in
 * resumePayload.
 */
@Suppress("UNCHECKED_CAST")
suspend fun <T : BasePayload> IDataGateway.awaitBooleanState(type: FeatureBooleanType): T {
    return suspendCoroutine { continuation ->
        getState(type, object : IDmaRequestCmdCallback {
            override fun callback(payload: BasePayload?) {
                if (payload == null) {
                    continuation.resumeWithException(RuntimeException("Empty payload"))
                } else {
                    continuation.resume(payload as T)
                }
            }
        })
    }
}


/**
 * Same null handling as awaitBooleanState, for a string feature.
 */
@Suppress("UNCHECKED_CAST")
suspend fun <T : BasePayload> IDataGateway.awaitStringState(type: FeatureStringType): T {
    return suspendCoroutine { continuation ->
        getState(type, object : IDmaRequestCmdCallback {
            override fun callback(payload: BasePayload?) {
                if (payload == null) {
                    continuation.resumeWithException(RuntimeException("Empty payload"))
                } else {
                    continuation.resume(payload as T)
                }
            }
        })
    }
}

/**
 * Sends the value through setState and resumes with whatever payload the gateway reports back,
 * cast to T.
 */
suspend fun <T : BasePayload> IDataGateway.awaitSetBooleanState(
    type: FeatureBooleanType,
    value: Boolean
): T {
    return suspendCoroutine { continuation ->
        setState(type, value, object : IDmaRequestCmdCallback {
            override fun callback(payload: BasePayload) {
                resumePayload(payload, continuation)
            }
        })
    }
}

/**
 * Integer counterpart of awaitSetBooleanState.
 */
suspend fun <T : BasePayload> IDataGateway.awaitSetIntegerState(
    type: FeatureIntegerType,
    value: Int
): T {
    return suspendCoroutine { continuation ->
        setState(type, value, object : IDmaRequestCmdCallback {
            override fun callback(payload: BasePayload) {
                resumePayload(payload, continuation)
            }
        })
    }
}

/**
 * String counterpart of awaitSetBooleanState.
 */
suspend fun <T : BasePayload> IDataGateway.awaitSetStringState(
    type: FeatureStringType,
    value: String
): T {
    return suspendCoroutine { continuation ->
        setState(type, value, object : IDmaRequestCmdCallback {
            override fun callback(payload: BasePayload) {
                resumePayload(payload, continuation)
            }
        })
    }
}

/**
 * Integer getter with the same Empty payload exception as awaitBooleanState.
 */
@Suppress("UNCHECKED_CAST")
suspend fun <T : BasePayload> IDataGateway.awaitIntegerState(type: FeatureIntegerType): T {
    return suspendCoroutine { continuation ->
        getState(type, object : IDmaRequestCmdCallback {
            override fun callback(payload: BasePayload?) {
                if (payload == null) {
                    continuation.resumeWithException(RuntimeException("Empty payload"))
                } else {
                    continuation.resume(payload as T)
                }
            }
        })
    }
}

/**
 * Matches type names from productIdToDeviceType. For example, the ID mapped to bluetooth_tws_c
 * gives true, while bluetooth_tws_kylin, an empty string or null gives false.
 */
fun isSpecialTwsType(type: String?): Boolean {
    return type == "bluetooth_tws_c" || type == "bluetooth_tws_miku" || type == "bluetooth_tws_yuyan"
}

fun getCurrentDeviceType(): String? {
        // No selected device yields an empty string, the same result as an unknown ID, so callers
        // cannot tell those cases apart. The shown paths never return null despite the nullable
        // type.
        val dmaDevice = DeviceUtils2.getSelectedDmaDevice() ?: return ""
        return productIdToDeviceType(dmaDevice.productId)
    }

@Suppress("SpellCheckingInspection")
fun productIdToDeviceType(productId: String?): String? {
    return if (productId == null) {
        ""
    } else {
        // Two IDs map to bluetooth_tws_yuyan and three to bluetooth_jalvozo_dma_speaker. Any
        // unlisted ID falls through to "".
        when (productId) {
            "CAjXdvy44TBlEhrqNiGxMeE0GFLgfXg8" -> "bluetooth_tws"
            "82WMgxyFkVsjzAvvqfhxuFRGPCqqtsOV" -> "bluetooth_tws_c"
            "op11kqVdhQ8kvzn4Zu9tryTt0zAOk1G2" -> "bluetooth_tws_2"
            "2k78hXT9BtPL2XZKY5cOEQmBPpjOY8Lz" -> "bluetooth_tws_yuyan"
            "3RGIQjQfBWwtzaECLx1HDkm9NpAwPeKq" -> "bluetooth_tws_yuyan"
            "OVUh0ex0ecNuUeUQqN4BTiR79WvMwGvG" -> "bluetooth_tws_miku"
            "TpwIw2ta6zxjeCPGXndGrRDYcbSvQdQ1" -> "bluetooth_tws_kylin"
            "KKSRWz7uqy8iQjA85ZX3xZKKudR5uf8m" -> "bluetooth_tws_lolli"
            "34bktPrFuK5Q9ktq2f6e8PiOiGtsdsc8" -> "bluetooth_dma_bumblebee"
            "Cocxs5ofouLqqrjcvrG0ht8Sp65OVqgg", "EOX9dnQbTdPAjaTGe6POtq19UUTvklXn" -> "bluetooth_jalvozo_dma_speaker"
            "vhXOia77UtmvmtrWEwohhUdnxhDj4Ld5" -> "bluetooth_jalvozo_dma_speaker"
            else -> ""
        }
    }
}

/**
 * A null dmaDevice or a null information object gives false, and supportMedia must be exactly
 * true.
 */
fun supportsMedia(deviceManager: DeviceManager): Boolean {
    val device = deviceManager.dmaDevice
    return device != null && device.information?.supportMedia == true
}
