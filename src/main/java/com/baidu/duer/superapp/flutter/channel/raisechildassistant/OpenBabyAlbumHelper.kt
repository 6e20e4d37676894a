/*
 * Opens the baby album page for a baby named in a Flutter call and reports back whether that page
 * asked for a refresh. openAlbum registers resultHandler on the current SplashFlutterActivity,
 * passes babyId and babyName to the page, starts it for REQUEST_CODE and keeps the Flutter result
 * in pendingResult. resultHandler replies with needRefresh, or an error, and then clears
 * pendingResult.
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

class OpenBabyAlbumHelper {
    @Volatile
    var pendingResult: MethodChannel.Result? = null

    // Tells the waiting Flutter call whether the album page asked for a refresh
    val resultHandler = { requestCode: Int, _: Int, data: Intent? ->
        if (requestCode == REQUEST_CODE) {
            // This is null only when no Intent came back, because an Intent without the extra
            // gives needRefresh false.
            val needRefresh = data?.getBooleanExtra("needRefresh", false)
            if (needRefresh == null) {
                Logger.tag(TAG).log("mResultHandler:: needRefresh is null")
                pendingResult?.error("OpenBabyAlbumHelper", "open BabyAlbumHelper error", null)
                pendingResult = null
            } else {
                val result = mapOf("needRefresh" to needRefresh)
                pendingResult?.success(ArgumentEncoder.encode(result))
                pendingResult = null
            }
        }
    }

    fun openAlbum(call: MethodCall, result: MethodChannel.Result) {
        val activity = ActivityLifecycleManager.getInstance().lastActivity as? SplashFlutterActivity

        if (activity != null) {
            // Either value may be null and is passed to the page unchanged.
            val babyId = call.argument<Any>("babyId") as String?
            val babyName = call.argument<Any>("babyName") as String?
            activity.addActivityResultHandler(resultHandler)
            ARouter.getInstance().build("/album/SoldaRexAssistantAlbumActivity")
                .withString("babyId", babyId)
                .withString("babyName", babyName)
                .navigation(activity, REQUEST_CODE)
            pendingResult = result
        }

        // With no SplashFlutterActivity on top, the call fails at once and nothing is stored.
        if (activity == null) {
            result.error("OpenBabyAlbumHelper", "Current activity is not a flutter activity, what's wrong", null)
        }
    }

    companion object {
        const val TAG = "PhotoChooseHelper"
        const val REQUEST_CODE = 1001
    }
}
