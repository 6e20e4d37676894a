/*
 * Gets the result of a write-to-server call and only logs it under the NemoSettingActivity tag. No
 * state changes, and onFail drops errCode and errMsg.
 */
package com.baidu.duer.superapp.show.activity

import com.baidu.duer.superapp.dlp.client.IWriteToServerListener
import log.Logger2

class WakeupWordWriteListener internal constructor() : IWriteToServerListener {
    override fun onSuccess() {
        Logger2.tag("NemoSettingActivity").d("getCurrentWakeupWordMode writeToServer onSuccess")
    }


    override fun onFail(errCode: String?, errMsg: String?) {
        Logger2.tag("NemoSettingActivity").d("getCurrentWakeupWordMode writeToServer onFail")
    }
}
