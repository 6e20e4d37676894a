/*
 * Opens the net-disk guide page for a Flutter call and answers that call when the page returns.
 * authorize registers resultHandler on the current SplashFlutterActivity, starts the page for
 * REQUEST_CODE and keeps the Flutter result in pendingResult. resultHandler later sends an isAuth
 * map, or an error, and then clears pendingResult.
 */
package com.baidu.duer.superapp.flutter.channel.raisechildassistant

import android.content.Intent
import codec.ArgumentEncoder
import com.baidu.android.skeleton.utils.ActivityLifecycleManager
import com.baidu.duer.superapp.flutter.SplashFlutterActivity
import com.alibaba.android.arouter.launcher.ARouter
import log.Logger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class NetDiskAuthorizeHelper {
    @Volatile
    var pendingResult: MethodChannel.Result? = null

    // Hands the guide page's result back to the waiting Flutter call
    val resultHandler = { requestCode: Int, _: Int, data: Intent? ->
        if (requestCode == REQUEST_CODE) {
            // isAuth is null only when the page returned no Intent, because an Intent without the
            // extra yields false.
            val isAuth = data?.getBooleanExtra("isAuth", false)
            if (isAuth == null) {
                Logger.tag(TAG).log("mResultHandler:: isAuth is null")
                pendingResult?.error("NetDiskAuthorizeHelper", "netDisk authorize error", null)
                pendingResult = null
            } else {
                val result = mapOf("isAuth" to isAuth)
                // For example, a granted authorization encodes {isAuth: true}.
                pendingResult?.success(ArgumentEncoder.encode(result))
                pendingResult = null
            }
        }
    }

    fun authorize(call: MethodCall, result: MethodChannel.Result) {
        val activity = ActivityLifecycleManager.getInstance().lastActivity as? SplashFlutterActivity

        if (activity != null) {
            activity.addActivityResultHandler(resultHandler)
            ARouter.getInstance().build("/netdisk/NetdiskGuideActivity").withString("source", "NetDiskAuthorizeHelper").navigation(activity, REQUEST_CODE)
            // Stored after navigation, so the handler can read it when the page finishes.
            pendingResult = result
        }

        if (activity == null) {
            result.error("NetDiskAuthorizeHelper", "Current activity is not a flutter activity, what's wrong", null)
        }
    }

    companion object {
        const val TAG = "PhotoChooseHelper"
        const val REQUEST_CODE = 1001
    }
}
