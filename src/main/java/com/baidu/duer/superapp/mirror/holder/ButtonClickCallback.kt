package com.baidu.duer.superapp.mirror.holder

import app.socket.client.ResultCallback2
import logging.Logger2

/**
 * The answer to a live course's START button sent to the mirror: logged (the mirror opens the course itself).
 */
class ButtonClickCallback : ResultCallback2 {
    override fun onSuccess() {
        Logger2.d("ButtonClickCallback", "button click sent")
    }

    override fun onFail(errTitle: String?, message: String?) {
        Logger2.e("ButtonClickCallback", "button click failed: $errTitle $message")
    }
}
