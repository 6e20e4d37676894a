package com.baidu.duer.superapp.commonui.toast

import android.content.Context
import com.baidu.duer.superapp.utils.ToastUtils

/**
 * The short toast the feed and broadcast pages show after an action (e.g. "sent").
 */
object FeedToast {
    @JvmStatic
    fun show(context: Context, text: CharSequence) {
        ToastUtils.showToast(context, text)
    }
}
