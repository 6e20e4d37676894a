/*
 * Loads the supported-device list without blocking the main thread and passes the Boolean result
 * to an optional callback. The class acts as its own coroutine scope by using the context of a
 * MainScope. So launch starts on the main dispatcher, withContext moves the load to
 * Dispatchers.Default, and the callback resumes back on main.
 */
package com.baidu.duer.superapp.show.helper

import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 加载设备支持列表
 */
class ShowRetrySupportDeviceListHelper : CoroutineScope {


    val scope = MainScope()

    /**
     * 从云端加载设备支持列表
     */
    fun loadSupportListFromCloud(callback: Callback? = null) {
        launch {
            val result = withContext(Dispatchers.Default) {
                DeviceConnectionManager.getInstance().loadSupportedDeviceList(false)
            }
            // A null callback is skipped, but the load still runs to completion.
            callback?.onResult(result)
        }
    }

    interface Callback {
        fun onResult(result: Boolean)
    }

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

}
