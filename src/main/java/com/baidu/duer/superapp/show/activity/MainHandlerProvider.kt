/*
 * Each invocation returns a new Handler bound to the main Looper.
 */
package com.baidu.duer.superapp.show.activity

import android.os.Handler
import android.os.Looper

object MainHandlerProvider : () -> Handler {
    override fun invoke(): Handler {
        return Handler(Looper.getMainLooper())
    }
}
