/*
 * A one-method contract for opening a device's destination; as a fun interface it also accepts a
 * lambda.
 */
package navigator

import com.baidu.duer.superapp.device.model.DmaDevice

fun interface RouteNavigator {
    fun navigator(deviceInfo: DmaDevice)
}
