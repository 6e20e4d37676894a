/*
 * Singleton click listener that opens the call transcription list route through ARouter, with no
 * extras.
 */
package com.baidu.duer.superapp.device.calltranscription.view

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 描述:打开转写列表点击代理
 *
 */
object OpenTranscriptionListClickListener :View.OnClickListener {
    override fun onClick(v: View?) {
        ARouter.getInstance().build("/device/CallTranscriptionListActivity").navigation()
    }
}
