/*
 * Base for voice note screens: each subclass registers its own class with DeviceTransManager while
 * alive and pauses device audio when it opens.
 */
package com.baidu.duer.superapp.voicenote

import android.os.Bundle
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.device.util.DeviceUtils2
import com.baidu.duer.superapp.trans.DeviceTransManager

abstract class BaseVoiceNoteActivity : CommonTitleActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DeviceTransManager.getInstance().addActivity(javaClass)
        DeviceUtils2.pauseAudio()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removal uses the same javaClass key that onCreate added.
        DeviceTransManager.getInstance().removeActivity(javaClass)
    }
}
