/*
 * A dialog-styled activity, reached by its router path, that only decides whether to start a voice
 * dialog and then closes itself.
 */
package com.baidu.duer.superapp.bt

import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.bt.manager.UsbWrapper
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.device.R

@Route(path = "/bluetooth/VoiceCommandActivity")
class VoiceCommandActivity : DialogActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bluetooth_voice_activity)
        initData()
    }

    private fun initData() {
        val fromAsrClick = intent.getBooleanExtra("fromAsrClick", false)
        // The dialog starts if UsbWrapper reports an active dialog or the launcher set
        // fromAsrClick; a missing extra counts as false.
        if (UsbWrapper.instance.isDialogActive() || fromAsrClick) {
            UsbWrapper.instance.startDialog()
        }
        finish()
    }
}
