/*
 * Starts CommonWebActivity, either with a caller's Bundle of extras or with a URL and optional
 * type put under the "web_url" and "webview_type" extras.
 */
package com.baidu.duer.superapp.core.webview.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.baidu.duer.superapp.core.webview.CommonWebActivity

object WebLauncher {

    /**
     * 启动方式一：通过携带的option启动
     */
    fun launchWithBundle(context: Context, bundle: Bundle?) {
        val intent = Intent(context, CommonWebActivity::class.java)
        bundle?.run { intent.putExtras(this) }
        // A non-Activity context such as the application context has no task to launch into, so
        // startActivity needs FLAG_ACTIVITY_NEW_TASK there; an Activity context keeps the new
        // screen in its own task.
        if (context !is Activity) intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    /**
     * 启动方式二：直接传递url启动
     */
    fun launchWithUrl(context: Context, url: String?, type: String?) {
        val intent = Intent(context, CommonWebActivity::class.java)
        type?.run { intent.putExtra("webview_type", type) }
        intent.putExtra("web_url", url)
        if (context !is Activity) intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

}
