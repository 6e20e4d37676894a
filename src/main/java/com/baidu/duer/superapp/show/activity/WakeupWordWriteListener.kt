package com.baidu.duer.superapp.show.activity

import com.baidu.duer.superapp.dlp.client.IWriteToServerListener
import com.c.a.j

class WakeupWordWriteListener internal constructor() : IWriteToServerListener {
    override fun onSuccess() {
        j.aed("NemoSettingActivity").d("getCurrentWakeupWordMode writeToServer onSuccess")
    }


    /**
     * Only a debug line is logged; errCode and errMsg are dropped, with no retry.
     */
    override fun onFail(errCode: String?, errMsg: String?) {
        j.aed("NemoSettingActivity").d("getCurrentWakeupWordMode writeToServer onFail")
    }
}
