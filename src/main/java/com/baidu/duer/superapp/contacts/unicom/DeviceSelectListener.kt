/*
 * Callbacks passed through DeviceSelectDialog to its adapter: one carries two ids, the other a
 * whole DeviceItem.
 */
package com.baidu.duer.superapp.contacts.unicom

interface DeviceSelectListener {
    fun onDeviceSelected2(clientId:String?, deviceId: String?)
    fun onDeviceConfirmed(info:DeviceSelectAdapter.DeviceItem)
}
