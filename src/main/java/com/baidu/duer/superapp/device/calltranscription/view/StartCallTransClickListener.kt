/*
 * Singleton click listener that opens the same list route as the plain list listener but adds
 * request_start_call_trans set to true.
 */
package com.baidu.duer.superapp.device.calltranscription.view

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 描述:开始通话转写点击代理
 *
 */
object StartCallTransClickListener: View.OnClickListener {
    override fun onClick(v: View?) {
        ARouter.getInstance().build("/device/CallTranscriptionListActivity")
            .withBoolean("request_start_call_trans", true)
            .navigation()
    }
}
