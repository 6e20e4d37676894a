package com.baidu.duer.superapp.flutter.channel.raisechildassistant

import android.content.Intent
import codec.ArgumentEncoder
import com.baidu.android.skeleton.utils.ActivityLifecycleManager
import com.baidu.duer.superapp.flutter.SplashFlutterActivity
import f2.a_2
import log.Logger
import v01.l_2
import v01.m_2

class NetDiskAuthorizeHelper {
    @Volatile
    var pendingResult: m_2.d_2? = null

    // Hands the guide page's result back to the waiting Flutter call
    val resultHandler = { requestCode: Int, _: Int, data: Intent? ->
        if (requestCode == REQUEST_CODE) {
            // isAuth is null only when no Intent came back; a returned Intent without the extra
            // reads as false.
            val isAuth = data?.getBooleanExtra("isAuth", false)
            if (isAuth == null) {
                Logger.tag(TAG).log("mResultHandler:: isAuth is null")
                pendingResult?.a("NetDiskAuthorizeHelper", "netDisk authorize error", null)
                pendingResult = null
            } else {
                val result = mapOf("isAuth" to isAuth)
                pendingResult?.success(ArgumentEncoder.encode(result))
                pendingResult = null
            }
        }
    }

    fun authorize(call: l_2, result: m_2.d_2) {
        val activity = ActivityLifecycleManager.getInstance().lastActivity as? SplashFlutterActivity

        if (activity != null) {
            activity.addActivityResultHandler(resultHandler)
            a_2.i().c("/netdisk/NetdiskGuideActivity").l0("source", "NetDiskAuthorizeHelper").F(activity, REQUEST_CODE)
            // Set after launching the guide page; the handler answers it once and then clears it.
            pendingResult = result
        }

        // Without a SplashFlutterActivity nothing is launched and the call fails at once.
        if (activity == null) {
            result.a("NetDiskAuthorizeHelper", "Current activity is not a flutter activity, what's wrong", null)
        }
    }

    companion object {
        const val TAG = "PhotoChooseHelper"
        const val REQUEST_CODE = 1001
    }
}
