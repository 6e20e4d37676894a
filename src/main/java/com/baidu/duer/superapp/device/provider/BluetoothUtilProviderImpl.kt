/*
 * Adapts BleUtils' pair callback to a ResultListener. It opens the Bluetooth utility activity and
 * relays success, or failure with its possibly-null message, unchanged.
 */
package com.baidu.duer.superapp.device.provider

import com.baidu.android.skeleton.annotation.service.Service
import com.baidu.duer.superapp.device.util.BleUtils
import app.callback2.RequestStarter
import app.callback2.ResultListener

@Service(declare = RequestStarter::class)
class BluetoothUtilProviderImpl : RequestStarter {

    override fun load(listener: ResultListener) {
        BleUtils.startBluetoothUtilActivity(object : BleUtils.PairCallback {
            override fun onSuccess() {
                listener.onSuccess()
            }

            override fun onFail(errMsg: String?) {
                listener.onFail(errMsg)
            }
        })
    }

}
