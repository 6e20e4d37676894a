/*
 * Makes the given views unclickable, then restores them on the main looper one second later. Null
 * entries are skipped both times.
 */
package com.baidu.duer.superapp.show.helper

import android.os.Handler
import android.os.Looper
import android.view.View

object ViewClickGuard {
    private val handler = Handler(Looper.getMainLooper())

    /**
     * 禁用视图的点击事件,1秒后恢复
     */
    fun disableTemporarily(vararg views: View?) {
        views.forEach { view ->
            view?.isClickable = false
        }
        handler.postDelayed({
            views.forEach { view ->
                view?.isClickable = true
            }
        }, 1000)
    }
}
