/*
 * Binds or unbinds a device by serial and product id; bound state is observable per lifecycle
 * owner.
 */
package app.call3

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

interface DeviceBinder {
    fun bindDevice(deviceSn: String, productId: String)
    fun unbind()
    fun isBound(): Boolean
    fun observeBinding(owner: LifecycleOwner, observer: Observer<Boolean>)
}
