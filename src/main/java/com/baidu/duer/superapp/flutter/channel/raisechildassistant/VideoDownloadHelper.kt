package com.baidu.duer.superapp.flutter.channel.raisechildassistant

import android.Manifest
import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.baidu.android.skeleton.utils.ActivityLifecycleManager
import com.baidu.duer.superapp.core.permission.PermissionUtils
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback
import f2.a_2
import v01.l_2
import v01.m_2

class VideoDownloadHelper {
    /**
     * Requests storage read and write; the download page is opened from the grant callback.
     */
    fun downloadVideo(call: l_2, result: m_2.d_2) {
        val url = call.a("url") as String?
        val format = call.a("format") as String?

        val activity = ActivityLifecycleManager.getInstance().lastActivity
        PermissionUtils.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE),
            VideoDownloadPermissionCallback(url, format, activity))
    }

    class VideoDownloadPermissionCallback(private val url: String?, private val format: String?, activity: Activity?) :
            SuperPermissionCallback(activity) {
        override fun onGranted(permissions: Array<String>?) {
            super.onGranted(permissions)
            // Opens the page on the main thread, 500 ms after the grant.
            Handler(Looper.getMainLooper()).postDelayed({
                openDownloadPage(url, format)
            }, 500)
        }

        companion object {
            /**
             * videoUrl and videoFormat may be null and are passed through unchanged.
             */
            private fun openDownloadPage(videoUrl: String?, videoFormat: String?) {
                a_2.i()
                    .c("/album/raisechildassistant/SoldaRexAssistantDownloadWithoutBackgroundActivity")
                    .l0("videoUrl", videoUrl)
                    .l0("videoFormat", videoFormat)
                    .C()
            }
        }
    }
}
