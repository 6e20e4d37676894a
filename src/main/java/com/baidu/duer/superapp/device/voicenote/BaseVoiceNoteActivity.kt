/*
 * Acts as the base for voice-note screens. On create it pushes the concrete subclass onto
 * DeviceTransManager, tells DeviceManager that voice note was entered and stops the SDK speaker.
 * On destroy it pops that same class, so the push and the pop stay paired.
 */
package com.baidu.duer.superapp.device.voicenote

import android.os.Bundle
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.trans.DeviceTransManager
import com.baidu.duer.superapp.dcs.framework.DuerSdkManager

abstract class BaseVoiceNoteActivity : CommonTitleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // javaClass is the runtime subclass, so each screen pushes, and later pops, its own class.
        DeviceTransManager.getInstance().pushActivity(javaClass)
        DeviceManager.getInstance().onEnterVoiceNote()
        DuerSdkManager.getInstance().getDcsSdk().stopSpeaker()
    }

    override fun onDestroy() {
        super.onDestroy()
        DeviceTransManager.getInstance().popActivity(javaClass)
    }


}
