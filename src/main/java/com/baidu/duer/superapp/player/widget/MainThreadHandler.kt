/*
 * Runs caching-hint visibility changes on the looper it is given, the main looper in
 * SuperVideoView.
 */
package com.baidu.duer.superapp.player.widget

import android.os.Handler
import android.os.Looper
import android.os.Message

/**
 * 内置Handler
 */
class MainThreadHandler(private val videoView: SuperVideoView, looper: Looper) : Handler(looper) {

    override fun handleMessage(msg: Message) {
        if (MESSAGE_CHANGE_CACHING == msg.what) {
            videoView.setCachingHintViewVisibility(1 == msg.arg1)
        }
    }

    companion object {

        /**
         * Must equal SuperVideoView's MESSAGE_CHANGE_CACHING; messages with any other code are
         * ignored.
         */
        private val MESSAGE_CHANGE_CACHING = 1
    }
}
