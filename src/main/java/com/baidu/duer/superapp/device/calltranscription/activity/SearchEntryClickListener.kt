/*
 * Opens the call-transcription search screen through its ARouter path on each click, and one
 * lazily created instance is shared by callers.
 */
package com.baidu.duer.superapp.device.calltranscription.activity

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 设备通话列表页搜索按钮点击监听
 */
internal class SearchEntryClickListener : View.OnClickListener {

    companion object {
        val instance: SearchEntryClickListener by lazy { SearchEntryClickListener() }
    }

    override fun onClick(v: View) {
        ARouter.getInstance().build("/device/CallTranscriptionSearchActivity").navigation()
    }
}
