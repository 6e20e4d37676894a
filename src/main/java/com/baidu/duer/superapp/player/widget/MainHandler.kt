/*
 * Runs the controller's timed work on the looper it is given: message 1 hides the overlay, and
 * message 2 redraws progress and queues itself again, so one message keeps a progress loop going.
 */
package com.baidu.duer.superapp.player.widget

import android.os.Handler
import android.os.Looper
import android.os.Message

internal class MainHandler(private val mediaController: SuperMediaController, looper: Looper) :
        Handler(looper) {

    override fun handleMessage(msg: Message?) {
        val pos: Int
        val msgType = msg?.what
        when (msgType) {
            // auto hide
            1 -> mediaController.hide()
            // update progress, rescheduled at the next whole second
            2 -> {
                pos = mediaController.setProgress()
                // For example, pos 2300 gives 1000 - 300 = 700 ms; a 0 returned while dragging
                // gives a full 1000 ms.
                val delayMillis = (1000 - pos % 1000).toLong()
                this.sendEmptyMessageDelayed(2, delayMillis)
            }
        }
    }


}
