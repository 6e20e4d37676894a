/*
 * Tells whether the app shows nothing but a push-proxy activity, by checking class names against a
 * fixed list.
 */
package com.baidu.duer.superapp.core.utils

import android.text.TextUtils
import com.baidu.android.skeleton.utils.ActivityLifecycleManager

@JvmField
val PUSH_PROXY_ACTIVITIES = arrayOf("com.baidu.android.pushservice.mzproxy.MzNotifyActivity",  //魅族
        "com.vivo.push.sdk.LinkProxyClientActivity",  // vivo
        "com.baidu.android.pushservice.opproxy.OpNotifyActivity",  // oppo
        "com.baidu.android.pushservice.hwproxy.HwNotifyActivity",  // HW
)

/**
 * 判断当前的Activity，是不是推送代理的Activity
 */
fun isPushProxyActivityOnTop(): Boolean {
    var isTarget = false
    val lastActivity = ActivityLifecycleManager.getInstance().lastActivity
    // Having no tracked activity counts as true; otherwise the result is true only when the stack
    // holds exactly one activity and its class name matches a list entry.
    if (lastActivity != null) {
        val stackSize = ActivityLifecycleManager.getInstance().activityStackSize
        if (stackSize == 1) {
            val className = lastActivity.javaClass.name
            for (s in PUSH_PROXY_ACTIVITIES) {
                isTarget = TextUtils.equals(className, s)
                if (isTarget) {
                    break
                }
            }
        }
    } else {
        isTarget = true
    }
    return isTarget
}
