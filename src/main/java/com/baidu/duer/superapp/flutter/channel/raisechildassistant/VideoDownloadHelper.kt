/*
 * Lets Flutter start a video download. It asks for storage read and write permission on the top
 * activity and, once permission is granted, opens a download page with the video URL and format.
 * downloadVideo replies success to Flutter right away, before the permission outcome is known, so
 * Flutter is not told whether the page opened.
 */
package com.baidu.duer.superapp.flutter.channel.raisechildassistant

import android.Manifest
import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.baidu.android.skeleton.utils.ActivityLifecycleManager
import com.baidu.duer.superapp.core.permission.PermissionUtils
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback
import com.alibaba.android.arouter.launcher.ARouter
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class VideoDownloadHelper {
    fun downloadVideo(call: MethodCall, result: MethodChannel.Result) {
        // Either argument may be null and is passed on unchanged.
        val url = call.argument<Any>("url") as String?
        val format = call.argument<Any>("format") as String?

        val activity = ActivityLifecycleManager.getInstance().lastActivity
        PermissionUtils.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE),
            VideoDownloadPermissionCallback(url, format, activity))
        result.success(null)
    }

    class VideoDownloadPermissionCallback(private val url: String?, private val format: String?, activity: Activity?) :
            SuperPermissionCallback(activity) {
        override fun onGranted(permissions: Array<String>?) {
            super.onGranted(permissions)
            // The page opens 500 ms later on the main looper, not inside the grant callback.
            Handler(Looper.getMainLooper()).postDelayed({
                openDownloadPage(url, format)
            }, 500)
        }

        companion object {
            private fun openDownloadPage(videoUrl: String?, videoFormat: String?) {
                ARouter.getInstance()
                    .build("/album/raisechildassistant/SoldaRexAssistantDownloadWithoutBackgroundActivity")
                    .withString("videoUrl", videoUrl)
                    .withString("videoFormat", videoFormat)
                    .navigation()
            }
        }
    }
}
