/*
 * TWS hardware profile that, when the connection completes, waits 1500 ms on the main thread
 * before connecting A2DP and notifying the session that it is ready. Focus-check changes are
 * forwarded to the A2DP controller.
 */
package com.baidu.duer.superapp.device.runtime.hardwareprofile

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.baidu.duer.dma.DmaDevice
import com.baidu.duer.dma.utils.Logger

class TwsHwProfile(context: Context, dmaDevice: DmaDevice) :
    BaseHwProfile(context, dmaDevice) {

    /**
     * The Handler is lazy, so it is first built when onConnectComplete posts. It is bound to the
     * main looper, so finishConnect runs on the main thread.
     */
    private val handlerLazy = lazy { Handler(Looper.getMainLooper()) }
    private fun getHandler() = handlerLazy.value

    init {
        initProfile()
    }

    override fun onDevicesConnected(list: MutableList<BluetoothDevice>?) {
    }

    override fun onConnectComplete() {
        // The log line is written at once; connectA2dp and onReady only follow 1500 ms later.
        getHandler().postDelayed({ finishConnect(this) }, 1500);
        Logger.d(TAG, "TwsProfileProxy connectComplete")
    }

    override fun getProfileId(): Int {
        return 0
    }

    override fun onReady() {
        getSession().notifyReady()
    }

    override fun setCheckFocus(isCheckFocus: Boolean) {
        Logger.d(TAG, "#restoreA2dpIfNeed#isCheckFocus::$isCheckFocus")
        getA2dpController().setCheckFocus(isCheckFocus)
    }

    /**
     * connectA2dp runs before onReady.
     */
    private fun finishConnect(profile: TwsHwProfile) {
        profile.connectA2dp()
        profile.onReady()
    }

    companion object {
        const val TAG = "TwsProfileProxy"
    }
}
