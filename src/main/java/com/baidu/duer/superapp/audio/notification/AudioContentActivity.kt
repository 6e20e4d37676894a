/*
 * Routed activity that closes itself right after creation, so launching it shows no screen of its
 * own.
 */
package com.baidu.duer.superapp.audio.notification

import android.app.Activity
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/audio/AudioContentActivity")
class AudioContentActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
