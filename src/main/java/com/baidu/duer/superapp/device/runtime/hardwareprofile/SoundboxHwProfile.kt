/*
 * Soundbox hardware profile that initialises itself at construction and, when the connection
 * completes, connects A2DP and then notifies the session that it is ready at once; the device-list
 * and focus callbacks do nothing.
 */
package com.baidu.duer.superapp.device.runtime.hardwareprofile

import android.bluetooth.BluetoothDevice
import android.content.Context
import com.baidu.duer.dma.DmaDevice
import com.baidu.duer.dma.utils.Logger

class SoundboxHwProfile(context: Context, dmaDevice: DmaDevice) :
    BaseHwProfile(context, dmaDevice) {
    init {
        initProfile()
    }


    override fun onDevicesConnected(list: MutableList<BluetoothDevice>?) {
    }

    override fun getProfileId(): Int {
        return 0
    }

    override fun setCheckFocus(isCheckFocus: Boolean) {
    }

    override fun onReady() {
        getSession().notifyReady()
    }

    /**
     * Unlike the TWS profile, no delay comes before connectA2dp here.
     */
    override fun onConnectComplete() {
        connectA2dp()
        onReady()
        Logger.d(TAG, "SoundboxProfileProxy connectComplete")
    }

    companion object {
        const val TAG = "SoundboxProfileProxy"
    }
}
